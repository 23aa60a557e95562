/*
 * Fires a navbarLogoClicked event for the inner activity and node when the logo view is tapped,
 * asynchronously in the application's events scope.
 */
package de.syreren.views

import android.view.View
import de.syreren.AFNode
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.events.AFEventManager
import de.syreren.tasks.NodeTaskHandler
import kotlinx.coroutines.launch

class NavbarLogoClickListener(
    private val node: AFNode,
    private val activity: NodeActivity,
    private val innerActivity: NodeActivity,
    private val parent: AFView
) : View.OnClickListener {
    override fun onClick(view: View) {
        // If the application is not a Mos, or its events scope is null, nothing fires.
        val app = activity.application as? Mos
        app?.eventsScope?.launch {
            // parent must implement NodeTaskHandler, or the cast throws inside the coroutine.
            AFEventManager.fireEvent("navbarLogoClicked", innerActivity, parent as NodeTaskHandler, node, null)
        }
    }
}
