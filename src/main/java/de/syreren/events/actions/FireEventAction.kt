/*
 * Resolves an event type and its parameters from this action's raw parameter, then fires that
 * event through AFEventManager. A plain string is used as the event type as it stands. A string
 * starting with "{" is read as JSON that can replace the type and add eventParams to the context's
 * parameters. It can also fill a backend template from one database row. getBackendService gets a
 * callback that reruns fireEvent on the BaseActivity coroutine scope, so the whole resolution
 * repeats from the start.
 */
package de.syreren.events.actions

import android.app.Activity
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.TemplateManager
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch

class FireEventAction : Action {
    override suspend fun perform(context: EventContext) {
        fireEvent(context)
    }

    suspend fun fireEvent(context: EventContext) {
        // With no parameter the action ends and no event is fired.
        val eventParameterRaw = context.parameter ?: return

        var eventType = eventParameterRaw
        var params: JSON? = context.eventParameter

        // Only a leading "{" switches to JSON parsing, so a parameter like "refresh" fires event
        // "refresh" with context.eventParameter unchanged.
        if (eventParameterRaw.startsWith("{")) {
            val jsonParams = JSON(eventParameterRaw)
            eventType = jsonParams.getString("eventType") ?: eventType
            val eventParams = jsonParams.getJSON("eventParams")
            if (eventParams != null) {
                if (params != null) {
                    // When both sets exist, eventParams is merged into a new JSON built from the
                    // context parameters.
                    val mergedEventParams = JSON(params)
                    mergedEventParams.merge(eventParams)
                    params = mergedEventParams
                } else {
                    params = eventParams
                }
            }

            val table = jsonParams.getString("table")
            val query = jsonParams.getString("query")
            val queryParamsJsonArray = jsonParams.getListString("queryParams")
            val templateId = jsonParams.getString("template")
            // The template lookup runs only when table, query and template are all non-empty;
            // queryParams may be absent and then becomes an empty array.
            if (!table.isNullOrEmpty() && !query.isNullOrEmpty() && !templateId.isNullOrEmpty()) {
                // Without a Mos application, or with no backend service returned, the action
                // returns before firing any event.
                val mos = ((context.ctx as? Activity)?.application as? Mos) ?: return
                val callback: (() -> Unit)? = {
                    // Reexecute this action after backend data is loaded
                    val act = context.ctx as? BaseActivity
                    act?.coroutineScope?.launch {
                        fireEvent(context)
                    }
                }
                val backendService = mos.getBackendService(callback) ?: return
                val queryParams = queryParamsJsonArray?.toTypedArray() ?: arrayOf()
                val template = backendService.templateStore?.getTemplate(templateId)
                if (template != null) {
                    // Only the first row of the query result fills the template, and an empty
                    // result skips templating while the event is still fired.
                    val templateParams = backendService.database?.query(table, query, queryParams, context.ctx as Activity)?.firstOrNull()?.toMap()
                    if (templateParams != null) {
                        val parsedTemplateParams = TemplateManager.applyTemplateJson(template, templateParams)
                        if (parsedTemplateParams != null) {
                            if (params != null) {
                                params.merge(parsedTemplateParams)
                            } else {
                                params = parsedTemplateParams
                            }
                        }
                    }
                }
            }
        }

        // Fires with whatever type and params were resolved above, so params may still be null
        // here.
        AFEventManager.fireEvent(
            eventType,
            context.ctx,
            context.callback,
            context.node,
            null,
            params,
            context.layerView,
            true
        )
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.fireEvent, FireEventAction())
        }
    }
}
