/*
 * Plays the device's default notification sound once when the playNotificationSound action fires,
 * and init registers it.
 */
package de.syreren.events.actions

import android.content.ActivityNotFoundException
import android.media.RingtoneManager
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext

class PlayNotificationSoundAction : Action {
    @Throws(ActivityNotFoundException::class)
    override suspend fun perform(context: EventContext) {
        val url = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // getRingtone may return null, and then the safe call skips play and nothing sounds.
        val ringtone = RingtoneManager.getRingtone(context.ctx, url)
        ringtone?.play()
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.playNotificationSound, PlayNotificationSoundAction())
        }
    }
}
