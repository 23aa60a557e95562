/*
 * Stores one string setting through SystemHelper.putSharedPref, then notifies the app's settings
 * listener with the key.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext

class SetValueToUserSettingAction: Action {

    override suspend fun perform(context: EventContext) {
        val json = JSON(context.parameter)
        val mos = context.ctx.applicationContext as? Mos
        if(json.toMap() == null){
            if(context.parameter == null) return
            // A non-JSON parameter is read as key=value, split at the first '=' only, e.g. "a=b=c"
            // gives key "a" and value "b=c"; text without '=' is ignored.
            val split = (context.parameter ?: return).split(Regex("="), 2)
            if(split.size == 2){
                SystemHelper.putSharedPref(context.ctx,split[0], split[1])
                mos?.informSettingsListener(split[0])
            }
        } else {
            val key = json.getString("key") ?: return
            // If either field is missing, the call ends without writing.
            val value = json.getString("value") ?: return
            SystemHelper.putSharedPref(context.ctx, key, value)
            mos?.informSettingsListener(key)
        }
    }

    companion object{
        fun init(){
            AFEventHandling.registerAction(ActionType.setValueToUserSetting, SetValueToUserSettingAction())
        }
    }
}
