/*
 * Opens navigation with a google.navigation: URI built from the event parameter, which is either
 * plain text or JSON. A null parameter does nothing.
 */
package de.syreren.events.actions

import android.content.Intent
import android.net.Uri
import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext

class RouteAction: Action {
    override suspend fun perform(context: EventContext) {
        context.parameter?.let { address ->
            var url = "google.navigation:q=" + address.replace(" ", "+").replace("%20", "+")
            with(JSON(address)) {
                // A JSON "address" key wins. Otherwise coordinates are used, and only when both
                // are present.
                getString("address")?.let { address ->
                    url = "google.navigation:q=" + address.replace(" ", "+").replace("%20", "+")
                } ?: run {
                    val longitude = getString("longitude")
                    val latitude = getString("latitude")

                    if (longitude != null && latitude != null) {
                        // Commas become points, so latitude "52,5" and longitude "13,4" give
                        // q=52.5,13.4.
                        url = "google.navigation:q=" + latitude.replace(",", ".") + "," + longitude.replace(",", ".")
                    }
                }
            }

            val gmmIntentUri = Uri.parse(url)
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            context.ctx.startActivity(mapIntent)
        }
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.route, RouteAction())
        }
    }
}
