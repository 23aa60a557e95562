/*
 * Passes the onError handler of callback.perform to AFEventManager.fireEvent, along with the given
 * JSON as parameters.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.events.AFEventManager

private suspend fun fireErrorEvent(callback: InsertFromRequestCallback, params: JSON) {
    // The ctx comes from callback.perform, and the callback, node and layer view all come from
    // callback.perform.context.
    AFEventManager.fireEvent(
        callback.perform.onError,
        callback.perform.ctx,
        callback.perform.context.callback,
        callback.perform.context.node,
        null,
        params,
        callback.perform.context.layerView,
    )
}
