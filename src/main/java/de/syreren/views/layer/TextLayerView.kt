/*
 * Shows a text layer in an Android view: layer settings are copied into a data-bound view model,
 * and the layer's string value flows through a LiveData that is mapped into styled text. Setup
 * runs on the activity's coroutine scope when the object is built, and runs again on update when a
 * different TextLayer arrives. Each string goes through transformValue, which chooses HTML,
 * Markdown or plain conversion and adds an optional background span and padding. setValue feeds
 * the same LiveData that the bound value is written to.
 */
package de.syreren.views.layer

import android.content.Context
import android.os.Handler
import android.text.Spannable
import android.text.Spanned
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.databinding.LayerTextBinding
import de.syreren.enums.ScaleType
import de.syreren.enums.TextAlign
import de.syreren.evaluable.EvaluableLiveDataString
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.TextLayer
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.FontAwesomeHelper
import de.syreren.utils.PaddingBackgroundColorSpan
import de.syreren.utils.SystemHelper
import de.syreren.utils.TextConverter
import de.syreren.utils.UnitSize
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerTextViewModel

import kotlin.math.roundToInt

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class TextLayerView(context: LayerContext, layer: TextLayer) : LayerView(context, layer) {
    private val model: LayerTextViewModel
    private val internalInitJob: Deferred<Unit>?
    private var contentType = 3
    private var lastIsHtml: Boolean? = null
    private var lastIsMarkdown: Boolean? = null
    private var background: Int = 0
    private var backgroundPadding: UnitSize = UnitSize(null, (this.activity.get() as NodeActivity?)?.systemHelper)
    private var applyBackgroundPaddingToText: Boolean = false
    private var handler: Handler? = null
    private val stringLiveData = EvaluableLiveDataString()
    /**
     * Each string emitted by stringLiveData is converted here, and the model exposes the result to
     * the bound layout.
     */
    private val spannableLiveData: LiveData<CharSequence?> = Transformations.map(stringLiveData) {
        transformValue(it)
    }
    private var textConverter: TextConverter? = null
    private var lastHasBackground: Boolean? = null
    private var textAlign: TextAlign? = null

    override val childModel: LayerTextViewModel get() {
        return model
    }

    override val initJob: Deferred<Unit>? get() {
        return internalInitJob
    }

    /**
     * Because this is a getter, each access inflates a new binding; a plain View is returned when
     * the activity is not a NodeActivity.
     */
    override val innerView: View get() {
        return (activity.get() as? NodeActivity)?.let {
            val bind = DataBindingUtil.inflate<LayerTextBinding>(
                    it.layoutInflater, R.layout.layer_text, it.rootView as ViewGroup?, false
            ).apply {
                data = model
                lifecycleOwner = it
            }
            return bind.root
        } ?: View(activity.get() as Context)
    }

    init {
        model = LayerTextViewModel(spannableLiveData)
        // Stays null when there is no NodeActivity or coroutine scope, so callers awaiting initJob
        // may get nothing to await.
        internalInitJob = (this.activity.get() as NodeActivity?)?.coroutineScope?.async {
            init(layer)
        }
    }

    override suspend fun update(context: LayerContext, layer: Layer) {
        // Read before super.update runs, so the comparison uses the layer held on entry.
        val subLayer = this.layer
        super.update(context, layer)

        // An equal layer skips re-initialisation entirely.
        if (layer != null && layer == subLayer) {
            return
        }
        if (layer !is TextLayer) {
            return
        }

        init(layer)
    }

    internal suspend fun init(layer: TextLayer) {
        model.selectable.set(layer.selectable ?: false)
        model.font.set(layer.font)
        model.fontColor.set(SystemHelper.parseColor(layer.fontColor, "#000000"))
        textAlign = layer.textAlign
        if (textAlign != null) {
            model.textAlign.set(textAlign)
            model.scaleType.set(null)
        } else {
            model.textAlign.set(null)
            model.scaleType.set(layer.scaleType)
        }
        model.fontSize.set(layer.fontSize ?: "15dp")
        // A null maxLines or one below 1 means unlimited, so 0 becomes Int.MAX_VALUE.
        model.lineBreakInfo.set(
                LayerTextViewModel.LineBreakInfo(
                        layer.lineBreakMode,
                        (layer.maxLines ?: Int.MAX_VALUE)
                                .let { if (it < 1) Int.MAX_VALUE else it })
        )
        handler = ((activity.get() as NodeActivity?)?.application as? Mos)?.handler
        // Transparent by default; a value of 0 later means no background span is added.
        background = SystemHelper.parseColor(layer.background, "#00000000")
        backgroundPadding = UnitSize(layer.backgroundPadding,
                (this.activity.get() as NodeActivity?)?.systemHelper)
        applyBackgroundPaddingToText = layer.applyBackgroundPaddingToText == true

        // These run after the branch above, so scaleType ends as the layer's value or
        // alignTopLeft, and textAlign ends as the layer's value, whichever branch ran.
        model.scaleType.set(layer.scaleType ?: ScaleType.alignTopLeft)
        model.font.set(layer.font)
        model.fontSize.set(layer.fontSize ?: "15dp")
        model.selectable.set(layer.selectable ?: false)
        model.textAlign.set(layer.textAlign)
        // Set before the value is bound, so the first conversion uses this mode.
        contentType = layer.contentType ?: 3
        bindDynamicValue(layer.value, stringLiveData, true)
    }

    override suspend fun setValue(value: String?) {
        super.setValue(value)
        stringLiveData.reset()
        // postValue delivers on the main thread later, so transformValue runs after this method
        // returns.
        stringLiveData.postValue(value)
    }

    override suspend fun getField(field: String, caller: LayerView?): String? {
        // Returns the last transformed string, after any FontAwesome substitution, not the raw
        // input.
        return if (field == "value") value else super.getField(field, caller)
    }

    private var value: String? = null

    private fun transformValue(value: String?): CharSequence? {
        var value = value
        // Only values longer than one character go through the icon lookup; single characters pass
        // unchanged.
        if ((value?.length ?: 0) > 1 && "FontAwesome" == model.font.get()) {
            value = value?.let { FontAwesomeHelper.getIcon(it) }
        }
        // Without an activity nothing is converted and the stored value keeps its old content.
        val activity = this.activity.get() as NodeActivity? ?: return null
        this.value = value
        if (value == null) {
            return null
        }
        val finalValue = value!!

        // contentType: 1 = HTML, 2 = Markdown, 3 = HTML if entities or tags are found
        val html = when (contentType) {
            1 -> true
            // "a &amp; b" and "<b>x</b>" count as HTML, while "a < b" does not, since the regex
            // needs a word character after the bracket.
            3 -> htmlEntities.any { finalValue.contains(it) } || finalValue.contains("<\\s*/?\\w+[^>]*>".toRegex())
            else -> false
        }
        val markdown = contentType == 2

        // The cached converter is dropped whenever the HTML, Markdown or background flag changes,
        // and because all three start null, the first call always builds one.
        if (lastIsHtml != html) {
            textConverter = null
            lastIsHtml = html
        }
        if (lastIsMarkdown != markdown) {
            textConverter = null
            lastIsMarkdown = markdown
        }

        val hasBackground = background != 0
        if (lastHasBackground != hasBackground) {
            textConverter = null
            lastHasBackground = hasBackground
        }
        val converter = textConverter ?: TextConverter(activity, markdown, html, hasBackground, this.activity, this.parentView as NodeTaskHandler, this.node, this).also { textConverter = it }

        val ret = converter.convertText(value)

        // Padding applies only when both the flag is set and a background exists; otherwise it is
        // 0.
        val paddingLeft = if (applyBackgroundPaddingToText && hasBackground) {
            backgroundPadding.getSize(1080).roundToInt()
        } else {
            0
        }
        // The span covers the whole result and is added only when the converter returns a
        // Spannable.
        if (hasBackground && ret is Spannable) {
            ret.setSpan(PaddingBackgroundColorSpan(background, paddingLeft, textAlign), 0, ret.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Set even when 0, which clears padding left by an earlier value.
        model.padding.set(paddingLeft)

        return ret
    }

    companion object {
        /**
         * Used only in content type 3; finding any of these entities makes the text count as HTML.
         */
        val htmlEntities = listOf(
                "&nbsp;",
                "&lt;",
                "&gt;",
                "&amp;",
                "&quot;",
                "&apos;",
                "&cent;",
                "&pound;",
                "&yen;",
                "&euro;",
                "&copy;",
                "&reg;")
    }
}
