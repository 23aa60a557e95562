/*
 * Drops child-count listeners whose weak references were cleared, calls checkState on each live
 * one, and stores the survivors in order.
 */
package de.syreren.views.layer

class PruneChildCountListeners(
    private val view: GalleryLayerView
) {
    /*
     * Remove children based on Weak Reference if destroyed
     */
    private suspend fun pruneListener() {
        view.childCountListener = view.childCountListener.mapNotNull {
            val ref = it.get()
            ref?.checkState()
            ref?.let { _ ->
                it
            }
        }
    }

    suspend fun run() = pruneListener()
}
