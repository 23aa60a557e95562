/*
 * Shows each NetworkManager.RequestLog as a row with URL, method, status and formatted time. Below
 * these sits a header block listing the request headers and then the response headers. Tapping a
 * row toggles that block between visible and gone. Rows are bound from the fixed list given at
 * construction, and positions serve as item ids.
 */
package de.syreren.debug

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import de.syreren.R
import de.syreren.net.NetworkManager
import java.text.SimpleDateFormat
import java.util.Locale

class RequestLogAdapter(val list: List<NetworkManager.RequestLog>) : BaseAdapter() {
    /**
     * HH is the 24-hour field, so 14:05 shows as 14:05.
     */
    private val format = SimpleDateFormat("dd.MM.yy HH:mm:ss.SSS", Locale.getDefault())

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = getItem(position)
        val view = convertView ?: (parent?.context as? Activity)?.layoutInflater?.inflate(R.layout.debug_item_request_log, parent, false) ?: View(parent?.context)

        val url = view.findViewById<TextView>(R.id.url)
        url.text = item.url

        val method = view.findViewById<TextView>(R.id.method)
        method.text = item.method

        val status = view.findViewById<TextView>(R.id.status)
        status.text = item.status.toString()

        val timestamp = view.findViewById<TextView>(R.id.timestamp)
        timestamp.text = format.format(item.timeStamp)

        val headers = view.findViewById<TextView>(R.id.headers)
        // Each header appends key, newline, value and a blank line, so Accept with
        // application/json adds "Accept\napplication/json\n\n". A null map adds nothing after its
        // title.
        headers.text = "Request-Header:\n"
        item.headers?.forEach {
            headers.text = "${headers.text}${it.key}\n${it.value}\n\n"
        }
        headers.text = "${headers.text}\nResponse-Header:\n"
        item.responseHeaders?.forEach {
            headers.text = "${headers.text}${it.key}\n${it.value}\n\n"
        }
        // The listener is set on each bind, so a recycled row toggles its own headers view.
        view.setOnClickListener {
            headers.visibility = if (headers.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        return view
    }

    override fun getItem(position: Int): NetworkManager.RequestLog {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return list.size
    }
}
