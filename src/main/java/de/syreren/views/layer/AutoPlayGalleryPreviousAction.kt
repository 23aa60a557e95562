/*
 * Moves the gallery back one position through goDelta when called.
 */
package de.syreren.views.layer

internal class AutoPlayGalleryPreviousAction(private val view: AutoPlayGalleryLayerView) {
    operator fun invoke() {
        view.goDelta(-1)
    }
}
