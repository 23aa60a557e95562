/*
 * Handles the events that show a node, replace one or replace all of them. perform reads the event
 * parameter either as a bare URL or as a JSON object with url, data, distinct, target,
 * navigationDepthLimit, transition and manualKeyboardMode. It merges any data into the callback's
 * container, collects the overlay views named by the transitions, and passes everything on to
 * showNode. showNode drops empty URLs and, when distinct is set, URLs equal to the current node's.
 * In the foreground it runs a ShowNodeTaskHandler; otherwise it saves the URL as the first shown
 * node to replace all nodes and notifies the settings listeners.
 */
package de.syreren.events.actions

import de.syreren.AFNode
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.ShowNodeType
import de.syreren.enums.ActionType
import de.syreren.enums.TargetView
import de.syreren.events.AFEventHandling
import de.syreren.tasks.NodeTaskHandler
import de.syreren.tasks.ShowNodeTaskHandler
import de.syreren.utils.MergeContainer
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.views.layer.views.OverlayView

/**
 * The constructor is private, so the instances are the three created in init, one per
 * ShowNodeType, each with a fixed showType.
 */
class ShowNodeAction private constructor(private val showType: ShowNodeType) : Action {
    override suspend fun perform(context: EventContext) {
        var transitions : List<Map<String, String>>? = null
        var views : MutableList<OverlayView>? = null
        val parameter = context.parameter
        // A parameter that does not start with "{" is used unchanged as the URL.
        var url: String? = parameter
        var distinct = false
        var target: TargetView? = null
        var manualKeyboardMode: Boolean? = null
        var navigationDepthLimit: Int? = null
        val callback = context.callback
        // Container des NodeTaskHandler verwenden, falls vorhanden
        val container: MergeContainer? = if (callback != null) callback.container else MergeContainer()
        if (parameter != null && parameter.startsWith("{")) {
            val json = JSON(parameter)
            // A JSON parameter without a url leaves url null, which ends the action at the
            // empty-URL check below.
            url = json.getString("url")
            // The data is merged into data the container already holds, or becomes its data if it
            // has none; with a null container it is dropped.
            json.getJSON("data")?.let { data ->
                if (container?.data != null) {
                    container?.data?.merge(data)
                } else {
                    container?.data = data
                }
            }
            distinct = json.getBoolean("distinct") ?: false
            target = json.getAFTarget("target")
            navigationDepthLimit = json.getInteger("navigationDepthLimit")
            transitions = json.getListMapStringString("transition")
            manualKeyboardMode = json.getBoolean("manualKeyboardMode")
            // Each transition's startName is looked up in the layer container and resolved through
            // layerToView; only OverlayView results are kept. Entries with no match are skipped,
            // so views can end up shorter than transitions.
            transitions?.let {
                val overlayViews = mutableListOf<OverlayView>()
                views = overlayViews
                it.forEach {
                    val startName = it["startName"]
                    val startView = context.layerView?.container?.getViewByTransitionName(
                        startName
                    )
                    context.layerView?.container?.layerToView?.get(startView)?.get()?.let {
                        if (it is OverlayView) {
                            overlayViews.add(it)
                        }
                    }
                }
            }
        }
        if (url.isNullOrEmpty()) {
            return
        }
        val ctx = context.ctx
        // Contexts that are not a BaseActivity end the action without showing anything.
        if (ctx is BaseActivity) {
            showNode(
                url, distinct, target, navigationDepthLimit,
                ctx, callback,
                context.node, container, showType, transitions, views, manualKeyboardMode
            )
        }
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(
                ActionType.showNode,
                ShowNodeAction(ShowNodeType.show)
            )
            AFEventHandling.registerAction(
                ActionType.replaceNode,
                ShowNodeAction(ShowNodeType.replace)
            )
            AFEventHandling.registerAction(
                ActionType.replaceAllNodes,
                ShowNodeAction(ShowNodeType.replaceAll)
            )
        }

        @Suppress("LongParameterList")
        suspend fun showNode(
            url: String?, distinct: Boolean, targetView: TargetView?,
            navigationDepthLimit: Int?, ctx: BaseActivity?,
            callback: NodeTaskHandler?, node: AFNode?,
            container: MergeContainer?, showType: ShowNodeType,
            transitions: List<Map<String, String>>?,
            views: List<OverlayView>?,
            manualKeyboardMode: Boolean? = null
        ) {
            ctx ?: return
            val isForeground = (ctx.application as Mos).isForeground
            // A null container falls back to the callback's container.
            val container1 = if (container == null) callback?.container else container
            if (url.isNullOrEmpty()) {
                return
            }
            // Both the raw URL and its prepareUrl form are compared with the current node's URL.
            // For example, if node.url equals the prepared form of url, nothing is shown. If
            // systemHelper is null, nextUrl is null and only the raw URL is compared.
            if (distinct && node != null) {
                val nextUrl = ctx.systemHelper?.prepareUrl(ctx, url)
                if (url == node.url || nextUrl == node.url) {
                    return
                }
            }

            if (isForeground) {
                // App sichtbar, Knoten kann sofort angezeigt werden
                val nodeTaskHandler = ShowNodeTaskHandler(
                    ctx, callback, node, url, container1, showType, targetView, navigationDepthLimit,
                    transitions, views, manualKeyboardMode
                )
                nodeTaskHandler.handle()
            } else {
                // App nicht im Vordergrund, Knoten ersetzen
                SystemHelper.putSharedPref(
                    ctx,
                    "AF_SETTING_FIRSTSHOWNNODE",
                    url
                )
                SystemHelper.putSharedPref(
                    ctx,
                    "AF_SETTING_FIRSTSHOWNNODE_REPLACE",
                    "all"
                )
                (ctx.applicationContext as? Mos)?.informSettingsListener(
                    "AF_SETTING_FIRSTSHOWNNODE"
                )
                (ctx.applicationContext as? Mos)?.informSettingsListener(
                    "AF_SETTING_FIRSTSHOWNNODE_REPLACE"
                )
            }
        }
    }
}
