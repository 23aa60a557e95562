// Stand-in for firebase-jobdispatcher (com.firebase:firebase-jobdispatcher), which Maven Central does
// not serve. A job service is a plain Service: the dispatcher starts it with the job in the intent,
// and it runs onStartJob on the main thread. A job that returns false from onStartJob is finished;
// one that returns true runs until jobFinished is called. A stopped service stops its running jobs.
package com.firebase.jobdispatcher

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class JobService : Service() {
    private val running = mutableMapOf<String, Pair<JobParameters, Int>>()

    abstract fun onStartJob(job: JobParameters): Boolean

    abstract fun onStopJob(job: JobParameters): Boolean

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val job = intent?.let { Job.fromIntent(it) }
        if (job == null) {
            stopIfIdle(startId)
            return START_NOT_STICKY
        }
        running[job.tag] = job to startId
        if (!onStartJob(job)) {
            jobFinished(job, false)
        }
        return START_NOT_STICKY
    }

    /** Ends a job that onStartJob left running. */
    fun jobFinished(job: JobParameters, needsReschedule: Boolean) {
        val (_, startId) = running.remove(job.tag) ?: return
        if (needsReschedule && job is Job) {
            GooglePlayDriver(this).schedule(job)
        }
        stopIfIdle(startId)
    }

    private fun stopIfIdle(startId: Int) {
        if (running.isEmpty()) {
            stopSelf(startId)
        }
    }

    override fun onDestroy() {
        running.values.toList().forEach { (job, _) -> onStopJob(job) }
        running.clear()
        super.onDestroy()
    }
}
