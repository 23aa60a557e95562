/*
 * Wraps the platform speech recognizer as a form layer: a tap on the overlay, or a "default" entry
 * passed to layerAction, starts the recognizer with startActivityForResult. The answer comes back
 * through onActivityResult, which stores the top transcript as the layer's data, can write the
 * whole candidate list into the form data, and runs the success or error actions. Every action
 * dispatch runs on the Mos application's eventsScope and reads activity.get() again, skipping the
 * work if it returns null.
 */
package de.syreren.views.layer.form

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraAccessException
import android.speech.RecognizerIntent
import android.view.View
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.events.AFEventHandling
import de.syreren.layers.Action
import de.syreren.layers.subLayer.form.SpeechRecognitionLayer
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.utils.context.LayerContext
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.Locale

class SpeechRecognition(context: LayerContext, layer: SpeechRecognitionLayer) : FormLayerView(context, layer) {

    /**
     * Each read creates a new empty View; the interaction goes through the overlay, which
     * overlayViewNeeded requests.
     */
    override val innerView: View
        get() = View(activity.get() as Context)

    /**
     * These are copied from the layer in init. A null list means that no actions of that kind run,
     * and a null resultsField means that nothing is written to the form data.
     */
    private var successActions: List<Action>? = null
    private var errorActions: List<Action>? = null
    private var resultsField: String? = null

    /**
     * The base init must finish and baseInitJob must complete before this class's own init,
     * afterInit and checkData run. The job is null when there is no activity or coroutine scope,
     * and then none of these steps run.
     */
    override val initJob: Deferred<Unit>? =
        activity.get()?.coroutineScope?.async {
            super.init(layer)
            baseInitJob?.await()
            init(layer)
            afterInit(layer)
            checkData(context)
        }

    private fun init(layer: SpeechRecognitionLayer) {
        successActions = layer.successActions
        errorActions = layer.errorActions
        resultsField = layer.resultsField
        // A single plain Action marks the overlay as having actions. The click callback then
        // dispatches whatever is in actions.
        this.setActions(listOf(Action()))
        this.overlayViewModel.feedbackEnabled.set(true)
        this.overlayViewModel.hasActions.set(true)
        this.overlayViewModel.clickCallback.set {
            // Recognition is only launched here. The actions below start at once on eventsScope
            // and do not wait for the recognizer's result.
            startRecognition()

            activity.get()?.application?.let { it as? Mos }?.eventsScope?.launch {
                val activityInstance = activity.get() ?: return@launch

                actions.forEach { mAction ->
                    AFEventHandling.handleAction(EventContext(mAction.actionType, mAction.param, activityInstance, parentView as NodeTaskHandler, parentNode ?: node, this@SpeechRecognition))
                }
            }
        }
    }

    internal fun startRecognition() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            // The default locale is passed as a language tag, for example "de-DE".
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
        }

        // Nothing happens when name is null, because the request code cannot be built without it.
        name?.let {
            try {
                // This code must equal the one computed in onActivityResult, or the result is
                // ignored.
                activity.get()?.startActivityForResult(intent, SystemHelper.getRequestCode(node.url + it, RECOGNIZE_SPEECH_ACTIVITY_REQUEST_CODE))
            } catch (e: Exception) {
                errorActions?.let {
                    activity.get()?.application?.let { it as? Mos }?.eventsScope?.launch {

                        val activityInstance = activity.get() ?: return@launch

                        kotlinx.coroutines.delay(100)

                        errorActions?.forEach {
                            AFEventHandling.handleAction(
                                EventContext(it.actionType, it.param, activityInstance, parentView as NodeTaskHandler, node, null)
                            )
                        }
                    }
                }
            }
        }
    }

    override suspend fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        name?.let {
            // The request code is derived from node.url plus name, so several speech layers on one
            // activity each react only to their own result; a cancelled result runs no actions.
            if (requestCode == SystemHelper.getRequestCode(node.url + it, RECOGNIZE_SPEECH_ACTIVITY_REQUEST_CODE)) {
                // This is null for any result code other than RESULT_OK, and also when the intent
                // carries no results.
                val result = if (resultCode == Activity.RESULT_OK) data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) else null
                result?.let {
                    // For results ["hello world", "hello word"], putData receives "hello world",
                    // and the whole list, serialized by JSON, is stored in the form data with
                    // resultsField. An empty list stores nothing.
                    if (it.size > 0) {
                        putData(it[0])
                        resultsField?.let { field ->
                            JSON(result).toJSONString()?.let { getFormData().put(it, field) }
                        }
                    }
                }

                // Success actions run on RESULT_OK even when the result list was empty or missing.
                if (resultCode == Activity.RESULT_OK && successActions != null) {
                    activity.get()?.application?.let { it as? Mos }?.eventsScope?.launch {

                        val activityInstance = activity.get() ?: return@launch

                        kotlinx.coroutines.delay(100)

                        successActions?.forEach {
                            AFEventHandling.handleAction(
                                EventContext(it.actionType, it.param, activityInstance, parentView as NodeTaskHandler, node, null)
                            )
                        }

                    }
                } else if (resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED && errorActions != null) {
                    activity.get()?.application?.let { it as? Mos }?.eventsScope?.launch {

                        val activityInstance = activity.get() ?: return@launch

                        kotlinx.coroutines.delay(100)

                        errorActions?.forEach {
                            AFEventHandling.handleAction(
                                EventContext(it.actionType, it.param, activityInstance, parentView as NodeTaskHandler, node, null)
                            )
                        }

                    }
                }
            }
        }
    }

    @Throws(CameraAccessException::class)
    override suspend fun layerAction(parameter: JSON) {
        // Each entry's "type" key is used before its "action" key. Only "default" is handled here,
        // and every parameter is still passed on to super.
        parameter.toListJSON().forEach {
            (it.getString("type") ?: it.getString("action"))?.let { action ->
                when (action) {
                    "default" -> {
                        startRecognition()
                    }
                }
            }
        }

        super.layerAction(parameter)
    }

    /**
     * Returning true here disables the base class's action handling for this layer.
     */
    override fun disableActions(): Boolean = true
    override val overlayViewNeeded: Boolean get() = true

    companion object {
        /**
         * This base value is combined with node.url plus name by SystemHelper.getRequestCode.
         */
        private const val RECOGNIZE_SPEECH_ACTIVITY_REQUEST_CODE = 4
    }
}
