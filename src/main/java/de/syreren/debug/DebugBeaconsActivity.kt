/*
 * Shows a debug list of every beacon in the backend's beacon store, one row per beacon with its
 * uuid, major and minor and its counts of enter, near and exit events. onCreate installs a bare
 * ListView and asks the application for the backend service. Each resume launches a coroutine that
 * reads the store, builds an adapter off the main thread and hands it to the list on the main
 * thread, and each pause cancels that coroutine.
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
import de.syreren.Mos
import de.syreren.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DebugBeaconsActivity : AppCompatActivity() {

    private var listView: ListView? = null
    private var backendService: BackendService? = null
    /**
     * Holds the list build currently running; startUpdate and onPause cancel it, so at most one
     * build from this activity is in flight at a time.
     */
    private var updateJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val scroll = ListView(this).also { listView = it }

        setContentView(scroll)

        scroll.setBackgroundColor(getColor(R.color.background))

        getBackendService()
    }

    override fun onResume() {
        super.onResume()

        // The list is built on a coroutine that is cancelled when the activity pauses. It is re-run on
        // every resume, so returning to the screen shows fresh counts.
        startUpdate()
    }

    override fun onPause() {
        updateJob?.cancel()
        updateJob = null
        super.onPause()
    }

    private fun startUpdate() {
        updateJob?.cancel()
        updateJob = GlobalScope.launch {
            updateBeacons()
        }
    }

    private fun getBackendService() {
        val app = application as Mos
        // The callback repeats the lookup and then rebuilds the list, so whenever the application
        // invokes it the field is refreshed before updateBeacons reads it.
        backendService = app.getBackendService {
            getBackendService()
            startUpdate()
        }
    }

    private suspend fun updateBeacons() {
        // With no service or no store yet, the build ends quietly and the list keeps whatever
        // adapter it already had, or none.
        val bs = backendService ?:return
        val store = bs.beaconStore ?: return
        val list = store.getAllBeacons().values.map { beacon ->
            val enter = beacon.events.count { it.getEventType() == "enterBeacon" }
            val near = beacon.events.count { it.getEventType() == "nearBeacon" }
            val exit = beacon.events.count { it.getEventType() == "exitBeacon" }
            "${beacon.uuid} - ${beacon.major} - ${beacon.minor}" to "enter: $enter - near: $near - exit: $exit"
        }

        val adapter = object : ArrayAdapter<Pair<String, String>>(this, R.layout.list_layout, list) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Recycled rows are reused as they are; a missing inflater yields an empty
                // placeholder view instead of a row.
                val view = convertView ?: run {
                    val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
                    inflater?.inflate(R.layout.list_layout, parent, false) ?: return View(context)
                }

                getItem(position)?.let { item ->
                    view.findViewById<TextView>(R.id.title)?.text = item.first
                    view.findViewById<TextView>(R.id.count)?.text = item.second
                }

                return view
            }
        }

        // Only the adapter assignment touches the view, so only it is moved to the main thread.
        withContext(Dispatchers.Main) {
            listView?.adapter = adapter
        }
    }
}
