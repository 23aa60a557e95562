/*
 * A callable hook that, when invoked, launches action.perform(context) on the activity's coroutine
 * scope without blocking the caller.
 */
package de.syreren.events.actions

import android.content.Context

import de.syreren.BaseActivity
import de.syreren.utils.context.EventContext

import kotlinx.coroutines.launch

class StartTrackingOnBackendReady(
    private val action: StartTrackingAction,
    private val ctx: Context,
    private val context: EventContext
) : () -> Unit {
    override fun invoke() {
        launchPerform()
    }
    /**
     * ctx must be a BaseActivity; otherwise the cast throws.
     */
    private fun launchPerform() {
        (ctx as BaseActivity).coroutineScope.launch {
            action.perform(context)
        }
    }
}
