/*
 * Holds an aspect ratio, which may be null, plus a fromContent flag.
 */
package de.syreren.views.layer

data class AspectConstraint(var ratio: Float?, val fromContent: Boolean)
