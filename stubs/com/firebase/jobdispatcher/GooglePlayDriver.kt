// Stand-in for firebase-jobdispatcher (com.firebase:firebase-jobdispatcher), which Maven Central does
// not serve. The driver needs no Google Play services here: at the start of the job's window it
// starts the job's service (which must be declared in the manifest) with the job in the intent.
// A job scheduled again under a tag that is still waiting replaces the waiting one.
package com.firebase.jobdispatcher

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

class GooglePlayDriver(context: Context) {
    private val context: Context = context.applicationContext ?: context

    internal fun schedule(job: Job) {
        pending.remove(job.tag)?.let { handler.removeCallbacks(it) }
        val start = Runnable {
            pending.remove(job.tag)
            val intent = job.toIntent(Intent().setComponent(ComponentName(context, job.service)))
            context.startService(intent)
        }
        pending[job.tag] = start
        handler.postDelayed(start, job.trigger.windowStart * 1000L)
    }

    private companion object {
        val handler = Handler(Looper.getMainLooper())
        val pending = mutableMapOf<String, Runnable>()
    }
}
