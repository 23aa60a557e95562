/*
 * Starts audio capture for the picker layer by first handing off to an external recorder app by
 * intent and, when none is installed, recording in-app with MediaRecorder into a timestamped file.
 * The in-app path stores the recorder, file path, recording flag and dialog on the layer, and the
 * dialog's stop button launches stopRecording.
 */
package de.syreren.views.layer.form.picker

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.provider.MediaStore
import de.syreren.Mos
import de.syreren.R
import de.syreren.utils.FormatHelper
import de.syreren.utils.SystemHelper
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun AudioPickerLayer.startAudioRecording(first: Boolean) {
	val pActivity = activity.get() ?: return
	if (pActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
		// Only the first attempt asks for permission; later calls without it just return.
		if (first) askForPermission(true)
		return
	}
	val newRecordIntent = Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION)
	try {
		// If a recorder app handles the intent, its result comes back to the activity and nothing
		// else happens here.
		pActivity.startActivityForResult(newRecordIntent, SystemHelper.getRequestCode(node.url + name, 2))
		return
	} catch (e: ActivityNotFoundException) {
		// No recorder app available: record in-app with MediaRecorder
		mediaRecorder = MediaRecorder()
		mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
		mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
		val outFolder = File(pActivity.filesDir, "audio")
		outFolder.mkdirs()
		recorderFile = outFolder.toString() + File.separator + FormatHelper.dateToString(Date(), "yyyy-MM-dd-HH-mm-ss") + ".mp4"
		mediaRecorder?.setOutputFile(recorderFile)
		mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT)
		try {
			// If prepare fails, the recorder is released and cleared before returning, so start is
			// never called on it.
			withContext(Dispatchers.IO) {
				mediaRecorder?.prepare()
			}
		} catch (ignored: IOException) {
			mediaRecorder?.release()
			mediaRecorder = null
			return
		}
	}
	mediaRecorder?.start()
	recording = true
	alertDialog = AlertDialog.Builder(pActivity)
		.setMessage(R.string.audio_recording)
		.setPositiveButton(R.string.audio_stop) { _, _ ->
			pActivity.coroutineScope.launch {
				stopRecording()
			}
		}
		.create()
	alertDialog?.show()
	// Show the elapsed recording time while the dialog is open
	(pActivity.application as? Mos)?.run {	eventsScope?.launch {
			val timeStart = Date().time
			// Ticks once a second until the dialog is dismissed.
			while (alertDialog?.isShowing == true) {
				withContext(Dispatchers.Main) {
					// Elapsed whole seconds as minutes:seconds, e.g. 75 s shows 1:15.
					val duration = (Date().time - timeStart)/1000
					alertDialog?.setMessage(String.format(Locale.GERMANY, "%d:%02d", duration/60, duration%60))
				}
				delay(1000)
			}
		}
	}
}
