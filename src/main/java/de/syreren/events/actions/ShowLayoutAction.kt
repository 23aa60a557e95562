/*
 * Handles the show-layout action. It reads the event's JSON parameters, builds a layered node
 * through getLayoutNode, and shows that node in one of two ways. Non-popup targets go through the
 * activity's showNode, either onto the view stack or not; when not stacking and the caller is a
 * LayeredView, that view is updated in place instead. The popUp target builds a ContainerView
 * sized against the display and shows it through PopUpShower on the main thread. getLayoutNode
 * returns a three-element list of content string, node and merge container, which perform unpacks
 * by position.
 */
package de.syreren.events.actions

import android.app.Activity
import android.graphics.Point
import android.view.View
import de.syreren.AFEvent
import de.syreren.AFNode
import de.syreren.AFStyle
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.ShowNodeType
import de.syreren.TemplateManager
import de.syreren.database.TranslationStore
import de.syreren.enums.AFViewType
import de.syreren.enums.ActionType
import de.syreren.enums.TargetView
import de.syreren.events.AFEventHandling
import de.syreren.net.NetworkOptions
import de.syreren.utils.MergeContainer
import de.syreren.utils.SystemHelper
import de.syreren.utils.UnitSize
import de.syreren.utils.context.EventContext
import de.syreren.utils.context.LayerContext
import de.syreren.utils.context.ShowNodeContext
import de.syreren.views.AFView
import de.syreren.views.LayeredView
import de.syreren.views.layer.ContainerView
import de.syreren.views.layer.views.OverlayView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

