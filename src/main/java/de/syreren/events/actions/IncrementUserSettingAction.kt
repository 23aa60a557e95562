/*
 * Adds an integer to a counter that shared preferences store as a string, then tells the Mos
 * application's settings listener which key changed.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext

class IncrementUserSettingAction : Action {
    override suspend fun perform(context: EventContext) {
        val params = JSON(context.parameter)
        // The key comes from a JSON "key" field or else from the raw parameter itself. For
        // example, "visits" with a stored "4" becomes "5".
        val settingKey = params.getString("key") ?: context.parameter ?: return

        // A missing "value" means a step of 1, and negative values count down.
        val increment = params.getInteger("value") ?: 1
        // A missing or non-numeric stored value counts as 0.
        val currentValue = SystemHelper.getSharedPrefString(context.ctx, settingKey, "0")?.toIntOrNull() ?: 0

        SystemHelper.putSharedPref(context.ctx, settingKey, (currentValue + increment).toString())
        (context.ctx.applicationContext as? Mos)?.informSettingsListener(settingKey)
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.incrementUserSetting, IncrementUserSettingAction())
        }
    }
}
