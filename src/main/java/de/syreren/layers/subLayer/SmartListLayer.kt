/*
 * Holds the configuration of a list-style layer built from a JSON object, with every option
 * nullable so that an option that was never set can be told apart from one that was. The JSON
 * constructor fills the fields and turns several string options into the small integer codes named
 * in the companion. copy() clones a layer through the private no-argument constructor, and merge()
 * writes the non-null fields of another layer over such a clone. translate() rewrites the
 * user-visible texts and keeps their untranslated sources in the orig* fields, so a later call
 * starts from the source rather than from an earlier result.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.database.TranslationStore
import de.syreren.enums.ScaleType
import de.syreren.layers.Layer

/**
 * SmartList Layer Representation
 */
class SmartListLayer : Layer {
    /**
     * Integer codes held by the Int? option fields below. The constructor writes the same numbers
     * as literals rather than using these names. If a value here changes without the matching
     * literal in the constructor, the stored codes and these names stop agreeing.
     */
    companion object {
        /**
         * TYPE_NONE through TYPE_EQUAL (0 to 3) match the strings "none", "regex", "like" and
         * "equal". The constructor stores these codes in both searchType and filterType.
         */
        const val TYPE_NONE = 0
        const val TYPE_REGEX = 1
        const val TYPE_LIKE = 2
        const val TYPE_EQUAL = 3
        /**
         * SORT_NATURAL, SORT_FIELD and SORT_DISTANCE (0 to 2) match the strings "natural", "field"
         * and "distance" stored in sort.
         */
        const val SORT_NATURAL = 0
        const val SORT_FIELD = 1
        const val SORT_DISTANCE = 2
        /**
         * SORT_ORDER_ASC and SORT_ORDER_DESC match "asc" and "desc" stored in sortOrder.
         */
        const val SORT_ORDER_ASC = 0
        const val SORT_ORDER_DESC = 1
        /**
         * ITEM_STYLE_FLAT and ITEM_STYLE_CARD match "flat" and "card" stored in itemStyle. These
         * two strings are compared case-insensitively.
         */
        const val ITEM_STYLE_FLAT = 0
        const val ITEM_STYLE_CARD = 1
        /**
         * The four CELL_ACTIONS_ALIGN codes match "left", "center", "right" and "block" stored in
         * cellActionsAlignment. These strings are compared case-insensitively.
         */
        const val CELL_ACTIONS_ALIGN_LEFT = 0
        const val CELL_ACTIONS_ALIGN_CENTER = 1
        const val CELL_ACTIONS_ALIGN_RIGHT = 2
        const val CELL_ACTIONS_ALIGN_BLOCK = 3
        /**
         * The OVERLAY_ALIGN codes match "top", "center" and "bottom" stored in overlayAlign. These
         * strings are compared case-insensitively.
         */
        const val OVERLAY_ALIGN_TOP = 0
        const val OVERLAY_ALIGN_CENTER = 1
        const val OVERLAY_ALIGN_BOTTOM = 2
    }

    /**
     * One entry of the layer's cellActions: an image URL, an alternate image URL, two field names
     * and two action lists, each read straight from one key of the entry. The constructor is
     * private, so instances are only created by getCellActions.
     */
    class CellAction {
        var imageUrl: String? = null
        var activeImageUrl: String? = null
        var hiddenField: String? = null
        var activeField: String? = null
        /**
         * The empty-list initial values never survive construction. The only constructor
         * overwrites both lists with the result of getListJSON, which may be null.
         */
        var actions: List<JSON>? = ArrayList()
        var activeActions: List<JSON>? = ArrayList()

        private constructor(json: JSON) {
            // The keys are read as "imageURL" and "activeImageURL" with a capital URL, although
            // the properties say Url. An entry spelled "imageUrl" is therefore not picked up.
            imageUrl = json.getString("imageURL")
            activeImageUrl = json.getString("activeImageURL")
            hiddenField = json.getString("hiddenField")
            activeField = json.getString("activeField")
            actions = json.getListJSON("actions")
            activeActions = json.getListJSON("activeActions")
        }

        companion object {
            /**
             * Turns the JSON given for "cellActions" into one CellAction per element of
             * json.getListJSON(), keeping the element order. It returns null when json is null or
             * when getListJSON() gives null, and an empty list when the list has no elements. The
             * only caller shown, the layer constructor, already skips null JSON, so the first
             * branch is not reached from there.
             */
            fun getCellActions(json: JSON?): List<CellAction>? {
                if (json == null) {
                    return null
                } else {
                    val jsonList = json.getListJSON()
                    if (jsonList != null) {
                        val cellActionList = ArrayList<CellAction>()

                        // Every element goes through the private constructor. No element is
                        // skipped or deduplicated, so duplicate entries give duplicate actions.
                        for (tempJSON in jsonList) cellActionList.add(CellAction(tempJSON))

                        return cellActionList
                    } else {
                        return null
                    }
                }
            }
        }

