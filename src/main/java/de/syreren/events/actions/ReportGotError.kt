package de.syreren.events.actions

/**
 * Passes null to gotError, so no error value reaches the callback.
 */
private suspend fun reportGotError(callback: InsertFromRequestCallback) {
    callback.gotError(null)
}
