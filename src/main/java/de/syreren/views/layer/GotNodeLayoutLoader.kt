/*
 * Holds a container, layer context and layout name so that a later suspend call can load that
 * layout into the container.
 */
package de.syreren.views.layer

import de.syreren.utils.context.LayerContext

class GotNodeLayoutLoader(
    private val container: ContainerView,
    private val context: LayerContext,
    private val layoutName: String
) {
    suspend fun gotNodeLayoutLoader() {
        container.loadLayout(
            context,
            layoutName
        )
    }
}
