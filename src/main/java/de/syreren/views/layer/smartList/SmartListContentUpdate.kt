/*
 * Shows the chunks of JSON rows from an iterator in a smart list's adapter, on behalf of one
 * request. Before each step it compares the list's current request id with the observer's, and it
 * stops once another request has taken over. The first chunk whose transformed content is
 * non-empty replaces the adapter content, and later chunks are appended to it. An empty first
 * chunk clears the list and shows the no-data text. finish resets the updating flag, hands out
 * iteration numbers for scrolling and unread checks, and may inform the empty listeners.
 */
package de.syreren.views.layer.smartList

import de.syreren.JSON
import de.syreren.views.layer.views.SmartFilterModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SmartListContentUpdate(
    private val observer: SmartListContentObserver<*>,
    private val iterator: Iterator<List<JSON>>
) {
    suspend fun run() {
        // Stale work: a newer request has replaced this one.
        if (observer.smartList.currentRequest.get() != observer.requestId) return

        if (!iterator.hasNext()) {
            return
        }

        var list = iterator.next()
        // a single chunk that equals the last shown content needs no update
        if (!iterator.hasNext()) {
            val hashCode = list.hashCode()
            // Only a lone chunk is compared with lastContent by hash, so the same rows shown again
            // skip every adapter update.
            if (hashCode == observer.smartList.lastContent) {
                observer.smartList.model.updating.set(false)
                return
            }
            observer.smartList.lastContent = hashCode
        }

        // currentRequest can be changed by other code while the hash is computed, so it is checked
        // again.
        if (observer.smartList.currentRequest.get() != observer.requestId) return

        // Stays true until a chunk gives non-empty content; until then a chunk replaces the
        // adapter content, and afterwards each chunk is appended.
        var checkEmpty = true
        while (true) {
            if (observer.smartList.currentRequest.get() != observer.requestId) return

            try {
                if (checkEmpty && list.isEmpty()) {
                    // True only when rows were shown and now none are, e.g. an adapter with 3 rows
                    // receiving an empty list.
                    val informEmmptyListener = (observer.smartList.emptyListener.isNotEmpty() && observer.smartList.model.adapter.get()?.content?.isNotEmpty() == true)

                    withContext(Dispatchers.Main) {
                        observer.smartList.model.adapter.get()?.update(emptyList())
                        observer.smartList.model.showNoDataText.set(true)
                    }

                    finish(informEmmptyListener)

                    return
                }

                val content = observer.smartList.sort(observer.smartList.transformContent(list))

                // Transforming and sorting can take long, so the request may be stale by now.
                if (observer.smartList.currentRequest.get() != observer.requestId) return
                
                if (!content.isNullOrEmpty()) {
                    if (!checkEmpty) {
                        withContext(Dispatchers.Main) {
                            val list = observer.smartList.model.adapter.get()?.content ?: emptyList()

                            observer.smartList.model.adapter.get()?.update(list + content)
                        }
                    } else {
                        checkEmpty = false
                        // "!= true" counts a missing adapter as empty, so listeners hear of the
                        // change from empty to filled.
                        val informEmmptyListener = observer.smartList.emptyListener.isNotEmpty() && observer.smartList.model.adapter.get()?.content?.isNotEmpty() != true
                        withContext(Dispatchers.Main) {
                            observer.smartList.model.adapter.get()?.update(content)
                            observer.smartList.model.showNoDataText.set(false)
                        }

                        finish(informEmmptyListener)
                    }
                } else {
                    // A chunk whose transformation yields nothing clears the list, but the loop
                    // keeps going so later chunks can still fill it.
                    if (checkEmpty) {
                        val informEmmptyListener = observer.smartList.emptyListener.isNotEmpty() && observer.smartList.model.adapter.get()?.content?.isNotEmpty() == true
                        withContext(Dispatchers.Main) {
                            observer.smartList.model.adapter.get()?.update(emptyList())
                            observer.smartList.model.showNoDataText.set(true)
                        }

                        finish(informEmmptyListener)
                    }
                }
            } catch (e: RuntimeException) {
                // an interrupted chunk is skipped, anything else is rethrown
                if (e.cause == null || e.cause !is InterruptedException) {
                    throw e
                }
            }

            if (!iterator.hasNext()) return

            list = iterator.next()
        }
    }

    private fun finish(informEmmptyListener: Boolean) {
        observer.smartList.model.updating.set(false)
        if (observer.shouldScrollToTop) {
            // iteration++ gives a new value on each call; with iteration 4, scrollToTop gets 4,
            // checkUnread gets 5 and iteration ends at 6.
            observer.smartList.model.scrollToTop.set(observer.smartList.iteration++)
        }

        observer.smartList.model.filterModel.checkUnread.set(SmartFilterModel.CheckUnread(observer.database, observer.table, observer.smartList.iteration ++))

        if (informEmmptyListener) {
            observer.smartList.informEmptyListener()
        }
    }
}
