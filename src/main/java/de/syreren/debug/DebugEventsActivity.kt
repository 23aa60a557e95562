/*
 * Lists every app-scope event followed by the events of the page currently shown. Each row gives
 * the event type, its scope, the URL of the node it came from, its conditions as JSON, and its
 * action and else-action lists. The list is rebuilt from scratch on every resume, synchronously on
 * the main thread, by wrapping each event in a NodeEvent so it carries its source URL.
 */
package de.syreren.debug

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import de.syreren.Mos
import de.syreren.R
import de.syreren.events.AFEventManager
import de.syreren.utils.SystemHelper
import de.syreren.views.TabView
import kotlin.math.roundToInt

class DebugEventsActivity : AppCompatActivity() {

    private lateinit var listView: ListView
    private var padding: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        listView = ListView(this)
        // 7 points converted to pixels and rounded; used as the left, right and bottom padding of
        // each action line.
        padding = SystemHelper.ptToPx(this, 7f).roundToInt()

        setContentView(listView)
    }

    override fun onResume() {
        super.onResume()

        updateList()
    }

    private fun updateList() {
        // Each value of the app-scope map is a collection of events; they are flattened into one
        // list and all labelled "_APP_".
        val appEvents = AFEventManager.mAppScopeEvents.values.flatMap { events ->
            events.map {
                NodeEvent("_APP_", it)
            }
        }
        val app = application as Mos
        val activity = app.currentActivity
        val rootView = activity?.rootView
        // A tab screen contributes its own node's events first, then each page's events in page
        // order, each labelled with the URL of the node that owns it.
        val pageEvents = if (rootView is TabView) {
            val url = rootView.node.url
            val events = rootView.node.events.map { NodeEvent(url, it) }
            events + rootView.pages.flatMap { page ->
                val pageUrl = page.node.url
                page.node.events.map { NodeEvent(pageUrl, it) }
            }
        } else {
            val node = activity?.mNode
            // Without a current activity or node the page part is empty; a node without a URL is
            // labelled "_no URL_".
            val url = node?.url ?: "_no URL_"
            node?.events?.map { NodeEvent(url, it) } ?: emptyList()
        }

        // App events always come before page events in the list.
        val allEvents = appEvents + pageEvents
        listView.adapter = object : ArrayAdapter<NodeEvent>(this, R.layout.debug_events_item, allEvents) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Rows are recycled, so every visibility and text below is set on both branches
                // and never left over from an earlier row.
                val view = convertView ?: run {
                    val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
                    inflater?.inflate(R.layout.debug_events_item, parent, false) ?: return View(context)
                }
                val event = getItem(position) ?: return view
                view.findViewById<TextView>(R.id.name).text = event.event.getEventType()
                // Events with no scope show "NODE (fallback)" rather than a blank.
                view.findViewById<TextView>(R.id.type).text = event.event.getScope()?.name ?: "NODE (fallback)"
                view.findViewById<TextView>(R.id.url).text = event.url
                val conditions = event.event.getConditions()
                if (conditions == null) {
                    view.findViewById<TextView>(R.id.condition_title).visibility = View.GONE
                    view.findViewById<TextView>(R.id.condition_content).visibility = View.GONE
                } else {
                    view.findViewById<TextView>(R.id.condition_title).visibility = View.VISIBLE
                    val cTxtView = view.findViewById<TextView>(R.id.condition_content)
                    cTxtView.visibility = View.VISIBLE
                    cTxtView.text = conditions.toJSONString()
                }
                val list = view.findViewById<LinearLayout>(R.id.actions_list)
                // Cleared first so a recycled row does not keep the previous event's actions; each
                // action is shown as "TYPE : params".
                list.removeAllViews()
                event.event.getActions().forEach {
                    val item = TextView(context)
                    item.setPadding(padding, 0, padding, padding)
                    item.text = "${it.type.name} : ${it.params}"
                    list.addView(item)
                }
                // The else list is hidden when empty and cleared only when it has entries, so a
                // hidden recycled list may still hold old children but never shows them.
                if (event.event.getElseActions().isEmpty()) {
                    view.findViewById<TextView>(R.id.else_actions_title).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.else_actions_list).visibility = View.GONE
                } else {
                    view.findViewById<TextView>(R.id.else_actions_title).visibility = View.VISIBLE
                    val eList = view.findViewById<LinearLayout>(R.id.else_actions_list)
                    eList.visibility = View.VISIBLE
                    eList.removeAllViews()
                    event.event.getElseActions().forEach {
                        val item = TextView(context)
                        item.setPadding(padding, 0, padding, padding)
                        item.text = "${it.type.name} : ${it.params}"
                        eList.addView(item)
                    }
                }
                return view
            }
        }
    }


}
