/*
 * Takes a network response, parses it as JSON, copies its top-level entries into the view's data,
 * and then refreshes the view through dataUpdated.
 */
package de.syreren.views

import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.net.NetworkManager
import java.nio.charset.Charset
import java.util.Date

class LayeredViewDataUrlCallback(private val outer: LayeredView) : NetworkManager.DataCallback() {

    override suspend fun gotData(data: ByteArray?, encoding: String?, mime: String?, expires: Date?, statusCode: Int, headers: Map<String, String>?, expiresIn: Long?) {
        // When data is null, neither parsing nor the refresh runs.
        if (data != null) {
            try {
                // Decodes with the reported charset and falls back to UTF-8 when no encoding is
                // given.
                val json = JSON(String(data, if (encoding != null) Charset.forName(encoding) else charset("UTF-8")))

                var jRoot = json.getJSON("response")

                // Reads entries from a nested "response" object if there is one, and otherwise
                // from the whole document.
                if (jRoot == null) jRoot = json

                for (key in jRoot.keys()) {
                    val jEntry = jRoot.getEntry(key)
                    jEntry?.let {
                        outer.mData.put(it, key)
                    }
                }
            } catch (e: Exception) {
                // Exceptions and Errors are only logged, so dataUpdated still runs after a failed
                // parse.
                Logger.e(e, "Error while parsing data")
            } catch (e: Error) {
                Logger.e(e, "Error while parsing data")
            }
            outer.dataUpdated()
        }
    }
}
