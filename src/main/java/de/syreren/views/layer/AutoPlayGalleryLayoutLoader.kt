/*
 * Holds a container, a context and a layout name so a coroutine can later load that layout by
 * calling this object.
 */
package de.syreren.views.layer

import de.syreren.utils.context.LayerContext

internal class AutoPlayGalleryLayoutLoader(
    private val container: ContainerView,
    private val context: LayerContext,
    private val layoutName: String,
) {
    suspend operator fun invoke() {
        container.loadLayout(context, layoutName)
    }
}
