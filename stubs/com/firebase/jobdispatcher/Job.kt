// Stand-in for firebase-jobdispatcher (com.firebase:firebase-jobdispatcher), which Maven Central does
// not serve: a job (service class, tag, trigger, extras) and its builder.
package com.firebase.jobdispatcher

import android.content.Intent
import android.os.Bundle

class Job internal constructor(
    internal val service: String,
    override val tag: String,
    val trigger: Trigger.ExecutionWindow,
    override val extras: Bundle?
) : JobParameters {

    internal fun toIntent(intent: Intent): Intent = intent
        .putExtra(EXTRA_TAG, tag)
        .putExtra(EXTRA_WINDOW_START, trigger.windowStart)
        .putExtra(EXTRA_WINDOW_END, trigger.windowEnd)
        .putExtra(EXTRA_JOB_EXTRAS, extras)

    /**
     * This builder holds only service, tag, execution window and extras. The library's Builder
     * also sets constraints, recurrence, lifetime, retry strategy and replace-current, and its
     * setTrigger takes any JobTrigger, not only an execution window.
     */
    class Builder internal constructor() {
        private var service: Class<out JobService>? = null
        private var tag: String? = null
        private var trigger: Trigger.ExecutionWindow = Trigger.executionWindow(0, 0)
        private var extras: Bundle? = null

        fun setService(service: Class<out JobService>): Builder = apply { this.service = service }
        fun setTag(tag: String): Builder = apply { this.tag = tag }
        fun setTrigger(trigger: Trigger.ExecutionWindow): Builder = apply { this.trigger = trigger }
        fun setExtras(extras: Bundle?): Builder = apply { this.extras = extras }

        fun build(): Job {
            val service = checkNotNull(service) { "A job needs a service" }
            val tag = checkNotNull(tag) { "A job needs a tag" }
            return Job(service.name, tag, trigger, extras)
        }
    }

    internal companion object {
        private const val EXTRA_TAG = "com.firebase.jobdispatcher.TAG"
        private const val EXTRA_WINDOW_START = "com.firebase.jobdispatcher.WINDOW_START"
        private const val EXTRA_WINDOW_END = "com.firebase.jobdispatcher.WINDOW_END"
        private const val EXTRA_JOB_EXTRAS = "com.firebase.jobdispatcher.EXTRAS"

        fun fromIntent(intent: Intent): Job? {
            val tag = intent.getStringExtra(EXTRA_TAG) ?: return null
            val service = intent.component?.className ?: return null
            val trigger = Trigger.ExecutionWindow(
                intent.getIntExtra(EXTRA_WINDOW_START, 0),
                intent.getIntExtra(EXTRA_WINDOW_END, 0)
            )
            return Job(service, tag, trigger, intent.getBundleExtra(EXTRA_JOB_EXTRAS))
        }
    }
}
