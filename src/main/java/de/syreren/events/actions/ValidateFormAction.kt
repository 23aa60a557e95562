/*
 * Validates a form on a LayeredView event source and fires either the onSuccess or the onError
 * event depending on the result, passing along the original context, node and layer view.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import de.syreren.utils.context.EventContext
import de.syreren.views.LayeredView

class ValidateFormAction : Action {
    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.validateForm, ValidateFormAction())
        }
    }

    override suspend fun perform(context: EventContext) {
        val ctx = context.ctx
        val source = context.callback
        val parameters = context.parameter
        if(source == null || parameters == null || source !is LayeredView) return

        val json = JSON(parameters)
        val onSuccess = json.getString("onSuccess")
        val onError = json.getString("onError")
        // A missing form name is passed to validateForm as null.
        val targetFormName = json.getString("form")

        val valid = (source as LayeredView).validateForm(targetFormName)
        // If the event name for the outcome is absent, nothing is fired.
        if(valid && onSuccess != null) {
            AFEventManager.fireEvent(onSuccess, ctx, source, context.node, null, null, context.layerView)
        } else if(!valid && onError != null) {
            AFEventManager.fireEvent(onError, ctx, source, context.node, null, null, context.layerView)
        }
    }
}
