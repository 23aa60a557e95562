/*
 * Turns a JSON layer description into a Layer object holding the properties that every layer type
 * shares, such as data binding, constraints, opacity, borders, corner radii, states, conditions
 * and actions. The companion getLayer reads "type" and hands the same JSON to a matching subclass
 * constructor, or to the protected base constructor when no case matches. merge builds a new layer
 * from copy() of the receiver and then overlays the values that the other layer actually sets.
 * translate swaps value for a translated JSON and keeps the source text in origValue. equals and
 * hashCode compare the same set of fields, leaving out id and origValue.
 */
package de.syreren.layers

import de.syreren.JSON
import de.syreren.NoParcel
import de.syreren.ParcelClass
import de.syreren.database.TranslationStore
import de.syreren.layers.enums.LayerConstraintType
import de.syreren.layers.enums.LayerType
import de.syreren.layers.subLayer.BarcodeRendererLayer
import de.syreren.layers.subLayer.CalendarLayer
import de.syreren.layers.subLayer.ChatLayer
import de.syreren.layers.subLayer.ColorLayer
import de.syreren.layers.subLayer.ContainerLayer
import de.syreren.layers.subLayer.GalleryLayer
import de.syreren.layers.subLayer.GoniometerLayer
import de.syreren.layers.subLayer.GradientLayer
import de.syreren.layers.subLayer.GridLayer
import de.syreren.layers.subLayer.HandwritingRecognitionLayer
import de.syreren.layers.subLayer.ImageLayer
import de.syreren.layers.subLayer.InsertLayer
import de.syreren.layers.subLayer.LayoutLayer
import de.syreren.layers.subLayer.LevelLayer
import de.syreren.layers.subLayer.MapLayer
import de.syreren.layers.subLayer.MapListLayer
import de.syreren.layers.subLayer.MultiLayoutLayer
import de.syreren.layers.subLayer.PDFLayer
import de.syreren.layers.subLayer.PaginationLayer
import de.syreren.layers.subLayer.ProgressBarLayer
import de.syreren.layers.subLayer.RoutingLayer
import de.syreren.layers.subLayer.RulerLayer
import de.syreren.layers.subLayer.SmartListLayer
import de.syreren.layers.subLayer.TextLayer
import de.syreren.layers.subLayer.VideoLayer
import de.syreren.layers.subLayer.WebLayer
import de.syreren.layers.subLayer.YouTubeLayer
import de.syreren.layers.subLayer.form.BarcodeLayer
import de.syreren.layers.subLayer.form.CheckBoxLayer
import de.syreren.layers.subLayer.form.DatePickerLayer
import de.syreren.layers.subLayer.form.FormLayer
import de.syreren.layers.subLayer.form.PickerLayer
import de.syreren.layers.subLayer.form.SegmentedLayer
import de.syreren.layers.subLayer.form.SelectBoxLayer
import de.syreren.layers.subLayer.form.SliderLayer
import de.syreren.layers.subLayer.form.SpeechRecognitionLayer
import de.syreren.layers.subLayer.form.TextBoxLayer
import de.syreren.layers.subLayer.form.TouchLayer

open class Layer {
    /**
     * Filled from "dataKey", or from "previewDataKey" when "dataKey" is absent.
     */
    var dataKey: String? = null

    var type: LayerType? = null

    var hideIfDataKeyEmpty: String? = null

    /**
     * The value that is shown and compared. translate replaces it with a translated JSON, and
     * equals and hashCode look at this field, not origValue.
     */
    var value: JSON? = null

    /**
     * Never read from JSON. translate sets it to the untranslated value, so later translations
     * always start from the source text and not from earlier output. merge clears it when the
     * other layer supplies a new value.
     */
    var origValue: JSON? = null

    var name: String? = null

    /**
     * Never null, and empty by default. The JSON constructor may build it from margin keys. merge
     * takes the other layer's list only when that list is non-empty.
     */
    @ParcelClass(arg = LayerConstraint::class)
    var constraints: List<LayerConstraint> = emptyList()

    /**
     * Null here means fully opaque, because getEffectiveOpacity falls back to 1.
     */
    var opacity: Float? = null

