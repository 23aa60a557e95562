/*
 * Pauses playback through PlaybackManager when the pauseAudio action fires, and init registers it.
 */
package de.syreren.events.actions

import android.content.ActivityNotFoundException
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.PlaybackManager
import de.syreren.utils.context.EventContext

class PauseAudioAction : Action {
    @Throws(ActivityNotFoundException::class)
    override suspend fun perform(context: EventContext) {
        // Any exception from pausing is caught and ignored, so this action never fails the event
        // that ran it.
        try {
            PlaybackManager.pauseAudio()
        } catch (_: Exception) {
        }
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.pauseAudio, PauseAudioAction())
        }
    }
}
