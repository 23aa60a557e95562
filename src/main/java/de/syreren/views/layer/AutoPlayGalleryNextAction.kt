/*
 * Moves the gallery forward one position through goDelta when called.
 */
package de.syreren.views.layer

internal class AutoPlayGalleryNextAction(private val view: AutoPlayGalleryLayerView) {
    operator fun invoke() {
        view.goDelta(1)
    }
}
