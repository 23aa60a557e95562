/*
 * Stops audio playback through PlaybackManager when a stopAudio event fires; init registers one
 * instance for that action type.
 */
package de.syreren.events.actions

import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.PlaybackManager
import de.syreren.utils.context.EventContext

class StopAudioAction: Action {
    override suspend fun perform(context: EventContext) {
        PlaybackManager.stopAudio()
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.stopAudio, StopAudioAction())
        }
    }
}
