/*
 * Preloads a list of URLs of one resource type (font, image, node, media or web) through the
 * backend managers reached via the application context, then fires the configured onSuccess or
 * onError event. perform decides whether preload runs inline or is launched on the activity's
 * coroutine scope. preload handles the URLs one after another; node, media and web fetches suspend
 * until their callbacks resume, so each URL finishes before the next starts. A single gotError
 * flag, shared by the loop and the callbacks, picks which event fires.
 */
package de.syreren.events.actions

import android.webkit.WebResourceResponse
import de.syreren.AFNode
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import de.syreren.net.MediaManager
import de.syreren.net.NetworkOptions
import de.syreren.net.NodeManager
import de.syreren.utils.ImageHelper
import de.syreren.utils.context.EventContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class PreLoadAction : Action {
    suspend override fun perform(context: EventContext) {
        val json = JSON(context.parameter)
        // A missing "async" key counts as true, so preloading runs in the background unless it is
        // explicitly turned off.
        val async = json.getBoolean("async") ?: true
        if (async) {
            // If ctx is not a BaseActivity or has no coroutineScope, the safe calls skip the
            // launch, so nothing is fetched and neither event fires.
            val activity = context.ctx as? BaseActivity
            val scope = activity?.coroutineScope
            scope?.launch {
                // In async mode perform returns before this work completes, so callers cannot rely
                // on the resources being loaded when perform returns.
                preload(json, context)
            }
        } else {
            preload(json, context)
        }
    }

    suspend internal fun preload(json: JSON, context: EventContext) {
        val type = json.getString("type")
        val urls = json.getListString("urls")
        val onSuccess = json.getString("onSuccess")
        val onError = json.getString("onError")
        // Once set, the flag is never cleared, so one failed URL among many routes the whole
        // action to onError.
        var gotError = false
        // With no urls, or with an unknown or missing type, nothing is fetched and onSuccess still
        // fires if it is set.
        if (urls != null) {
            for (url in urls) {
                val applicationContext = context.ctx.applicationContext
                val mos = applicationContext as? Mos
                if (type != null) {
                    val backendService = mos?.backendService
                    when (type) {
                        "font" -> {
                            try {
                                val typefaceManager = backendService?.typefaceManager
                                // Only an exception marks a font as failed; a missing
                                // backendService or typefaceManager skips the URL silently.
                                typefaceManager?.downloadFont(null, url)
                            } catch (e: Exception) {
                                gotError = true
                            }
                        }
                        "image" -> {
                            // A null systemHelper skips this URL via continue; the cast throws if
                            // the application context is not a Mos.
                            val systemHelper = (context.ctx.applicationContext as Mos).systemHelper ?: continue
                            // Image preloads never change gotError.
                            ImageHelper.preloadImage(url, context.ctx as NodeActivity, systemHelper, null)
                        }
                        "node" -> {
                            val nodeManager = backendService?.nodeManager
                            // The callback resumes with the current flag, so a non-null node keeps
                            // earlier failures. A null manager resumes at once with the flag
                            // unchanged.
                            gotError = suspendCoroutine { cont ->
                                if (nodeManager == null) cont.resume(gotError)
                                else nodeManager.getNode(NetworkOptions(url), object : NodeManager.NodeCallback() {
                                    override fun gotNode(node: AFNode?) {
                                        if (node == null) gotError = true
                                        cont.resume(gotError)
                                    }
                                })
                            }
                        }
                        "pdf", "sound", "video" -> {
                            val backendService2 = mos?.backendService
                            val mediaManager = backendService2?.mediaManager
                            // The resumed Boolean is discarded; failure is recorded by the
                            // callback writing gotError directly.
                            suspendCoroutine<Boolean> { cont ->
                                if (mediaManager == null) cont.resume(gotError)
                                else mediaManager.getMedia(NetworkOptions(url), object : MediaManager.MediaCallback() {
                                    override suspend fun progress(progress: Float) {
                                    }

                                    override suspend fun gotMedia(media: ByteArray?, url: String?) {
                                        if (media == null) gotError = true
                                        cont.resume(gotError)
                                    }
                                }, false)
                            }
                        }
                        "web" -> {
                            val backendService3 = mos?.backendService
                            val eventsScope = mos?.eventsScope
                            val webManager = backendService3?.webManager
                            // The response is discarded and web preloads never set gotError; a
                            // null eventsScope resumes immediately with null.
                            suspendCoroutine<WebResourceResponse?> { cont ->
                                if (eventsScope == null) cont.resume(null)
                                else eventsScope.launch {
                                    cont.resume(webManager?.getData(NetworkOptions(url)))
                                }
                            }
                        }
                    }
                }
            }
        }
        // This runs only after every URL has been handled, because each suspending branch waits
        // for its callback.
        if (gotError) {
            if (onError != null) {
                AFEventManager.fireEvent(onError, context.ctx, context.callback, context.node, null, null, context.layerView)
            }
        } else if (onSuccess != null) {
            AFEventManager.fireEvent(onSuccess, context.ctx, context.callback, context.node, null, null, context.layerView)
        }
    }

    companion object {
        fun init() {
            // One shared instance is registered, so all preload events run through the same
            // object.
            AFEventHandling.registerAction(ActionType.preload, PreLoadAction())
        }
    }
}
