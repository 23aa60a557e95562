package de.syreren.events

import android.content.Context
import de.syreren.AFEvent
import de.syreren.AFNode
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.TemplateManager
import de.syreren.enums.EventScope
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.ReplaceHelper
import de.syreren.utils.context.EventContext
import de.syreren.views.layer.LayerView
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch

/**
 * Runs the events of a node, or of the whole app, that answer to a name: each event whose
 * condition holds runs its actions, the others their else actions, through AFEventHandling.
 */
object AFEventManager {
    /**
     * The app-scope events of every node registered so far, by node URL. They answer to their name
     * on every screen.
     */
    val mAppScopeEvents: MutableMap<String, List<AFEvent>> = ConcurrentHashMap()

    /**
     * Keeps the node's app-scope events; registering the node again replaces them.
     */
    fun registerEventsOfNode(node: AFNode?) {
        if (node == null) return
        val appEvents = node.events.filter { it.getScope() == EventScope.app }
        if (appEvents.isEmpty()) mAppScopeEvents.remove(node.url) else mAppScopeEvents[node.url] = appEvents
    }

    /**
     * Fires the events named [name]: those in [paramsList] when it has any, else the node's own, plus the app-scope
     * events. [params] are the event's parameters the actions' templates read. With [async] the
     * actions run on the app's events scope, otherwise before this returns.
     *
     * @return whether any event answered to the name
     */
    suspend fun fireEvent(
        name: String?,
        ctx: Context?,
        callback: NodeTaskHandler?,
        node: AFNode?,
        paramsList: List<Any>?,
        params: JSON? = null,
        layerView: LayerView? = null,
        async: Boolean = true
    ): Boolean {
        if (name == null || ctx == null) return false
        val own = (paramsList?.takeIf { it.isNotEmpty() } ?: node?.events ?: emptyList()).filterIsInstance<AFEvent>()
            .filter { it.getEventType() == name && it.getScope() != EventScope.app }
        val app = mAppScopeEvents.values.flatten().filter { it.getEventType() == name }
        val events = own + app
        if (events.isEmpty()) return false
        val run: suspend () -> Unit = {
            for (event in events) runEvent(event, ctx, callback, node, params, layerView)
        }
        val scope = (ctx.applicationContext as? Mos)?.eventsScope
        if (async && scope != null) scope.launch { run() } else run()
        return true
    }

    private suspend fun runEvent(
        event: AFEvent,
        ctx: Context,
        callback: NodeTaskHandler?,
        node: AFNode?,
        params: JSON?,
        layerView: LayerView?
    ) {
        val lead = event.getLeadingDelimiter()
        val trail = event.getTrailingDelimiter()
        val delimiters = if (lead != null && trail != null) listOf(lead to trail) else listOf("{{" to "}}")
        val actions = if (conditionHolds(event, ctx, callback, params, layerView, delimiters)) event.getActions() else event.getElseActions()
        for (action in actions) {
            AFEventHandling.handleAction(
                EventContext(action.type, action.params, ctx, callback, node ?: AFNode(""), layerView, null, params, delimiters)
            )
        }
    }

    /**
     * No condition holds. The conditions object is evaluated; the condition text holds when, with
     * the parameters and replacements applied, it reads "true".
     */
    private suspend fun conditionHolds(
        event: AFEvent,
        ctx: Context,
        callback: NodeTaskHandler?,
        params: JSON?,
        layerView: LayerView?,
        delimiters: List<Pair<String, String>>
    ): Boolean {
        event.getConditions()?.let { conditions ->
            val evaluable = de.syreren.evaluable.Evaluable(conditions)
            val view = callback as? de.syreren.views.AFView
            if (evaluable.evaluate(de.syreren.evaluable.EvaluateContext(ctx, null, view, layerView, params)) != "true") return false
        }
        val condition = event.getCondition() ?: return true
        val applied = TemplateManager.applyTemplate(condition, params?.toMap() ?: emptyMap<String, Any>(), delimiters) ?: condition
        return ReplaceHelper.replaceInString(ctx, applied, true, callback, false).trim() == "true"
    }
}
