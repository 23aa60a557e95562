/*
 * Lists the database's tables with their row counts for debugging, and opens a content screen for
 * the tapped table. onCreate builds the ListView and fetches the backend service. onResume starts
 * updateTables in the background; it counts each table's rows, builds an adapter and installs it
 * on the main thread. If the service or its database is still null, the refresh returns and leaves
 * the list unchanged.
 */
package de.syreren.debug

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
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

class DebugTablesActivity : AppCompatActivity() {

    private var listView: ListView? = null
    private var backendService: BackendService? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val lv = ListView(this)
        this.setContentView(lv)
        this.listView = lv

        // Each item is a Pair of table name and count, and the name is passed as the TABLE_NAME
        // extra. An item that is not a Pair, or whose first value is not a String, is ignored.
        lv.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            val item = lv.adapter.getItem(i)
            ((item as? Pair<*, *>)?.first as? String)?.let {
                val intent = Intent(this@DebugTablesActivity, DebugTableContentActivity::class.java)
                intent.putExtra("TABLE_NAME", it)
                startActivity(intent)
            }
        }

        lv.setBackgroundColor(this.getColor(R.color.background))


        this.getBackendService()
    }

    override fun onResume() {
        super.onResume()

        // Refreshes on every resume. updateTables switches to the main thread itself before
        // touching the view.
        GlobalScope.launch { updateTables() }
    }

    private fun getBackendService() {
        backendService = (this.application as Mos).getBackendService { this.getBackendService() }
    }


    suspend fun updateTables() {

        val b = backendService ?: return
        val db = b.database ?: return

        val tableNames = db.getTableNames()

        val data = ArrayList<Pair<String, Int>>()

        for (t in tableNames) {
            val entries = db.query("SELECT count(*) as _count FROM ${t}")
            // An empty result or a missing _count column gives 0, so such a table shows "0".
            val count = entries.getOrNull(0)?.getInteger("_count") ?: 0
            data.add(Pair(t, count))
        }

        val adapter = object : ArrayAdapter<Pair<String, Int>>(this@DebugTablesActivity, R.layout.list_layout, data.toTypedArray()) {
            @SuppressLint("SetTextI18n", "ViewHolder")
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Reuses convertView when given. Otherwise it inflates list_layout, or returns a
                // blank View if no LayoutInflater service is available.
                val inflater = convertView ?: (getSystemService(LAYOUT_INFLATER_SERVICE) as? LayoutInflater ?: return View(this@DebugTablesActivity))
                    .inflate(R.layout.list_layout, parent, false)
                getItem(position)?.let {
                    inflater.findViewById<TextView>(R.id.title)?.text = it.first
                    inflater.findViewById<TextView>(R.id.count)?.text = "${it.second}"
                }
                return inflater
            }
        }

        // The adapter must be set on the main thread, because this function runs on GlobalScope's
        // default dispatcher.
        withContext(Dispatchers.Main) {
            listView?.adapter = adapter
        }
    }
}