    @ParcelClass(arg = LayerState::class)
    var states: Map<String, LayerState>? = null

    @ParcelClass(arg = LayerCondition::class)
    var conditions: List<LayerCondition>? = null

    /**
     * Read from "actions", or from "action" when "actions" is missing or empty.
     */
    @ParcelClass(arg = Action::class)
    var action: List<Action>? = null

    /**
     * Read from the JSON key "touchFeedback", not "isTouchFeedback".
     */
    var isTouchFeedback: Boolean? = null

    var borderColor: String? = null

    var borderWidth: String? = null

    /**
     * Null is treated as not hidden by isHidden.
     */
    var hidden: Boolean? = null

    var state: String? = null

    @ParcelClass(arg = String::class)
    var classes: List<String>? = null

    var borderRadius: String? = null

    /**
     * Marked NoParcel and never set by the JSON constructor. copy and merge carry it over, but
     * equals and hashCode ignore it.
     */
    @NoParcel
    var id: Int? = null

    var shadowElevation: Float? = null

    var bottomRightRadius: String? = null

    var bottomLeftRadius: String? = null

    var topRightRadius: String? = null

    var topLeftRadius: String? = null

    var layerRotation: Float? = null

    var transitionName: String? = null

    var trackingKey: String? = null

    var hideOnKeyboard: Boolean? = null

    /**
     * Sets only these three fields. Every other field keeps its null or empty default.
     */
    constructor(name: String, constraints: List<LayerConstraint>, type: LayerType) {
        this.name = name
        this.constraints = constraints
        this.type = type
    }

    /**
     * Empty layer, used by copy() as the target for copy(l).
     */
    constructor()

    /**
     * With null JSON every field keeps its default. Otherwise each shared key is read, and missing
     * keys leave the field null, or empty for constraints.
     */
    protected constructor(json: JSON?) {
        if (json != null) {
            dataKey = json.getString("dataKey")
            // previewDataKey is consulted only when dataKey is absent, never as an override.
            if (dataKey == null) {
                dataKey = json.getString("previewDataKey")
            }
            type = json.getLayerType("type")
            hideIfDataKeyEmpty = json.getString("hideIfDataKeyEmpty")
            value = json.getJSON("value")
            name = json.getString("name")
            this.constraints = json.getListConstraint("constraints")
            // JSON numbers arrive as Double and are narrowed to Float for opacity.
            val c = json.getDouble("opacity")
            val tmpOpacity = if (c != null) c.toFloat() else null
            opacity = tmpOpacity
            states = json.getMapStringState("states")
            conditions = json.getListCondition("conditions")
            action = json.getLayerActions("actions")
            // An empty "actions" list counts the same as a missing one, so "action" is tried as
            // well.
            if (action == null || action!!.size == 0) {
                action = json.getLayerActions("action")
            }

            isTouchFeedback = json.getBoolean("touchFeedback")
            borderColor = json.getString("borderColor")
            borderWidth = json.getString("borderWidth")
            hidden = json.getBoolean("hidden")
            state = json.getString("state")
            classes = json.getListString("classes")
            borderRadius = json.getString("borderRadius")
            shadowElevation = json.getDouble("shadowElevation")?.toFloat()
            bottomRightRadius = json.getString("bottomRightRadius")
            bottomLeftRadius = json.getString("bottomLeftRadius")
            topRightRadius = json.getString("topRightRadius")
            topLeftRadius = json.getString("topLeftRadius")
            layerRotation = json.getDouble("layerRotation")?.toFloat() ?: null
            transitionName = json.getString("transitionName")
            trackingKey = json.getString("trackingKey")
            hideOnKeyboard = json.getBoolean("hideOnKeyboard")

            // fake absolute layout
            val margin_left = json.getDouble("margin-left")
            // The four margins are read as fractions and are used only to derive constraints
            // below.
            val margin_right = json.getDouble("margin-right")
            val margin_top = json.getDouble("margin-top")
            val margin_bottom = json.getDouble("margin-bottom")
            // Margins are converted only when the JSON gave no constraints and at least one margin
            // key is present. Explicit constraints always win, and a layer with neither key stays
            // unconstrained.
            if (constraints.isEmpty() && (margin_left != null
                        || margin_right != null
                        || margin_top != null
                        || margin_bottom != null)
            ) {
                // A missing margin counts as 0.0, so a layer with only margin-left still gets both
                // constraints.
                val ml = margin_left?.toDouble() ?: 0.0
                val mr = margin_right?.toDouble() ?: 0.0
                val mt = margin_top?.toDouble() ?: 0.0
                val mb = margin_bottom?.toDouble() ?: 0.0
                val list: MutableList<LayerConstraint> = ArrayList<LayerConstraint>()
                // The first pos constraint carries the left and top margins as percent strings,
                // scaled by 100. For example, margin-left 0.5 and margin-top 0.25 give "50.0%" and
                // "25.0%" in the fifth and sixth arguments, with the remaining slots null.
                list.add(
                    LayerConstraint(
                        LayerConstraintType.pos, null, null,
                        null, "${ml * 100}%", "${mt * 100}%",
                        null, null, null, null, null
                    )
                )
                // The second pos constraint passes "se" in the second and fourth arguments and the
                // negated right and bottom margins. For example, margin-right 0.25 and
                // margin-bottom 0.5 give "-25.0%" and "-50.0%".
                list.add(
                    LayerConstraint(
                        LayerConstraintType.pos, "se", null,
                        "se", "${-mr * 100}%", "${-mb * 100}%",
                        null, null, null, null, null
                    )
                )
                // Replaces the empty list only inside this margin branch.
                constraints = list
            }
        }
    }

