/*
 * Adds string values to a list-valued shared preference and then tells the app's settings listener
 * that the key changed. The parameter is either a JSON object with "key" and "values" or a plain
 * "key=value" string. In both forms the stored value is first read back as a serialized ArrayList,
 * or else split on ", ". The new values are then merged in, and the list is serialized and written
 * back through SystemHelper.
 */
package de.syreren.events.actions

import android.content.ActivityNotFoundException
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import java.io.Serializable

class AddUserSettingAction: Action {
    @Throws(ActivityNotFoundException::class)
    override suspend fun perform(context: EventContext) {
        val parameter = context.parameter
        // A parameter starting with "{" takes the JSON path. Anything else, including null, goes
        // to the "key=value" branch.
        if (parameter != null && parameter.startsWith("{")) {
            val jsonString = parameter
            val json = JSON(jsonString)
            val key = json.getString("key")
            val values = json.getListString("values")
            if (key != null) {
                // A missing or empty "values" list ends the action early, so nothing is written
                // and no listener is told.
                if (values == null || values.isEmpty()) return
                val settingValue = SystemHelper.getSharedPrefString(context.ctx, key, null)
                val resultList = mutableListOf<String>()

                if (settingValue != null) {
                    val listValue = SystemHelper.deserializeFromString(settingValue)
                    // Only String elements of the stored list are kept; any other element types
                    // are silently dropped.
                    if (listValue != null && listValue is ArrayList<*>) {
                        listValue.forEach {
                            if (it is String) {
                                resultList.add(it)
                            }
                        }
                    } else {// when values are stored as list value with ", " seperator
                        // For example, "a, b, " splits to ["a", "b", ""], and dropLastWhile trims
                        // the trailing empty entry to give ["a", "b"].
                        val splitted = settingValue.split(", ").dropLastWhile { it.isEmpty() }
                        resultList.addAll(splitted)
                    }
                }
                // New values are appended in order, skipping any already present. Duplicates that
                // were already stored are left as they are.
                values.forEach {
                    if (!resultList.contains(it))
                        resultList.add(it)
                }

                // In this JSON path the write and notification happen even when every value was
                // already present.
                SystemHelper.putSharedPref(context.ctx, key, SystemHelper.serializeToString(resultList as Serializable))

                // inform about changed setting
                (context.ctx.applicationContext as? Mos)?.informSettingsListener(key)
            }
        } else {
            // A limit of 2 lets the value itself contain "=". For example, "k=a=b" gives ["k",
            // "a=b"]. A parameter with no "=" gives one element, so nothing happens.
            val splittedParameter = parameter?.split("=".toRegex(), 2)?.toTypedArray()
            if (splittedParameter != null && splittedParameter.size == 2) {
                val currentSetting = SystemHelper.getSharedPrefString(context.ctx, splittedParameter[0], null)
                val resultList = mutableListOf<String>()

                if (currentSetting != null) {
                    val listValue = SystemHelper.deserializeFromString(currentSetting)

                    if (listValue != null && listValue is ArrayList<*>) {
                        listValue.forEach {
                            if (it is String) {
                                resultList.add(it)
                            }
                        }
                    } else {// when values are stored as list value with ", " seperator
                        val splitted = currentSetting.split(", ").dropLastWhile { it.isEmpty() }
                        resultList.addAll(splitted)
                    }
                }

                // Unlike the JSON path, this path writes and notifies only when the value is
                // actually new.
                if (!resultList.contains(splittedParameter[1])) {
                    resultList.add(splittedParameter[1])

                    SystemHelper.putSharedPref(context.ctx, splittedParameter[0], SystemHelper.serializeToString(resultList as Serializable))

                    // inform about changed setting
                    (context.ctx.applicationContext as? Mos)?.informSettingsListener(splittedParameter[0])
                }
            }

        }

    }

    companion object {
        /**
         * Registers a single shared instance under ActionType.addUserSetting.
         */
        fun init() {
            AFEventHandling.registerAction(ActionType.addUserSetting, AddUserSettingAction())
        }
    }
}
