/*
 * Shows every node URL held in the disk cache as a list of title, URL and byte size. onCreate
 * makes a ListView the content view, gets the backend service and the cached node URLs, then
 * starts a background thread running getNodes. That runnable reads each URL's JSON cache entry,
 * builds an adapter over them and hands it to the UI thread. The adapter turns each entry's bytes
 * back into a Parcel, reads a JSON object from it and wraps that in an AFNode to get the title and
 * URL.
 */
package de.syreren.debug

import android.os.Bundle
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import de.syreren.AFNode
import de.syreren.BackendService
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.R
import de.syreren.net.DiskCache
import de.syreren.net.NetworkCacheEntry
import java.text.NumberFormat
import java.util.Locale

class DebugNodeActivity : AppCompatActivity() {

    private var listView: ListView? = null
    private var backendService: BackendService? = null
    private var cachedUrls = emptyList<String>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        listView = ListView(this).also {
            setContentView(it)
        }

        backendService = (application as Mos).getBackendService(null)
        // If the backend service or its disk cache is null, the list stays empty. The URLs are
        // read once here and then used by the background thread.
        cachedUrls = backendService?.diskCache?.getNodeUrls() ?: emptyList()

        listView?.setBackgroundColor(getColor(R.color.background))
        // Cache reads run off the main thread. Only the adapter assignment is posted back with
        // runOnUiThread.
        Thread(getNodes()).start()
    }

    /**
     * mapNotNull drops URLs with no cached JSON data, so the list can be shorter than cachedUrls.
     */
    private fun getNodes() = Runnable {
        // Prepare data
        val nodes = cachedUrls.mapNotNull { backendService?.diskCache?.getData(it, DiskCache.Type.JSON, false) }

        // Prepare list-view
        val adapter = object : ArrayAdapter<NetworkCacheEntry>(this, R.layout.list_node, nodes) {

            override fun getView(position: Int, view: View?, parent: ViewGroup): View {
                // A recycled row is reused. If no inflater is available or inflation gives null,
                // an empty View is returned instead of a row.
                val nodeView = view
                    ?: (getSystemService(LAYOUT_INFLATER_SERVICE) as? LayoutInflater)?.inflate(
                        R.layout.list_node,
                        parent,
                        false
                    )
                    ?: return View(this@DebugNodeActivity)

                val item = getItem(position)

                // Get node-data
                var title: String
                var url: String
                var size: String

                val itemData = item?.content

                if (itemData != null) {
                    // The entry content is a marshalled Parcel. The position is reset to 0 after
                    // unmarshall so reading starts at the first byte.
                    val p = Parcel.obtain().apply {
                        unmarshall(itemData, 0, itemData.size)
                        setDataPosition(0)
                    }
                    val json = JSON.CREATOR.readFromParcel(p)
                    val node = AFNode(json)
                    // The Parcel is recycled only after AFNode has been built from the JSON read
                    // out of it.
                    p.recycle()

                    title = node.title
                    url = node.url
                    // Locale grouping is applied, so a size of 12345 shows as "12,345 bytes" under
                    // an English US locale.
                    size = "${
                        NumberFormat.getNumberInstance(Locale.getDefault()).format(item.size)
                    } bytes"
                } else {
                    // Placeholders are shown when the item or its content is null.
                    title = "<TITLE>"
                    url = "<URL>"
                    size = "<SIZE>"
                }

                // Set data
                nodeView.findViewById<TextView?>(R.id.title)?.text = title
                nodeView.findViewById<TextView?>(R.id.url)?.text = url
                nodeView.findViewById<TextView?>(R.id.size)?.text = size

                return nodeView
            }
        }

        // Set adapter
        runOnUiThread { listView?.adapter = adapter }
    }
}
