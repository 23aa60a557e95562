/*
 * Shows every layer style from the backend's layer style store as a list of its name and JSON
 * text, for debugging. onCreate builds a bare ListView as the whole screen and looks up the
 * backend service. Each onResume then launches a coroutine that reads the store, builds an adapter
 * of name/JSON pairs and installs it on the main thread. If the service or its store is still null
 * at that point, the list keeps its previous adapter, or none.
 */
package de.syreren.debug

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import de.syreren.BackendService
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DebugLayerStylesActivity: AppCompatActivity() {
    private var backendService: BackendService? = null
    var listView: ListView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = ListView(this@DebugLayerStylesActivity)
        setContentView(listView)
        this@DebugLayerStylesActivity.listView = listView
        listView.setBackgroundColor(getColor(R.color.background))
        getBackendService()
    }

    override fun onResume() {
        super.onResume()
        GlobalScope.launch {
            updateLayerStyles()
        }
    }


    private fun getBackendService() {
        val appApplication = application as Mos
        // The lambda re-runs this same lookup, so whenever the application invokes it the field is
        // refreshed.
        this@DebugLayerStylesActivity.backendService = appApplication.getBackendService {
            getBackendService()
        }
    }

    suspend fun updateLayerStyles() {
        // Runs on GlobalScope's default background dispatcher; a missing service or store ends the
        // refresh silently.
        val backendService = this@DebugLayerStylesActivity.backendService ?: return
        val layerStyleStore = backendService.layerStyleStore ?: return
        val layerStyleNames = layerStyleStore.getAllLayerStyleNames()
        val pairs = layerStyleNames.map {
            val layerStyle = layerStyleStore.getLayerStyle(it)
            // A style whose JSON serialization yields null is shown with empty text.
            Pair(it, JSON(layerStyle).toJSONString() ?: "")
        }.toTypedArray()
        val adapter = object : ArrayAdapter<Pair<String, String>>(
            this@DebugLayerStylesActivity, R.layout.list_layout, pairs
        ) {
            override fun getView(
                position: Int, convertView: View?, parent: ViewGroup
            ): View {
                val view = convertView ?: run {
                    val inflaterService = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
                    if (inflaterService == null) {
                        // Without an inflater the row is an empty View, and the item is not bound
                        // to it.
                        return View(this@DebugLayerStylesActivity)
                    }
                    inflaterService.inflate(R.layout.list_layout, parent, false)
                }
                val item = getItem(position)
                if (item != null) {
                    view.findViewById<TextView>(R.id.title)?.text = item.first
                    view.findViewById<TextView>(R.id.count)?.text = item.second
                }
                return view
            }
        }
        // Views may only be touched on the main thread, so the assignment switches there.
        withContext(Dispatchers.Main) {
            this@DebugLayerStylesActivity.listView?.adapter = adapter
        }
    }


}
