/*
 * Runs a ShowLayoutAction's perform in a coroutine on the hosting BaseActivity's scope.
 */
package de.syreren.events.actions

import de.syreren.BaseActivity
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch

internal class PerformBackendService(
    private val action: ShowLayoutAction,
    private val context: EventContext
) {
    operator fun invoke() {
        (context.ctx as? BaseActivity)?.coroutineScope?.launch {
            action.perform(context)
        }
    }
}
