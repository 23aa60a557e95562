/*
 * Invalidates disk-cache entries for the predicate ids listed in the action parameter, optionally
 * deleting them, with the type defaulting to "node". It runs only for a BaseActivity context;
 * without a backend service it stops and leaves a callback that reruns perform on the activity's
 * coroutine scope.
 */
package de.syreren.events.actions

import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch

class InvalidateCacheAction : Action {

    override suspend fun perform(context: EventContext) {
        val activity = context.ctx as? BaseActivity ?: return
        val mos = activity.application as Mos
        val service = mos.getBackendService { activity.coroutineScope.launch { perform(context) } } ?: return
        val diskCache = service.diskCache
        val parameter = JSON(context.parameter)
        val nodeIds = parameter.getListString("predicates") ?: return
        // An absent or false "delete" value means false.
        val deleteCache = parameter.getBoolean("delete") == true
        val type = parameter.getString("type") ?: "node"
        diskCache?.invalidate(context.ctx, nodeIds, type, deleteCache)
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(
                ActionType.invalidateCache,
                InvalidateCacheAction()
            )
        }
    }
}
