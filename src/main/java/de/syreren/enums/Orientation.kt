/*
 * Five constants; values() yields them in declaration order, all first.
 */
package de.syreren.enums

enum class Orientation {
    all,
    portrait,
    landscape,
    portraitSensor,
    landscapeSensor,
}
