/*
 * Holds the settings of a calendar layer: its day items, the data source fields (table, query,
 * queryParams, template), the date bounds and a long set of font and color strings. An instance is
 * built either from JSON through the secondary constructor or empty through the no-arg
 * constructor, which copy then fills field by field. translate rewrites item text in place from a
 * TranslationStore. merge starts from copy and overlays the other layer's set fields. equals and
 * hashCode cover the same field list, so a field added to the class has to be added to the
 * constructor, copy, merge, equals and hashCode together.
 */
package de.syreren.layers.subLayer

import de.syreren.Action
import de.syreren.JSON
import de.syreren.ParcelClass
import de.syreren.database.TranslationStore
import de.syreren.enums.LayerScroll
import de.syreren.layers.Layer
import de.syreren.layers.enums.CalendarInitialSelect

/**
 * Every field is nullable, and merge reads null as "not set": a null field in the overlaying layer
 * leaves the base value in place.
 */
class CalendarLayer : Layer {

    /**
     * The annotation records CalendarItem as the element class of this list.
     */
    @ParcelClass(arg = CalendarItem::class)
    var items: List<CalendarItem>? = null

    /**
     * In merge an empty table string counts as unset, like null, while an empty query or template
     * still overrides.
     */
    var table: String? = null
    var query: String? = null

    @ParcelClass(arg = String::class)
    var queryParams: List<String>? = null
    var template: String? = null

    /**
     * The date bounds are kept as raw strings and are neither parsed nor checked against each
     * other in this class.
     */
    var startDate: String? = null

    var minDate: String? = null

    var maxDate: String? = null

    var firstDayOfWeek: String? = null

    var monthFormat: String? = null

    var showMonth: Boolean? = null

    var font: String? = null

    var monthFont: String? = null

    var monthFontColor: String? = null

    var weekDayFont: String? = null

    var weekDayFontColor: String? = null

    var fontSize: String? = null

    var monthFontSize: String? = null

    /**
     * Read with the dedicated getCalendarInitialSelect getter instead of getString, so the stored
     * value is the enum itself.
     */
    var initialSelected: CalendarInitialSelect? = null

    var backgroundColor: String? = null

    var darkHighlightColor: String? = null

    var darkHighlightFontColor: String? = null

    var lightHighlightColor: String? = null

    var lightHighlightFontColor: String? = null

    var activeMonthBackgroundColor: String? = null

    var activeMonthFontColor: String? = null

    var inactiveMonthBackgroundColor: String? = null

    var inactiveMonthFontColor: String? = null

    var lineColor: String? = null

    /**
     * Read with getScroll, so the stored value is the LayerScroll enum and not its text.
     */
    var scrollDirection: LayerScroll? = null

    /**
     * Used by copy, which sets every field afterwards.
     */
    constructor() : super()

    /**
     * The base Layer fields are read first by super(json); after that each key below is read once
     * into the field of the same name. For items, the safe call leaves the field null when
     * getListJSON yields null, and otherwise wraps each JSON element in a CalendarItem.
     */
    constructor(json: JSON): super(json) {
        this.items = json.getListJSON("items")?.map { CalendarItem(it) }
        this.table = json.getString("table")
        this.query = json.getString("query")
        this.queryParams = json.getListString("queryParams")
        this.template = json.getString("template")
        this.startDate = json.getString("startDate")
        this.minDate = json.getString("minDate")
        this.maxDate = json.getString("maxDate")
        this.firstDayOfWeek = json.getString("firstDayOfWeek")
        this.monthFormat = json.getString("monthFormat")
        this.showMonth = json.getBoolean("showMonth")
        this.font = json.getString("font")
        this.monthFont = json.getString("monthFont")
        this.monthFontColor = json.getString("monthFontColor")
        this.weekDayFont = json.getString("weekDayFont")
        this.weekDayFontColor = json.getString("weekDayFontColor")
        this.fontSize = json.getString("fontSize")
        this.monthFontSize = json.getString("monthFontSize")
        this.initialSelected = json.getCalendarInitialSelect("initialSelected")
        this.backgroundColor = json.getString("backgroundColor")
        this.darkHighlightColor = json.getString("darkHighlightColor")
        this.darkHighlightFontColor = json.getString("darkHighlightFontColor")
        this.lightHighlightColor =  json.getString("lightHighlightColor")
        this.lightHighlightFontColor = json.getString("lightHighlightFontColor")
        this.activeMonthBackgroundColor = json.getString("activeMonthBackgroundColor")
        this.activeMonthFontColor = json.getString("activeMonthFontColor")
        this.inactiveMonthBackgroundColor = json.getString("inactiveMonthBackgroundColor")
        this.inactiveMonthFontColor = json.getString("inactiveMonthFontColor")
        this.lineColor = json.getString("lineColor")
        this.scrollDirection = json.getScroll("scrollDirection")
    }

