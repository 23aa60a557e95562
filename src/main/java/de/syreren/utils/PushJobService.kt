/*
 * Turns a scheduled job's extras into a notification. The string extras are read, the
 * requiredTables string is parsed into a list of names, and the payload is wrapped in JSON and
 * then Action before everything is passed to NotificationHelper.showNotification. Both callbacks
 * return false, so the job counts as finished once onStartJob returns and is not rescheduled when
 * stopped.
 */
package de.syreren.utils

import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import com.orhanobut.logger.Logger

import de.syreren.Action
import de.syreren.JSON

class PushJobService : JobService() {
    override fun onStartJob(job: JobParameters): Boolean {
        val extras = job.extras

        if (extras != null) {
            val title = extras.getString("title")
            val text = extras.getString("text")
            val image = extras.getString("image")
            val sound = extras.getString("notificationSound")
            val data = extras.getString("payload")
            val channel = extras.getString("channel")
            val tableListString = extras.getString("requiredTables")

            // Get tables
            var tables: List<String>? = null
            // Strips the first and last character, splits on commas, then strips each piece's
            // ends, e.g. ["a","b"] gives a and b. Strings of four characters or fewer yield null
            // tables, and pieces of two characters or fewer are dropped.
            if (tableListString != null && tableListString.count() > 4) {
                tables = tableListString.substring(1, tableListString.length - 1).split(",").map {
                    if (it.count() > 2) {
                        return@map it.substring(1, it.length - 1)
                    } else {
                        return@map null
                    }
                }.filterNotNull()
            }

            // Load data as Json Object
            val json = JSON(data)

            // Create Action
            val action = Action(json)

            // Show notification
            NotificationHelper.showNotification(this, title, text, image, sound, NotificationHelper.Type.PUSH, action, channel, tables)

            // Returning false means no background work is still pending for this job.
            return false
        } else {
            Logger.e("Extras are null")
            return false
        }
    }

    override fun onStopJob(job: JobParameters): Boolean {
        return false
    }
}
