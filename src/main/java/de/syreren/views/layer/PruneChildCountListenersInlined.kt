/*
 * Prunes the view's child-count listeners the same way, keeping references that are still live, in
 * order, after calling checkState on each.
 */
package de.syreren.views.layer

import de.syreren.NodeActivity

class PruneChildCountListenersInlined(
    private val view: GalleryLayerView,
    private val activity: NodeActivity
) {
    /*
     * Remove children based on Weak Reference if destroyed
     */
    private suspend fun pruneListener(){
        // Assigns a new list, so anyone still holding the old list keeps the stale entries.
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