    /**
     * Starts from the base class result and turns it true when at least one item text is replaced.
     * Each item is translated from origText when present, else from text, so repeat calls work
     * from the untranslated source. For example, the first call with text "T" stores origText "T"
     * and a replaced text; a later call in another language translates "T" again, not the earlier
     * output. The items are changed in place.
     */
    override suspend fun translate(translationStore: TranslationStore, language: String): Boolean {
        var hasChanges = super.translate(translationStore, language)

        items?.forEach { item ->
            val text = item.origText ?: item.text

            // Items whose text has no translation marker, or whose text is null, are left
            // unchanged and do not set hasChanges.
            if (text != null && TranslationStore.containsTranslation(text)) {
                item.origText = text
                item.text = translationStore.replaceInString(text, language)

                hasChanges = true
            }
        }

        return hasChanges
    }

    /**
     * The inherited state goes to Layer.copy with the new instance. The fields below are assigned
     * by reference, so the items list and its CalendarItem objects are shared with the source.
     * Translating the copy therefore also changes the source's items.
     */
    override fun copy(): CalendarLayer {
        val newLayer = CalendarLayer()
        super.copy(newLayer)

        newLayer.table = this.table
        newLayer.items = this.items
        newLayer.query = this.query
        newLayer.queryParams = this.queryParams
        newLayer.template = this.template
        newLayer.startDate = this.startDate
        newLayer.minDate = this.minDate
        newLayer.maxDate = this.maxDate
        newLayer.firstDayOfWeek = this.firstDayOfWeek
        newLayer.monthFormat = this.monthFormat
        newLayer.showMonth = this.showMonth
        newLayer.font = this.font
        newLayer.monthFont = this.monthFont
        newLayer.monthFontColor = this.monthFontColor
        newLayer.weekDayFont = this.weekDayFont
        newLayer.weekDayFontColor = this.weekDayFontColor
        newLayer.fontSize = this.fontSize
        newLayer.monthFontSize = this.monthFontSize
        newLayer.initialSelected = this.initialSelected
        newLayer.backgroundColor = this.backgroundColor
        newLayer.darkHighlightColor = this.darkHighlightColor
        newLayer.darkHighlightFontColor = this.darkHighlightFontColor
        newLayer.lightHighlightColor = this.lightHighlightColor
        newLayer.lightHighlightFontColor = this.lightHighlightFontColor
        newLayer.activeMonthBackgroundColor = this.activeMonthBackgroundColor
        newLayer.activeMonthFontColor = this.activeMonthFontColor
        newLayer.inactiveMonthBackgroundColor = this.inactiveMonthBackgroundColor
        newLayer.inactiveMonthFontColor = this.inactiveMonthFontColor
        newLayer.lineColor = this.lineColor
        newLayer.scrollDirection = this.scrollDirection

        return newLayer
    }

