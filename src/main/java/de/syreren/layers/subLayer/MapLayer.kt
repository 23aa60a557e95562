/*
 * Builds a map layer's settings from a JSON object, turning text options such as transport type,
 * zoomed region, search type and icon type into small integer codes and reading markers and route
 * points into Marker and Position objects. Nearly every field is nullable, and null means the JSON
 * did not set it. copy duplicates a layer field by field. merge starts from that copy and lets
 * each non-null field of another MapLayer replace the matching one, so the other layer acts as an
 * override. equals and hashCode cover the base Layer state plus all parsed fields, so two layers
 * built from equivalent JSON compare equal.
 */
package de.syreren.layers.subLayer

import com.google.android.gms.maps.model.BitmapDescriptor
import de.syreren.Action
import de.syreren.JSON
import de.syreren.layers.Layer
import java.util.Locale

class MapLayer : Layer
{
    // The companion holds the integer codes used by the fields below. The private parsers return
    // these same numbers as literals rather than through the constants, so a constant and its
    // parser must be changed together. For example "Foot" is lowercased to "foot" and yields 1,
    // which is TRANSPORT_TYPE_FOOT.
    companion object CREATOR {
        const val ICON_TYPE_INSIDE: Int = 0
        const val ICON_TYPE_COMPLETE: Int = 1

        const val TRANSPORT_TYPE_AUTO: Int = 0
        private const val TRANSPORT_TYPE_FOOT: Int = 1
        const val TRANSPORT_TYPE_NONE: Int = 2

        	const val ZOOMED_REGION_ALL: Int = 0
        	const val ZOOMED_REGION_PINS: Int = 1
        	const val ZOOMED_REGION_USER: Int = 2
        	private const val ZOOMED_REGION_NONE: Int = 3

        /**
         * Returns null both for null input and for unrecognised text, so the caller cannot tell
         * them apart. Lowercasing with Locale.ROOT keeps the match independent of the device
         * locale, so "PINS" gives 1 (ZOOMED_REGION_PINS) everywhere.
         */
        private fun getZoomedRegion(zoomedRegion: String?): Int?
        {
            return zoomedRegion?.let {
                when (it.lowercase(Locale.ROOT)) {
                    "all" -> 0
                    "pins" -> 1
                    "user" -> 2
                    "none" -> 3

                    else -> null
                }
            }
        }

        /**
         * Works like getZoomedRegion: case-insensitive, and null for missing or unknown text.
         * "AUTO" gives 0 and "walk" gives null.
         */
        private fun getTransportType(transportType: String?): Int?
        {
            return transportType?.let {
                when (it.lowercase(Locale.ROOT)) {
                    "auto" -> 0
                    "foot" -> 1
                    "none" -> 2
                    else -> null
                }
            }
        }

        /**
         * Turns each JSON element into one Marker, keeping order. A null list becomes an empty
         * list, so layers built from JSON never have null markers, and merge treats that empty
         * list as "not set".
         */
        private fun getMarkers(markerArray: List<JSON>?): List<Marker>
        {
            return markerArray?.map { json ->
                Marker(json)
            } ?: emptyList()
        }
    }

    // A single route point; the constructor only creates one when both coordinates are present.
    data class Position(val latitude: Double, val longitude: Double)

    // Holds the text read from the nested "valueMap" object. It is a data class, so
    // MapLayer.equals and hashCode compare it by value, not by identity.
    data class ValueMap(
		var latitude:String? = null,
		var longitude:String? = null,
		var title:String? = null,
		var color:String? = null,
		var hideMarker: String? = null,
        var icon: String? = null
    )

    // merge relies on null meaning "unset" for this field and the ones below. Leaving a field null
    // is how a layer avoids overriding another layer's value.
    var transportType:Int? = null
    var zoomedRegion: Int? = null
    var markerColor:String? = null
    // Starts as an empty mutable list. The JSON constructor replaces it with the result of
    // getMarkers.
    var markers: List<Marker>? = mutableListOf()

