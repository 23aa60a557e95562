/*
 * Decrements an integer user setting that shared preferences store as a string, then notifies
 * settings listeners of that key.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext

class DecrementUserSetting(): Action {

    override suspend fun perform(context: EventContext) {
        // The parameter is either JSON with "key" and an optional "value", or is itself the key,
        // with a step of 1. For example, a stored "5" with value 2 becomes "3". A missing or
        // non-numeric entry counts as 0, so it becomes "-1" with the default step.
        JSON(context.parameter).let { json ->
            (json.getString("key")?:context.parameter)?.let{ key ->
                (json.getInteger("value")?:1).let { decrement ->
                    ((SystemHelper.getSharedPrefString(context.ctx, key, "0")?:"0").toIntOrNull()?:0).let { value ->
                        SystemHelper.putSharedPref(context.ctx, key, (value - decrement).toString())
                    }
                    (context.ctx.applicationContext as? Mos)?.informSettingsListener(key)
                }
            }
        }
    }

    companion object {
        fun init(){
            AFEventHandling.registerAction(ActionType.decrementUserSetting, DecrementUserSetting())
        }
    }
}
