/*
 * Enumerates four map marker kinds: image, pin, realPin, fontAwesome.
 */
package de.syreren.enums

enum class MapMarkerType {
    image,
    pin,
    realPin,
    fontAwesome
}
