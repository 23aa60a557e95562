/*
 * Switches the nearest enclosing TabView of the event source to a tab index, optionally navigates
 * that TabView to its root, then fires the onSuccess event if one is named. Sources that are not
 * AFViews, or that have no TabView among their ancestors, are ignored.
 */
package de.syreren.events.actions

import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import de.syreren.utils.context.EventContext
import de.syreren.views.AFView
import de.syreren.views.TabView

class SwitchTabAction : Action {

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.switchTab, SwitchTabAction())
        }
    }

    override suspend fun perform(context: EventContext) {
        val parameters = context.parameter ?: return
        val source = context.callback ?: return
        if(source !is AFView) return
        val json = JSON(parameters)
        // Walks up afParent from the source until a TabView is found; reaching the top yields null
        // and the action returns.
        val tabView = (if (source is TabView) source else {
            var walk: AFView? = source
            while (walk != null && walk !is TabView)
                walk = walk.afParent
            walk
        }) as? TabView ?: return

        // index may be a number or a numeric string, e.g. "2" gives 2; a missing or non-numeric
        // value falls back to tab 0.
        val index = json.getInteger("index") ?: json.getString("index")?.toIntOrNull() ?: 0
        val navigateToRoot = json.getBoolean("navigateToRoot") == true

        tabView.switchTab(index)
        if(navigateToRoot)
            tabView.goToRoot()

        val success = json.getString("onSuccess")
        if(success != null) {
            AFEventManager.fireEvent(success, context.ctx, source, context.node, null, null, context.layerView)
        }
    }
}
