/*
 * Holds the settings of a layer that pairs a map with a list, read from a JSON object into
 * nullable properties where null means the value was not given. The JSON constructor fills each
 * property once. translate then rewrites six display texts in place and keeps their untranslated
 * source in the orig properties, so later calls start from that source. copy makes a
 * field-by-field duplicate, and merge builds on it: it copies this layer, lets the base Layer
 * merge its own part, then overwrites every property that the other layer sets. equals and
 * hashCode cover the same properties and leave out the orig ones.
 */
package de.syreren.layers.subLayer

import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.database.TranslationStore
import de.syreren.layers.Action
import de.syreren.layers.Layer

/**
 * Extends Layer, and each override here hands the base class its share first: construction,
 * translate, copy, merge, equals and hashCode all call the matching base method before they deal
 * with the properties declared below.
 */
class MapListLayer: Layer {
    /**
     * Every property below starts as null, and null stands for not set; merge depends on this,
     * because a null in the other layer leaves the existing value untouched.
     */
    var table: String? = null
    var query: String? = null
    var queryParams: List<String>? = null
    /**
     * The properties ending in Field take the strings found with the key valueMap paired with
     * title, subtitle, latitude and the other names, read in the constructor.
     */
    var titleField: String? = null
    var subtitleField: String? = null
    var latitudeField: String? = null
    var longitudeField: String? = null
    var hideMarkerField: String? = null
    var orderField: String? = null
    var contentField: String? = null
    var imageField: String? = null
    var audioGuideField: String? = null
    var activeColor: String? = null
    var clusterImage: String? = null
    var mapStyle: String? = null
    /**
     * Kept as Boolean? so that false and not set stay distinct; merge can then let another layer
     * turn a true into false, while null leaves it alone.
     */
    var orderByDistance: Boolean? = null
    /**
     * Built in the constructor by wrapping each JSON entry in a Filter; compared by value, since
     * Filter overrides equals and hashCode.
     */
    var filters: List<Filter>? = null
    /**
     * The three initial values come from the initialPosition key paired with latitude, longitude
     * and zoom, and each may be null on its own.
     */
    var initialLatitude: Double? = null
    var initialLongitude: Double? = null
    var initialZoom: Double? = null
    /**
     * Kept as raw JSON objects, unlike the title bar and main actions, which are read through
     * getLayerActions.
     */
    var itemActions: List<JSON>? = null
    var filterSetting: String? = null
    var centerSetting: String? = null
    var zoomSetting: String? = null
    var dividerBackgroundColor: String? = null
    var dividerForegroundColor: String? = null
    /**
     * Only points that had both coordinates survive parsing, so this list can be empty even when
     * the JSON held route entries.
     */
    var route: List<MapLayer.Position>? = null
    var routeColor: String? = null
    var makeRouteOfMarkers: Boolean? = null
    var activePinImage: String? = null
    var inactivePinImage: String? = null
    var listItemType: String? = null
    var hideDivider: Boolean? = null
    var titleBarTitle: String? = null
    var titleBarBackground: String? = null
    var titleBarForeground: String? = null
    var titleBarShowBack: Boolean? = null
    var titleBarShowNext: Boolean? = null
    var titleBarBackActions: List<Action>? = null
    var titleBarNextActions: List<Action>? = null
    var titleBarLeftIcon: String? = null
    var titleBarLeftText: String? = null
    var titleBarRightIcon: String? = null
    var titleBarRightText: String? = null
    var hideNonVisibleMarkers: Boolean? = null
    var disableClustering: Boolean? = null
    var disableGestures: Boolean? = null
    var lettersOnPins: Boolean? = null
    var mainHeadline: String? = null
    var mainTitle: String? = null
    var mainSubtitle: String? = null
    var mainPin: String? = null
    var mainLatitude: Double? = null
    var mainLongitude: Double? = null
    var queryHeadline: String? = null
    var zoomToPoisCount: Int? = null
    /**
     * Each pair joins a text with its list of actions; the constructor leaves out entries that
     * lack either part or that fail to parse.
     */
    var mainActions: List<Pair<String, List<Action>>>? = null
    var showTraffic: Boolean? = null
    // Untranslated source texts, so that later translations start from the original
    var origTitleBarTitle: String? = null
    var origTitleBarLeftText: String? = null
    var origTitleBarRightText: String? = null
    var origMainHeadline: String? = null
    var origMainTitle: String? = null
    var origMainSubtitle: String? = null

