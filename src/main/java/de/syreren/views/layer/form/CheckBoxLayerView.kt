/*
 * Shows a form checkbox that steps through a list of values on each tap and draws either the image
 * for the current position or a platform checkbox drawable. Setup runs asynchronously in the
 * activity's coroutine scope. After setup, stored data and layer updates feed the position through
 * setCheckboxValue or init, and both of these end in setImage. The flags initial, update and
 * touched decide whether a redraw also writes the value with putData and whether it fires the
 * value action.
 */
package de.syreren.views.layer.form

import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.orhanobut.logger.Logger

import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.databinding.LayerImageBinding
import de.syreren.enums.ScaleType
import de.syreren.events.AFEventHandling
import de.syreren.layers.Layer
import de.syreren.layers.Value
import de.syreren.layers.subLayer.form.CheckBoxLayer
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.ImageHelper
import de.syreren.utils.context.EventContext
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerImageViewModel

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CheckBoxLayerView(context: LayerContext, layer: CheckBoxLayer) : FormLayerView(context = context, layer = layer) {

    /**
     * Selectable values, indexed by currentPos; init replaces a missing or empty list with "false"
     * and "true".
     */
    internal var values: List<Value>? = null
    private var images: List<String>? = emptyList()

    /**
     * -1 means no value has been matched yet; setCheckboxValue turns it into 0, and setImage draws
     * it as position 0.
     */
    internal var currentPos = -1
    private var scaleType: ScaleType? = null
    /**
     * Holds either the last image URL or the position as text, so setImage only resets the model
     * when what it would show changes.
     */
    private var urlInView: String? = null

    /**
     * Set by a tap and cleared by the next setImage, which then launches valueActionPerformed.
     */
    internal var touched = false

    private val model = LayerImageViewModel()

    override val childModel: LayerImageViewModel?
        get() = model

    /**
     * Set by update() so init redraws the kept position instead of resolving the layer's value
     * again.
     */
    private var update = false
    /**
     * When true, the next setImage skips putData and clears the flag, so redraws caused by setup
     * do not write data back.
     */
    private var initial = false

    /**
     * The order matters: the base init runs before this class's init, then afterInit and
     * checkData; the job is null when the activity is not a NodeActivity.
     */
    private val internalInitJob: Deferred<Unit>? =
        (activity.get() as? NodeActivity)?.coroutineScope?.async {
            super.init(layer)
            init(layer)
            afterInit(layer)
            checkData(context = context)
        }

    override val initJob: Deferred<Unit>?
        get() = internalInitJob

    override fun disableActions(): Boolean {
        return true
    }

    override val innerView: View get() {
        (activity.get() as? NodeActivity)?.apply {
            val binding = DataBindingUtil.inflate<LayerImageBinding>(
                layoutInflater,
                R.layout.layer_image,
                rootView as ViewGroup,
                false
            )

            binding.data = model
            binding.lifecycleOwner = this

            return binding.root.apply {
                setOnClickListener {
                    touched = true
                    // Advances cyclically; with two values, -1 becomes 0, 0 becomes 1, and 1 wraps
                    // to 0.
                    currentPos = (currentPos + 1) % (values?.size ?: 0)

                    // this ensures the correct current representation, e.g. if selected
                    try {
                        setImage()
                    } catch (e: Exception) {
                        Logger.e(e, "Error setting image")
                    }

                    (application as? Mos)?.eventsScope?.launch {
                        (this@CheckBoxLayerView.activity.get() as? NodeActivity)?.apply {
                            // Each configured action of the layer is dispatched with this view as
                            // its layer view, after the image has been redrawn.
                            actions.forEach { action ->
                                EventContext(
                                    action.actionType,
                                    action.param,
                                    this,
                                    parentView as NodeTaskHandler,
                                        parentNode ?: node,
                                    layerView = this@CheckBoxLayerView
                                ).run {
                                    AFEventHandling.handleAction(this)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Fallback when the activity is not a NodeActivity: a blank view without a click handler.
        return View(activity.get())
    }

    private fun preloadImages(images: List<String>?) {
        (activity.get() as? NodeActivity)?.apply {
            // Preloading only happens when the activity has a systemHelper; each image is loaded
            // in one coroutine.
            systemHelper?.run {
                if (images?.isNotEmpty() == true) {
                    coroutineScope.launch {
                        images.forEach { image ->
                            ImageHelper.preloadImage(image, this@apply, this@run, null)
                        }
                    }
                }
            }
        }
    }

    internal suspend fun init(layer: CheckBoxLayer) {
        scaleType = layer.scaleType ?: ScaleType.scaleAspectFit

        values = layer.values
        if (values == null || values?.isEmpty() == true) {
            values = listOf(
                Value("false"),
                Value("true")
            )
        }
        images = layer.images
        if (images?.isNotEmpty() == true) {
            preloadImages(images)
        }
        val value = layer.value
        // On first setup the dynamic value picks the position; starting from -1 the position
        // always changes, so setImage runs and consumes initial.
        if (!update) {
            initial = true
            setCheckboxValue(getDynamicValue(value))
        } else {
            // The kept selection is redrawn with the new layer's images, again without a putData.
            initial = true
            setImage()
        }
        update = false
    }

    override suspend fun update(context: LayerContext, layer: Layer) {
        val current = this.layer
        super.update(context = context, layer = layer)
        // An equal layer is ignored, which keeps the current position and image untouched.
        if (layer == current) return

        update = true
        (layer as? CheckBoxLayer)?.also { init(it) }
    }

    internal fun setImage() {
        var init = false
        var position = currentPos
        // The unmatched position -1 is drawn as the first entry.
        if (position < 0) position = 0

        // Presentation layer
        layouter?.apply {
            // An image is used only when one exists for the position; with three values and two
            // images, position 2 falls through to the drawable.
            if (images?.isNotEmpty() == true && position < (images?.size ?: 0)) {
                val s = images?.get(position)
                if (s != null && s != urlInView) {
                    urlInView = s

                    // This makes the ImageLayer have the real width and height of the image
                    model.image.set(LayerImageViewModel.ImageConfig(scaleType
                        ?: ScaleType.scaleAspectFit, s, null, null, null, if (isContentRelevant()) ({ w: Int?, h: Int? -> setContentSize(w ?: -1, h ?: -1) }) else null))
                }
                // Marks the position as covered by images even when the URL is unchanged, so the
                // drawable branch is skipped.
                init = true
            }

            if (!init && position.toString() != urlInView) {
                urlInView = position.toString()
                // Position 0 shows the unchecked box, and any later position shows the checked
                // one.
                val checkbox = if (position == 0) {
                    android.R.drawable.checkbox_off_background
                } else {
                    android.R.drawable.checkbox_on_background
                }
                model.image.set(LayerImageViewModel.ImageConfig(scaleType
                    ?: ScaleType.scaleAspectFit, null, checkbox, null, null, null))

                if (isContentRelevant()) {
                    // The drawable has no natural size here, so a fixed 256 by 256 content size is
                    // reported.
                    setContentHeight(256)
                    setContentWidth(256)
                }
            }

            if (initial) {
                initial = false
            } else {
                (activity.get() as? NodeActivity)?.coroutineScope?.launch {
                    // The write happens in a coroutine and reads currentPos at the time it runs.
                    val value = values?.get(currentPos)?.value
                    putData(value)
                }
            }

            if (touched) {
                touched = false
                (activity.get() as? NodeActivity)?.coroutineScope?.launch {
                    valueActionPerformed(currentPos)
                }
            }
        }
    }

    /**
     * Picks the first value whose text equals the given one; a null or unmatched value keeps the
     * old position, except that -1 becomes 0.
     */
    private fun setCheckboxValue(value: String?) {
        val oldPosition = currentPos
        value?.apply {
            values?.forEachIndexed { index, checkBoxValue ->
                if (this == checkBoxValue.value) {
                    currentPos = index
                    return@apply
                }
            }
        }

        if (currentPos == -1) {
            currentPos = 0
        }

        if (oldPosition != currentPos) setImage()
    }

    override suspend fun dataUpdated() {
        super.dataUpdated()
        // External data changes move the position; because initial is false here, a resulting
        // redraw also calls putData.
        getValue()?.apply { setCheckboxValue(this) }
    }
}