        /**
         * Requires the exact same class, then compares all six fields. Both action lists use List
         * equality, so they match only when they have the same length and the JSON elements at
         * each position are equal by JSON's own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as CellAction

            if (imageUrl != other.imageUrl) return false
            if (activeImageUrl != other.activeImageUrl) return false
            if (hiddenField != other.hiddenField) return false
            if (activeField != other.activeField) return false
            if (actions != other.actions) return false
            if (activeActions != other.activeActions) return false

            return true
        }

        /**
         * Folds the same six fields that equals compares into one value, multiplying by 31 before
         * each step and counting null as 0. This keeps the hash in step with equals.
         */
        override fun hashCode(): Int {
            var result = imageUrl?.hashCode() ?: 0
            result = 31 * result + (activeImageUrl?.hashCode() ?: 0)
            result = 31 * result + (hiddenField?.hashCode() ?: 0)
            result = 31 * result + (activeField?.hashCode() ?: 0)
            result = 31 * result + (actions?.hashCode() ?: 0)
            result = 31 * result + (activeActions?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Twenty-one string slots that the layer constructor fills from top-level keys or from the
     * "valueMap" lookup. The class has no logic of its own beyond equality. The layer's copy() and
     * merge() move each slot separately, so a new slot has to be added to the constructor, copy(),
     * merge(), equals() and hashCode() alike.
     */
    class ValueMap {
        var idField: String? = null
        var title: String? = null
        var subTitle: String? = null
        var text: String? = null
        var rightText: String? = null
        var image: String? = null
        var fallbackImage: String? = null
        var imageText: String? = null
        /**
         * isUnread and isFavorite are Strings, not Booleans. They keep whatever string the JSON
         * lookup returns, with no conversion.
         */
        var isUnread: String? = null
        var isFavorite: String? = null
        var section: String? = null
        var centerImage: String? = null
        var centerImageFirstLine: String? = null
        var centerImageSecondLine: String? = null
        var leftImage: String? = null
        var unreadImage: String? = null
        var rightImage: String? = null
        var sortField: String? = null
        /**
         * latitude and longitude are also kept as strings. No numeric parsing happens in this
         * file.
         */
        var latitude: String? = null
        var longitude: String? = null
        var trackingKey: String? = null

        /**
         * Slot-by-slot equality over all 21 strings. The layer's equals depends on it through its
         * valueMap comparison.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ValueMap

            if (idField != other.idField) return false
            if (title != other.title) return false
            if (subTitle != other.subTitle) return false
            if (text != other.text) return false
            if (rightText != other.rightText) return false
            if (image != other.image) return false
            if (fallbackImage != other.fallbackImage) return false
            if (imageText != other.imageText) return false
            if (isUnread != other.isUnread) return false
            if (isFavorite != other.isFavorite) return false
            if (section != other.section) return false
            if (centerImage != other.centerImage) return false
            if (centerImageFirstLine != other.centerImageFirstLine) return false
            if (centerImageSecondLine != other.centerImageSecondLine) return false
            if (leftImage != other.leftImage) return false
            if (unreadImage != other.unreadImage) return false
            if (rightImage != other.rightImage) return false
            if (sortField != other.sortField) return false
            if (latitude != other.latitude) return false
            if (longitude != other.longitude) return false
            if (trackingKey != other.trackingKey) return false

            return true
        }

        /**
         * Combines the 21 slots in the same order as equals, using 31 as the multiplier and 0 for
         * null.
         */
        override fun hashCode(): Int {
            var result = idField?.hashCode() ?: 0
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (subTitle?.hashCode() ?: 0)
            result = 31 * result + (text?.hashCode() ?: 0)
            result = 31 * result + (rightText?.hashCode() ?: 0)
            result = 31 * result + (image?.hashCode() ?: 0)
            result = 31 * result + (fallbackImage?.hashCode() ?: 0)
            result = 31 * result + (imageText?.hashCode() ?: 0)
            result = 31 * result + (isUnread?.hashCode() ?: 0)
            result = 31 * result + (isFavorite?.hashCode() ?: 0)
            result = 31 * result + (section?.hashCode() ?: 0)
            result = 31 * result + (centerImage?.hashCode() ?: 0)
            result = 31 * result + (centerImageFirstLine?.hashCode() ?: 0)
            result = 31 * result + (centerImageSecondLine?.hashCode() ?: 0)
            result = 31 * result + (leftImage?.hashCode() ?: 0)
            result = 31 * result + (unreadImage?.hashCode() ?: 0)
            result = 31 * result + (rightImage?.hashCode() ?: 0)
            result = 31 * result + (sortField?.hashCode() ?: 0)
            result = 31 * result + (latitude?.hashCode() ?: 0)
            result = 31 * result + (longitude?.hashCode() ?: 0)
            result = 31 * result + (trackingKey?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Never null. Both constructors create a fresh ValueMap, and copy() fills the copy's own
     * instance instead of sharing this one.
     */
    var valueMap: ValueMap
    var table: String? = null
    var query: String? = null
    var standardLayout: String? = null
    var template: String? = null
    var layoutField: String? = null
    /**
     * adOffset and adInterval are read with getInteger. They are compared and hashed by their
     * numeric value.
     */
    var adOffset: Int? = null
    var adInterval: Int? = null
    var adUrl: String? = null
    /**
     * Stays null when the JSON has no "filters" object. translate() walks these Filter items and
     * rewrites their display and noDataText texts in place.
     */
    var filters: List<Filter>? = null
    var showNode: String? = null
    var searchEnabled: Boolean? = null
    var searchHint: String? = null
    /**
     * Untranslated source of searchHint. Only translate() sets it, and copy() and merge() carry it
     * along; the constructor never reads it from JSON. equals() and hashCode() leave it out.
     */
    var origSearchHint: String? = null
    /**
     * Never null, like valueMap. Its filterType and filterStyle codes are set from strings in the
     * constructor, separately from the layer's own filterType field.
     */
    var filterOptions: FilterOptions
    var activeFavoriteImage: String? = null
    var inactiveFavoriteImage: String? = null
    var unreadImage: String? = null
    var imageCruncherConfig: ImageCruncherComplexConfig? = null
    var styles: List<Style>? = null
    var displaysSectionsOnRight: Boolean? = null
    /**
     * Holds one of the CELL_ACTIONS_ALIGN codes. It stays null when the key is absent or its
     * string matches none of the four names.
     */
    var cellActionsAlignment: Int? = null
    var cellActions: List<CellAction>? = null
    var centerImageAlpha: Double? = null
    var itemActions: List<JSON>? = null
    var rightImageActions: List<JSON>? = null
    var noDataText: String? = null
    /**
     * Untranslated source of noDataText, handled in the same way as origSearchHint: set only by
     * translate(), paired with noDataText in merge(), and ignored by equals() and hashCode().
     */
    var origNoDataText: String? = null
    var overlayColor: String? = null
    var overlayAlign: Int? = null
    var imagePaddingTop: Double? = null
    var imagePaddingLeft: Double? = null
    var imagePaddingBottom: Double? = null
    /**
     * Stays null when the key is absent or when its string is not the exact name of a ScaleType
     * constant.
     */
    var imageScaleType: ScaleType? = null
    /**
     * Holds ITEM_STYLE_FLAT or ITEM_STYLE_CARD, or null when the string is missing or
     * unrecognised.
     */
    var itemStyle: Int? = null
    var searchSetting: String? = null
    var filterSetting: String? = null
    var sortSetting: String? = null
    var sortOrderSetting: String? = null
    var isPullToRefreshEnabled: Boolean? = null
    var hideFilters: Boolean? = null
    var minSearchCharacters: Int? = null
    var instantSearch: Boolean? = null
    var pageSize: Int? = null
    /**
     * sort, sortOrder, searchType and filterType hold codes from the companion. Each stays null
     * when its JSON string is absent or matches no branch.
     */
    var sort: Int? = null
    var sortOrder: Int? = null
    var searchType: Int? = null
    var filterType: Int? = null
    var swipeLeftActions: List<SwipeAction>? = null
    var swipeRightActions: List<SwipeAction>? = null
    var scrollEvent: String? = null
    var fullyVisible: Boolean? = null
    var tileLayout: String? = null
    var initialMode: String? = null
    var tileWidth: String? = null

    /**
     * Used only by copy(). It builds an empty layer through the base no-argument constructor and
     * creates the two non-null holders, so that the field-by-field copy has something to write
     * into.
     */
    private constructor() : super() {
        valueMap = ValueMap()
        filterOptions = FilterOptions()
    }

    /**
     * Reads every option from json, roughly in field order. A field whose lookup gives null stays
     * null. A string option whose value matches no branch is also left unset instead of raising,
     * and only the imageScaleType lookup is wrapped in a catch.
     */
    constructor(json: JSON) : super(json) {
        valueMap = ValueMap()
        filterOptions = FilterOptions()

        // Each of these slots first tries a top-level key and, when that gives null, falls back to
        // the same key through the "valueMap" lookup. idField is read from "itemId" at both
        // places. Example: with no top-level "title" and a valueMap title of "headline",
        // getString("title") is null, so title becomes "headline".
        valueMap.idField = json.getString("itemId") ?: json.getString("valueMap", "itemId")
        valueMap.title = json.getString("title") ?: json.getString("valueMap", "title")
        // Three tries in order: top-level "subTitle", valueMap "subTitle", then valueMap
        // "subtitle" in lower case. Under valueMap either spelling is accepted, while the top
        // level accepts only "subTitle".
        valueMap.subTitle = json.getString("subTitle") ?: json.getString("valueMap", "subTitle") ?:
                json.getString("valueMap", "subtitle")
        // Four tries in order: top-level "text", valueMap "text", top-level "content", valueMap
        // "content". The first non-null result wins, so a valueMap "text" takes precedence over a
        // top-level "content".
        valueMap.text = json.getString("text") ?: json.getString("valueMap", "text") ?:
                json.getString("content") ?: json.getString("valueMap", "content")
        // rightText has no top-level key. It is read only through the valueMap lookup.
        valueMap.rightText = json.getString("valueMap", "rightText")
        // image, fallbackImage, imageText, isUnread, isFavorite and section use the same order:
        // top-level key first, then valueMap.
        valueMap.image = json.getString("image") ?: json.getString("valueMap", "image")
        valueMap.fallbackImage = json.getString("fallbackImage") ?:
                json.getString("valueMap", "fallbackImage")
        valueMap.imageText = json.getString("imageText") ?: json.getString("valueMap", "imageText")
        valueMap.isUnread = json.getString("isUnread") ?: json.getString("valueMap", "isUnread")
        valueMap.isFavorite = json.getString("isFavorite") ?: json.getString("valueMap", "isFavorite")
        valueMap.section = json.getString("section") ?: json.getString("valueMap", "section")
        // centerImage through trackingKey are read only through the valueMap lookup, with no
        // top-level fallback.
        valueMap.centerImage = json.getString("valueMap", "centerImage")
        valueMap.centerImageFirstLine = json.getString("valueMap", "centerImageFirstLine")
        valueMap.centerImageSecondLine = json.getString("valueMap", "centerImageSecondLine")
        valueMap.leftImage = json.getString("valueMap", "leftImage")
        valueMap.unreadImage = json.getString("valueMap", "unreadImage")
        valueMap.rightImage = json.getString("valueMap", "rightImage")
        valueMap.sortField = json.getString("valueMap", "sortField")
        valueMap.latitude = json.getString("valueMap", "latitude")
        valueMap.longitude = json.getString("valueMap", "longitude")
        valueMap.trackingKey = json.getString("valueMap", "trackingKey")

        table = json.getString("table")
        query = json.getString("query")
        standardLayout = json.getString("standardLayout")
        template = json.getString("template")
        layoutField = json.getString("layoutField")
        adOffset = json.getInteger("adOffset")
        adInterval = json.getInteger("adInterval")
        adUrl = json.getString("adUrl")
        // filters is assigned only when a "filters" object exists. Otherwise it keeps its null
        // initial value, and Filter.getFilters is not called.
        val filterJson = json.getJSON("filters")
        if (filterJson != null) filters = Filter.getFilters(filterJson)
        showNode = json.getString("showNode")
        searchEnabled = json.getBoolean("searchEnabled")
        searchHint = json.getString("searchHint")

        // filterOptions.filterType is matched case-insensitively: "single" gives 0 and "multi"
        // gives 1. Any other string leaves the value that FilterOptions() started with. This value
        // is separate from the layer's filterType, which is read further down from the top-level
        // "filterType" key with different codes.
        val filterTypeString = json.getString("filterOptions", "filterType")
        if (filterTypeString != null) {
            when (filterTypeString.lowercase()) {
                "single" -> {
                    filterOptions.filterType = 0
                }
                "multi" -> {
                    filterOptions.filterType = 1
                }
            }
        }

        // filterStyle follows the same pattern: "default" gives 0 and "button" gives 1,
        // case-insensitively. Anything else leaves the starting value unchanged.
        val filterStyleString = json.getString("filterOptions", "filterStyle")
        if (filterStyleString != null) {
            when (filterStyleString.lowercase()) {
                "default" -> {
                    filterOptions.filterStyle = 0
                }
                "button" -> {
                    filterOptions.filterStyle = 1
                }
            }
        }

        filterOptions.font = json.getString("filterOptions", "font")
        filterOptions.fontSize = json.getInteger("filterOptions", "fontSize")

        activeFavoriteImage = json.getString("activeFavoriteImage")
        inactiveFavoriteImage = json.getString("inactiveFavoriteImage")
        unreadImage = json.getString("unreadImage")
        // The ImageCruncherComplexConfig is only constructed when an "imageCruncher" object is
        // present. Otherwise imageCruncherConfig stays null.
        val imageCruncherJson = json.getJSON("imageCruncher")
        if (imageCruncherJson != null) imageCruncherConfig = ImageCruncherComplexConfig(imageCruncherJson)
        // styles is only built when a "styles" object is present.
        val stylesJson = json.getJSON("styles")
        if (stylesJson != null) styles = Style.getStyles(stylesJson)
        displaysSectionsOnRight = json.getBoolean("displaysSectionsOnRight")

        // Lower-casing first makes the match case-insensitive. For example, "Center" becomes
        // "center" and gives 1, which is CELL_ACTIONS_ALIGN_CENTER. "middle" matches no branch and
        // leaves cellActionsAlignment null.
        val cellActionsAlignString = json.getString("cellActionsAlignment")
        if (cellActionsAlignString != null) {
            when (cellActionsAlignString.lowercase()) {
                "left" -> {
                    cellActionsAlignment = 0
                }
                "center" -> {
                    cellActionsAlignment = 1
                }
                "right" -> {
                    cellActionsAlignment = 2
                }
                "block" -> {
                    cellActionsAlignment = 3
                }
            }
        }

        // getCellActions can still return null when the "cellActions" JSON holds no list, so
        // cellActions may be null even when the key exists.
        val cellActionsJSON = json.getJSON("cellActions")
        if (cellActionsJSON != null) cellActions = CellAction.getCellActions(cellActionsJSON)
        centerImageAlpha = json.getDouble("centerImageAlpha")
        itemActions = json.getListJSON("itemActions")
        rightImageActions = json.getListJSON("rightImageActions")
        noDataText = json.getString("noDataText")
        overlayColor = json.getString("overlayColor")

        // Case-insensitive like the alignment above. "Bottom" gives 2 (OVERLAY_ALIGN_BOTTOM), and
        // an unknown string leaves overlayAlign null.
        val overlayAlignString = json.getString("overlayAlign")
        if (overlayAlignString != null) {
            when (overlayAlignString.lowercase()) {
                "top" -> {
                    overlayAlign = 0
                }
                "center" -> {
                    overlayAlign = 1
                }
                "bottom" -> {
                    overlayAlign = 2
                }
            }
        }

        imagePaddingTop = json.getDouble("imagePaddingTop")
        imagePaddingLeft = json.getDouble("imagePaddingLeft")
        imagePaddingBottom = json.getDouble("imagePaddingBottom")

        // ScaleType.valueOf needs the exact constant name, including case, and throws
        // IllegalArgumentException for any other name. The catch swallows that, leaving
        // imageScaleType null. Without the try, one bad value would abort the whole constructor.
        try {
            val imageScaleTypeString = json.getString("imageScaleType")
            if (imageScaleTypeString != null) {
                imageScaleType = ScaleType.valueOf(imageScaleTypeString)
            }
        } catch (ignored: Exception) { }

        // Case-insensitive: "CARD" gives 1 (ITEM_STYLE_CARD). Other strings leave itemStyle null.
        val itemStyleString = json.getString("itemStyle")
        if (itemStyleString != null) {
            when (itemStyleString.lowercase()) {
                "flat" -> {
                    itemStyle = 0
                }
                "card" -> {
                    itemStyle = 1
                }
            }
        }

        searchSetting = json.getString("searchSetting")
        filterSetting = json.getString("filterSetting")
        sortSetting = json.getString("sortSetting")
        sortOrderSetting = json.getString("sortOrderSetting")
        isPullToRefreshEnabled = json.getBoolean("isPullToRefreshEnabled")
        hideFilters = json.getBoolean("hideFilters")
        minSearchCharacters = json.getInteger("minSearchCharacters")
        instantSearch = json.getBoolean("instantSearch")
        pageSize = json.getInteger("pageSize")

        // Unlike the options above, sort, sortOrder, searchType and filterType are matched
        // case-sensitively, because there is no lowercase() call. So "natural" gives 0
        // (SORT_NATURAL), while "Natural" leaves sort null. A null string matches no branch
        // either.
        val sortString = json.getString("sort")
        when (sortString) {
            "natural" -> sort = 0
            "field" -> sort = 1
            "distance" -> sort = 2
        }

        // "asc" gives 0 and "desc" gives 1, with exact case only.
        val sortOrderString = json.getString("sortOrder")
        when (sortOrderString) {
            "asc" -> sortOrder = 0
            "desc" -> sortOrder = 1
        }

        // "none", "regex", "like" and "equal" give TYPE_NONE to TYPE_EQUAL (0 to 3), with exact
        // case only.
        val searchTypeString = json.getString("searchType")
        when (searchTypeString) {
            "none" -> searchType = 0
            "regex" -> searchType = 1
            "like" -> searchType = 2
            "equal" -> searchType = 3
        }

        // The top-level "filterType" key fills the layer's own filterType with the same four codes
        // as searchType. It is independent of the filterOptions filterType read earlier.
        val filterTypeString2 = json.getString("filterType")
        when (filterTypeString2) {
            "none" -> filterType = 0
            "regex" -> filterType = 1
            "like" -> filterType = 2
            "equal" -> filterType = 3
        }

        // Swipe actions come through JSON's own getSwipeActions helper rather than a parser in
        // this file.
        swipeLeftActions = json.getSwipeActions("swipeLeftActions")
        swipeRightActions = json.getSwipeActions("swipeRightActions")
        scrollEvent = json.getString("scrollEvent")
        fullyVisible = json.getBoolean("fullyVisible")
        tileLayout = json.getString("tileLayout")
        initialMode = json.getString("initialMode")
        tileWidth = json.getString("tileWidth")
    }

    /**
     * Runs the base translation first, then handles noDataText, searchHint and each filter's
     * display and noDataText. For each text, the source is the remembered orig* value if one is
     * set, otherwise the current text. A text is touched only when
     * TranslationStore.containsTranslation accepts its source; the source is then saved before the
     * visible text is replaced. Returns true if the base call changed anything or any of these
     * texts was rewritten.
     */
    override suspend fun translate(translationStore: TranslationStore, language: String): Boolean {
        var changedValues = super.translate(translationStore, language)

        // Example: noDataText holds a source S that containsTranslation accepts. A first call with
        // "de" sets origNoDataText to S and noDataText to the replaced text. A later call with
        // "en" reads origNoDataText, which is still S, so the "de" result is never fed back into
        // replaceInString.
        val origNoDataTextValue = origNoDataText ?: noDataText
        if (origNoDataTextValue != null && TranslationStore.containsTranslation(origNoDataTextValue)) {
            origNoDataText = origNoDataTextValue
            noDataText = translationStore.replaceInString(origNoDataTextValue, language)
            // changedValues becomes true whenever a source qualifies, even if the replaced text
            // equals the previous one.
            changedValues = true
        }

        // Same scheme as noDataText. The search hint's source is kept in origSearchHint.
        val origSearchHintValue = origSearchHint ?: searchHint
        if (origSearchHintValue != null && TranslationStore.containsTranslation(origSearchHintValue)) {
            origSearchHint = origSearchHintValue
            searchHint = translationStore.replaceInString(origSearchHintValue, language)
            changedValues = true
        }

        // Reading filters into a local val lets the null check smart-cast, which Kotlin does not
        // allow directly on a mutable property.
        val filtersValue = filters
        if (filtersValue != null) {
            for (i in filtersValue) {
                // Each Filter is changed in place. copy() and merge() pass the filters list by
                // reference, so layers built from this one share these Filter objects and see the
                // rewritten texts as well.
                val origDisplayValue = i.origDisplay ?: i.display
                if (origDisplayValue != null && TranslationStore.containsTranslation(origDisplayValue)) {
                    i.origDisplay = origDisplayValue
                    i.display = translationStore.replaceInString(origDisplayValue, language)
                    changedValues = true
                }

                // A filter's noDataText is handled with its own orig/current pair, independently
                // of the display text above.
                val origNoDataTextValue2 = i.origNoDataText ?: i.noDataText
                if (origNoDataTextValue2 != null && TranslationStore.containsTranslation(origNoDataTextValue2)) {
                    i.origNoDataText = origNoDataTextValue2
                    i.noDataText = translationStore.replaceInString(origNoDataTextValue2, language)
                    changedValues = true
                }
            }
        }

        return changedValues
    }

    /**
     * Builds a new layer through the private constructor, lets the base class copy its own state
     * into it, then assigns every non-null field of this layer. Lists and objects such as filters,
     * styles, cellActions, the action lists and imageCruncherConfig are assigned by reference, so
     * the copy shares them with this layer. valueMap and filterOptions are fresh holders, filled
     * slot by slot.
     */
    override fun copy(): SmartListLayer {
        val copiedLayer = SmartListLayer()
        // The base state is copied into copiedLayer before any subclass field is set.
        super.copy(copiedLayer)

        // Inside with(copiedLayer), bare names refer to the copy and this@SmartListLayer refers to
        // the source. Swapping the two would copy in the wrong direction.
        with(copiedLayer) {
            if (this@SmartListLayer.valueMap.idField != null)
                valueMap.idField = this@SmartListLayer.valueMap.idField
            if (this@SmartListLayer.valueMap.title != null)
                valueMap.title = this@SmartListLayer.valueMap.title
            if (this@SmartListLayer.valueMap.subTitle != null)
                valueMap.subTitle = this@SmartListLayer.valueMap.subTitle
            if (this@SmartListLayer.valueMap.text != null)
                valueMap.text = this@SmartListLayer.valueMap.text
            if (this@SmartListLayer.valueMap.rightText != null)
                valueMap.rightText = this@SmartListLayer.valueMap.rightText
            if (this@SmartListLayer.valueMap.image != null)
                valueMap.image = this@SmartListLayer.valueMap.image
            if (this@SmartListLayer.valueMap.fallbackImage != null)
                valueMap.fallbackImage = this@SmartListLayer.valueMap.fallbackImage
            if (this@SmartListLayer.valueMap.imageText != null)
                valueMap.imageText = this@SmartListLayer.valueMap.imageText
            if (this@SmartListLayer.valueMap.isUnread != null)
                valueMap.isUnread = this@SmartListLayer.valueMap.isUnread
            if (this@SmartListLayer.valueMap.isFavorite != null)
                valueMap.isFavorite = this@SmartListLayer.valueMap.isFavorite
            if (this@SmartListLayer.valueMap.section != null)
                valueMap.section = this@SmartListLayer.valueMap.section
            if (this@SmartListLayer.valueMap.centerImage != null)
                valueMap.centerImage = this@SmartListLayer.valueMap.centerImage
            if (this@SmartListLayer.valueMap.centerImageFirstLine != null)
                valueMap.centerImageFirstLine = this@SmartListLayer.valueMap.centerImageFirstLine
            if (this@SmartListLayer.valueMap.centerImageSecondLine != null)
                valueMap.centerImageSecondLine = this@SmartListLayer.valueMap.centerImageSecondLine
            if (this@SmartListLayer.valueMap.leftImage != null)
                valueMap.leftImage = this@SmartListLayer.valueMap.leftImage
            if (this@SmartListLayer.valueMap.unreadImage != null)
                valueMap.unreadImage = this@SmartListLayer.valueMap.unreadImage
            if (this@SmartListLayer.valueMap.rightImage != null)
                valueMap.rightImage = this@SmartListLayer.valueMap.rightImage
            if (this@SmartListLayer.valueMap.sortField != null)
                valueMap.sortField = this@SmartListLayer.valueMap.sortField
            if (this@SmartListLayer.valueMap.latitude != null)
                // The explicit this here still means copiedLayer, because it is the receiver of
                // the with block.
                this.valueMap.latitude = this@SmartListLayer.valueMap.latitude
            if (this@SmartListLayer.valueMap.longitude != null)
                this.valueMap.longitude = this@SmartListLayer.valueMap.longitude
            if (this@SmartListLayer.valueMap.trackingKey != null)
                valueMap.trackingKey = this@SmartListLayer.valueMap.trackingKey
            if (this@SmartListLayer.table != null)
                table = this@SmartListLayer.table
            if (this@SmartListLayer.query != null)
                query = this@SmartListLayer.query
            if (this@SmartListLayer.standardLayout != null)
                standardLayout = this@SmartListLayer.standardLayout
            if (this@SmartListLayer.template != null)
                template = this@SmartListLayer.template
            if (this@SmartListLayer.layoutField != null)
                layoutField = this@SmartListLayer.layoutField
            if (this@SmartListLayer.adOffset != null)
                adOffset = this@SmartListLayer.adOffset
            if (this@SmartListLayer.adInterval != null)
                adInterval = this@SmartListLayer.adInterval
            if (this@SmartListLayer.adUrl != null)
                adUrl = this@SmartListLayer.adUrl
            if (this@SmartListLayer.filters != null)
                filters = this@SmartListLayer.filters
            if (this@SmartListLayer.showNode != null)
                showNode = this@SmartListLayer.showNode
            if (this@SmartListLayer.searchEnabled != null)
                searchEnabled = this@SmartListLayer.searchEnabled
            if (this@SmartListLayer.searchHint != null)
                searchHint = this@SmartListLayer.searchHint
            // origSearchHint is carried along with searchHint, so a later translate() on the copy
            // still starts from the untranslated source.
            if (this@SmartListLayer.origSearchHint != null)
                origSearchHint = this@SmartListLayer.origSearchHint
            // Only the four filterOptions values are transferred, one by one, into the copy's own
            // FilterOptions instance.
            if (this@SmartListLayer.filterOptions.filterType != null)
                filterOptions.filterType = this@SmartListLayer.filterOptions.filterType
            if (this@SmartListLayer.filterOptions.filterStyle != null)
                filterOptions.filterStyle = this@SmartListLayer.filterOptions.filterStyle
            if (this@SmartListLayer.filterOptions.font != null)
                filterOptions.font = this@SmartListLayer.filterOptions.font
            if (this@SmartListLayer.filterOptions.fontSize != null)
                filterOptions.fontSize = this@SmartListLayer.filterOptions.fontSize
            if (this@SmartListLayer.activeFavoriteImage != null)
                activeFavoriteImage = this@SmartListLayer.activeFavoriteImage
            if (this@SmartListLayer.inactiveFavoriteImage != null)
                inactiveFavoriteImage = this@SmartListLayer.inactiveFavoriteImage
            if (this@SmartListLayer.unreadImage != null)
                unreadImage = this@SmartListLayer.unreadImage
            if (this@SmartListLayer.imageCruncherConfig != null)
                imageCruncherConfig = this@SmartListLayer.imageCruncherConfig
            if (this@SmartListLayer.styles != null)
                styles = this@SmartListLayer.styles
            if (this@SmartListLayer.displaysSectionsOnRight != null)
                displaysSectionsOnRight = this@SmartListLayer.displaysSectionsOnRight
            if (this@SmartListLayer.cellActionsAlignment != null)
                cellActionsAlignment = this@SmartListLayer.cellActionsAlignment
            if (this@SmartListLayer.cellActions != null)
                cellActions = this@SmartListLayer.cellActions
            if (this@SmartListLayer.centerImageAlpha != null)
                centerImageAlpha = this@SmartListLayer.centerImageAlpha
            if (this@SmartListLayer.itemActions != null)
                itemActions = this@SmartListLayer.itemActions
            if (this@SmartListLayer.rightImageActions != null)
                rightImageActions = this@SmartListLayer.rightImageActions
            if (this@SmartListLayer.noDataText != null)
                noDataText = this@SmartListLayer.noDataText
            // origNoDataText is copied alongside noDataText for the same reason as origSearchHint.
            if (this@SmartListLayer.origNoDataText != null)
                origNoDataText = this@SmartListLayer.origNoDataText
            if (this@SmartListLayer.overlayColor != null)
                overlayColor = this@SmartListLayer.overlayColor
            if (this@SmartListLayer.overlayAlign != null)
                overlayAlign = this@SmartListLayer.overlayAlign
            if (this@SmartListLayer.imagePaddingTop != null)
                imagePaddingTop = this@SmartListLayer.imagePaddingTop
            if (this@SmartListLayer.imagePaddingLeft != null)
                imagePaddingLeft = this@SmartListLayer.imagePaddingLeft
            if (this@SmartListLayer.imagePaddingBottom != null)
                imagePaddingBottom = this@SmartListLayer.imagePaddingBottom
            if (this@SmartListLayer.imageScaleType != null)
                imageScaleType = this@SmartListLayer.imageScaleType
            if (this@SmartListLayer.itemStyle != null)
                itemStyle = this@SmartListLayer.itemStyle
            if (this@SmartListLayer.searchSetting != null)
                searchSetting = this@SmartListLayer.searchSetting
            if (this@SmartListLayer.filterSetting != null)
                filterSetting = this@SmartListLayer.filterSetting
            if (this@SmartListLayer.sortSetting != null)
                sortSetting = this@SmartListLayer.sortSetting
            if (this@SmartListLayer.sortOrderSetting != null)
                sortOrderSetting = this@SmartListLayer.sortOrderSetting
            if (this@SmartListLayer.isPullToRefreshEnabled != null)
                isPullToRefreshEnabled = this@SmartListLayer.isPullToRefreshEnabled
            if (this@SmartListLayer.swipeLeftActions != null)
                swipeLeftActions = this@SmartListLayer.swipeLeftActions
            if (this@SmartListLayer.swipeRightActions != null)
                swipeRightActions = this@SmartListLayer.swipeRightActions
            if (this@SmartListLayer.hideFilters != null)
                hideFilters = this@SmartListLayer.hideFilters
            if (this@SmartListLayer.minSearchCharacters != null)
                minSearchCharacters = this@SmartListLayer.minSearchCharacters
            if (this@SmartListLayer.instantSearch != null)
                instantSearch = this@SmartListLayer.instantSearch
            if (this@SmartListLayer.pageSize != null)
                pageSize = this@SmartListLayer.pageSize
            if (this@SmartListLayer.sort != null)
                sort = this@SmartListLayer.sort
            if (this@SmartListLayer.sortOrder != null)
                sortOrder = this@SmartListLayer.sortOrder
            if (this@SmartListLayer.searchType != null)
                searchType = this@SmartListLayer.searchType
            if (this@SmartListLayer.filterType != null)
                filterType = this@SmartListLayer.filterType
            if (this@SmartListLayer.scrollEvent != null)
                scrollEvent = this@SmartListLayer.scrollEvent
            if (this@SmartListLayer.fullyVisible != null)
                fullyVisible = this@SmartListLayer.fullyVisible
            if (this@SmartListLayer.tileLayout != null)
                tileLayout = this@SmartListLayer.tileLayout
            if (this@SmartListLayer.initialMode != null)
                initialMode = this@SmartListLayer.initialMode
            if (this@SmartListLayer.tileWidth != null)
                tileWidth = this@SmartListLayer.tileWidth
        }
        return copiedLayer
    }

    /**
     * Returns a copy of this layer with the base merge applied, then writes every non-null field
     * of other over it. Wherever other sets a value it wins, and this layer supplies the rest. The
     * subclass part only writes to the copy. When other is not a SmartListLayer, only the base
     * merge takes effect.
     */
    public override fun merge(other: Layer): SmartListLayer {
        // Starting from copy() means the merged layer shares this layer's lists and objects
        // wherever other leaves a field null.
        val mergedLayer = copy()
        super.merge(mergedLayer, other)

        if (other is SmartListLayer) {
            if (other.valueMap.idField != null)
                mergedLayer.valueMap.idField = other.valueMap.idField
            if (other.valueMap.title != null)
                mergedLayer.valueMap.title = other.valueMap.title
            if (other.valueMap.subTitle != null)
                mergedLayer.valueMap.subTitle = other.valueMap.subTitle
            if (other.valueMap.text != null)
                mergedLayer.valueMap.text = other.valueMap.text
            if (other.valueMap.rightText != null)
                mergedLayer.valueMap.rightText = other.valueMap.rightText
            if (other.valueMap.image != null)
                mergedLayer.valueMap.image = other.valueMap.image
            if (other.valueMap.fallbackImage != null)
                mergedLayer.valueMap.fallbackImage = other.valueMap.fallbackImage
            if (other.valueMap.imageText != null)
                mergedLayer.valueMap.imageText = other.valueMap.imageText
            if (other.valueMap.isUnread != null)
                mergedLayer.valueMap.isUnread = other.valueMap.isUnread
            if (other.valueMap.isFavorite != null)
                mergedLayer.valueMap.isFavorite = other.valueMap.isFavorite
            if (other.valueMap.section != null)
                mergedLayer.valueMap.section = other.valueMap.section
            if (other.valueMap.centerImage != null)
                mergedLayer.valueMap.centerImage = other.valueMap.centerImage
            if (other.valueMap.centerImageFirstLine != null)
                mergedLayer.valueMap.centerImageFirstLine = other.valueMap.centerImageFirstLine
            if (other.valueMap.centerImageSecondLine != null)
                mergedLayer.valueMap.centerImageSecondLine = other.valueMap.centerImageSecondLine
            if (other.valueMap.leftImage != null)
                mergedLayer.valueMap.leftImage = other.valueMap.leftImage
            if (other.valueMap.unreadImage != null)
                mergedLayer.valueMap.unreadImage = other.valueMap.unreadImage
            if (other.valueMap.rightImage != null)
                mergedLayer.valueMap.rightImage = other.valueMap.rightImage
            if (other.valueMap.sortField != null)
                mergedLayer.valueMap.sortField = other.valueMap.sortField
            if (other.valueMap.latitude != null)
                mergedLayer.valueMap.latitude = other.valueMap.latitude
            if (other.valueMap.longitude != null)
                mergedLayer.valueMap.longitude = other.valueMap.longitude
            if (other.valueMap.trackingKey != null)
                mergedLayer.valueMap.trackingKey = other.valueMap.trackingKey
            if (other.table != null)
                mergedLayer.table = other.table
            if (other.query != null)
                mergedLayer.query = other.query
            if (other.standardLayout != null)
                mergedLayer.standardLayout = other.standardLayout
            if (other.template != null)
                mergedLayer.template = other.template
            if (other.layoutField != null)
                mergedLayer.layoutField = other.layoutField
            if (other.adOffset != null)
                mergedLayer.adOffset = other.adOffset
            if (other.adInterval != null)
                mergedLayer.adInterval = other.adInterval
            if (other.adUrl != null)
                mergedLayer.adUrl = other.adUrl
            if (other.filters != null)
                mergedLayer.filters = other.filters
            if (other.showNode != null)
                mergedLayer.showNode = other.showNode
            if (other.searchEnabled != null)
                mergedLayer.searchEnabled = other.searchEnabled
            // searchHint and origSearchHint move as a pair: when other sets searchHint,
            // origSearchHint is taken from other even if it is null. Example: this layer has a
            // translated hint with source S, and other has the hint "Find" with no source. The
            // result holds "Find" and null, so translate() treats "Find" as its source instead of
            // restoring S over it.
            if (other.searchHint != null) {
                mergedLayer.searchHint = other.searchHint
                mergedLayer.origSearchHint = other.origSearchHint
            }
            // filterOptions is merged value by value, so other can override filterStyle while
            // keeping this layer's filterType.
            if (other.filterOptions.filterType != null)
                mergedLayer.filterOptions.filterType = other.filterOptions.filterType
            if (other.filterOptions.filterStyle != null)
                mergedLayer.filterOptions.filterStyle = other.filterOptions.filterStyle
            if (other.filterOptions.font != null)
                mergedLayer.filterOptions.font = other.filterOptions.font
            if (other.filterOptions.fontSize != null)
                mergedLayer.filterOptions.fontSize = other.filterOptions.fontSize
            if (other.activeFavoriteImage != null)
                mergedLayer.activeFavoriteImage = other.activeFavoriteImage
            if (other.inactiveFavoriteImage != null)
                mergedLayer.inactiveFavoriteImage = other.inactiveFavoriteImage
            if (other.unreadImage != null)
                mergedLayer.unreadImage = other.unreadImage
            if (other.imageCruncherConfig != null)
                mergedLayer.imageCruncherConfig = other.imageCruncherConfig
            if (other.styles != null)
                mergedLayer.styles = other.styles
            if (other.displaysSectionsOnRight != null)
                mergedLayer.displaysSectionsOnRight = other.displaysSectionsOnRight
            if (other.cellActionsAlignment != null)
                mergedLayer.cellActionsAlignment = other.cellActionsAlignment
            if (other.cellActions != null)
                mergedLayer.cellActions = other.cellActions
            if (other.centerImageAlpha != null)
                mergedLayer.centerImageAlpha = other.centerImageAlpha
            if (other.itemActions != null)
                mergedLayer.itemActions = other.itemActions
            if (other.rightImageActions != null)
                mergedLayer.rightImageActions = other.rightImageActions
            // noDataText and origNoDataText are merged as a pair, for the same reason as the
            // search hint above.
            if (other.noDataText != null) {
                mergedLayer.noDataText = other.noDataText
                mergedLayer.origNoDataText = other.origNoDataText
            }
            if (other.overlayColor != null)
                mergedLayer.overlayColor = other.overlayColor
            if (other.overlayAlign != null)
                mergedLayer.overlayAlign = other.overlayAlign
            if (other.imagePaddingTop != null)
                mergedLayer.imagePaddingTop = other.imagePaddingTop
            if (other.imagePaddingLeft != null)
                mergedLayer.imagePaddingLeft = other.imagePaddingLeft
            if (other.imagePaddingBottom != null)
                mergedLayer.imagePaddingBottom = other.imagePaddingBottom
            if (other.imageScaleType != null)
                mergedLayer.imageScaleType = other.imageScaleType
            if (other.itemStyle != null)
                mergedLayer.itemStyle = other.itemStyle
            if (other.searchSetting != null)
                mergedLayer.searchSetting = other.searchSetting
            if (other.filterSetting != null)
                mergedLayer.filterSetting = other.filterSetting
            if (other.sortSetting != null)
                mergedLayer.sortSetting = other.sortSetting
            if (other.sortOrderSetting != null)
                mergedLayer.sortOrderSetting = other.sortOrderSetting
            if (other.isPullToRefreshEnabled != null)
                mergedLayer.isPullToRefreshEnabled = other.isPullToRefreshEnabled
            if (other.swipeLeftActions != null)
                mergedLayer.swipeLeftActions = other.swipeLeftActions
            if (other.swipeRightActions != null)
                mergedLayer.swipeRightActions = other.swipeRightActions
            if (other.hideFilters != null)
                mergedLayer.hideFilters = other.hideFilters
            if (other.minSearchCharacters != null)
                mergedLayer.minSearchCharacters = other.minSearchCharacters
            if (other.instantSearch != null)
                mergedLayer.instantSearch = other.instantSearch
            if (other.pageSize != null)
                mergedLayer.pageSize = other.pageSize
            if (other.sort != null)
                mergedLayer.sort = other.sort
            if (other.sortOrder != null)
                mergedLayer.sortOrder = other.sortOrder
            if (other.searchType != null)
                mergedLayer.searchType = other.searchType
            if (other.filterType != null)
                mergedLayer.filterType = other.filterType
            if (other.scrollEvent != null)
                mergedLayer.scrollEvent = other.scrollEvent
            if (other.fullyVisible != null)
                mergedLayer.fullyVisible = other.fullyVisible
            if (other.tileLayout != null)
                mergedLayer.tileLayout = other.tileLayout
            if (other.initialMode != null)
                mergedLayer.initialMode = other.initialMode
            if (other.tileWidth != null)
                mergedLayer.tileWidth = other.tileWidth
        }

        return mergedLayer
    }

    /**
     * Requires the exact same class, equal base state, and equal values for every option except
     * origSearchHint and origNoDataText, which are not compared. Two layers that show the same
     * texts but remember different sources are therefore equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as SmartListLayer

        // valueMap and filterOptions are compared through their own equals, not by reference.
        if (valueMap != other.valueMap) return false
        if (filterOptions != other.filterOptions) return false
        if (table != other.table) return false
        if (query != other.query) return false
        if (standardLayout != other.standardLayout) return false
        if (template != other.template) return false
        if (layoutField != other.layoutField) return false
        if (adOffset != other.adOffset) return false
        if (adInterval != other.adInterval) return false
        if (adUrl != other.adUrl) return false
        if (filters != other.filters) return false
        if (showNode != other.showNode) return false
        if (searchEnabled != other.searchEnabled) return false
        if (searchHint != other.searchHint) return false
        if (activeFavoriteImage != other.activeFavoriteImage) return false
        if (inactiveFavoriteImage != other.inactiveFavoriteImage) return false
        if (unreadImage != other.unreadImage) return false
        if (imageCruncherConfig != other.imageCruncherConfig) return false
        if (styles != other.styles) return false
        if (displaysSectionsOnRight != other.displaysSectionsOnRight) return false
        if (cellActionsAlignment != other.cellActionsAlignment) return false
        if (cellActions != other.cellActions) return false
        if (centerImageAlpha != other.centerImageAlpha) return false
        if (itemActions != other.itemActions) return false
        if (noDataText != other.noDataText) return false
        if (overlayColor != other.overlayColor) return false
        if (overlayAlign != other.overlayAlign) return false
        if (imagePaddingTop != other.imagePaddingTop) return false
        if (imagePaddingLeft != other.imagePaddingLeft) return false
        if (imagePaddingBottom != other.imagePaddingBottom) return false
        if (imageScaleType != other.imageScaleType) return false
        if (itemStyle != other.itemStyle) return false
        if (searchSetting != other.searchSetting) return false
        if (filterSetting != other.filterSetting) return false
        if (sortSetting != other.sortSetting) return false
        if (sortOrderSetting != other.sortOrderSetting) return false
        if (rightImageActions != other.rightImageActions) return false
        if (isPullToRefreshEnabled != other.isPullToRefreshEnabled) return false
        if (hideFilters != other.hideFilters) return false
        if (minSearchCharacters != other.minSearchCharacters) return false
        if (instantSearch != other.instantSearch) return false
        if (pageSize != other.pageSize) return false
        if (sort != other.sort) return false
        if (sortOrder != other.sortOrder) return false
        if (searchType != other.searchType) return false
        if (filterType != other.filterType) return false
        if (swipeLeftActions != other.swipeLeftActions) return false
        if (swipeRightActions != other.swipeRightActions) return false
        if (scrollEvent != other.scrollEvent) return false
        if (fullyVisible != other.fullyVisible) return false
        if (tileLayout != other.tileLayout) return false
        if (initialMode != other.initialMode) return false
        if (tileWidth != other.tileWidth) return false

        return true
    }

    /**
     * Starts from the base hash and folds in the fields that equals compares, with 31 as the
     * multiplier and null counted as 0. The orig* fields are left out here as they are in equals.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + valueMap.hashCode()
        result = 31 * result + filterOptions.hashCode()
        result = 31 * result + (table?.hashCode() ?: 0)
        result = 31 * result + (query?.hashCode() ?: 0)
        result = 31 * result + (standardLayout?.hashCode() ?: 0)
        result = 31 * result + (template?.hashCode() ?: 0)
        result = 31 * result + (layoutField?.hashCode() ?: 0)
        // Int? options add their number directly; for example, an adOffset of 5 adds 5 after the
        // multiply. For Int this equals its hashCode, so the result matches using hashCode().
        result = 31 * result + (adOffset ?: 0)
        result = 31 * result + (adInterval ?: 0)
        result = 31 * result + (adUrl?.hashCode() ?: 0)
        result = 31 * result + (filters?.hashCode() ?: 0)
        result = 31 * result + (showNode?.hashCode() ?: 0)
        result = 31 * result + (searchEnabled?.hashCode() ?: 0)
        result = 31 * result + (searchHint?.hashCode() ?: 0)
        result = 31 * result + (activeFavoriteImage?.hashCode() ?: 0)
        result = 31 * result + (inactiveFavoriteImage?.hashCode() ?: 0)
        result = 31 * result + (unreadImage?.hashCode() ?: 0)
        result = 31 * result + (imageCruncherConfig?.hashCode() ?: 0)
        result = 31 * result + (styles?.hashCode() ?: 0)
        result = 31 * result + (displaysSectionsOnRight?.hashCode() ?: 0)
        result = 31 * result + (cellActionsAlignment ?: 0)
        result = 31 * result + (cellActions?.hashCode() ?: 0)
        result = 31 * result + (centerImageAlpha?.hashCode() ?: 0)
        result = 31 * result + (itemActions?.hashCode() ?: 0)
        result = 31 * result + (noDataText?.hashCode() ?: 0)
        result = 31 * result + (overlayColor?.hashCode() ?: 0)
        result = 31 * result + (overlayAlign ?: 0)
        result = 31 * result + (imagePaddingTop?.hashCode() ?: 0)
        result = 31 * result + (imagePaddingLeft?.hashCode() ?: 0)
        result = 31 * result + (imagePaddingBottom?.hashCode() ?: 0)
        result = 31 * result + (imageScaleType?.hashCode() ?: 0)
        result = 31 * result + (itemStyle ?: 0)
        result = 31 * result + (searchSetting?.hashCode() ?: 0)
        result = 31 * result + (filterSetting?.hashCode() ?: 0)
        result = 31 * result + (sortSetting?.hashCode() ?: 0)
        result = 31 * result + (sortOrderSetting?.hashCode() ?: 0)
        result = 31 * result + (rightImageActions?.hashCode() ?: 0)
        result = 31 * result + (isPullToRefreshEnabled?.hashCode() ?: 0)
        result = 31 * result + (hideFilters?.hashCode() ?: 0)
        result = 31 * result + (minSearchCharacters ?: 0)
        result = 31 * result + (instantSearch?.hashCode() ?: 0)
        result = 31 * result + (pageSize ?: 0)
        result = 31 * result + (sort ?: 0)
        result = 31 * result + (sortOrder ?: 0)
        result = 31 * result + (searchType ?: 0)
        result = 31 * result + (filterType ?: 0)
        result = 31 * result + (swipeLeftActions?.hashCode() ?: 0)
        result = 31 * result + (swipeRightActions?.hashCode() ?: 0)
        result = 31 * result + (scrollEvent?.hashCode() ?: 0)
        result = 31 * result + (fullyVisible?.hashCode() ?: 0)
        result = 31 * result + (tileLayout?.hashCode() ?: 0)
        result = 31 * result + (initialMode?.hashCode() ?: 0)
        result = 31 * result + (tileWidth?.hashCode() ?: 0)
        return result
    }
}
