/*
 * Copies a layer action's params onto an insert view, then refreshes the view from its URL.
 */
package de.syreren.views.layer

import de.syreren.JSON
import de.syreren.net.NetworkOptions

internal suspend fun InsertLayerView.applyLayerAction(inner: JSON) {
    // Without params nothing is copied, but updateFromUrl still runs.
    inner.getJSON("params")?.let {
        // Keys absent from params leave the view's current value as is.
        it.getString("url")?.let { s -> url = s }
        it.getMapStringString("headers")?.let { h -> headers = h.toMutableMap() }
        it.getListJSON("additionalHeaders")?.let { list ->
            additionalHeaders = list.map { json ->
                NetworkOptions.AdditionalHeader(
                    json.getString("type"),
                    json.getString("headerName"),
                    json.getString("key")
                )
            }
        }
    }
    updateFromUrl()
}
