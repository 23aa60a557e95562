/*
 * Steps the gallery back one position, exposing that step as the run function value.
 */
package de.syreren.views.layer

class GoPrevious(private val view: GalleryLayerView) {
    private fun _run() {
        view.goDelta(-1)
    }

    val run: () -> Unit = ::_run
}