    var table:String? = null
    var query:String? = null
    // valueMap and filterOptions are non-null objects owned by each layer. The constructor, copy
    // and merge write into their fields instead of replacing the objects.
    var valueMap = ValueMap()

    var showNode:String? = null
    var itemActions: List<JSON>? = null

    var filters:List<Filter>? = null
    var filterOptions: FilterOptions = FilterOptions()

	var searchEnabled: Boolean? = null
	var searchHint: String? = null

	var styles: List<Style>? = null

	var filterSetting: String? = null
	var searchSetting: String? = null

	var route: List<Position>? = null
	var routeColor:String? = null

	var queryParams: List<String>? = null
	var makeRouteOfMarkers: Boolean? = null
	var showTraffic: Boolean? = null

	var initialLatitude: Double? = null
	var initialLongitude: Double? = null
	var initialZoom: Double? = null
	var mapStyle: String? = null
	var visiblePaddingBottom: String? = null
	var visiblePaddingLeft: String? = null
	var visiblePaddingRight: String? = null
	var visiblePaddingTop: String? = null
	var hideFilters: Boolean? = null
	var minSearchCharacters:Int? = null
	var instantSearch: Boolean? = null
	// These three hold codes parsed in the constructor; iconType uses the ICON_TYPE_ values.
	var searchType: Int? = null
	var filterType: Int? = null
	var iconType: Int? = null

	// Used by copy so the new instance starts from default values before each field is assigned.
	private constructor()

    // super(json) runs first, then each field is read from the same JSON. Fields stay at whatever
    // the JSON getters return for missing keys, including null.
    constructor(json: JSON): super(json)
    {
		this.transportType = getTransportType(json.getString("transportType"))
        // "zoomedRegion" takes priority; "zoomedRegions" is read only when the first key yields
        // null.
        this.zoomedRegion = getZoomedRegion(json.getString("zoomedRegion") ?: json.getString("zoomedRegions"))
        this.markerColor = json.getString("markerColor")
        this.markers = getMarkers(json.getListJSON("markers"))
        this.table = json.getString("table")
        this.query = json.getString("query")

		this.valueMap.latitude = json.getString("valueMap", "latitude")
		this.valueMap.longitude = json.getString("valueMap", "longitude")
		this.valueMap.title = json.getString("valueMap", "title")
		this.valueMap.color = json.getString("valueMap", "color")
		this.valueMap.hideMarker = json.getString("valueMap", "hideMarker")
        this.valueMap.icon = json.getString("valueMap", "icon")

		this.showNode = json.getString("showNode")
		this.itemActions = json.getJSONList("itemActions")

		// filters and styles stay null, not empty, when their sub-object is absent, so merge will
		// not override them.
		val jsonFilters = json.getJSON("filters")
		jsonFilters?.let {
			this.filters = Filter.getFilters(it)
		}

		// Case-insensitive: "Single" sets 0 and "MULTI" sets 1. Any other value leaves the
		// FilterOptions default in place instead of clearing it.
		json.getString("filterOptions", "filterType")?.let {
			when (it.lowercase(Locale.ROOT)) {
				"single" -> this.filterOptions.filterType = 0
				"multi" -> this.filterOptions.filterType = 1
			}
		}

		json.getString("filterOptions", "filterStyle")?.let {
			when (it.lowercase(Locale.ROOT)) {
				"default" -> this.filterOptions.filterStyle = 0
				"button" -> this.filterOptions.filterStyle = 1
			}
		}

		this.filterOptions.font = json.getString("filterOptions", "font")

		this.filterOptions.fontSize = json.getInteger("filterOptions", "fontSize")


		this.searchEnabled = json.getBoolean("searchEnabled")
		this.searchHint = json.getString("searchHint")

		val jsonStyles = json.getJSON("styles")
		jsonStyles?.let {
			this.styles = Style.getStyles(it)
		}

		this.hideFilters = json.getBoolean("hideFilters")
		this.minSearchCharacters = json.getInteger("minSearchCharacters")
		this.instantSearch = json.getBoolean("instantSearch")

		// Unlike the companion parsers, these matches compare the raw string without lowercasing.
		// So "regex" gives 1 but "Regex" gives null.
		this.searchType = when (json.getString("searchType")) {
			"none" -> 0
			"regex" -> 1
			"like" -> 2
			"equal" -> 3
			else -> null
		}

		this.filterType = when (json.getString("filterType")) {
			"none" -> 0
			"regex" -> 1
			"like" -> 2
			"equal" -> 3
			else -> null
		}

		// Maps to ICON_TYPE_INSIDE and ICON_TYPE_COMPLETE; the match is case-sensitive.
		this.iconType = when (json.getString("iconType")) {
			"inside" -> 0
			"complete" -> 1
			else -> null
		}


		this.searchSetting = json.getString("searchSetting")
		this.filterSetting = json.getString("filterSetting")

		// Route points without both coordinates are skipped
		this.route = json.getListJSON("route")?.mapNotNull { json2 ->
            val lat = json2.getDouble("latitude")
            val lon = json2.getDouble("longitude")

            // Example: [{latitude 1, longitude 2}, {latitude 3}] yields one Position(1.0, 2.0). An
            // absent "route" list leaves route null.
            if(lat == null || lon == null)
            {
				null
            }
            else
            {
				Position(lat, lon)
            }
        }

        this.routeColor = json.getString("routeColor")
        this.queryParams = json.getListString("queryParams")
        this.makeRouteOfMarkers = json.getBoolean("makeRouteOfMarkers")
        this.showTraffic = json.getBoolean("showTraffic")


        // All three values come from the nested "initialPosition" object and are independently
        // nullable, so a zoom can exist without coordinates.
        this.initialLatitude = json.getDouble("initialPosition", "latitude")
        this.initialLongitude = json.getDouble("initialPosition", "longitude")
        this.initialZoom = json.getDouble("initialPosition", "zoom")
        this.mapStyle = json.getString("mapStyle")

		// Paddings are kept as the raw strings from the JSON, with no numeric parsing here.
		this.visiblePaddingBottom = json.getString("visiblePaddingBottom")
		this.visiblePaddingLeft = json.getString("visiblePaddingLeft")
		this.visiblePaddingRight = json.getString("visiblePaddingRight")
		this.visiblePaddingTop = json.getString("visiblePaddingTop")
    }

