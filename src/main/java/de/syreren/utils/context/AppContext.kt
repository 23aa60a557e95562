/*
 * Holds the activity, node, optional parent node, style and data that subclasses such as
 * LayerContext build on.
 */
package de.syreren.utils.context

import de.syreren.AFNode
import de.syreren.AFStyle
import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.views.AFView

open class AppContext (
     var activity: NodeActivity,
     var node: AFNode,
     var parentNode: AFNode?,
     var style: AFStyle,
     var data: JSON) {

    /**
     * Starts null and is set after construction, as LayerContext's init block does.
     */
    var view: AFView? = null
    var inTabView: Boolean = false
}
