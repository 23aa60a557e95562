/*
 * Lists the backend's network requests newest first, filtered by three checkboxes. Clicking any
 * checkbox and every onResume call updateLogs, which rebuilds the adapter from the current request
 * list. The backend service comes from the application. The callback given there re-runs the
 * lookup, and until a service is set updateLogs does nothing.
 */
package de.syreren.debug

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import de.syreren.BackendService
import de.syreren.Mos
import de.syreren.R

class DebugRequestLogActivity : AppCompatActivity() {

    private var list: ListView? = null
    private var backendService: BackendService? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.debug_request_log)

        list = findViewById(R.id.listView)
        val okStatus = findViewById<CheckBox>(R.id.ok_status)
        val failStatus = findViewById<CheckBox>(R.id.fail_status)
        val updateRoute = findViewById<CheckBox>(R.id.update_route)

        okStatus.setOnClickListener { updateLogs() }
        failStatus.setOnClickListener { updateLogs() }
        updateRoute.setOnClickListener { updateLogs() }

        getBackendService()
    }

    override fun onResume() {
        super.onResume()

        updateLogs()
    }

    private fun getBackendService() {
        val application = (application as Mos)
        // The lambda calls this method again, which assigns backendService anew.
        backendService = application.getBackendService {
            getBackendService()
        }
    }

    private fun updateLogs() {
        // With no service, the list keeps whatever adapter it already had.
        backendService?.let { service ->
            val requestList = service.networkManager?.requestList
                ?.sortedBy { request -> request.timeStamp }
                ?.reversed()

            val showOkStatusCodes = findViewById<CheckBox>(R.id.ok_status).isChecked
            val showFailStatusCodes = findViewById<CheckBox>(R.id.fail_status).isChecked
            val showUpdateRoute = findViewById<CheckBox>(R.id.update_route).isChecked

            // Each unchecked box hides one group. Unchecked ok hides statuses 200..299, unchecked
            // fail hides all others, and unchecked update route hides requests to the list
            // manager's updateUrl. For example, with only ok checked, a 404 fails the second
            // clause and is hidden.
            val filteredRequestList =
                requestList
                    ?.filter {
                        (showOkStatusCodes || it.status !in 200..299) &&
                                (showFailStatusCodes || it.status in 200..299) &&
                                (showUpdateRoute || it.url != service.listManager?.updateUrl)
                    }

            // A null request list gives an empty adapter.
            list?.adapter = RequestLogAdapter(filteredRequestList ?: emptyList())
        }
    }

}
