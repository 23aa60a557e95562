/*
 * Clears the JSON, web and image disk caches of the backend service when the event's context is a
 * BaseActivity, then may show a cache-cleared message on the triggering view. The parameter is
 * either the plain string "silent" or a JSON object with a "silent" flag, and init registers one
 * shared instance under clearCache.
 */
package de.syreren.events.actions

import android.app.Activity
import android.view.View
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.R
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.net.DiskCache
import de.syreren.utils.context.EventContext
import de.syreren.views.AFView
import kotlinx.coroutines.launch

class ClearCacheAction : Action {
    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.clearCache, ClearCacheAction())
        }
    }

    override suspend fun perform(context: EventContext) {
        val activity = context.ctx
        
        // Stays null when a JSON parameter has no "silent" entry; the message is then not shown
        var silent: Boolean? = "silent" == context.parameter
        // A JSON object overrides the plain check, e.g. {"silent":true} gives true and
        // {"silent":false} gives false.
        if (context.parameter?.startsWith("{") == true) {
            val obj = JSON(context.parameter)
            silent = obj.getBoolean("silent")
        }
        
        // The lambda handed to getBackendService relaunches this whole action on the application's
        // eventsScope; the caches are only cleared here when the call returns a service.
        if (activity is BaseActivity) {
            (activity.application as Mos)
                .getBackendService {
                    (activity.application as? Mos)
                        ?.eventsScope
                        ?.launch { perform(context) }
                }
                ?.let { backendService ->
                    val diskCache = backendService.diskCache
                    diskCache?.clear(activity, DiskCache.Type.JSON)
                    diskCache?.clear(activity, DiskCache.Type.Web)
                    diskCache?.clear(activity, DiskCache.Type.Image)
                    
                    if (silent == false && context.callback is AFView) {
                        (activity.application as Mos)
                            .showMessage(
                                activity as Activity,
                                context.callback as View,
                                null,
                                activity.getString(R.string.cacheClearedMessage),
                                "check"
                            )
                    }
                }
        }
    }
}
