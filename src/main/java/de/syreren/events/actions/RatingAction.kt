/*
 * Sends the user to this app's store page to rate it, registered under the rating action type.
 */
package de.syreren.events.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext

class RatingAction : Action {
    @Throws(ActivityNotFoundException::class)
    override suspend fun perform(context: EventContext) {
        val ctx = context.ctx
        // The package name comes from the running context, so the link points at the app itself.
        val uri = Uri.parse("market://details?id=" + ctx.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            ctx.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + ctx.packageName)))
        }
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.rating, RatingAction())
        }
    }
}
