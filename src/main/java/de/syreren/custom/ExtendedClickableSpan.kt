/*
 * Turns a link inside styled text into a click target. Web addresses become an open-browser
 * action, launched on the application's events coroutine scope. Every other address goes straight
 * to link handling with the same parent and node.
 */
package de.syreren.custom

import android.content.Context
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

import de.syreren.AFNode
import de.syreren.BaseActivity
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.context.EventContext
import de.syreren.views.layer.LayerView

import kotlinx.coroutines.launch

class ExtendedClickableSpan(private val activity: NodeActivity?, private val parentView: NodeTaskHandler?, private val node: AFNode,
                            private val layerView: LayerView, val url: URLSpan) : ClickableSpan() {
    override fun onClick(p0: View) {
        if (this.url.url.startsWith("https://") || this.url.url.startsWith("http://")) {
            (this.activity?.application as? Mos)?.eventsScope?.launch {
                // If the activity is null or its application is not Mos, nothing is launched and
                // the click does nothing.
                AFEventHandling.handleAction(
                    EventContext(
                        ActionType.openBrowser,
                        url.url,
                        activity as Context,
                        parentView,
                        node,
                        layerView,
                    )
                )
            }
        } else {
            // A null activity passes through this nullable cast as null.
            AFEventHandling.handleLink(activity as BaseActivity?, parentView, node, url.url)
        }
    }
}