    // Inside apply, super.copy(this) passes the new instance to the base Layer copy, so inherited
    // fields are filled before the MapLayer fields. Lists such as markers, route, filters and
    // styles are assigned by reference, so the copy and the original share them. valueMap and
    // filterOptions are copied field by field into the copy's own objects, so changing those later
    // does not affect the original.
    override fun copy(): MapLayer
    {
        val copy = MapLayer().apply { super.copy(this) }

        copy.transportType = this.transportType
        copy.zoomedRegion = this.zoomedRegion
        copy.markerColor = this.markerColor
        copy.markers = this.markers

        copy.table = this.table
        copy.query = this.query

        copy.valueMap.latitude = this.valueMap.latitude
        copy.valueMap.longitude = this.valueMap.longitude
        copy.valueMap.title = this.valueMap.title
        copy.valueMap.color = this.valueMap.color
        copy.valueMap.hideMarker = this.valueMap.hideMarker
        copy.valueMap.icon = this.valueMap.icon

        copy.showNode = this.showNode
        copy.itemActions = this.itemActions

		copy.filters = this.filters
		copy.filterOptions.filterType = this.filterOptions.filterType
		copy.filterOptions.filterStyle = this.filterOptions.filterStyle
		copy.filterOptions.font = this.filterOptions.font
		copy.filterOptions.fontSize = this.filterOptions.fontSize

		copy.searchEnabled = this.searchEnabled
		copy.searchHint = this.searchHint

		copy.styles = this.styles

		copy.filterSetting = this.filterSetting
		copy.searchSetting = this.searchSetting

		copy.route = this.route
		copy.routeColor = this.routeColor

		copy.queryParams = this.queryParams
		copy.makeRouteOfMarkers = this.makeRouteOfMarkers
		copy.showTraffic = this.showTraffic


		copy.initialLatitude = this.initialLatitude
		copy.initialLongitude = this.initialLongitude
		copy.initialZoom = this.initialZoom
		copy.mapStyle = this.mapStyle
		copy.visiblePaddingLeft = this.visiblePaddingLeft
		copy.visiblePaddingBottom = this.visiblePaddingBottom
		copy.visiblePaddingRight = this.visiblePaddingRight
		copy.visiblePaddingTop = this.visiblePaddingTop

		copy.hideFilters = this.hideFilters
		copy.minSearchCharacters = this.minSearchCharacters
		copy.instantSearch = this.instantSearch
		copy.searchType = this.searchType
		copy.filterType = this.filterType
		copy.iconType = this.iconType

        return copy
    }

