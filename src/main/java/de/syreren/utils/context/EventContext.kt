/*
 * Bundles what running an action needs: the action type and its parameter, the Android context, an
 * optional callback, the node, an optional layer view, and optional data and event parameters.
 */
package de.syreren.utils.context

import android.content.Context
import de.syreren.AFNode
import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.tasks.NodeTaskHandler
import de.syreren.views.layer.LayerView

/**
 * delimiters defaults to a single pair, {{ and }}, whenever a caller omits it.
 */
class EventContext (
     var action: ActionType?,
     var parameter: String?,
     var ctx: Context,
     var callback: NodeTaskHandler?,
     var node: AFNode,
     var layerView: LayerView?,
     var data: JSON?,
     val eventParameter: JSON?,
     var delimiters: List<Pair<String, String>> = listOf(Pair("{{", "}}"))
) {
    /**
     * Leaves data and eventParameter null and keeps the default delimiter pair.
     */
    constructor(
        action: ActionType?,
        parameter: String?,
        ctx: Context,
        callback: NodeTaskHandler?,
        node: AFNode,
        layerView: LayerView?
    ) : this(action, parameter, ctx, callback, node, layerView, null, null)

    /**
     * Passes data through, while eventParameter stays null and delimiters keep their default.
     */
    constructor(
        action: ActionType?,
        parameter: String?,
        ctx: Context,
        callback: NodeTaskHandler?,
        node: AFNode,
        layerView: LayerView?,
        data: JSON?
    ) : this(action, parameter, ctx, callback, node, layerView, data, null)
}