    /**
     * Builds the result from a copy of this layer, applies the base merge and then overlays the
     * CalendarLayer fields from other. This layer itself is not changed, apart from item objects
     * it shares with the copy. When other is another Layer type, only the base merge applies.
     */
    override fun merge(other: Layer): CalendarLayer {
        val newLayer = this.copy()
        super.merge(newLayer, other)

        if (other is CalendarLayer) {

            // items, table and queryParams must also be non-empty to override. With this.table
            // "events" and other.table "", the result keeps "events"; with other.table "tasks", it
            // takes "tasks".
            other.items?.let { if (it.isNotEmpty()) newLayer.items = other.items }
            other.table?.let { if (it.isNotEmpty()) newLayer.table = other.table }
            // From here on any non-null value wins, empty strings included. For example,
            // other.font null keeps this.font "A", and other.font "B" replaces it.
            other.query?.let { newLayer.query = it }
            other.queryParams?.let { if (it.isNotEmpty()) newLayer.queryParams = other.queryParams }
            other.template?.let { newLayer.template = it }
            other.startDate?.let { newLayer.startDate = it }
            other.minDate?.let { newLayer.minDate = it }
            other.maxDate?.let { newLayer.maxDate = it }
            other.firstDayOfWeek?.let { newLayer.firstDayOfWeek = it }
            other.monthFormat?.let { newLayer.monthFormat = it }
            other.showMonth?.let { newLayer.showMonth = it }
            other.font?.let { newLayer.font = it }
            other.monthFont?.let { newLayer.monthFont = it }
            other.monthFontColor?.let { newLayer.monthFontColor = it }
            other.weekDayFont?.let { newLayer.weekDayFont = it }
            other.weekDayFontColor?.let { newLayer.weekDayFontColor = it }
            other.fontSize?.let { newLayer.fontSize = it }
            other.monthFontSize?.let { newLayer.monthFontSize = it }
            other.initialSelected?.let { newLayer.initialSelected = it }
            other.backgroundColor?.let { newLayer.backgroundColor = it }
            other.darkHighlightColor?.let { newLayer.darkHighlightColor = it }
            other.darkHighlightFontColor?.let { newLayer.darkHighlightFontColor = it }
            other.lightHighlightColor?.let { newLayer.lightHighlightColor =  it }
            other.lightHighlightFontColor?.let { newLayer.lightHighlightFontColor = it }
            other.activeMonthBackgroundColor?.let { newLayer.activeMonthBackgroundColor = it }
            other.activeMonthFontColor?.let { newLayer.activeMonthFontColor = it }
            other.inactiveMonthBackgroundColor?.let { newLayer.inactiveMonthBackgroundColor = it }
            other.inactiveMonthFontColor?.let { newLayer.inactiveMonthFontColor = it }
            other.lineColor?.let { newLayer.lineColor = it }
            other.scrollDirection?.let { newLayer.scrollDirection = it }


        }

        return newLayer
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a CalendarLayer.
     * The base fields must also match through super.equals before the fields below are compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as CalendarLayer

        // The lists compare element by element, so item order matters and items match through
        // CalendarItem.equals.
        if (items != other.items) return false
        if (table != other.table) return false
        if (query != other.query) return false
        if (queryParams != other.queryParams) return false
        if (template != other.template) return false
        if (startDate != other.startDate) return false
        if (minDate != other.minDate) return false
        if (maxDate != other.maxDate) return false
        if (firstDayOfWeek != other.firstDayOfWeek) return false
        if (monthFormat != other.monthFormat) return false
        if (showMonth != other.showMonth) return false
        if (font != other.font) return false
        if (monthFont != other.monthFont) return false
        if (monthFontColor != other.monthFontColor) return false
        if (weekDayFont != other.weekDayFont) return false
        if (weekDayFontColor != other.weekDayFontColor) return false
        if (fontSize != other.fontSize) return false
        if (monthFontSize != other.monthFontSize) return false
        if (initialSelected != other.initialSelected) return false
        if (backgroundColor != other.backgroundColor) return false
        if (darkHighlightColor != other.darkHighlightColor) return false
        if (darkHighlightFontColor != other.darkHighlightFontColor) return false
        if (lightHighlightColor != other.lightHighlightColor) return false
        if (lightHighlightFontColor != other.lightHighlightFontColor) return false
        if (activeMonthBackgroundColor != other.activeMonthBackgroundColor) return false
        if (activeMonthFontColor != other.activeMonthFontColor) return false
        if (inactiveMonthBackgroundColor != other.inactiveMonthBackgroundColor) return false
        if (inactiveMonthFontColor != other.inactiveMonthFontColor) return false
        if (lineColor != other.lineColor) return false
        if (scrollDirection != other.scrollDirection) return false

        return true
    }

