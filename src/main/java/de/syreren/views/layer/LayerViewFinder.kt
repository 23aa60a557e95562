package de.syreren.views.layer

/**
 * A view that can look up a layer's view by the layer's name: containers and grids.
 */
interface LayerViewFinder {
    /**
     * The view of the layer called [name] below this one, not [exclude]; with [searchParents],
     * the containers above are asked too when nothing is found here.
     */
    suspend fun getViewByName(name: String?, exclude: LayerView?, searchParents: Boolean): LayerView?
}
