/*
 * Clears one form field in one of two modes: a JSON parameter with "form" and "field" removes that
 * field from the named application form and notifies the callback; otherwise the whole parameter
 * is the field name, cleared on a LayeredView callback.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.views.LayeredView
import de.syreren.utils.context.EventContext

class ClearFormValueAction : Action {
    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.clearFormValue, ClearFormValueAction())
        }
    }

    override suspend fun perform(context: EventContext) {
        val parameterObj = JSON(context.parameter)
        val formName = parameterObj.getString("form")
        
        if (formName != null) {
            // A missing field name ends the action before the callback is notified.
            val fieldName = parameterObj.getString("field") ?: return

            (context.ctx.applicationContext as? Mos)?.let { application ->
                val form = application.getForm(formName)
                form?.remove(fieldName)
            }

            // Runs even when no form with that name is found.
            context.callback?.let { callback ->
                callback.dataUpdated()
            }
        } else {
            val callback = context.callback
            val fieldName = context.parameter ?: return
            (callback as? LayeredView)?.let { layeredView ->
                layeredView.clearFormValue(fieldName)
            }
        }
    }
}
