/*
 * Passes the onSuccess handler of callback.perform and the given JSON to AFEventManager.fireEvent.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.events.AFEventManager

private suspend fun fireSuccessEvent(callback: InsertFromRequestCallback, params: JSON) {
    // Only the handler differs from fireErrorEvent, and the fifth argument stays null.
    AFEventManager.fireEvent(
        callback.perform.onSuccess,
        callback.perform.ctx,
        callback.perform.context.callback,
        callback.perform.context.node,
        null,
        params,
        callback.perform.context.layerView,
    )
}
