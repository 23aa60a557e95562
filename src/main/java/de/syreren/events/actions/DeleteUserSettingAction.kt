/*
 * Removes one or more user settings from shared preferences, and notifies settings listeners for
 * each removed key in list order.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext

class DeleteUserSettingAction(): Action {

    override suspend fun perform(context: EventContext) {
        // keys come either as "a&b&c" or as a JSON object with a "keys" list
        (if((context.parameter?:"").startsWith("{")) JSON(context.parameter).getListString("keys") else context.parameter?.split("&"))?.let { array ->
            array.forEach {
                SystemHelper.removeSharedPref(context.ctx, it)
                (context.ctx.applicationContext as? Mos)?.informSettingsListener(it)
            }
        }
    }

    companion object {
        fun init(){
            AFEventHandling.registerAction(ActionType.deleteUserSetting, DeleteUserSettingAction())
        }
    }
}