    /**
     * No-argument constructor used by copy, which then assigns every property itself.
     */
    constructor()
    /**
     * The base class reads its own part of the JSON first. Each getter result is then stored as
     * is, null included, so a property stays null when its getter returns null.
     */
    constructor(json: JSON): super(json) {
        table = json.getString("table")
        query = json.getString("query")
        queryParams = json.getListString("queryParams")
        titleField = json.getString("valueMap", "title")
        subtitleField = json.getString("valueMap", "subtitle")
        latitudeField = json.getString("valueMap", "latitude")
        longitudeField = json.getString("valueMap", "longitude")
        hideMarkerField = json.getString("valueMap", "hideMarker")
        orderField = json.getString("valueMap", "order")
        contentField = json.getString("valueMap", "content")
        imageField = json.getString("valueMap", "image")
        audioGuideField = json.getString("valueMap", "audioGuide")
        activeColor = json.getString("activeColor")
        clusterImage = json.getString("clusterImage")
        mapStyle = json.getString("mapStyle")
        orderByDistance = json.getBoolean("orderByDistance")
        // If getListJSON returns null the safe call skips map and filters stays null; an empty
        // list gives an empty filter list.
        filters = json.getListJSON("filters")?.map { Filter(it) }
        initialLatitude = json.getDouble("initialPosition", "latitude")
        initialLongitude = json.getDouble("initialPosition", "longitude")
        initialZoom = json.getDouble("initialPosition", "zoom")
        itemActions = json.getListJSON("itemActions")
        filterSetting = json.getString("filterSetting")
        centerSetting = json.getString("centerSetting")
        zoomSetting = json.getString("zoomSetting")
        dividerBackgroundColor = json.getString("dividerBackgroundColor")
        dividerForegroundColor = json.getString("dividerForegroundColor")
        // mapNotNull drops each point that lacks latitude or longitude. Example: entries with
        // latitude 1 and longitude 2, and one with only latitude 3, give a single Position(1, 2).
        route = json.getListJSON("route")?.mapNotNull {
            val lat = it.getDouble("latitude")
            val lon = it.getDouble("longitude")
            if (lat != null && lon != null) MapLayer.Position(lat, lon) else null
        }
        routeColor = json.getString("routeColor")
        makeRouteOfMarkers = json.getBoolean("makeRouteOfMarkers")
        activePinImage = json.getString("activePinImage")
        inactivePinImage = json.getString("inactivePinImage")
        listItemType = json.getString("listItemType")
        hideDivider = json.getBoolean("hideDivider")
        titleBarTitle = json.getString("titleBar", "title")
        titleBarBackground = json.getString("titleBar", "background")
        titleBarForeground = json.getString("titleBar", "foreground")
        titleBarShowBack = json.getBoolean("titleBar", "showBack")
        titleBarShowNext = json.getBoolean("titleBar", "showNext")
        titleBarBackActions = json.getLayerActions("titleBar", "backActions")
        titleBarNextActions = json.getLayerActions("titleBar", "nextActions")
        titleBarLeftIcon = json.getString("titleBar", "leftIcon")
        titleBarLeftText = json.getString("titleBar", "leftText")
        titleBarRightIcon = json.getString("titleBar", "rightIcon")
        titleBarRightText = json.getString("titleBar", "rightText")
        hideNonVisibleMarkers = json.getBoolean("hideNonVisibleMarkers")
        disableClustering = json.getBoolean("disableClustering")
        disableGestures = json.getBoolean("disableGestures")
        lettersOnPins = json.getBoolean("lettersOnPins")
        mainHeadline = json.getString("mainHeadline")
        mainTitle = json.getString("mainTitle")
        mainSubtitle = json.getString("mainSubtitle")
        mainPin = json.getString("mainPin")
        mainLatitude = json.getDouble("mainLatitude")
        mainLongitude = json.getDouble("mainLongitude")
        queryHeadline = json.getString("queryHeadline")
        zoomToPoisCount = json.getInteger("zoomToPoisCount")
        // Each entry is handled inside its own try, so an exception in one entry is logged and
        // turns only that entry into null while the rest are still read.
        mainActions = json.getListJSON("mainActions")?.mapNotNull {
            try {
                val text = it.getString("text")
                val actions = it.getLayerActions("actions")
                // Both parts are required; with either one null the entry is dropped by
                // mapNotNull.
                if (text != null && actions != null) Pair(text, actions) else null
            }
            catch (e: Exception) {
                Logger.e(e, "Error getting main actions")
                null
            }
        }
        zoomToPoisCount = json.getInteger("zoomToPoisCount")
        showTraffic = json.getBoolean("showTraffic")
    }

