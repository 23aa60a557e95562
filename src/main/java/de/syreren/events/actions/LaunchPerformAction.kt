/*
 * Starts an InsertFromRequest with the given event context as a coroutine on the application's
 * events scope, and does nothing unless the application context is a Mos with a non-null scope.
 */
package de.syreren.events.actions

import android.content.Context
import de.syreren.Mos
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch

internal class LaunchPerformAction(
    val request: InsertFromRequest,
    val ctx: Context,
    val context: EventContext
) : () -> Unit {

    override fun invoke() {
        when (val application = ctx.applicationContext) {
            is Mos -> {
                val scope = application.eventsScope
                if (scope == null) {
                    return
                }
                // invoke returns at once and does not wait for perform.
                scope.launch {
                    request.perform(
                        context
                    )
                }
            }
        }
    }
}