    // Neither this nor other is changed; the result is a fresh copy. Base fields go through
    // super.merge on the copy. If other is not a MapLayer, only that step applies. Example:
    // this.zoomedRegion is 1 and other's is null, so the result keeps 1. If other's is 2, the
    // result has 2. A null in other can never clear a value.
    override fun merge(other: Layer): MapLayer
    {
        val copy = copy()
        super.merge(copy, other)

        if (other is MapLayer)
        {
            other.transportType?.let { copy.transportType = it }
            other.zoomedRegion?.let { copy.zoomedRegion = it }
            other.markerColor?.let { copy.markerColor = it }
            // Markers override only when non-empty, so a layer whose JSON lacked "markers" (and so
            // got an empty list) keeps the base markers.
            other.markers?.takeIf { it.isNotEmpty() }?.let {
                copy.markers = other.markers
            }
            other.table?.let { copy.table = it }
            other.query?.let { copy.query = it }

            other.valueMap.latitude?.let { copy.valueMap.latitude = it }
            other.valueMap.longitude?.let { copy.valueMap.longitude = it }
            other.valueMap.title?.let { copy.valueMap.title = it }
            other.valueMap.color?.let { copy.valueMap.color = it }
            other.valueMap.hideMarker?.let { copy.valueMap.hideMarker = it }
            other.valueMap.icon?.let { copy.valueMap.icon = it }

            other.showNode?.let { copy.showNode = it }
            other.showNode?.let { copy.showNode = it }
            other.itemActions?.let { copy.itemActions = it }
            other.filters?.let { copy.filters = it }

			// FilterOptions is merged per property instead of replacing the whole object. A
			// partial override such as a lone font keeps the base filterType and filterStyle.
			other.filterOptions.filterStyle?.let { copy.filterOptions.filterStyle = it }
			other.filterOptions.filterType?.let { copy.filterOptions.filterType = it }
			other.filterOptions.font?.let { copy.filterOptions.font = it }
			other.filterOptions.fontSize?.let { copy.filterOptions.fontSize = it }

			other.searchEnabled?.let { copy.searchEnabled = it }
			other.searchHint?.let { copy.searchHint = it }

			other.styles?.let { copy.styles = it }

			other.filterSetting?.let { copy.filterSetting = it }
			other.searchSetting?.let { copy.searchSetting = it }

			other.visiblePaddingLeft?.let { copy.visiblePaddingLeft = it }
			other.visiblePaddingBottom?.let { copy.visiblePaddingBottom = it }
			other.visiblePaddingRight?.let { copy.visiblePaddingRight = it }
			other.visiblePaddingTop?.let { copy.visiblePaddingTop = it }

			other.route?.let { copy.route = it }
			other.routeColor?.let { copy.routeColor = it }

			other.queryParams?.let { copy.queryParams = it }
			other.makeRouteOfMarkers?.let { copy.makeRouteOfMarkers = it }
			other.showTraffic?.let { copy.showTraffic = it }

			other.initialLatitude?.let { copy.initialLatitude = it }
			other.initialLongitude?.let { copy.initialLongitude = it }
			other.initialZoom?.let { copy.initialZoom = it }

			other.mapStyle?.let { copy.mapStyle = it }
			other.hideFilters?.let {copy.hideFilters = it}
			other.minSearchCharacters?.let {copy.minSearchCharacters = it}
			other.instantSearch?.let {copy.instantSearch = it}
			other.searchType?.let {copy.searchType = it}
			other.filterType?.let {copy.filterType = it}
			other.iconType?.let {copy.iconType = it}
        }

        return copy
    }