class ShowLayoutAction : Action {
    override suspend fun perform(context: EventContext) {
        val jsonParameter = JSON(context.parameter)
        val layoutName = jsonParameter.getString("layout")
        val table = jsonParameter.getString("table")
        val query = jsonParameter.getString("query")
        val target = jsonParameter.getAFTarget("target")
        val queryParams = jsonParameter.getListString("queryParams")
        val template = jsonParameter.getString("template")
        val templateIsNode = jsonParameter.getBoolean("templateIsNode") ?: false

        // onViewstack defaults to true when absent, while fromError is only true for an explicit
        // true value; null gives false.
        val onViewStack = jsonParameter.getBoolean("onViewstack") ?: true
        val fromError = jsonParameter.getBoolean("fromError") == true

        // Left null when absent, so the node's existing manualKeyboardMode is only overwritten
        // when the parameter is given.
        val manualKeyboardMode = jsonParameter.getBoolean("manualKeyboardMode")

        // Each startName is resolved by transition name in the calling layer's container, and only
        // matches that resolve to an OverlayView are kept. transitions stays null when there is no
        // transition list, but becomes an empty list when a list exists and nothing matches.
        val list = jsonParameter.getListMapStringString("transition")
        var transitions : MutableList<OverlayView>? = null
        list?.let {
            transitions = mutableListOf<OverlayView>()
            for (eMap in list) {
                val name = eMap?.get("startName")
                val view = context.layerView?.container?.getViewByTransitionName(name)?.let {
                    context.layerView?.container?.layerToView?.get(it)?.get()
                }
                if (view != null && view is OverlayView) {
                    transitions!!.add(view)
                }
            }
        }

        // Without a Mos application the action ends silently.
        val appApplication = (context.ctx as? Activity)?.application as? Mos
        val ms = appApplication ?: return
        // When no backend service is returned, the action stops here; the lambda re-runs the whole
        // of perform with the same context in the activity's scope (PerformBackendService).
        val backendService = ms.getBackendService { PerformBackendService(this, context)() } ?: return

        // May be null, in which case getLayoutNode leaves the title untranslated.
        val translationStore = (context.ctx.applicationContext as? Mos)?.backendService?.translationStore

        val language = SystemHelper.getLanguage(context.ctx,true)

        // An empty list means getLayoutNode stopped early, because no backend service was
        // available or no layout name was given. The indexes below follow its return order.
        val nodes = getLayoutNode(context, jsonParameter, translationStore, language)
        if (nodes.isEmpty())
            return

        val content = nodes[0]
        val node = nodes[1] as? AFNode
        val mergeContainer = nodes[2] as? MergeContainer

        // If any of these is missing, the action ends without showing anything.
        if (layoutName == null || node == null || mergeContainer == null) {
            return
        }
        manualKeyboardMode?.let {
            node.extras.manualKeyboardMode = it
        }

        if (target != TargetView.popUp) {
            if (onViewStack) {
                val activity = context.ctx
                if (activity is NodeActivity) {
                    mergeContainer.fromError = fromError

                    // The stack variant passes true, ShowNodeType.show, the transitions and the
                    // table, query and template parameters. The non-stack variant below passes
                    // false and nulls for all of these.
                    val showNodeContext = ShowNodeContext(node, context.node, context.callback,
                        mergeContainer, true, ShowNodeType.show, target, null, null, null,
                        false, list, transitions, table, query, queryParams, template,
                        templateIsNode)

                    activity.showNode(showNodeContext)
                }
            } else {
                // The node is applied to the calling LayeredView by calling onBeforeUpdateComplete
                // and then onUpdateComplete.
                val afView = context.callback
                if (afView is LayeredView) {
                    afView.onBeforeUpdateComplete(node, ActionType.showLayout)
                    afView.onUpdateComplete(node, ActionType.showLayout)
                } else {
                    val activity = context.ctx
                    if (activity is NodeActivity) {
                        mergeContainer.fromError = fromError

                        val showNodeContext = ShowNodeContext(node, context.node,
                            context.callback, mergeContainer, false, null, target, null, null,
                            null, false, null, null, null, null, null, null, false)

                        activity.showNode(showNodeContext)
                    }
                }
            }
        } else {
            // A popup can only be shown from a NodeActivity.
            val nodeActivity = context.ctx as? NodeActivity ?: return
            val systemHelper = (context.ctx.applicationContext as Mos).systemHelper
            val size = Point()
            // If windowManager or its display is null, size stays at 0×0, and the popup sizes are
            // measured against that.
            nodeActivity.windowManager?.defaultDisplay?.getSize(size)
            val width = size.x.toDouble()
            val height = size.y.toDouble()
            // The popup defaults to 395dp by 245dp with zero offsets. Each UnitSize is resolved
            // later against the display width or height passed to getSize.
            val unitWidth = UnitSize(jsonParameter.getString("popUpWidth") ?: "395dp", systemHelper)
            val unitHeight = UnitSize(jsonParameter.getString("popUpHeight") ?: "245dp", systemHelper)
            val popUpDeltaX = UnitSize(jsonParameter.getString("popUpDeltaX") ?: "0", systemHelper)
            val popUpDeltaY = UnitSize(jsonParameter.getString("popUpDeltaY") ?: "0", systemHelper)

            val cancelable = jsonParameter.getBoolean("isCancelable") ?: true

            // The calling node is passed for both node arguments, and the content string is
            // wrapped as JSON.
            val layerContext = LayerContext(nodeActivity, backendService, context.node,
                context.node, JSON(content), context.callback as? AFView)

            val containerView = ContainerView(layerContext, layoutName)
            val afView = context.callback
            // The popup's container is nested under the calling LayeredView's container when there
            // is one, otherwise under null.
            containerView.setContainer((afView as? LayeredView)?.containerView)

            // The view is built on the main thread, because perform itself may run elsewhere.
            val view: View = withContext(Dispatchers.Main) { ContainerViewLoader(containerView)() }

            val w = unitWidth.getSize(width)
            val h = unitHeight.getSize(height)
            // Sizes are rounded to whole pixels and set before the container is checked, resumed
            // and loaded with the built view.
            containerView.setWidthAndHeight(w.roundToInt(), h.roundToInt())
            containerView.checkState()
            containerView.onResume()
            containerView.load(view)

            // Offsets are truncated by toInt rather than rounded, so an offset of 12.7 px becomes
            // 12.
            val deltaX = popUpDeltaX.getSize(width).toInt()
            val deltaY = popUpDeltaY.getSize(height).toInt()

            withContext(Dispatchers.Main) {
                PopUpShower(nodeActivity, cancelable, view, unitWidth, width, unitHeight, height, deltaX, deltaY)()
            }
        }
    }