    /**
     * Derived from hidden and excluded from parceling.
     */
    @NoParcel
    val isHidden: Boolean
        get() = hidden ?: false

    /**
     * Returns 1 when no opacity was set, so callers always get a number.
     */
    fun getEffectiveOpacity(): Float {
        return opacity ?: 1f
    }

    /**
     * Open so that subclasses can override it. merge(other) starts from copy(), so this method
     * decides the runtime type of merge results.
     */
    open fun copy(): Layer {
        val ret = Layer()
        copy(ret)
        return ret
    }

    /**
     * Shallow copy: lists, maps and JSON values are assigned by reference, so changing a
     * collection in place affects both layers. id and origValue are copied as well.
     */
    fun copy(l: Layer) {
        l.dataKey = dataKey
        l.type = type
        l.hideIfDataKeyEmpty = hideIfDataKeyEmpty
        l.value = value
        l.origValue = origValue
        l.name = name
        l.constraints = constraints
        l.opacity = opacity

        l.states = states

        l.conditions = conditions

        l.action = action
        l.isTouchFeedback = isTouchFeedback
        l.borderColor = borderColor
        l.borderWidth = borderWidth
        l.hidden = hidden
        l.state = state

        l.classes = classes
        l.borderRadius = borderRadius

        l.id = id
        l.shadowElevation = shadowElevation
        l.bottomRightRadius = bottomRightRadius
        l.bottomLeftRadius = bottomLeftRadius
        l.topRightRadius = topRightRadius
        l.topLeftRadius = topLeftRadius
        l.layerRotation = layerRotation
        l.transitionName = transitionName
        l.trackingKey = trackingKey
        l.hideOnKeyboard = hideOnKeyboard
    }

    /**
     * The receiver supplies the base values and other supplies the overrides. Neither input is
     * changed.
     */
    open fun merge(other: Layer): Layer {
        val ret = copy()
        merge(ret, other)
        return ret
    }

