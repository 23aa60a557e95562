/*
 * Three constants; a when over Shape is exhaustive once all three are handled.
 */
package de.syreren.enums

enum class Shape {
    square,
    circle,
    ring,
}
