/*
 * Extends AppContext with a backend service and the container and grid views of a layered layout.
 * The style is always a fresh AFStyle, not a constructor argument.
 */
package de.syreren.utils.context

import de.syreren.AFNode
import de.syreren.AFStyle
import de.syreren.BackendService
import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.views.AFView
import de.syreren.views.layer.ContainerView
import de.syreren.views.layer.GridLayerView

class LayerContext (
     activity: NodeActivity,
     var backendService: BackendService,
     node: AFNode,
     parentNode: AFNode?,
     data: JSON,
     view: AFView?
    ) : AppContext(activity,node, parentNode, AFStyle(), data) {

    var container : ContainerView? = null
    var grid: GridLayerView? = null
    var isInLayeredView: Boolean = false

    /**
     * view is a base-class property outside the superclass constructor, so the argument is
     * assigned here.
     */
    init {
        this.view = view
    }

    /**
     * Returns a shallow copy that shares every reference with this one, but gets its own new
     * AFStyle and starts with inTabView false.
     */
    fun copy(): LayerContext {
        val c = LayerContext(this.activity, this.backendService, this.node, this.parentNode, this.data, this.view)
        c.container = this.container
        c.grid = this.grid
        c.backendService = this.backendService
        c.isInLayeredView = this.isInLayeredView
        return c
    }
}