    /**
     * Only values that other actually sets are taken. Null scalars are skipped, and null or empty
     * collections are skipped too, so a merge can never clear a field back to null or empty. For
     * example, if this layer has opacity 0.5 and other has none, the result keeps 0.5.
     */
    open fun merge(result: Layer, other: Layer) {
        if (other.type != null) {
            result.type = other.type
        }
        if (other.dataKey != null) {
            result.dataKey = other.dataKey
        }
        if (other.hideIfDataKeyEmpty != null) {
            result.hideIfDataKeyEmpty = other.hideIfDataKeyEmpty
        }

        // A new value drops origValue, so a later translate works on this new value and not on the
        // previous source text.
        if (other.value != null) {
            result.value = other.value
            result.origValue = null
        }
        if (other.name != null) {
            result.name = other.name
        }
        // An empty constraints list in other counts as not set, the same as null for the other
        // lists.
        if (!other.constraints.isEmpty()) {
            result.constraints = other.constraints
        }
        if (other.opacity != null) {
            result.opacity = other.opacity
        }
        if (other.states != null && !other.states!!.isEmpty()) {
            result.states = other.states
        }

        if (other.conditions != null && !other.conditions!!.isEmpty()) {
            result.conditions = other.conditions
        }

        if (other.action != null && !other.action!!.isEmpty()) {
            result.action = other.action
        }
        if (other.isTouchFeedback != null) {
            result.isTouchFeedback = other.isTouchFeedback
        }
        if (other.borderColor != null) {
            result.borderColor = other.borderColor
        }
        if (other.borderWidth != null) {
            result.borderWidth = other.borderWidth
        }
        if (other.hidden != null) {
            result.hidden = other.hidden
        }
        if (other.state != null) {
            result.state = other.state
        }
        if (other.classes != null && !other.classes!!.isEmpty()) {
            result.classes = other.classes
        }
        if (other.borderRadius != null) {
            result.borderRadius = other.borderRadius
        }
        // id is merged even though equals ignores it.
        if (other.id != null) {
            result.id = other.id
        }
        if (other.shadowElevation != null) {
            result.shadowElevation = other.shadowElevation
        }
        if (other.bottomRightRadius != null) {
            result.bottomRightRadius = other.bottomRightRadius
        }
        if (other.bottomLeftRadius != null) {
            result.bottomLeftRadius = other.bottomLeftRadius
        }
        if (other.topRightRadius != null) {
            result.topRightRadius = other.topRightRadius
        }
        if (other.topLeftRadius != null) {
            result.topLeftRadius = other.topLeftRadius
        }
        if (other.layerRotation != null) {
            result.layerRotation = other.layerRotation
        }
        if (other.transitionName != null) {
            result.transitionName = other.transitionName
        }
        if (other.trackingKey != null) {
            result.trackingKey = other.trackingKey
        }
        if (other.hideOnKeyboard != null) {
            result.hideOnKeyboard = other.hideOnKeyboard
        }
    }

    /**
     * Returns false when there is no value to translate, or when its text contains nothing that
     * TranslationStore.containsTranslation recognizes. On success it stores the source in
     * origValue and replaces value with the translated JSON. Because origValue is preferred as the
     * source, calling it first with one language and then another translates both times from the
     * original text.
     */
    open suspend fun translate(translationStore: TranslationStore, language: String): Boolean {
        val v = if (origValue != null) {
            origValue
        } else if (value != null) {
            value
        } else {
            return false
        }
        // The whole JSON is turned into a string, so every string inside the value is translated
        // in one pass.
        val s = v.toString()
        if (!TranslationStore.containsTranslation(s)) {
            return false
        }
        // origValue is set only when a translation will happen. A value without translatable text
        // therefore leaves origValue null.
        origValue = v
        // The translated string is parsed back into a JSON.
        value = JSON(translationStore.replaceInString(s, language))
        return true
    }