    /**
     * Lets the base class translate first, then handles six texts of this layer one by one.
     * Returns true when the base reported a change or any of these texts was replaced.
     */
    override suspend fun translate(translationStore: TranslationStore, language: String): Boolean {
        var modified = super.translate(translationStore, language)
        // Prefer the saved source over the current value, since after a first run the current
        // value holds translated text. Example: title S for which containsTranslation is true; a
        // call with de saves S and stores the de result, and a later call with en starts again
        // from S, not from the de text.
        var orig = origTitleBarTitle ?: titleBarTitle
        // When containsTranslation is false the text stays as it is, its orig property stays
        // unchanged and modified is not set by this block.
        if(orig != null && TranslationStore.containsTranslation(orig)) {
            origTitleBarTitle = orig
            titleBarTitle = translationStore.replaceInString(orig, language)
            modified = true
        }
        // The same steps repeat for the left and right title bar texts and the three main texts.
        // orig is reused for each, so every block must assign it afresh before testing it.
        orig = origTitleBarLeftText ?: titleBarLeftText
        if(orig != null && TranslationStore.containsTranslation(orig)) {
            origTitleBarLeftText = orig
            titleBarLeftText = translationStore.replaceInString(orig, language)
            modified = true
        }
        orig = origTitleBarRightText ?: titleBarRightText
        if(orig != null && TranslationStore.containsTranslation(orig)) {
            origTitleBarRightText = orig
            titleBarRightText = translationStore.replaceInString(orig, language)
            modified = true
        }
        orig = origMainHeadline ?: mainHeadline
        if(orig != null && TranslationStore.containsTranslation(orig)) {
            origMainHeadline = orig
            mainHeadline = translationStore.replaceInString(orig, language)
            modified = true
        }
        orig = origMainTitle ?: mainTitle
        if(orig != null && TranslationStore.containsTranslation(orig)) {
            origMainTitle = orig
            mainTitle = translationStore.replaceInString(orig, language)
            modified = true
        }
        orig = origMainSubtitle ?: mainSubtitle
        if(orig != null && TranslationStore.containsTranslation(orig)) {
            origMainSubtitle = orig
            mainSubtitle = translationStore.replaceInString(orig, language)
            modified = true
        }

        // True whenever any block ran, even if the replaced string equals the previous one.
        return modified
    }

