/*
 * Refreshes what the user sees for a reload event: a view passed as the event callback refreshes
 * itself, otherwise a node activity reloads; other contexts are ignored.
 */
package de.syreren.events.actions

import de.syreren.BaseActivity
import de.syreren.NodeActivity
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import de.syreren.views.AFView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReloadNodeAction: Action {

    override suspend fun perform(context: EventContext) {
        val ctx = context.ctx
        if (ctx is BaseActivity) {
            val reloadCallback = context.callback

            if (reloadCallback is AFView) {
                reloadCallback.startRefresh()
            } else if (ctx is NodeActivity) {
                // Switching to the main dispatcher runs the activity reload on the UI thread,
                // whatever dispatcher called perform.
                withContext(Dispatchers.Main) {
                    ctx.reload()
                }
            }
        }
    }

    companion object {
    fun init() {
        AFEventHandling.registerAction(ActionType.reloadNode, ReloadNodeAction())
    }
    }
}
