package de.syreren.views.layer.smartList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SmartList.resortAfterSetSort() {
    // A null sort result returns before the adapter is updated or sortListener is pruned.
    val sorted = sort((model.adapter.get() as? SmartListAdapter)?.content) ?: return
    // The adapter is looked up again on the main thread; if it is gone, the update is skipped.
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