    companion object {
        /**
         * Registers one shared instance of this action under ActionType.showLayout.
         */
        fun init() {
            AFEventHandling.registerAction(ActionType.showLayout, ShowLayoutAction())
        }

        /**
         * Builds the node for a layout event and returns, in this order, the content string, the
         * AFNode and its MergeContainer. It returns an empty list when no backend service is
         * available or the layout key is missing.
         */
        suspend fun getLayoutNode(context: EventContext, json: JSON,
                          translationStore: TranslationStore?, language: String): List<Any?> {
            val content = json.getString("layout")
            val link = json.getString("content")
            val title = json.getString("title")
            val table = json.getString("table")
            val query = json.getString("query")
            val queryParams = json.getListString("queryParams")
            val template = json.getString("template")
            val templateIsNode = json.getBoolean("templateIsNode") ?: false
            val styleDic = json.getJSON("style")
            val subNodeDic = json.getMapStringString("subNodes")

            val listEvents = json.getListJSON("events")
            val afEvents = listEvents?.map { AFEvent(it) }

            val ignoreInheritance = json.getBoolean("ignoreInheritance") == true

            val manualKeyboardMode = json.getBoolean("manualKeyboardMode")

            val appApplication = (context.ctx as? Activity)?.application as? Mos
            // When the backend service isn't ready, a lambda is handed to getBackendService and an
            // empty list is returned.
            val backendService = appApplication?.getBackendService {
                LayoutNodeBackendService(context, json, translationStore, language)()
            } ?: return emptyList()

            var contentString: String? = link
            var nodeJSON :JSON? = null
            // The template path is used only when table, query and template are all set, the
            // template exists, a database is present and the query returns a row. Only the first
            // row is applied. Otherwise contentString keeps the value of the content parameter.
            if (table!=null && query!=null && template!=null) {
                val temp = backendService.templateStore?.getTemplate(template)
                if (temp!=null) {
                    val db = backendService.database
                    if (db!=null) {
                        val liste = db.query(table, query, queryParams?.toTypedArray()
                            ?: emptyArray(), context.ctx as Activity)

                        val r = liste?.firstOrNull()?.toMap()
                        if (r!=null) {
                            val tdata = TemplateManager.applyTemplateJson(temp, r)

                            // templateIsNode decides whether the filled template becomes the
                            // node's JSON or replaces the content string.
                            if (templateIsNode) {
                                nodeJSON = tdata
                            } else {
                                contentString = tdata?.toString()
                            }
                        }
                    }
                }
            }

            // Each sub-node name is paired with a node fetched synchronously using NetworkOptions
            // built from its mapped value. A fetch can yield null.
            val subNodeArray = subNodeDic?.toList()?.map { Pair(
                it.first,
                (backendService.nodeManager?.getNodeSync(NetworkOptions(it.second))))
            }

            var subNodes : Map<String, AFNode?>? = null
            subNodeArray?.let {
                subNodes = subNodeArray.toMap()
            }
            if (content == null) {
                return emptyList()
            }

            // Template node JSON takes precedence. Otherwise a layered node is built from the
            // content string, or from an empty string when there is none.
            val node: AFNode = if (nodeJSON != null) {
                AFNode(nodeJSON!!)
            } else {
                AFNode(AFViewType.layered, contentString ?: "")
            }
            // The node is forced to layered and marked complete, whatever the template JSON said.
            node.viewType = AFViewType.layered
            node.isComplete = true
            // Styles are merged in this order: the caller's container style (unless inheritance is
            // ignored), then the node's own style, then the style parameter.
            val style = AFStyle()
            if (!ignoreInheritance) {
                val inherit = context.callback as? AFView
                inherit?.let {
                    inherit.container?.style?.let { style.merge(it) }
                }
            }
            style.merge(node.style)
            styleDic?.let {
                style.merge(AFStyle(styleDic))
            }
            node.style = style
            node.style.setLayout(content)
            // The title falls back to the calling node's title. After translation, the
            // untranslated title is kept when replaceInString returns null.
            node.title = title ?: context.node.title

            translationStore?.let {
                node.title = it.replaceInString(node.title, language) ?: node.title
            }

            manualKeyboardMode?.let {
                node.extras.manualKeyboardMode = it
            }

            // When inheritance is ignored, the caller's container style is kept as restoreStyle on
            // the merge container.
            val mergeContainer = MergeContainer(style, JSON(emptyMap<String, Any>()))
            if (ignoreInheritance) {
                val inherit = context.callback as? AFView
                mergeContainer.restoreStyle = inherit?.container?.style
            }

            // sub nodes that could not be loaded are left out
            val mapNodes: Map<String, AFNode>? = subNodes?.mapNotNull {
                if (it.value != null) Pair(it.key, it.value ?: AFNode("")) else null
            }?.toMap()
            mapNodes?.let { node.namedNodes = it }
            // Events replace the node's events only when the events parameter is present.
            afEvents?.let {
                node.events = it
            }

            // perform reads these by index 0, 1 and 2, so the order must not change.
            return listOf(contentString, node, mergeContainer)
        }

    }
}
