/*
 * Three constants; None is an ordinary constant here, not Kotlin null.
 */
package de.syreren.enums

enum class MapTransportType {
    Automobile,
    None,
    Walking,
}
