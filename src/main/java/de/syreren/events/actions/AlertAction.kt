/*
 * Gives user feedback by vibrating and/or playing a sound, driven by flags in a JSON parameter.
 * Vibration uses a predefined effect on Android Q and newer, or a fixed one-second buzz on older
 * versions. The sound is looked up as a file under the app's sounds folder, and the default
 * notification ringtone is used if that lookup gives nothing.
 */
package de.syreren.events.actions

import android.content.ActivityNotFoundException
import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import java.io.File

class AlertAction : Action {
    @Throws(ActivityNotFoundException::class)
    override suspend fun perform(context: EventContext) {
        val json = JSON(context.parameter)
        // Missing flags count as false. If both are false, the action returns before touching any
        // system service.
        val vibrate = json.getBoolean("vibrate") ?: false
        val playSound = json.getBoolean("playSound") ?: false
        val sound = json.getString("sound") ?: "default"
        // The type is lowercased, so "Double" or "HEAVY" still match. Any other value, or none,
        // falls back to a single click.
        val vibrationType = json.getString("vibrationType")?.lowercase()

        if (!vibrate && !playSound) {
            return
        }

        if (vibrate) {
            // A safe cast means that when no Vibrator is available the vibration is skipped
            // without an error.
            val vibrator = context.ctx.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val type: Int = when (vibrationType) {
                    "double" -> VibrationEffect.EFFECT_DOUBLE_CLICK
                    "heavy" -> VibrationEffect.EFFECT_HEAVY_CLICK
                    else -> VibrationEffect.EFFECT_CLICK
                }
                val vibrationEffect = VibrationEffect.createPredefined(type)
                vibrator?.vibrate(vibrationEffect)
            } else {
                // Older API levels get a plain 1000 ms vibration, and vibrationType is ignored.
                vibrator?.vibrate(1000)
            }
        }

        if (playSound) {
            var ringtone: Ringtone? = null
            if (sound != "default") {
                // For example, a sound of "bell.mp3" resolves to filesDir/sounds/bell.mp3.
                val file = File("${context.ctx.filesDir}/sounds/$sound")

                if (file.exists()) {
                    ringtone = RingtoneManager.getRingtone(context.ctx, Uri.fromFile(file))
                }
            }

            // The fallback covers three cases: "default" was requested, the file is missing, or
            // getRingtone returned null for it.
            if (ringtone == null) {
                val alarmUri =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                ringtone = RingtoneManager.getRingtone(context.ctx, alarmUri)
            }

            ringtone?.play()
        }

    }

    companion object {
        /**
         * Registers a single shared instance under ActionType.alert.
         */
        fun init() {
            AFEventHandling.registerAction(ActionType.alert, AlertAction())
        }
    }
}
