/*
 * Declares one suspending operation run against an event context, which may throw
 * ActivityNotFoundException.
 */
package de.syreren.events.actions

import android.content.ActivityNotFoundException
import de.syreren.utils.context.EventContext

interface Action {

    @Throws(ActivityNotFoundException::class)
    suspend fun perform(context: EventContext)
}
