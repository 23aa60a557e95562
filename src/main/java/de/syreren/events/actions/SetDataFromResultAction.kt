/*
 * Copies chosen top-level entries of the event's result JSON into the data of the view that
 * triggered the event. The "dataQuery" parameter can narrow the source to a nested object.
 * "whiteList" and "blackList" filter the keys, and "merge" picks the target. The filled target is
 * handed back through the callback's setData.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext

class SetDataFromResultAction : Action {
    override suspend fun perform(context: EventContext) {
        val params = JSON(context.parameter)
        val query = params.getString("dataQuery")
        val whiteList = params.getListString("whiteList")
        val blackList = params.getListString("blackList")
        val merge = params.getBoolean("merge") ?: false

        context.eventParameter?.let {
            val source =
                if (query != null) it.getJSON(*query.split(".").toTypedArray()) else it
            // If the path resolves to nothing, the view's data is left unchanged.
            source ?: return

            // With merge set, entries are added to the view's current data. Otherwise they go into
            // a new empty object. If merge is set but the callback or its data is null, nothing is
            // written.
            val target = if (merge) context.callback?.data else JSON("{}")

            // A key passes only if it appears in the whitelist, when one is given, and is absent
            // from the blacklist. A key in both lists is excluded.
            source.keys().forEach { key ->
                if ((whiteList == null || whiteList.contains(key)) && (blackList == null || !blackList.contains(
                        key
                    ))
                ) {
                    // Keys whose value getJSON returns as null are skipped.
                    source.getJSON(key)?.let {
                        target?.put(it, key)
                    }

                }
            }
            target?.let { context.callback?.setData(it) }
        }
    }

    companion object
    {
        fun init() {
            AFEventHandling.registerAction(ActionType.setDataFromResult, SetDataFromResultAction())
        }
    }
}
