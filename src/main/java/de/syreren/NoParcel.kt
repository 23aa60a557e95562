/*
 * Marker annotation kept at runtime, so reflection can detect it.
 */
package de.syreren

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class NoParcel
