/*
 * Turns a JSON description of a table's data source into typed settings: a load type, a data type,
 * a query, sorted delta times, and optional request and update blocks. Each string code is matched
 * case-insensitively against a small set of integer constants, and an absent or unknown string
 * becomes null instead of an error. SourceRequest and SourceUpdate parse their own sub-objects in
 * the same way, and their getters fill in defaults. SourceUpdate also keeps a mutable
 * currentDuration that starts out equal to its standardDuration.
 */
package de.syreren.database

import de.syreren.JSON
import de.syreren.net.NetworkOptions
import java.util.Locale

class TableSource(json: JSON) {

    val type: Int?
    private val dataType: Int?
    val dataQuery: String?
    val deltaTimes: List<Int>
    val request: SourceRequest?
    val update: SourceUpdate?

    init {
        // Codes such as "Delta" and "DELTA" both map to TYPE_DELTA, while an unrecognized code
        // leaves type null.
        type = getType(json.getString("type"))
        dataType = getDataType(json.getString("dataType"))
        dataQuery = json.getString("dataQuery")
        // A missing list becomes empty, and the rest is sorted ascending, so [30, 5, 10] is stored
        // as [5, 10, 30].
        deltaTimes = (json.getListInteger("deltaTimes") ?: emptyList()).sorted()
        val requestJson = json.getJSON("request")
        // Request and update stay null when their sub-objects are absent from the JSON.
        request = requestJson?.let { SourceRequest(it) }
        val updateJSON = json.getJSON("update")
        update = updateJSON?.let { SourceUpdate(it) }
    }

    companion object {
        private const val TYPE_INSERT = 0
        const val TYPE_INSERT_OR_UPDATE = 1
        const val TYPE_REPLACE = 2
        private const val TYPE_FIREBASE = 3
        const val TYPE_DELTA = 4

        private const val DATA_TYPE_JSON = 0

        private fun getType(type: String?): Int? {
            type ?: return null
            // Locale.ROOT keeps the lowercasing the same on every device, so a locale with special
            // casing rules, such as Turkish, cannot turn "INSERT" into a string that fails to
            // match.
            return when (type.lowercase(Locale.ROOT)) {
                "insert" -> TYPE_INSERT
                "insertorupdate" -> TYPE_INSERT_OR_UPDATE
                "replace" -> TYPE_REPLACE
                "firebase" -> TYPE_FIREBASE
                "delta" -> TYPE_DELTA
                else -> null
            }
        }

        private fun getDataType(type: String?): Int? {
            type ?: return null
            return when (type.lowercase(Locale.ROOT)) {
                "json" -> DATA_TYPE_JSON
                else -> null
            }
        }
    }

    class SourceRequest(json: JSON) {

        val url: String?
        val timeoutDuringStart: Int?
        private val method: Int?
        private val appendMosHeader: Boolean?
        val header: Map<String, String>?
        val additionalHeaders: List<NetworkOptions.AdditionalHeader>?

        companion object {
            const val METHOD_GET = 0
            const val METHOD_POST = 1
            const val METHOD_PUT = 2

            fun getMethod(method: String?): Int? {
                method ?: return null
                return when (method.lowercase(Locale.ROOT)) {
                    "get" -> METHOD_GET
                    "post" -> METHOD_POST
                    "put" -> METHOD_PUT
                    else -> null
                }
            }
        }

        init {
            url = json.getString("url")
            timeoutDuringStart = json.getInteger("timeoutDuringStart")
            method = getMethod(json.getString("method"))
            appendMosHeader = json.getBoolean("appendMosHeader")
            // The parsed map is copied into a new mutable map, but it is exposed only as a
            // read-only Map.
            header = json.getMapStringString("header")?.toMutableMap()
            additionalHeaders = NetworkOptions.AdditionalHeader.CREATOR.fromJson(json.getListJSON("additionalHeaders"))
        }

        /**
         * The method falls back to GET when it is missing or unrecognized, so callers always get
         * one of the three method constants.
         */
        fun getMethod() = method ?: METHOD_GET
        /**
         * The header is appended unless the JSON explicitly sets appendMosHeader to false.
         */
        fun getAppendMosHeader(): Boolean = appendMosHeader ?: true

    }

    class SourceUpdate(json: JSON) {

        private val type: Int?
        val durations: Map<String, Int>?

        private val standardDuration: String?
        var currentDuration: String?

        companion object {
            const val TYPE_POLLING = 0

            fun getType(type: String?): Int? {
                type ?: return null
                return when (type.lowercase(Locale.ROOT)) {
                    "polling" -> TYPE_POLLING
                    else -> null
                }
            }
        }

        init {
            type = getType(json.getString("type"))
            durations = json.getMapStringInteger("durations")
            standardDuration = json.getString("standardDuration")
            // currentDuration starts equal to standardDuration, and because it is a var, callers
            // can change it later.
            currentDuration = standardDuration

        }

        /**
         * The type falls back to polling when it is missing or unrecognized, since polling is the
         * only update type defined.
         */
        fun getType() = type ?: TYPE_POLLING

    }

}
