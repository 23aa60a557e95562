/*
 * Lets a form picker obtain a video, either by choosing one through a content chooser or by
 * recording it, then copies it into app-private storage and passes it on as a FileInfo. pick()
 * either stops a running recording or starts the choose or record flow, then runs the layer's
 * actions. Both flows need the camera permission; when it is missing, askForPermission stores the
 * wanted flow in record and the listener resumes that flow once the permission is granted. Chooser
 * and camera results arrive through activityResult. The in-app MediaRecorder fallback ends in
 * stopRecording. Both paths finish in checkUri, which copies the data and calls addFileInfo and
 * fireOnPicked.
 */
package de.syreren.views.layer.form.picker

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.events.AFEventHandling
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.form.PickerLayer
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.FormatHelper
import de.syreren.utils.PermissionHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.utils.context.LayerContext

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Locale
import java.util.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoPickerLayer(context: LayerContext, layer: PickerLayer) :
    PickerLayerView(context, layer) {
    /**
     * True while the MediaRecorder fallback is capturing; pick() then stops the recording instead
     * of opening a chooser.
     */
    private var recording = false
    /**
     * Only set when no camera app handles ACTION_VIDEO_CAPTURE; stopRecording releases it and
     * resets it to null.
     */
    private var mediaRecorder: MediaRecorder? = null
    private var recorderFile: String? = null
    /**
     * Recording dialog; the elapsed-time loop keeps running only while this dialog is showing.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Remembers whether the pending permission request was for recording (true) or choosing
     * (false), so the listener can resume the right flow.
     */
    private var record = false

    companion object {
        /**
         * Each code is combined with node.url + name by SystemHelper.getRequestCode, so
         * activityResult can tell this layer's results apart from other layers' results.
         */
        private const val CAPTURE_VIDEO_PICK_ACTIVITY_REQUEST_CODE = 1
        private const val CAPTURE_VIDEO_TAKE_ACTIVITY_REQUEST_CODE = 2
    }

    override val innerView: View get() {
        // A new blank View is created on every access; the picker is driven by pick(), not by this
        // view's content.
        return View(activity.get() as Context?)
    }

    override suspend fun update(context: LayerContext, layer: Layer) {
        val oldLayer = this.layer
        super.update(context, layer)
        if (oldLayer == layer) return
    }

    override suspend fun pick() {
        // With no NodeActivity the method returns before the layer's actions run.
        val activity = activity.get() as? NodeActivity ?: return
        if (recording) {
            stopRecording()
        } else if (!allowCapture) {
            pickVideo(true)
        } else {
            val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
            builder.setItems(
                arrayOf<CharSequence>(
                    activity.getString(android.R.string.cancel),
                    activity.getString(R.string.choose_photo),
                    activity.getString(R.string.take_video)
                )
            ) { _, which ->
                if (which == 1) {
                    pickVideo(true)
                } else if (which == 2) {
                    recordVideo(true)
                }
            }
            // Showing a dialog must happen on the main thread, while pick() may be called from
            // another dispatcher.
            withContext(Dispatchers.Main) {
                builder.create().show()
            }

        }
        // The actions are launched after every branch above, so they run whether the user chose,
        // recorded or stopped. They run only if the application is a Mos.
        val mosApplication = activity.application
        (mosApplication as? Mos)?.eventsScope?.launch {
            actions.forEach {
                AFEventHandling.handleAction(
                    EventContext(
                        it.actionType, it.param, activity, parentView as NodeTaskHandler?,
                        parentNode ?: node, this@VideoPickerLayer
                    )
                )
            }
        }
    }

    // Create an onGetContent controlled intent
    private fun pickVideo(temp: Boolean) {
        val activity = activity.get() as? NodeActivity
        // Choosing a video is also gated on the camera permission. A call from the listener passes
        // temp false, so a second refusal does not ask again.
        if (activity == null || activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (temp)
                askForPermission(false)
            return
        }

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        // Filter to show only videos, using the video MIME data type.
        // To search for all documents available via installed storage providers,
        // it would be "*/*".
        intent.type = "video/*"
        try {
            (activity as? NodeActivity)?.startActivityForResult(
                intent,
                SystemHelper.getRequestCode(
                    node.url + name, CAPTURE_VIDEO_PICK_ACTIVITY_REQUEST_CODE
                )
            )
        } catch (ex: ActivityNotFoundException) {
            // Without a parent view there is nowhere to show the warning, so the failure is
            // dropped silently.
            val view = parentView ?: return
            (activity.application as Mos).showMessage(
                activity,
                view,
                null,
                activity.getString(R.string.actionNotPossible),
                "warning",
                true,
                false
            )
        }
    }

    private fun recordVideo(temp: Boolean) {

        val activity = activity.get() as? NodeActivity ?: return
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (temp)
                askForPermission(true)
            return
        }
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        // The literal 2 equals CAPTURE_VIDEO_TAKE_ACTIVITY_REQUEST_CODE, which activityResult
        // matches against.
        try {
            activity.startActivityForResult(
                intent, SystemHelper.getRequestCode(
                    node.url + name, 2
                )
            )
        } catch (_: ActivityNotFoundException) {
            // The fallback records in-app when no camera app can handle the capture intent.
            mediaRecorder = MediaRecorder()
            mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            mediaRecorder?.setVideoSource(MediaRecorder.VideoSource.CAMERA)
            mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            // The timestamp is appended to the directory path rather than placed inside it. The
            // file therefore sits in filesDir with a name starting with "video".
            recorderFile = "${File(activity.filesDir, "video").toString()}${
                FormatHelper.dateToString(
                    Date(), "yyyy-MM-dd-HH-mm-ss"
                )
            }.mp4"
            mediaRecorder?.setOutputFile(recorderFile)
            mediaRecorder?.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT)
            // If prepare or start fails, the recorder is released and nothing is shown; recording
            // stays false.
            try {
                mediaRecorder?.prepare()
                mediaRecorder?.start()
            } catch (_: Exception) {
                mediaRecorder?.release()
                mediaRecorder = null
                return
            }
            recording = true
            val builder = AlertDialog.Builder(activity)
            builder.setMessage(R.string.video_recording)
                .setPositiveButton(R.string.video_stop) { _, _ ->
                    activity.coroutineScope.launch {
                        stopRecording()
                    }
                }
            alertDialog = builder.create()
            alertDialog?.show()
            // Each second the dialog text is replaced with the elapsed time, e.g. 125 seconds
            // gives 125 / 60 = 2 and 125 % 60 = 5, shown as "2:05". The loop ends once the dialog
            // is no longer showing.
            activity.coroutineScope.launch {
                val start = Date().time
                while (alertDialog?.isShowing == true) {
                    withContext(Dispatchers.Main) {
                        val diff = (Date().time - start) / 1000
                        alertDialog?.setMessage(
                            String.format(
                                Locale.GERMANY,
                                "%d:%02d",
                                diff / 60,
                                diff % 60
                            )
                        )
                    }
                    delay(1000)
                }
            }
        }
    }

    private suspend fun stopRecording() {
        // MediaRecorder.stop throws a RuntimeException when no usable data was recorded, e.g.
        // after stopping immediately. That case is treated as a failed recording.
        val stopped = try {
            mediaRecorder?.stop()
            true
        } catch (_: RuntimeException) {
            false
        }
        // The release and state reset happen before the result is checked, so even a failed stop
        // leaves the layer ready for a new pick.
        mediaRecorder?.release()
        mediaRecorder = null
        recording = false
        alertDialog = null
        if (!stopped) {
            recorderFile?.let { File(it).delete() }
            return
        }
        val videoUri = Uri.parse("file://${recorderFile}")
        checkUri(videoUri)
    }

    private fun askForPermission(record: Boolean) {
        // The mask keeps the low 8 bits, giving a code from 0 to 255, e.g. -1 becomes 255.
        val requestCode = Random().nextInt() and 0xff
        this.record = record
        // Only a WeakReference is registered, so keeping listener in a field is what keeps the
        // callback reachable while this layer lives.
        SystemHelper.registerPermissionRequestCallback(
            requestCode, WeakReference(listener)
        )
        val activity = activity.get() as? NodeActivity ?: return
        PermissionHelper.askForPermission(
            activity,
            arrayOf(Manifest.permission.CAMERA),
            requestCode,
            activity.getString(R.string.cameraStoragePermissionQuestion)
        )
    }

    /**
     * Only the first grant result is checked, since only the camera permission is requested. temp
     * is false here so a refusal is not asked again in a loop.
     */
    private val listener: (Array<String>, IntArray) -> Unit = { _, grantResults ->
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (record) recordVideo(false) else pickVideo(false)
        }
    }

    override suspend fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityResult(requestCode, resultCode, data)
    }

    override suspend fun activityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful results for this layer's pick or capture codes are handled; everything
        // else is ignored.
        if (resultCode == Activity.RESULT_OK && (requestCode == SystemHelper.getRequestCode(
                node.url + name, CAPTURE_VIDEO_PICK_ACTIVITY_REQUEST_CODE
            ) || requestCode == SystemHelper.getRequestCode(
                node.url + name, CAPTURE_VIDEO_TAKE_ACTIVITY_REQUEST_CODE
            ))
        ) {
            // Both the chooser and the camera app return the video as the intent's data URI. A
            // null URI makes checkUri return at once.
            val uri = data?.data
            checkUri(uri)
        }
    }

    private suspend fun checkUri(element: Uri?) {
        var uri = element ?: return
        var uriFile: Uri? = null
        var duration: Long? = null
        val activity = activity.get() as? NodeActivity ?: return
        // The MIME type is read before copying so the copy gets a matching extension. A duration
        // that is missing or not a number leaves duration null.
        val metadataRetriever = MediaMetadataRetriever()
        metadataRetriever.setDataSource(activity, uri)
        val type = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
        try {
            duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
        } catch (_: NumberFormatException) {
        }
        metadataRetriever.release()
        var inputStream: InputStream? = null
        val view = parentView ?: return
        try {
            inputStream = withContext(Dispatchers.IO) {
                activity.contentResolver.openInputStream(uri)
            }
            val stream = inputStream
            if (stream != null) {
                val dir = File(activity.filesDir, "video")
                // The new name uses the same directory-plus-timestamp pattern as recordVideo, with
                // the extension taken from the MIME type.
                val fileName = "${dir.toString()}${
                    FormatHelper.dateToString(Date(), "yyyy-MM-dd-HH-mm-ss")}." +
                        MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
                val file = File(fileName)
                file.deleteOnExit()
                // uri is replaced by a FileProvider content URI for the copy, so the FileInfo
                // refers to the copy and not to the source.
                uri = FileProvider.getUriForFile(
                    activity, activity.applicationContext.packageName + ".fileprovider", file
                )
                if (withContext(Dispatchers.IO) {
                        file.createNewFile()
                    }) {
                    uriFile = Uri.fromFile(file)
                    val outputStream = withContext(Dispatchers.IO) {
                        FileOutputStream(file)
                    }
                    // The stream is copied in 1024-byte chunks until read returns -1. The output
                    // stream is closed even if a read or write throws.
                    val data = ByteArray(1024)
                    withContext(Dispatchers.IO) {
                        var count: Int
                        try {
                            while (stream.read(data).also { count = it } != -1) {
                                outputStream.write(data, 0, count)
                            }
                        } finally {
                            outputStream.close()
                        }
                    }
                } else {
                    (activity.application as Mos).showMessage(
                        activity, view, null,
                        activity.getString(R.string.actionNotPossible),
                        "warning", true, false
                    )
                }
            } else {
                (activity.application as Mos).showMessage(
                    activity, view, null,
                    activity.getString(R.string.actionNotPossible),
                    "warning", true, false
                )
            }
        } catch (_: Exception) {
            (activity.application as Mos).showMessage(
                activity, view, null,
                activity.getString(R.string.actionNotPossible),
                "warning", true, false
            )
        } finally {
            // The input stream is closed on every path, including failures. A failure while
            // closing is ignored because the copy is already finished or abandoned.
            val stream = inputStream
            if (stream != null) {
                try {
                    withContext(Dispatchers.IO) {
                        stream.close()
                    }
                } catch (_: IOException) {
                }
            }
        }
        // uriFile is set only after the file was created, so any earlier failure ends here without
        // reporting a pick.
        if (uriFile == null) return
        addFileInfo(FileInfo(uri, uriFile).apply {
            this.duration = duration
            playable = true
        })
        fireOnPicked()
    }

    override fun disableActions(): Boolean {
        return true
    }

}
