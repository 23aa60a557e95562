/*
 * Stores a root node URL taken from the event parameter in shared preferences under
 * "customRootNodeUrl", then tells the application's settings listener that this key changed. The
 * companion's init registers one shared instance for the setCustomRootUrl action type.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext

class SetCustomRootUrlAction : Action
{
    override suspend fun perform(context: EventContext)
    {
        // A parameter starting with "{" is read as a JSON object and its "url" field is used. Any
        // other string is taken as the URL itself. A null parameter ends the action with nothing
        // stored.
        var url = if (context.parameter != null && context.parameter!!.startsWith("{"))
            JSON(context.parameter!!).getString("url")
        else context.parameter ?: return


        SystemHelper.putSharedPref(context.ctx, "customRootNodeUrl", url)

        (context.ctx.applicationContext as? Mos)?.informSettingsListener("customRootNodeUrl")


    }

    companion object
    {
        fun init() {
            AFEventHandling.registerAction(ActionType.setCustomRootUrl, SetCustomRootUrlAction())
        }
    }
}