	// One map pin. Coordinates are nullable and the _2 getters supply 0.0 for display use. bitmap
	// is not set by either constructor.
	class Marker
	{
		var latitude:Double? = null
		// Latitude with 0.0 in place of a missing value
		val latitude_2: Double
			get()
			{
				return latitude ?: 0.0
			}


		var longitude:Double? = null
		// Longitude with 0.0 in place of a missing value
		val longitude_2: Double
			get()
			{
				return longitude ?: 0.0
			}


		var text:String? = null
		var color:String? = null
		var selected: Boolean? = null
		var actions: List<Action>? = mutableListOf()
		var hidden: Boolean? = null
		var icon: String? = null
		// bitmap is left out of equals and hashCode, so assigning a rendered icon later does not
		// change marker equality.
		var bitmap: BitmapDescriptor? = null
		constructor(latitude: Double?, longitude: Double?, text: String?, color: String?, selected: Boolean?, actions: List<Action>?, hidden: Boolean?, icon: String?)
		{
			this.latitude = latitude
			this.longitude = longitude
			this.text = text
			this.color = color
			this.selected = selected
			this.actions = actions
			this.hidden = hidden
			this.icon = icon
		}
		constructor(json: JSON)
		{
			this.latitude = json.getDouble("latitude")
			this.longitude = json.getDouble("longitude")
    		this.text = json.getString("text")
    		this.color = json.getString("color")
			this.selected = json.getBoolean("selected")
			this.actions = json.getActions("actions")
			this.hidden = json.getBoolean("hidden")
            this.icon = json.getString("icon")
		}
		// The javaClass check makes instances of different classes unequal even when their fields
		// match. Every field except bitmap is compared, with lists compared by content.
		override fun equals(other: Any?): Boolean
		{
			if (this === other) return true
			if (javaClass != other?.javaClass) return false

			other as Marker

			if (latitude != other.latitude) return false
			if (longitude != other.longitude) return false
			if (text != other.text) return false
			if (color != other.color) return false
			if (selected != other.selected) return false
			if (actions != other.actions) return false
			if (hidden != other.hidden) return false
			if (icon != other.icon) return false

			return true
		}
		// Folds the same fields as equals, in order, with multiplier 31; a null field contributes
		// 0.
		override fun hashCode(): Int
		{
			var result = latitude?.hashCode() ?: 0
			result = 31 * result + (longitude?.hashCode() ?: 0)
			result = 31 * result + (text?.hashCode() ?: 0)
			result = 31 * result + (color?.hashCode() ?: 0)
			result = 31 * result + (selected?.hashCode() ?: 0)
			result = 31 * result + (actions?.hashCode() ?: 0)
			result = 31 * result + (hidden?.hashCode() ?: 0)
			result = 31 * result + (icon?.hashCode() ?: 0)
			return result
		}
    }

