package de.syreren.views.layer.smartList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SmartList.resortAfterLoadSettings() {
    // A null sort result returns before the adapter is updated or sortListener is pruned.
    val sorted = sort((model.adapter.get() as? SmartListAdapter)?.content) ?: return
    // The adapter is fetched again on the main thread, so a cleared reference skips the update.
    withContext(Dispatchers.Main) {
        (model.adapter.get() as? SmartListAdapter)?.update(sorted)
    }
    // Drops listeners whose view is gone; the remaining ones re-check their state.
    sortListener = sortListener.filter { listener ->
        val view = listener.get()
        view?.checkState()
        view != null
    }
}