    /**
     * Builds a new layer and assigns every property by reference, so lists such as filters, route
     * and mainActions are shared with the source rather than duplicated.
     */
    override fun copy(): MapListLayer {
        val layer = MapListLayer()
        // The base class fills its own properties into the new layer before the ones here are set.
        super.copy(layer)
        layer.table = table
        layer.query = query
        layer.queryParams = queryParams
        layer.titleField = titleField
        layer.subtitleField = subtitleField
        layer.latitudeField = latitudeField
        layer.longitudeField = longitudeField
        layer.hideMarkerField = hideMarkerField
        layer.orderField = orderField
        layer.contentField = contentField
        layer.imageField = imageField
        layer.audioGuideField = audioGuideField
        layer.activeColor = activeColor
        layer.clusterImage = clusterImage
        layer.mapStyle = mapStyle
        layer.orderByDistance = orderByDistance
        layer.filters = filters
        layer.initialLatitude = initialLatitude
        layer.initialLongitude = initialLongitude
        layer.initialZoom = initialZoom
        layer.itemActions = itemActions
        layer.filterSetting = filterSetting
        layer.centerSetting = centerSetting
        layer.zoomSetting = zoomSetting
        layer.dividerBackgroundColor = dividerBackgroundColor
        layer.dividerForegroundColor = dividerForegroundColor
        layer.route = route
        layer.routeColor = routeColor
        layer.makeRouteOfMarkers = makeRouteOfMarkers
        layer.activePinImage = activePinImage
        layer.inactivePinImage = inactivePinImage
        layer.listItemType = listItemType
        layer.hideDivider = hideDivider
        layer.titleBarTitle = titleBarTitle
        // Carrying the orig values over lets the copy keep translating from the same source texts.
        layer.origTitleBarTitle = origTitleBarTitle
        layer.titleBarBackground = titleBarBackground
        layer.titleBarForeground = titleBarForeground
        layer.titleBarShowBack = titleBarShowBack
        layer.titleBarShowNext = titleBarShowNext
        layer.titleBarBackActions = titleBarBackActions
        layer.titleBarNextActions = titleBarNextActions
        layer.titleBarLeftIcon = titleBarLeftIcon
        layer.titleBarLeftText = titleBarLeftText
        layer.origTitleBarLeftText = origTitleBarLeftText
        layer.titleBarRightIcon = titleBarRightIcon
        layer.titleBarRightText = titleBarRightText
        layer.origTitleBarRightText = origTitleBarRightText
        layer.hideNonVisibleMarkers = hideNonVisibleMarkers
        layer.disableClustering = disableClustering
        layer.disableGestures = disableGestures
        layer.lettersOnPins = lettersOnPins
        layer.mainHeadline = mainHeadline
        layer.origMainHeadline = origMainHeadline
        layer.mainTitle = mainTitle
        layer.origMainTitle = origMainTitle
        layer.mainSubtitle = mainSubtitle
        layer.origMainSubtitle = origMainSubtitle
        layer.mainPin = mainPin
        layer.mainLatitude = mainLatitude
        layer.mainLongitude = mainLongitude
        layer.queryHeadline = queryHeadline
        layer.mainActions = mainActions
        layer.zoomToPoisCount = zoomToPoisCount
        layer.showTraffic = showTraffic
        return layer
    }

