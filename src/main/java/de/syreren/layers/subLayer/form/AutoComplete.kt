package de.syreren.layers.subLayer.form

import de.syreren.JSON
import de.syreren.layers.Query
import de.syreren.net.NetworkOptions

/**
 * AutoComplete object, compared by value
 *
 * @property query Single query for the auto complete
 * @property url URL to call for the auto complete results
 * @property resultPath Path in the server result leading to the list of items
 * @property resultTemplate Item data that should be used in the display template
 * @property displayTemplate Template on how the result data should be displayed
 * @property displayLayout Layout that is used to render the single items of the autocomplete
 */
class AutoComplete {

    /**
     * Every field stays null when its key is absent from the JSON.
     */
    var query: Query? = null
    var url: String? = null
    var resultPath: String? = null
    var resultTemplate: String? = null
    var displayTemplate: String? = null
    var displayLayout: String? = null
    var minCharacters: Int? = null
    var displayAspectRatio: Double? = null
    var forceSelection: Boolean? = null
    var additionalHeaders: List<NetworkOptions.AdditionalHeader>? = null

    var horizontalOffset: String? = null
    var verticalOffset: String? = null

    constructor(json: JSON) {
        // A Query is built only when a "query" object is present. Otherwise query stays null.
        val autoComplete = json.getJSON("query")
        if (autoComplete != null) {
            query = Query(autoComplete)
        }
        url = json.getString("url")
        resultPath = json.getString("resultPath")
        resultTemplate = json.getString("resultTemplate")
        displayTemplate = json.getString("displayTemplate")
        displayLayout = json.getString("displayLayout")
        minCharacters = json.getInteger("minCharacters")
        displayAspectRatio = json.getDouble("displayAspectRatio")
        forceSelection = json.getBoolean("forceSelection")

        // Headers are parsed only when the list is present. Otherwise additionalHeaders stays null
        // rather than empty.
        val headers = json.getListJSON("additionalHeaders")
        if (headers != null) {
            additionalHeaders = NetworkOptions.AdditionalHeader.CREATOR.fromJson(headers)
        }
        horizontalOffset = json.getString("horizontalOffset")
        verticalOffset = json.getString("verticalOffset")
    }

    /**
     * Value equality over every field, including both offsets. Lists compare element by element.
     * If a field is added, it must be added here and in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AutoComplete

        if (query != other.query) return false
        if (url != other.url) return false
        if (resultPath != other.resultPath) return false
        if (resultTemplate != other.resultTemplate) return false
        if (displayTemplate != other.displayTemplate) return false
        if (displayLayout != other.displayLayout) return false
        if (minCharacters != other.minCharacters) return false
        if (displayAspectRatio != other.displayAspectRatio) return false
        if (forceSelection != other.forceSelection) return false
        if (additionalHeaders != other.additionalHeaders) return false
        if (horizontalOffset != other.horizontalOffset) return false
        if (verticalOffset != other.verticalOffset) return false

        return true
    }

    /**
     * Combines exactly the fields compared in equals, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = query?.hashCode() ?: 0
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (resultPath?.hashCode() ?: 0)
        result = 31 * result + (resultTemplate?.hashCode() ?: 0)
        result = 31 * result + (displayTemplate?.hashCode() ?: 0)
        result = 31 * result + (displayLayout?.hashCode() ?: 0)
        // An Int hashes to its own value, so minCharacters is added directly. For example, 3 adds
        // 3, and null adds 0.
        result = 31 * result + (minCharacters ?: 0)
        result = 31 * result + (displayAspectRatio?.hashCode() ?: 0)
        result = 31 * result + (forceSelection?.hashCode() ?: 0)
        result = 31 * result + (additionalHeaders?.hashCode() ?: 0)
        result = 31 * result + (horizontalOffset?.hashCode() ?: 0)
        result = 31 * result + (verticalOffset?.hashCode() ?: 0)
        return result
    }
}
