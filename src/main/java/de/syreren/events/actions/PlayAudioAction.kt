/*
 * Plays audio from a URL in the event parameter through PlaybackManager, optionally looping, and
 * init registers it under playAudio.
 */
package de.syreren.events.actions

import android.content.ActivityNotFoundException
import android.net.Uri
import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.PlaybackManager
import de.syreren.utils.context.EventContext

class PlayAudioAction : Action {
    @Throws(ActivityNotFoundException::class)
    override suspend fun perform(context: EventContext) {
        // Playback needs a NodeActivity, and any other context makes the action a no-op.
        val activity = context.ctx as? NodeActivity ?: return
        try {
            val parameter = JSON(context.parameter)
            val urlString = parameter.getString("url") ?: return
            // Only an explicit true enables repeat, so a missing or false value plays once.
            val repeat = parameter.getBoolean("repeat") == true
            val url = Uri.parse(urlString) ?: return
            PlaybackManager.playAudio(activity, url, repeat)
        } catch (_: Exception) {
        }
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.playAudio, PlayAudioAction())
        }
    }
}
