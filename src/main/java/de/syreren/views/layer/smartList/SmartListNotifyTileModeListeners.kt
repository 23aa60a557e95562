package de.syreren.views.layer.smartList

/**
 * No sort runs here; only tileModeListener entries are pruned and re-checked.
 */
suspend fun SmartList.notifyTileModeListeners() {
    // Drops listeners whose view is gone; the remaining ones re-check their state.
    tileModeListener = tileModeListener.filter { listener ->
        val view = listener.get()
        view?.checkState()
        view != null
    }
}
