/*
 * Shows the stored layouts as a list, each with its name and layer count. onCreate builds a bare
 * ListView, fetches the backend service and launches getLayouts on a background coroutine.
 * getLayouts loads each layout by name, wraps it in a LayoutInfo and attaches an adapter on the
 * main thread.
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
import de.syreren.Mos
import de.syreren.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DebugLayoutActivity : AppCompatActivity() {

    private var listView: ListView? = null
    private var backendService: BackendService? = null

    /**
     * A missing service, store or name list gives an empty list. A name whose layout is null is
     * kept with a count of 0.
     */
    private suspend fun getLayouts() {
        val list = backendService
            ?.layoutStore
            ?.let { store ->
                store.getLayoutNames()
                    ?.toList()
                    ?.map {
                        val layout = store.getLayout(it)
                        val count = layout?.layers?.size ?: 0
                        LayoutInfo(
                            it,
                            count
                        )
                    }
            } ?: listOf()
        val ai: ArrayAdapter<LayoutInfo> = object : ArrayAdapter<LayoutInfo>(this, R.layout.list_layout, list) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Without an inflater an empty placeholder view is shown
                val v = convertView ?: (getSystemService(LAYOUT_INFLATER_SERVICE) as? LayoutInflater)
                    ?.inflate(R.layout.list_layout, parent, false)
                ?: return View(this@DebugLayoutActivity)

                getItem(position)?.apply {
                    v.findViewById<TextView>(R.id.title)?.text = name
                    // For example, a layout with three layers shows "3 Layers".
                    v.findViewById<TextView>(R.id.count)?.text = "${count} Layers"
                }

                return v
            }
        }
        // GlobalScope.launch runs on a background dispatcher, so the adapter is attached only
        // after switching to the main thread.
        withContext(Dispatchers.Main) {
            listView?.adapter = ai
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        setContentView(list)
        listView = list
        backendService = (application as Mos).getBackendService(null)
        list.setBackgroundColor(getColor(R.color.background))
        // listView and backendService are assigned before this launch because getLayouts reads
        // both.
        GlobalScope.launch { getLayouts() }
    }
}
