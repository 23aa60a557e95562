// Stand-in for firebase-jobdispatcher (com.firebase:firebase-jobdispatcher), which Maven Central does
// not serve: builds jobs and hands them to the driver.
package com.firebase.jobdispatcher

class FirebaseJobDispatcher(private val driver: GooglePlayDriver) {

    fun newJobBuilder(): Job.Builder = Job.Builder()

    fun mustSchedule(job: Job) {
        driver.schedule(job)
    }
}