    /**
     * Works on a copy, so neither this layer nor other is changed; other's values win wherever
     * they are set.
     */
    override fun merge(other: Layer): Layer {
        val layer = copy()
        // Base properties are merged into the copy first; if other is not a MapListLayer, this is
        // the only step applied.
        super.merge(layer, other)

        if(other is MapListLayer) {
            // Each non-null value of other replaces the copy's value, and null keeps it. Example:
            // this mapStyle A and other mapStyle null give A, while other mapStyle B gives B.
            other.table?.let { layer.table = it}
            other.query?.let { layer.query = it}
            other.queryParams?.let { layer.queryParams = it}
            other.titleField?.let { layer.titleField = it }
            other.subtitleField?.let { layer.subtitleField = it }
            other.latitudeField?.let { layer.latitudeField = it }
            other.longitudeField?.let { layer.longitudeField = it }
            other.hideMarkerField?.let { layer.hideMarkerField = it }
            other.orderField?.let { layer.orderField = it }
            other.contentField?.let { layer.contentField = it }
            other.imageField?.let { layer.imageField = it }
            other.audioGuideField?.let { layer.audioGuideField = it }
            other.activeColor?.let { layer.activeColor = it }
            other.clusterImage?.let { layer.clusterImage = it }
            other.mapStyle?.let { layer.mapStyle = it }
            other.orderByDistance?.let { layer.orderByDistance = it }
            other.filters?.let { layer.filters = it }
            other.initialLatitude?.let { layer.initialLatitude = it }
            other.initialLongitude?.let { layer.initialLongitude = it }
            other.initialZoom?.let { layer.initialZoom = it }
            other.itemActions?.let { layer.itemActions = it }
            other.filterSetting?.let { layer.filterSetting = it }
            other.centerSetting?.let { layer.centerSetting = it }
            other.zoomSetting?.let { layer.zoomSetting = it }
            other.dividerBackgroundColor?.let { layer.dividerBackgroundColor = it }
            other.dividerForegroundColor?.let { layer.dividerForegroundColor = it }
            other.route?.let { layer.route = it }
            other.routeColor?.let { layer.routeColor = it }
            other.makeRouteOfMarkers?.let { layer.makeRouteOfMarkers = it }
            other.activePinImage?.let { layer.activePinImage = it }
            other.inactivePinImage?.let { layer.inactivePinImage = it }
            other.listItemType?.let { layer.listItemType = it }
            other.hideDivider?.let { layer.hideDivider = it }
            // When other brings a new text, the saved source is cleared so the next translate
            // starts from this new text instead of the old source; other's own orig values are not
            // taken over.
            other.titleBarTitle?.let { layer.titleBarTitle = it; layer.origTitleBarTitle = null }
            other.titleBarBackground?.let { layer.titleBarBackground = it }
            other.titleBarForeground?.let { layer.titleBarForeground = it }
            other.titleBarShowBack?.let { layer.titleBarShowBack = it }
            other.titleBarShowNext?.let { layer.titleBarShowNext = it }
            other.titleBarBackActions?.let { layer.titleBarBackActions = it }
            other.titleBarNextActions?.let { layer.titleBarNextActions = it }
            other.titleBarLeftIcon?.let { layer.titleBarLeftIcon = it }
            other.titleBarLeftText?.let { layer.titleBarLeftText = it; layer.origTitleBarLeftText = null }
            other.titleBarRightIcon?.let { layer.titleBarRightIcon = it }
            other.titleBarRightText?.let { layer.titleBarRightText = it; layer.origTitleBarRightText = null }
            other.hideNonVisibleMarkers?.let { layer.hideNonVisibleMarkers = it }
            other.disableClustering?.let { layer.disableClustering = it }
            other.disableGestures?.let { layer.disableGestures = it }
            other.lettersOnPins?.let { layer.lettersOnPins = it }
            other.mainHeadline?.let { layer.mainHeadline = it; layer.origMainHeadline = null }
            other.mainTitle?.let { layer.mainTitle = it; layer.origMainTitle = null }
            other.mainSubtitle?.let { layer.mainSubtitle = it; layer.origMainSubtitle = null }
            other.mainPin?.let { layer.mainPin = it }
            other.mainLatitude?.let { layer.mainLatitude = it }
            other.mainLongitude?.let { layer.mainLongitude = it }
            other.queryHeadline?.let { layer.queryHeadline = it }
            other.mainActions?.let { layer.mainActions = it }
            other.zoomToPoisCount?.let { layer.zoomToPoisCount = it }
            other.showTraffic?.let { layer.showTraffic = it }
        }

        return layer
    }