    /**
     * Two layers are equal only if they have the same runtime class. Each field is null-safe, so
     * null equals only null. origValue and id are ignored, so a translated copy differs from its
     * source through value alone.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o == null || javaClass != o.javaClass) {
            return false
        }

        val layer = o as Layer

        if (if (dataKey != null) dataKey != layer.dataKey else layer.dataKey != null) {
            return false
        }
        // type is compared by reference.
        if (type !== layer.type) {
            return false
        }
        if (if (hideIfDataKeyEmpty != null)
                hideIfDataKeyEmpty != layer.hideIfDataKeyEmpty
            else layer.hideIfDataKeyEmpty != null
        ) {
            return false
        }
        if (if (value != null) value != layer.value else layer.value != null) {
            return false
        }
        if (if (name != null) name != layer.name else layer.name != null) {
            return false
        }
        // constraints is never null, so it is compared directly, without the null branch.
        if (constraints != layer.constraints) {
            return false
        }
        if (if (opacity != null) opacity != layer.opacity else layer.opacity != null) {
            return false
        }
        if (if (states != null) states != layer.states else layer.states != null) {
            return false
        }
        if (if (conditions != null) conditions != layer.conditions else layer.conditions != null) {
            return false
        }
        if (if (action != null) action != layer.action else layer.action != null) {
            return false
        }
        if (if (isTouchFeedback != null) isTouchFeedback != layer.isTouchFeedback else layer.isTouchFeedback != null) {
            return false
        }
        if (if (borderColor != null) borderColor != layer.borderColor else layer.borderColor != null) {
            return false
        }
        if (if (borderWidth != null) borderWidth != layer.borderWidth else layer.borderWidth != null) {
            return false
        }
        if (if (hidden != null) hidden != layer.hidden else layer.hidden != null) {
            return false
        }
        if (if (state != null) state != layer.state else layer.state != null) {
            return false
        }
        if (if (borderRadius != null) borderRadius != layer.borderRadius else layer.borderRadius != null) {
            return false
        }
        if (if (shadowElevation != null) shadowElevation != layer.shadowElevation else layer.shadowElevation != null) {
            return false
        }
        if (if (bottomRightRadius != null) bottomRightRadius != layer.bottomRightRadius else layer.bottomRightRadius != null) {
            return false
        }
        if (if (bottomLeftRadius != null) bottomLeftRadius != layer.bottomLeftRadius else layer.bottomLeftRadius != null) {
            return false
        }
        if (if (topRightRadius != null) topRightRadius != layer.topRightRadius else layer.topRightRadius != null) {
            return false
        }
        if (if (topLeftRadius != null) topLeftRadius != layer.topLeftRadius else layer.topLeftRadius != null) {
            return false
        }
        if (if (layerRotation != null) layerRotation != layer.layerRotation else layer.layerRotation != null) {
            return false
        }
        if (if (transitionName != null) transitionName != layer.transitionName else layer.transitionName != null) {
            return false
        }
        if (if (trackingKey != null) trackingKey != layer.trackingKey else layer.trackingKey != null) {
            return false
        }
        if (if (hideOnKeyboard != null) hideOnKeyboard != layer.hideOnKeyboard else layer.hideOnKeyboard != null) {
            return false
        }
        // classes is checked last, and its result decides the outcome once every earlier field has
        // matched.
        return if (classes != null) classes == layer.classes else layer.classes == null
    }

    /**
     * Combines the same fields as equals with the usual 31 multiplier and 0 for null, so equal
     * layers get equal hashes. id and origValue stay out, matching equals.
     */
    override fun hashCode(): Int {
        var result = (if (dataKey != null) dataKey.hashCode() else 0)
        result = 31 * result + (if (type != null) type.hashCode() else 0)
        result = 31 * result + (if (hideIfDataKeyEmpty != null) hideIfDataKeyEmpty.hashCode() else 0)
        result = 31 * result + (if (value != null) value.hashCode() else 0)
        result = 31 * result + (if (name != null) name.hashCode() else 0)
        result = 31 * result + constraints.hashCode()
        result = 31 * result + (if (opacity != null) opacity.hashCode() else 0)
        result = 31 * result + (if (states != null) states.hashCode() else 0)
        result = 31 * result + (if (conditions != null) conditions.hashCode() else 0)
        result = 31 * result + (if (action != null) action.hashCode() else 0)
        result = 31 * result + (if (isTouchFeedback != null) isTouchFeedback.hashCode() else 0)
        result = 31 * result + (if (borderColor != null) borderColor.hashCode() else 0)
        result = 31 * result + (if (borderWidth != null) borderWidth.hashCode() else 0)
        result = 31 * result + (if (hidden != null) hidden.hashCode() else 0)
        result = 31 * result + (if (state != null) state.hashCode() else 0)
        result = 31 * result + (if (classes != null) classes.hashCode() else 0)
        result = 31 * result + (if (borderRadius != null) borderRadius.hashCode() else 0)
        result = 31 * result + (if (shadowElevation != null) shadowElevation.hashCode() else 0)
        result = 31 * result + (if (bottomRightRadius != null) bottomRightRadius.hashCode() else 0)
        result = 31 * result + (if (bottomLeftRadius != null) bottomLeftRadius.hashCode() else 0)
        result = 31 * result + (if (topRightRadius != null) topRightRadius.hashCode() else 0)
        result = 31 * result + (if (topLeftRadius != null) topLeftRadius.hashCode() else 0)
        result = 31 * result + (if (layerRotation != null) layerRotation.hashCode() else 0)
        result = 31 * result + (if (transitionName != null) transitionName.hashCode() else 0)
        result = 31 * result + (if (trackingKey != null) trackingKey.hashCode() else 0)
        result = 31 * result + (if (hideOnKeyboard != null) hideOnKeyboard.hashCode() else 0)
        return result
    }

