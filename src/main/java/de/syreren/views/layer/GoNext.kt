/*
 * Moves the gallery view forward by one position through goDelta.
 */
package de.syreren.views.layer

class GoNext(private val view: GalleryLayerView) {
    fun run() {
        view.goDelta(1)
    }
}
