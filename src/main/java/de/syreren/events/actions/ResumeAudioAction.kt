/*
 * Resumes audio through PlaybackManager, but only when the event context is a BaseActivity.
 */
package de.syreren.events.actions

import de.syreren.BaseActivity
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.PlaybackManager
import de.syreren.utils.context.EventContext

class ResumeAudioAction: Action {
    override suspend fun perform(context: EventContext) {
        // An exception thrown while resuming is caught and ignored, so it does not reach the
        // caller.
        try {
            (context.ctx as? BaseActivity)?.let { activity ->
                PlaybackManager.resumeAudio(activity)
            }
        } catch (e: Exception) { }
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.resumeAudio, ResumeAudioAction())
        }
    }
}
