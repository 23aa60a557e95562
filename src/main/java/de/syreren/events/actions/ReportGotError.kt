package de.syreren.events.actions

/**
 * Passes an empty exception to gotError; the callback reads nothing from it.
 */
private suspend fun reportGotError(callback: InsertFromRequestCallback) {
    callback.gotError(Exception())
}