    /**
     * Checks identity, then the exact class, so a subclass instance never equals a MapListLayer,
     * then the base properties, then each property here in turn.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as MapListLayer

        // The orig properties are not compared, so a translated layer and one that holds the same
        // texts without a saved source compare equal.
        if (table != other.table) return false
        if (query != other.query) return false
        if (queryParams != other.queryParams) return false
        if (titleField != other.titleField) return false
        if (subtitleField != other.subtitleField) return false
        if (latitudeField != other.latitudeField) return false
        if (longitudeField != other.longitudeField) return false
        if (hideMarkerField != other.hideMarkerField) return false
        if (orderField != other.orderField) return false
        if (contentField != other.contentField) return false
        if (imageField != other.imageField) return false
        if (audioGuideField != other.audioGuideField) return false
        if (activeColor != other.activeColor) return false
        if (clusterImage != other.clusterImage) return false
        if (mapStyle != other.mapStyle) return false
        if (orderByDistance != other.orderByDistance) return false
        // List comparison goes element by element, using Filter.equals for filters and Pair
        // equality for mainActions.
        if (filters != other.filters) return false
        if (initialLatitude != other.initialLatitude) return false
        if (initialLongitude != other.initialLongitude) return false
        if (initialZoom != other.initialZoom) return false
        if (itemActions != other.itemActions) return false
        if (filterSetting != other.filterSetting) return false
        if (centerSetting != other.centerSetting) return false
        if (zoomSetting != other.zoomSetting) return false
        if (dividerBackgroundColor != other.dividerBackgroundColor) return false
        if (dividerForegroundColor != other.dividerForegroundColor) return false
        if (route != other.route) return false
        if (routeColor != other.routeColor) return false
        if (makeRouteOfMarkers != other.makeRouteOfMarkers) return false
        if (activePinImage != other.activePinImage) return false
        if (inactivePinImage != other.inactivePinImage) return false
        if (listItemType != other.listItemType) return false
        if (hideDivider != other.hideDivider) return false
        if (titleBarTitle != other.titleBarTitle) return false
        if (titleBarBackground != other.titleBarBackground) return false
        if (titleBarForeground != other.titleBarForeground) return false
        if (titleBarShowBack != other.titleBarShowBack) return false
        if (titleBarShowNext != other.titleBarShowNext) return false
        if (titleBarBackActions != other.titleBarBackActions) return false
        if (titleBarNextActions != other.titleBarNextActions) return false
        if (titleBarLeftIcon != other.titleBarLeftIcon) return false
        if (titleBarLeftText != other.titleBarLeftText) return false
        if (titleBarRightIcon != other.titleBarRightIcon) return false
        if (titleBarRightText != other.titleBarRightText) return false
        if (hideNonVisibleMarkers != other.hideNonVisibleMarkers) return false
        if (disableClustering != other.disableClustering) return false
        if (disableGestures != other.disableGestures) return false
        if (lettersOnPins != other.lettersOnPins) return false
        if (mainHeadline != other.mainHeadline) return false
        if (mainTitle != other.mainTitle) return false
        if (mainSubtitle != other.mainSubtitle) return false
        if (mainPin != other.mainPin) return false
        if (mainLatitude != other.mainLatitude) return false
        if (mainLongitude != other.mainLongitude) return false
        if (queryHeadline != other.queryHeadline) return false
        if (mainActions != other.mainActions) return false
        if (zoomToPoisCount != other.zoomToPoisCount) return false
        if (showTraffic != other.showTraffic) return false

        return true
    }

    /**
     * Folds the same properties as equals, in the same order, into the base hash by multiplying by
     * 31 and adding. A null property adds 0 but still shifts the result. Example: result 1 and
     * table hash 5 give 31 * 1 + 5 = 36.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (table?.hashCode() ?: 0)
        result = 31 * result + (query?.hashCode() ?: 0)
        result = 31 * result + (queryParams?.hashCode() ?: 0)
        result = 31 * result + (titleField?.hashCode() ?: 0)
        result = 31 * result + (subtitleField?.hashCode() ?: 0)
        result = 31 * result + (latitudeField?.hashCode() ?: 0)
        result = 31 * result + (longitudeField?.hashCode() ?: 0)
        result = 31 * result + (hideMarkerField?.hashCode() ?: 0)
        result = 31 * result + (orderField?.hashCode() ?: 0)
        result = 31 * result + (contentField?.hashCode() ?: 0)
        result = 31 * result + (imageField?.hashCode() ?: 0)
        result = 31 * result + (audioGuideField?.hashCode() ?: 0)
        result = 31 * result + (activeColor?.hashCode() ?: 0)
        result = 31 * result + (clusterImage?.hashCode() ?: 0)
        result = 31 * result + (mapStyle?.hashCode() ?: 0)
        result = 31 * result + (orderByDistance?.hashCode() ?: 0)
        result = 31 * result + (filters?.hashCode() ?: 0)
        result = 31 * result + (initialLatitude?.hashCode() ?: 0)
        result = 31 * result + (initialLongitude?.hashCode() ?: 0)
        result = 31 * result + (initialZoom?.hashCode() ?: 0)
        result = 31 * result + (itemActions?.hashCode() ?: 0)
        result = 31 * result + (filterSetting?.hashCode() ?: 0)
        result = 31 * result + (centerSetting?.hashCode() ?: 0)
        result = 31 * result + (zoomSetting?.hashCode() ?: 0)
        result = 31 * result + (dividerBackgroundColor?.hashCode() ?: 0)
        result = 31 * result + (dividerForegroundColor?.hashCode() ?: 0)
        result = 31 * result + (route?.hashCode() ?: 0)
        result = 31 * result + (routeColor?.hashCode() ?: 0)
        result = 31 * result + (makeRouteOfMarkers?.hashCode() ?: 0)
        result = 31 * result + (activePinImage?.hashCode() ?: 0)
        result = 31 * result + (inactivePinImage?.hashCode() ?: 0)
        result = 31 * result + (listItemType?.hashCode() ?: 0)
        result = 31 * result + (hideDivider?.hashCode() ?: 0)
        result = 31 * result + (titleBarTitle?.hashCode() ?: 0)
        result = 31 * result + (titleBarBackground?.hashCode() ?: 0)
        result = 31 * result + (titleBarForeground?.hashCode() ?: 0)
        result = 31 * result + (titleBarShowBack?.hashCode() ?: 0)
        result = 31 * result + (titleBarShowNext?.hashCode() ?: 0)
        result = 31 * result + (titleBarBackActions?.hashCode() ?: 0)
        result = 31 * result + (titleBarNextActions?.hashCode() ?: 0)
        result = 31 * result + (titleBarLeftIcon?.hashCode() ?: 0)
        result = 31 * result + (titleBarLeftText?.hashCode() ?: 0)
        result = 31 * result + (titleBarRightIcon?.hashCode() ?: 0)
        result = 31 * result + (titleBarRightText?.hashCode() ?: 0)
        result = 31 * result + (hideNonVisibleMarkers?.hashCode() ?: 0)
        result = 31 * result + (disableClustering?.hashCode() ?: 0)
        result = 31 * result + (disableGestures?.hashCode() ?: 0)
        result = 31 * result + (lettersOnPins?.hashCode() ?: 0)
        result = 31 * result + (mainHeadline?.hashCode() ?: 0)
        result = 31 * result + (mainTitle?.hashCode() ?: 0)
        result = 31 * result + (mainSubtitle?.hashCode() ?: 0)
        result = 31 * result + (mainPin?.hashCode() ?: 0)
        result = 31 * result + (mainLatitude?.hashCode() ?: 0)
        result = 31 * result + (mainLongitude?.hashCode() ?: 0)
        result = 31 * result + (queryHeadline?.hashCode() ?: 0)
        result = 31 * result + (mainActions?.hashCode() ?: 0)
        result = 31 * result + (zoomToPoisCount?.hashCode() ?: 0)
        result = 31 * result + (showTraffic?.hashCode() ?: 0)
        return result
    }

    /**
     * One filter option, read once from its JSON; every property is a read-only value fixed at
     * construction, and any of them may be null.
     */
    class Filter(json: JSON) {
        val field = json.getString("field")
        val value = json.getString("value")
        val activeImage = json.getString("activeImage")
        val inactiveImage = json.getString("inactiveImage")
        val activePinImage = json.getString("activePinImage")
        val inactivePinImage = json.getString("inactivePinImage")
        val initiallySelected = json.getBoolean("initiallySelected")

        /**
         * Two filters are equal only when both are exactly Filter and all seven values match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Filter

            if (field != other.field) return false
            if (value != other.value) return false
            if (activeImage != other.activeImage) return false
            if (inactiveImage != other.inactiveImage) return false
            if (activePinImage != other.activePinImage) return false
            if (inactivePinImage != other.inactivePinImage) return false
            if (initiallySelected != other.initiallySelected) return false

            return true
        }

        /**
         * Starts from the field hash instead of a base hash, then folds in the other six values
         * with the same multiply by 31, in the order equals checks them.
         */
        override fun hashCode(): Int {
            var result = field?.hashCode() ?: 0
            result = 31 * result + (value?.hashCode() ?: 0)
            result = 31 * result + (activeImage?.hashCode() ?: 0)
            result = 31 * result + (inactiveImage?.hashCode() ?: 0)
            result = 31 * result + (activePinImage?.hashCode() ?: 0)
            result = 31 * result + (inactivePinImage?.hashCode() ?: 0)
            result = 31 * result + (initiallySelected?.hashCode() ?: 0)
            return result
        }
    }
}
