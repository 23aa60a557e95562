/*
 * Downloads a PDF from a dynamic URL, writes it to a temp file and publishes that file through a
 * view model that is bound into an inflated layout. Construction starts init asynchronously; init
 * fills the model from the layer settings and then calls updatePDF, and setValue downloads again
 * when the URL changes. Three lambdas handed to the model run the layer's actions, fire a named
 * event and tell registered views to check their state. layerAction turns navigation commands into
 * GoTo values, getField registers callers as index listeners, and onDestroy clears and deletes the
 * file.
 */
package de.syreren.views.layer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.databinding.LayerPdfBinding
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import de.syreren.layers.enums.ScrollDirection
import de.syreren.layers.subLayer.PDFLayer
import de.syreren.net.MediaManager
import de.syreren.net.NetworkOptions
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerPDFViewModel
import java.io.File
import java.io.FileOutputStream
import java.util.regex.Pattern
import kotlin.math.roundToInt
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PDFLayerView(context: LayerContext, layer: PDFLayer) : LayerView(context, layer) {

	// Incremented on every navigation so that each GoTo value is distinct
	private var iteration = 0
	@Suppress("MemberVisibilityCanBePrivate")
	internal var pdfFileFor: String? = null
	internal val model: LayerPDFViewModel = LayerPDFViewModel(
		{
			val application = (activity.get() as NodeActivity?)?.application
			val mos = application as? Mos
			mos?.eventsScope?.launch {
				// The activity is read again inside the coroutine; if it is gone by then, no
				// action runs.
				val nodeActivity = activity.get() as NodeActivity? ?: return@launch
				actions.forEach { action ->
					val eventContext = EventContext(
						action.actionType, action.param, nodeActivity, parentView as NodeTaskHandler,
						node, this@PDFLayerView
					)
					AFEventHandling.handleAction(eventContext)
				}
			}
		},
		{ event: String, params: JSON ->
			val application = (activity.get() as NodeActivity?)?.application
			val mos = application as? Mos
			mos?.eventsScope?.launch {
				val nodeActivity = activity.get() as NodeActivity? ?: return@launch
				AFEventManager.fireEvent(
					event, nodeActivity, parentView as NodeTaskHandler, node, emptyList(),
					params, this@PDFLayerView
				)
			}
		},
		{
			// These are the views that read index or indexFromBehind through getField; each one
			// re-checks its state on the activity's scope.
			val listeners = indexListener
			if (listeners.isNotEmpty()) {
				val nodeActivity = activity.get() as NodeActivity?
				nodeActivity?.coroutineScope?.launch {
					for (view in listeners) view.checkState()
				}
			} else Unit
		}
	)
	/**
	 * Property initializers run in order, so model already exists when init runs. If there is no
	 * activity, initJob is null and init never runs.
	 */
	override val initJob = (activity.get() as NodeActivity?)?.coroutineScope?.async { init(layer) }
	override val childModel get() = model
	private var indexListener: Set<LayerView> = setOf()

	/**
	 * Each access inflates a new binding; without an activity an empty plain View is returned.
	 */
	override val innerView: View get() {
		val nodeActivity = activity.get() as NodeActivity?
		return if (nodeActivity != null) {
			val binding = DataBindingUtil.inflate<LayerPdfBinding>(
				nodeActivity.layoutInflater,
				R.layout.layer_pdf,
				nodeActivity.rootView as ViewGroup?,
				false
			)
			binding.data = model
			binding.root

		} else {
			View(activity.get() as Context?)
		}
	}

	internal suspend fun init(layer: PDFLayer) {
		model.url.set(getDynamicValue(layer.value))
		model.zoomable.set(layer.zoomable == true)
		model.scrollDirection.set(layer.scrollDirection ?: ScrollDirection.horizontal)
		model.font.set(layer.font)
		model.fontSize.set(layer.fontSize)
		// 0xFF000000 is passed as the default, which is opaque black.
		model.fontColor.set(SystemHelper.parseColor(layer.fontColor, 0xFF000000.toInt()))
		model.errorMessage.set(layer.errorMessage)
		layer.linkRegex?.let {
			// An invalid pattern throws here and ends init before updatePDF.
			model.linkRegex.set(Pattern.compile(it))
		}
		model.linkEvent.set(layer.linkEvent)

		// Called last, so every model setting is in place before the download starts.
		updatePDF()
	}

	override suspend fun setValue(value: String?) {
		super.setValue(value)
		// super.setValue always runs; a new download happens only when the URL differs.
		if (model.url.get() != value) {
			model.url.set(value)
			updatePDF()
		}
	}

	@Suppress("MemberVisibilityCanBePrivate")
	internal suspend fun updatePDF() {
		val rawUrl = model.url.get() ?: return
		// A null URL, or the URL already loaded, ends here without touching the progress state.
		if (rawUrl == pdfFileFor) return
		model.progress.set(0)
		// View.VISIBLE is 0, so this indicator shows until the first progress report hides it and
		// shows the bar instead.
		model.progressVisible.set(0)
		model.progressBarVisible.set(View.GONE)
		val application = (activity.get() as NodeActivity?)?.application
		(application as? Mos)?.backendService?.mediaManager?.getMedia(
			NetworkOptions(rawUrl), object : MediaManager.MediaCallback() {
				override suspend fun progress(progress: Float) {

					// For example, a progress of 0.456 becomes 46.
					model.progress.set((progress * 100).roundToInt())
					if (model.progressVisible.get() == View.VISIBLE) model.progressVisible.set(
						View.GONE
					)
					if (model.progressBarVisible.get() == View.GONE) model.progressBarVisible.set(
						View.VISIBLE
					)
				}

				override suspend fun gotMedia(
					media: ByteArray?,
					url: String?
				) {
					model.progressVisible.set(View.GONE)
					model.progressBarVisible.set(View.GONE)
					// On failure the previous file and pdfFileFor stay as they were.
					if (media == null) {
						Logger.w("No pdf for $url")
						model.errorVisible.set(View.VISIBLE)
					} else {
						model.errorVisible.set(View.GONE)
						withContext(Dispatchers.IO) {
							val oldPDF = model.pdfFile.get()
							val tempPDF = File.createTempFile("tempPDF", ".pdf")
							tempPDF.deleteOnExit()
							val fos = FileOutputStream(tempPDF)
							fos.write(media)
							fos.close()
							// rawUrl is the URL read when updatePDF started, not the url passed to
							// this callback.
							pdfFileFor = rawUrl
							model.pdfFile.set(tempPDF)
							// The old file is deleted only after the model points at the new one.
							if (oldPDF != null && oldPDF != tempPDF) oldPDF.delete()
						}
					}
				}

			},
			true
		)
	}


	override suspend fun onDestroy() {
		super.onDestroy()
		val observablePDFFIle = model.pdfFile
		val file = observablePDFFIle.get()
		// The model reference is cleared before the file is deleted.
		model.pdfFile.set(null)
		@Suppress("BlockingMethodInNonBlockingContext")
		file?.delete()
	}

	override fun disableActions() = true

	override suspend fun layerAction(parameter: JSON) {
		for (action in parameter.toListJSON()) {
			// Reads the command from "type" and falls back to "action"; an entry with neither key
			// is skipped.
			val type = action.getString("type") ?: action.getString("action")
			if (type != null) {
				when (type) {
					"goToIndex" -> {
						// Reads params.index; if it is missing, nothing happens.
						val index = action.getInteger("params", "index")
						if (index != null) goToIndex(index)
					}
					"goToStart" -> {
						goToIndex(0)
					}
					"goToEnd" -> {
						goToIndex(-1)
					}
					"goRight" -> {
						// Only the relative moves are switched to the main dispatcher.
						withContext(Dispatchers.Main) { goDelta(1) }
					}
					"goLeft" -> {
						withContext(Dispatchers.Main) { goDelta(-1) }
					}
				}
			}
		}
		// The base class still handles the whole parameter after these commands.
		super.layerAction(parameter)
	}

	internal fun goDelta(delta: Int) {
		model.goDelta.set(LayerPDFViewModel.GoTo(delta, iteration++))
	}

	private fun goToIndex(index: Int) {
		model.goToIndex.set(LayerPDFViewModel.GoTo(index, iteration++))
	}

	/**
	 * The field name is lowercased, so "Index" and "childCount" match.
	 */
	override suspend fun getField(field: String, caller: LayerView?) = when (field.lowercase()) {
		"index" -> {
			caller?.let {
				// Callers go into a set, so a view that asks twice is notified once.
				indexListener += it
			}
			model.state.index.toString()
		}
		"indexfrombehind" -> {
			caller?.let {
				indexListener += it
			}
			(model.state.index - model.state.size).toString()
		}
		"childcount" -> {
			model.state.size.toString()
		}
		else -> super.getField(field, caller)
	}
}
