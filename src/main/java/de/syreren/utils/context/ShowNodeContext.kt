/*
 * Gathers the settings for showing a node: parent, callback, merge container, show type, target
 * view with fallback and depth limit, triggering EventContext, full-screen flag, transitions and
 * overlay views.
 */
package de.syreren.utils.context

import de.syreren.AFNode
import de.syreren.ShowNodeType
import de.syreren.enums.TargetView
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.MergeContainer
import de.syreren.views.layer.views.OverlayView

/**
 * The last five parameters default to null or false, so callers may omit them.
 */
class ShowNodeContext (
     var node: AFNode?,
     var parentNode: AFNode?,
     var callback: NodeTaskHandler?,
     var container: MergeContainer?,
     var isMerged: Boolean,
     var showType: ShowNodeType?,
     var targetView: TargetView?,
     var navigationDepthLimit: Int?,
     var fallbackTargetView: TargetView?,
     var intentAction: EventContext?,
     var isFullScreen: Boolean,
     val transitions: List<Map<String, String>>?,
     val views: List<OverlayView>?,
     val table: String? = null,
     val query: String? = null,
     val queryParams: List<String>? = null,
     val template: String? = null,
     val templateIsNode: Boolean = false)