	// Requires the exact same class and equal base Layer state, then compares each field. List
	// fields and valueMap compare by content. filterOptions uses whatever equality FilterOptions
	// defines.
	override fun equals(other: Any?): Boolean
	{
		if (this === other) return true
		if (javaClass != other?.javaClass) return false
		if (!super.equals(other)) return false

		other as MapLayer

		if (transportType != other.transportType) return false
		if (zoomedRegion != other.zoomedRegion) return false
		if (markerColor != other.markerColor) return false
		if (markers != other.markers) return false
		if (table != other.table) return false
		if (query != other.query) return false
		if (valueMap != other.valueMap) return false
		if (showNode != other.showNode) return false
		if (itemActions != other.itemActions) return false
		if (filters != other.filters) return false
		if (filterOptions != other.filterOptions) return false
		if (searchEnabled != other.searchEnabled) return false
		if (searchHint != other.searchHint) return false
		if (styles != other.styles) return false
		if (searchSetting != other.searchSetting) return false
		if (filterSetting != other.filterSetting) return false
		if (route != other.route) return false
		if (routeColor != other.routeColor) return false
		if (queryParams != other.queryParams) return false
		if (makeRouteOfMarkers != other.makeRouteOfMarkers) return false
		if (showTraffic != other.showTraffic) return false
		if (initialLatitude != other.initialLatitude) return false
		if (initialLongitude != other.initialLongitude) return false
		if (initialZoom != other.initialZoom) return false
		if (mapStyle != other.mapStyle) return false
		if (visiblePaddingLeft != other.visiblePaddingLeft) return false
		if (visiblePaddingBottom != other.visiblePaddingBottom) return false
		if (visiblePaddingRight != other.visiblePaddingRight) return false
		if (visiblePaddingTop != other.visiblePaddingTop) return false
		if (hideFilters != other.hideFilters) return false
		if (minSearchCharacters != other.minSearchCharacters) return false
		if (instantSearch != other.instantSearch) return false
		if (searchType != other.searchType) return false
		if (filterType != other.filterType) return false
		if (iconType != other.iconType) return false

		return true
	}

	// The integer codes are added directly, and null also counts as 0. So a null transportType and
	// TRANSPORT_TYPE_AUTO (0) hash alike, while equals still tells them apart. That is allowed,
	// because equal layers still always hash alike.
	override fun hashCode(): Int
	{
		var result = super.hashCode()
		result = 31 * result + (transportType ?: 0)
		result = 31 * result + (zoomedRegion ?: 0)
		result = 31 * result + (markerColor?.hashCode() ?: 0)
		result = 31 * result + (markers?.hashCode() ?: 0)
		result = 31 * result + (table?.hashCode() ?: 0)
		result = 31 * result + (query?.hashCode() ?: 0)
		result = 31 * result + valueMap.hashCode()
		result = 31 * result + (showNode?.hashCode() ?: 0)
		result = 31 * result + (itemActions?.hashCode() ?: 0)
		result = 31 * result + (filters?.hashCode() ?: 0)
		result = 31 * result + filterOptions.hashCode()
		result = 31 * result + (searchEnabled?.hashCode() ?: 0)
		result = 31 * result + (searchHint?.hashCode() ?: 0)
		result = 31 * result + (styles?.hashCode() ?: 0)
		result = 31 * result + (searchSetting?.hashCode() ?: 0)
		result = 31 * result + (filterSetting?.hashCode() ?: 0)
		result = 31 * result + (route?.hashCode() ?: 0)
		result = 31 * result + (routeColor?.hashCode() ?: 0)
		result = 31 * result + (queryParams?.hashCode() ?: 0)
		result = 31 * result + (makeRouteOfMarkers?.hashCode() ?: 0)
		result = 31 * result + (showTraffic?.hashCode() ?: 0)
		result = 31 * result + (initialLatitude?.hashCode() ?: 0)
		result = 31 * result + (initialLongitude?.hashCode() ?: 0)
		result = 31 * result + (initialZoom?.hashCode() ?: 0)
		result = 31 * result + (mapStyle?.hashCode() ?: 0)
		result = 31 * result + (visiblePaddingLeft?.hashCode() ?: 0)
		result = 31 * result + (visiblePaddingBottom?.hashCode() ?: 0)
		result = 31 * result + (visiblePaddingRight?.hashCode() ?: 0)
		result = 31 * result + (visiblePaddingTop?.hashCode() ?: 0)
		result = 31 * result + (hideFilters?.hashCode() ?: 0)
		result = 31 * result + (minSearchCharacters ?: 0)
		result = 31 * result + (instantSearch?.hashCode() ?: 0)
		result = 31 * result + (searchType ?: 0)
		result = 31 * result + (filterType ?: 0)
		result = 31 * result + (iconType ?: 0)
		return result
	}
}
