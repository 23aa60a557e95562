/*
 * Passes the onError handler of callback.perform to AFEventManager.fireEvent without any parameter
 * JSON.
 */
package de.syreren.events.actions

import de.syreren.events.AFEventManager

private suspend fun fireEmptyErrorEvent(callback: InsertFromRequestCallback) {
    // The fifth and sixth arguments are both null; fireErrorEvent uses the same call but fills the
    // sixth.
    AFEventManager.fireEvent(
        callback.perform.onError,
        callback.perform.ctx,
        callback.perform.context.callback,
        callback.perform.context.node,
        null,
        null,
        callback.perform.context.layerView,
    )
}