    /**
     * Folds the base hash and then each field in the order equals checks them, multiplying by 31
     * and counting null as 0. It must keep the same field set as equals, or equal layers could
     * hash differently.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (items?.hashCode() ?: 0)
        result = 31 * result + (table?.hashCode() ?: 0)
        result = 31 * result + (query?.hashCode() ?: 0)
        result = 31 * result + (queryParams?.hashCode() ?: 0)
        result = 31 * result + (template?.hashCode() ?: 0)
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (minDate?.hashCode() ?: 0)
        result = 31 * result + (maxDate?.hashCode() ?: 0)
        result = 31 * result + (firstDayOfWeek?.hashCode() ?: 0)
        result = 31 * result + (monthFormat?.hashCode() ?: 0)
        result = 31 * result + (showMonth?.hashCode() ?: 0)
        result = 31 * result + (font?.hashCode() ?: 0)
        result = 31 * result + (monthFont?.hashCode() ?: 0)
        result = 31 * result + (monthFontColor?.hashCode() ?: 0)
        result = 31 * result + (weekDayFont?.hashCode() ?: 0)
        result = 31 * result + (weekDayFontColor?.hashCode() ?: 0)
        result = 31 * result + (fontSize?.hashCode() ?: 0)
        result = 31 * result + (monthFontSize?.hashCode() ?: 0)
        result = 31 * result + (initialSelected?.hashCode() ?: 0)
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + (darkHighlightColor?.hashCode() ?: 0)
        result = 31 * result + (darkHighlightFontColor?.hashCode() ?: 0)
        result = 31 * result + (lightHighlightColor?.hashCode() ?: 0)
        result = 31 * result + (lightHighlightFontColor?.hashCode() ?: 0)
        result = 31 * result + (activeMonthBackgroundColor?.hashCode() ?: 0)
        result = 31 * result + (activeMonthFontColor?.hashCode() ?: 0)
        result = 31 * result + (inactiveMonthBackgroundColor?.hashCode() ?: 0)
        result = 31 * result + (inactiveMonthFontColor?.hashCode() ?: 0)
        result = 31 * result + (lineColor?.hashCode() ?: 0)
        result = 31 * result + (scrollDirection?.hashCode() ?: 0)
        return result
    }

    /**
     * One calendar entry, built only from JSON; actions come from the item's "actions" key.
     */
    class CalendarItem {

        /**
         * Filled only by translate to keep the pre-translation text. The JSON constructor never
         * reads it, and equals and hashCode ignore it, so items that differ only here compare
         * equal.
         */
        var origText: String? = null
        @ParcelClass(arg = Action::class)
        var actions: List<de.syreren.Action>? = emptyList()
        var color: String? = null
        var fontColor: String? = null
        var text: String? = null
        var image: String? = null
        @ParcelClass(arg = ImageCruncherConfig::class)
        var imageCruncherConfig: ImageCruncherConfig? = null
        var fallback: String? = null
        var date: String? = null

        constructor(json: JSON) {
            this.color = json.getString("color")
            this.fontColor = json.getString("fontColor")
            this.text = json.getString("text")
            this.image  = json.getString("image")
            // The JSON key is "imageCruncher", not the field name; the config stays null when that
            // sub-object is absent.
            json.getJSON("imageCruncher")?.let { this.imageCruncherConfig = ImageCruncherConfig(it) }
            this.fallback = json.getString("fallback")
            this.date = json.getString("date")
            actions = json.getActions("actions")
        }

        /**
         * Compares every field except origText, and the action lists in order.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as CalendarItem

            if (color != other.color) return false
            if (fontColor != other.fontColor) return false
            if (text != other.text) return false
            if (image != other.image) return false
            if (imageCruncherConfig != other.imageCruncherConfig) return false
            if (fallback != other.fallback) return false
            if (date != other.date) return false
            if (actions != other.actions) return false

            return true
        }

        /**
         * Uses the same fields as equals, starting from color, with null counted as 0.
         */
        override fun hashCode(): Int {
            var result = color?.hashCode() ?: 0
            result = 31 * result + (fontColor?.hashCode() ?: 0)
            result = 31 * result + (text?.hashCode() ?: 0)
            result = 31 * result + (image?.hashCode() ?: 0)
            result = 31 * result + (imageCruncherConfig?.hashCode() ?: 0)
            result = 31 * result + (fallback?.hashCode() ?: 0)
            result = 31 * result + (date?.hashCode() ?: 0)
            result = 31 * result + (actions?.hashCode() ?: 0)
            return result
        }
    }
}
