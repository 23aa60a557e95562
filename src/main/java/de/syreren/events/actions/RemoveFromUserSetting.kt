/*
 * Removes values from a list stored in shared preferences under a key, then tells the
 * application's settings listener which key changed. It accepts two parameter forms: a JSON object
 * with "key" and a "values" list, or a plain "key=value" string that removes one value. The stored
 * string is deserialized, and if it yields an ArrayList only its String elements are kept.
 * Otherwise the string is read as comma-space separated text.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext

//{"type":"SYS","src":"{touched}","action":"removeFromUserSetting","parameter":"{\"key\":\"like-areas\",\"values\":\"{*}\"}"}
class RemoveFromUserSetting : Action {

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.removeFromUserSetting, RemoveFromUserSetting())
        }
    }

    override suspend fun perform(ctx: EventContext) {
        val params = ctx.parameter
        // Any parameter that starts with "{" takes the JSON form; everything else, including null,
        // takes the key=value form.
        if (params != null && params.startsWith("{")) {
            val json = JSON(ctx.parameter)
            val key = json.getString("key")
            val values = json.getListString("values")

            if (key == null) return
            if (values.isNullOrEmpty()) return

            val itemString = SystemHelper.getSharedPrefString(ctx.ctx, key!!, null)

            val list = ArrayList<String>()
            if (itemString != null) {
                val preObj = SystemHelper.deserializeFromString(itemString)
                // Non-String elements are dropped here, so they are lost when the list is written
                // back.
                if (preObj is ArrayList<*>) {
                    for (item in preObj) {
                        if (item is String) {
                            list.add(item!!)
                        }
                    }
                } else {
                    // For example, "a, b, " splits to [a, b, ""], and dropLastWhile leaves [a, b].
                    val preList = itemString.split(", ".toRegex()).dropLastWhile { it.isEmpty() }
                    list.addAll(preList)
                }
            }

            // remove drops only the first match, so a stored [a, a, b] with value a becomes [a,
            // b].
            for (v in values) {
                if (list.contains(v))
                    list.remove(v)
            }
            // Written and announced even when nothing was removed, and comma text is always stored
            // back in serialized form.
            SystemHelper.putSharedPref(ctx.ctx, key!!, SystemHelper.serializeToString(list))
            (ctx.ctx.getApplicationContext() as? Mos)?.informSettingsListener(key)
        } else {
            // The limit of 2 keeps later "=" in the value: "k=a=b" gives key k and value "a=b";
            // with no "=" the size is 1 and the action ends.
            val params = ctx.parameter?.split("=".toRegex(), 2)?.toTypedArray()
            val cCtx = ctx.ctx
            if (params == null || params.size != 2) return
            val itemString = SystemHelper.getSharedPrefString(cCtx, params[0], null)

            val list = ArrayList<String>()
            if (itemString != null) {
                val preObj = SystemHelper.deserializeFromString(itemString)
                if (preObj is ArrayList<*>) {
                    for (item in preObj) {
                        if (item is String) {
                            list.add(item!!)
                        }
                    }
                } else {
                    val preList = itemString.split(", ".toRegex()).dropLastWhile { it.isEmpty() }
                    list.addAll(preList)
                }
            }

            // Unlike the JSON form, an absent value ends here without writing or notifying.
            if (!list.contains(params[1])) return
            list.remove(params[1])
            SystemHelper.putSharedPref(cCtx, params[0], SystemHelper.serializeToString(list))
            (ctx.ctx.getApplicationContext() as? Mos)?.informSettingsListener(params[0])
        }
    }
}
