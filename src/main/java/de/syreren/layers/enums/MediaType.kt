/*
 * Distinguishes media as file, image, video or audio.
 */
package de.syreren.layers.enums

enum class MediaType {
    file,
    image,
    video,
    audio
}
