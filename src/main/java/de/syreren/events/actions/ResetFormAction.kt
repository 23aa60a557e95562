/*
 * Resets a form. With a "form" parameter, it looks up that form in the Mos application, resets it
 * and tells the callback its data changed. Without one, it resets the callback's own form if that
 * is an AFView and refreshes it if that is a LayeredView.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import de.syreren.views.AFView
import de.syreren.views.LayeredView

class ResetFormAction : Action {
    override suspend fun perform(context: EventContext) {
        val mos = context.callback
        val json = JSON(context.parameter)
        json.getString("form")?.let { form ->
            val forms = (context.ctx.applicationContext as? Mos)?.getForm(form)
            forms?.reset()
            mos?.dataUpdated()
        } ?: run {
            (mos as? AFView)?.resetForm()
            (mos as? LayeredView)?.dataUpdated()
        }
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.resetForm, ResetFormAction())
        }
    }
}
