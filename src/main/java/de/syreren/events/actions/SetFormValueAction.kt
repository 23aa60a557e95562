/*
 * Writes a key/value pair into a form, and both "key" and "value" are required. When a "form" name
 * is given, the pair goes into that form held by the Mos application. Otherwise it goes into the
 * form of the originating view.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import de.syreren.views.LayeredView

class SetFormValueAction : Action
{
    override suspend fun perform(context: EventContext) {

        val originView = context.callback
        val params = JSON(context.parameter)
        val key = params.getString("key") ?: return
        val value = params.getString("value") ?: return
        val formName = params.getString("form")
        // Only the named-form branch calls dataUpdated on the originating view. In the other
        // branch, an origin view that is not a LayeredView leaves nothing changed.
        if(formName != null) {
            val app = context.ctx.applicationContext as? Mos
            // The value is passed first and the key second.
            app?.getForm(formName)?.put(value, key)

            originView?.dataUpdated()
        }
        else {
            (originView as? LayeredView)?.setFormValue(key, value)
        }

    }

    companion object
    {
        fun init() {
            AFEventHandling.registerAction(ActionType.setFormValue, SetFormValueAction())
        }
    }
}
