/*
 * Shows a form slider that works either as a single-value slider or as a min/max range slider,
 * chosen by whether the layer supplies a key for the minimum. Construction starts an async job
 * that sets up the view model's colors, bounds, step and starting value. User moves come back
 * through the model's data callback, which stores the maximum with putData and the minimum with
 * putMinValue. dataUpdated reloads both values into the model, and a settings listener for the
 * minimum is kept from init until onDestroy.
 */
package de.syreren.views.layer.form

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.orhanobut.logger.Logger
import de.syreren.Mos
import de.syreren.database.Database
import de.syreren.databinding.LayerSliderBinding
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.form.SliderLayer
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerSliderView
import de.syreren.views.layer.views.LayerSliderViewModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SliderLayerView(context: LayerContext, layer: SliderLayer): FormLayerView(context, layer) {
	override val childModel: LayerSliderViewModel
		get() = model
	override val initJob: Deferred<Unit>?
		get() = internalInitJob
	override val innerView: View
		get() {
			// Each read inflates a fresh binding tied to the shared model; without an activity an
			// empty View is returned.
			activity.get()?.let{ activity ->
				val binding = DataBindingUtil.inflate<LayerSliderBinding>(activity.layoutInflater, de.syreren.R.layout.layer_slider, (activity.rootView as ViewGroup?), false)
				binding.data = model
				binding.lifecycleOwner = activity
				val root = binding.root
				(root as? LayerSliderView)?.initViews()
				return root
			} ?: run {
				return View(activity.get())
			}
		}

	private var minFormDataKey: String? = null
	private var minSettingsDataKey: String? = null
	private var oldMinValue: String? = null
	val model = LayerSliderViewModel()

	init {
		centerVertical = true

		// In range mode the lower end is stored too; in single mode only the max matters, so it is
		// passed to valueActionPerformed instead.
		model.dataCallback.set { min, max ->
			activity.get()?.coroutineScope?.launch {
				putData(max.toString())
				if (model.sliderRangeVisibility.get() == View.VISIBLE) {
					putMinValue(min.toString())
				} else {
					valueActionPerformed(max)
				}
			}
		}
	}

	/**
	 * Runs the base init, this class's init, afterInit and checkData in that order; it is null
	 * when the activity or its scope is missing.
	 */
	private val internalInitJob = activity.get()?.coroutineScope?.async {
		super.init(layer)
		init(layer)
		afterInit(layer)
		checkData(context)
	}

	private suspend fun init(layer: SliderLayer) {
		// Unregistering first keeps a re-init from update from registering the same listener
		// twice.
		minSettingsDataKey?.let {
			Database.unregisterSettingsListener(it, queryChanged)
		}
		model.filledColor.set(SystemHelper.parseColor(layer.filledColor, "#3333FF"))
		model.unfilledColor.set(SystemHelper.parseColor(layer.unfilledColor, "#333333"))
		minFormDataKey = layer.minFormDataKey
		minSettingsDataKey = layer.minSettingsDataKey
		if (minFormDataKey == null && minSettingsDataKey == null) {
			model.sliderRangeVisibility.set(View.GONE)
			model.sliderVisibility.set(View.VISIBLE)
		} else {
			model.sliderVisibility.set(View.GONE)
			model.sliderRangeVisibility.set(View.VISIBLE)
		}
		val min = layer.minValue?.toFloat() ?: 0f
		model.min.set(min)
		val max = layer.maxValue?.toFloat() ?: 100f
		model.max.set(max)

		// Steps below 1 are raised, so a step of 0.5 becomes 1.
		val steps = layer.step?.toFloat()?.coerceAtLeast(1f) ?: 1f
		model.steps.set(steps)

		val valueData = getDynamicValue(layer.value)
		// A layer value of "42.7" gives 42; without a number, range mode starts at max (100 by
		// default) and single mode starts at min (0 by default).
		var value = valueData?.toDoubleOrNull()?.toInt()
			?: if (minFormDataKey != null || minSettingsDataKey != null) {
				max.toInt()
			} else {
				min.toInt()
			}
		getValue()?.toDoubleOrNull()?.apply {
			value = toInt()
		}
		// Only an empty model gets a value here, so a re-init from update keeps the current slider
		// position.
		if (model.value.get() == null) {
			model.value.set(LayerSliderViewModel.SliderValue(min, value.toFloat()))
		}
		minSettingsDataKey?.let {
			Database.registerSettingsListener(it, queryChanged)
			dataUpdated()
		}
	}

	override suspend fun update(context: LayerContext, layer: Layer) {
		val oldLayer = this.layer
		super.update(context, layer)
		// An unchanged layer skips re-initialisation.
		if (layer == oldLayer) {
			return
		}
		if (layer is SliderLayer) {
			init(layer)
		}
	}

	override suspend fun dataUpdated() {
		super.dataUpdated()
		getValue()?.takeIf { it.isNotEmpty() }?.let {
			var min: Float? = null
			// When both keys are set, the settings value overrides the form value; with neither,
			// the minimum falls back to 0.
			min = minFormDataKey?.let { key -> getFormData().getString(key) }?.toDoubleOrNull()?.toFloat()
			minSettingsDataKey?.let {minValueKey ->
				min = backendService.database?.getSettingString(minValueKey)?.toDoubleOrNull()?.toFloat()
			}
			try {
				val value = it.toDoubleOrNull()?.toFloat()
				value?.let {
					model.value.set(LayerSliderViewModel.SliderValue(min ?: 0f, value))
				}
			} catch (e: NumberFormatException) {
				Logger.e(e, "Error during update data")
			}
		}
	}

	private suspend fun putMinValue(value: String) {
		// Comparing against the last written minimum keeps repeated equal values from notifying
		// listeners or rewriting settings.
		val minChanged = value != oldMinValue
		minFormDataKey?.let {
			val data = getFormData()
			// the form data key is a dot separated path
			val keyArr = it.split(Regex("\\.")).dropLastWhile { part -> part.isEmpty() }
			// The split drops trailing empty parts, so "a.b." becomes the path a, b.
			data.put(value, *keyArr.toTypedArray())
			if (minChanged) {
				dataChangedListener?.dataChanged()
			}
			oldMinValue = value
		}
		val settingsKey = minSettingsDataKey
		// The settings value is written only when the minimum differs from the last one stored.
		if (settingsKey != null && minChanged) {
			backendService.database?.setSetting(settingsKey, value, queryChanged)
			oldMinValue = value
		}
		form?.let {
			(activity.get()?.applicationContext as Mos).namedFormUpdated(it)
		}
	}

	override suspend fun onDestroy() {
		super.onDestroy()
		// Matches the registration in init so the listener does not outlive this view.
		minSettingsDataKey?.let {
			Database.unregisterSettingsListener(it, queryChanged)
		}
	}
}