    companion object {
        /**
         * A missing "type" becomes LayerType.unknown, which has no case and falls through to the
         * base Layer. camera builds a FormLayer, and autoPlayGallery builds the same GalleryLayer
         * as gallery. The type is read again from the JSON when the chosen constructor runs.
         */
        fun getLayer(jsonObject: JSON): Layer {
            var t = jsonObject.getLayerType("type")
            if (t == null) {
                t = LayerType.unknown
            }
            when (t) {
                LayerType.color -> return ColorLayer(jsonObject)
                LayerType.image -> return ImageLayer(jsonObject)
                LayerType.checkBox -> return CheckBoxLayer(jsonObject)
                LayerType.segmented -> return SegmentedLayer(jsonObject)
                LayerType.selectBox -> return SelectBoxLayer(jsonObject)
                LayerType.textBox -> return TextBoxLayer(jsonObject)
                LayerType.text -> return TextLayer(jsonObject)
                LayerType.gallery -> return GalleryLayer(jsonObject)
                LayerType.container -> return ContainerLayer(jsonObject)
                LayerType.grid -> return GridLayer(jsonObject)
                LayerType.pagination -> return PaginationLayer(jsonObject)
                LayerType.slider -> return SliderLayer(jsonObject)
                LayerType.insert -> return InsertLayer(jsonObject)
                LayerType.video -> return VideoLayer(jsonObject)
                LayerType.youTube -> return YouTubeLayer(jsonObject)
                LayerType.picker -> return PickerLayer(jsonObject)
                LayerType.datePicker -> return DatePickerLayer(jsonObject)
                LayerType.web -> return WebLayer(jsonObject)
                LayerType.barcode -> return BarcodeLayer(jsonObject)
                LayerType.map -> return MapLayer(jsonObject)
                LayerType.level -> return LevelLayer(jsonObject)
                LayerType.ruler -> return RulerLayer(jsonObject)
                LayerType.camera -> return FormLayer(jsonObject)
                LayerType.touch -> return TouchLayer(jsonObject)
                LayerType.goniometer -> return GoniometerLayer(jsonObject)
                LayerType.chat -> return ChatLayer(jsonObject)
                LayerType.smartList -> return SmartListLayer(jsonObject)
                LayerType.speechRecognition -> return SpeechRecognitionLayer(jsonObject)
                LayerType.mapList -> return MapListLayer(jsonObject)
                LayerType.layout -> return LayoutLayer(jsonObject)
                LayerType.multiLayout -> return MultiLayoutLayer(jsonObject)
                LayerType.barcodeRenderer -> return BarcodeRendererLayer(jsonObject)
                LayerType.gradient -> return GradientLayer(jsonObject)
                LayerType.progressBar -> return ProgressBarLayer(jsonObject)
                LayerType.routing -> return RoutingLayer(jsonObject)
                LayerType.pdf -> return PDFLayer(jsonObject)
                LayerType.calendar -> return CalendarLayer(jsonObject)
                LayerType.handwritingRecognition -> return HandwritingRecognitionLayer(jsonObject)
                LayerType.autoPlayGallery -> return GalleryLayer(jsonObject)
                else -> return Layer(jsonObject)
            }
        }
    }
}
