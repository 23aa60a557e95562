// Stand-in for firebase-jobdispatcher (com.firebase:firebase-jobdispatcher), which Maven Central does
// not serve: when a job may run, in seconds after it is scheduled.
package com.firebase.jobdispatcher

object Trigger {
    class ExecutionWindow internal constructor(val windowStart: Int, val windowEnd: Int)

    @JvmStatic
    fun executionWindow(windowStart: Int, windowEnd: Int): ExecutionWindow {
        return ExecutionWindow(windowStart, windowEnd)
    }
}
