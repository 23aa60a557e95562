/*
 * Shows a debug list of every layer style condition in the backend's layer style store, one row
 * per condition name with its JSON text. onCreate builds a bare ListView and looks up the backend
 * service from the Mos application. Each onResume launches updateLayerStyles, which reads the
 * store off the main thread and then sets a fresh adapter on the main thread.
 */
package de.syreren.debug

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

class DebugLayerStyleConditionsActivity : AppCompatActivity() {
    private var backendService: BackendService? = null
    internal var listView: ListView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val list = ListView(this)
        setContentView(list)
        listView = list

        list.setBackgroundColor(getColor(R.color.background))
        getBackendService()
    }

    override fun onResume() {
        super.onResume()
        // GlobalScope ties this refresh to no lifecycle, and every resume repeats it and replaces
        // the adapter.
        GlobalScope.launch { updateLayerStyles() }
    }

    private fun getBackendService() {
        val app = application as Mos
        // The lambda repeats this same lookup, so each call reassigns the field; while it is null,
        // updateLayerStyles returns early.
        backendService = app.getBackendService { getBackendService() }
    }

    internal suspend fun updateLayerStyles() {
        val service = backendService ?: return
        val store = service.layerStyleStore ?: return

        val names = store.getAllLayerStyleConditionNames()
        val items: Array<Pair<String, String>> = names.map { name ->
            val json = JSON(store.getLayerStyleCondition(name)).toJSONString() ?: ""
            name to json
        }.toTypedArray()

        val adapter = object : ArrayAdapter<Pair<String, String>>(this@DebugLayerStyleConditionsActivity, R.layout.list_layout, items) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                var view = convertView
                if (view == null) {
                    val service = getSystemService(LAYOUT_INFLATER_SERVICE)
                    // If the system service is not a LayoutInflater, this row gets an empty View.
                    val inflater = service as? LayoutInflater ?: return View(this@DebugLayerStyleConditionsActivity)
                    view = inflater.inflate(R.layout.list_layout, parent, false)
                }

                getItem(position)?.let { item ->
                    view.findViewById<TextView>(R.id.title)?.text = item.first
                    view.findViewById<TextView>(R.id.count)?.text = item.second
                }

                return view
            }
        }

        // The adapter is built on a background thread, but it must be attached on the main thread.
        withContext(Dispatchers.Main) {
            listView?.adapter = adapter
        }
    }
}
