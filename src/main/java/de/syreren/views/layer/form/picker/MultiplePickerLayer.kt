/*
 * Lets the user pick media of one of several allowed types by first showing a list dialog of those
 * types, then handing off to a type-specific picker view. The chosen delegate is kept in picker:
 * pick creates it and starts its picking once its init job finishes, while this layer's actions
 * are dispatched on the application's event scope. Activity results are forwarded to the delegate,
 * and its fileInfos and uids are copied back so this view reports the selection as its own.
 */
package de.syreren.views.layer.form.picker

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import de.syreren.Mos
import de.syreren.R
import de.syreren.events.AFEventHandling
import de.syreren.layers.Layer
import de.syreren.layers.enums.MediaType
import de.syreren.layers.subLayer.form.PickerLayer
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.context.EventContext
import de.syreren.utils.context.LayerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MultiplePickerLayer(context: LayerContext, layer: PickerLayer, private val mediaTypes: List<MediaType>) :
    PickerLayerView(context, layer) {
    /**
     * Stays null until the user taps an entry, and is replaced on every later choice.
     */
    var picker: PickerLayerView? = null

    override suspend fun pick() {
        val activity = activity.get() ?: return
        // Labels keep the order of mediaTypes, so the dialog index maps straight back; tapping the
        // second row selects mediaTypes[1].
        val mediaNames =
            mediaTypes.map {
                when (it) {
                    MediaType.file -> activity.getString(R.string.file)
                    MediaType.audio -> activity.getString(R.string.audio)
                    MediaType.image -> activity.getString(R.string.image)
                    MediaType.video -> activity.getString(R.string.video)
                }
            }.toTypedArray()

        val builder = AlertDialog.Builder(activity)
        builder.setItems(mediaNames) { dialog, which ->
            val chosenMedia = mediaTypes[which]
            picker =
                when (chosenMedia) {
                    MediaType.file -> FilePickerLayer(context, layer as PickerLayer)
                    MediaType.image -> ImagePickerLayer(context, layer as PickerLayer)
                    MediaType.video -> VideoPickerLayer(context, layer as PickerLayer)
                    MediaType.audio -> AudioPickerLayer(context, layer as PickerLayer)
                }
            // The click listener is not a suspend context, so the delegate's suspend calls run on
            // the activity's scope.
            activity.coroutineScope.launch {
                // the new picker reads its settings (crop, capture, sizes) in its init job
                picker?.initJob?.await()
                picker?.pick()
            }
        }.let {
            // Dialog creation and display are switched to the main thread because pick may run
            // elsewhere.
            withContext(Dispatchers.Main) { builder.create().show() }
        }

        val application = activity.application
        if (application is Mos) {
            // show() does not block, so these actions run right after the dialog appears, before
            // any type is chosen.
            application.eventsScope?.launch {
                actions.forEach {
                    val eventContext =
                        EventContext(
                            it.actionType,
                            it.param,
                            activity,
                            parentView as NodeTaskHandler,
                            parentNode ?: node,
                            this@MultiplePickerLayer
                        )
                    AFEventHandling.handleAction(eventContext)
                }
            }
        }
    }

    override fun disableActions() = true

    override val innerView get() = View(activity.get())

    override suspend fun update(context: LayerContext, layer: Layer) {
        val pLayer = this.layer
        super.update(context, layer)
        if (pLayer == layer) return
    }

    override suspend fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Copies this view's insertLayerViews into the delegate before it handles the result.
        insertLayerViews.forEach {
            picker?.insertLayerViews?.add(it)
        }
        picker?.activityResult(requestCode, resultCode, data)
        // Falls back to empty collections when no type was ever chosen.
        fileInfos = picker?.fileInfos ?: hashMapOf()
        uids = picker?.uids ?: arrayListOf()
    }
}
