// Stand-in for firebase-jobdispatcher (com.firebase:firebase-jobdispatcher), which Maven Central does
// not serve: what a job service is told about the job it runs.
package com.firebase.jobdispatcher

import android.os.Bundle

interface JobParameters {
    val tag: String
    val extras: Bundle?
}
