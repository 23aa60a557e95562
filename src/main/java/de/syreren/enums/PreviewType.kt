/*
 * Three preview kinds: image, label, or fontAwesomeLabel.
 */
package de.syreren.enums

enum class PreviewType {
    image,
    label,
    fontAwesomeLabel
}
