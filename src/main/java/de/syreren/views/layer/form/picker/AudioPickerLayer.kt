/*
 * Lets the user attach an audio file to a form picker, either by choosing an existing file through
 * the system content chooser or by recording with the system sound recorder. pick() starts one of
 * these activities. The activity result comes back through activityResult, which passes the
 * returned Uri to checkUri. checkUri copies the audio into a file inside filesDir, reads its
 * duration and adds a FileInfo before calling fireOnPicked. The fields recording, record and
 * recorderFile carry state between these calls. A permission callback re-runs the chosen action
 * once RECORD_AUDIO is granted.
 */
package de.syreren.views.layer.form.picker

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import de.syreren.Mos
import de.syreren.R
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.form.PickerLayer
import de.syreren.utils.FormatHelper
import de.syreren.utils.PermissionHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioPickerLayer(context: LayerContext, layer: PickerLayer) : PickerLayerView(context, layer) {
    /**
     * True from just before the recorder activity starts until its result arrives or stopRecording
     * runs; while it is true, pick() stops recording instead of opening the chooser.
     */
    internal var recording: Boolean = false
    internal var mediaRecorder: MediaRecorder? = null
    internal var alertDialog: AlertDialog? = null
    /**
     * Remembers whether the pending permission request was for recording (true) or picking
     * (false), so listener retries the right action.
     */
    internal var record = false

    override val innerView: View
        get() = View(activity.get())


    override suspend fun update(context: LayerContext, layer: Layer) {
        // Read before super.update so the comparison sees the layer held before this update.
        val oldLayer = this.layer
        super.update(context, layer)
        if (layer == oldLayer) return
    }

    override suspend fun pick() {
        val nodeActivity = activity.get() ?: return

        // A second pick while recording acts as the stop button.
        if (recording) stopRecording() // If already recording, stop recording!
        else if (allowCapture) { // If capture is allowed, let the user choose between picking and recording
            val builder = AlertDialog.Builder(nodeActivity)
            // Item order fixes the indices below: 0 is cancel and falls into the else branch, 1
            // picks a file, 2 records.
            builder.setItems(arrayOf(nodeActivity.getString(android.R.string.cancel), nodeActivity.getString(R.string.choose_photo), nodeActivity.getString(R.string.take_audio))) { dialog, which ->
                when (which) {
                    1  -> {
                        // Work is started on IO, but pickAudio and recordAudio switch to Main
                        // themselves before touching the activity.
                        CoroutineScope(Dispatchers.IO).launch {
                            pickAudio(true)
                        }
                    }
                    2  -> {
                        CoroutineScope(Dispatchers.IO).launch {
                            recordAudio(true)
                        }
                    }
                    else -> {
                    }
                }
            }
            // Dialogs must be shown on the main thread.
            withContext(Dispatchers.Main) {
                builder.show()
            }
        }
        else pickAudio(true)

        (nodeActivity.application as? Mos)?.eventsScope?.launch {
            // Launched as soon as the dialog is shown or the chooser is started, not when the
            // user's choice or the activity result arrives.
            pickFinished(this@AudioPickerLayer, nodeActivity)
        }
    }

    /**
     * The first parameter is true for a user-started call and false for the retry from listener,
     * so a retry never asks for permission again.
     */
    internal suspend fun pickAudio(first: Boolean) {
        withContext(Dispatchers.Main) {
            val nodeActivity = activity.get() // Check for permissions...
            // Picking needs no permission, since the chooser grants access to the picked file.
            if (nodeActivity != null) {
                val intent = Intent(Intent.ACTION_GET_CONTENT)

                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "audio/*" // Audio only
                try {
                    // The request code is built from node.url + name and a local constant;
                    // activityResult recomputes it from the same inputs to recognise results meant
                    // for this picker.
                    activity.get()?.startActivityForResult(intent, SystemHelper.getRequestCode(node.url + name, CAPTURE_AUDIO_PICK_ACTIVITY_REQUEST_CODE))
                } catch (e: ActivityNotFoundException) {
                    // With no parentView, the failure is dropped silently.
                    parentView?.let { view ->
                        val context = activity.get() ?: return@withContext
                        (context.application as Mos).showMessage(context, view, null, context.getString(R.string.actionNotPossible), "warning", true, false)
                    }
                }
            } else if (first) askForPermission(false)
        }
    }

    internal suspend fun recordAudio(first: Boolean) {
        withContext(Dispatchers.Main) {
            val nodeActivity = activity.get() // Check for permissions...
            // A null activity makes the comparison false, so that case goes to the permission
            // branch.
            if (nodeActivity?.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) try {
                val intent = Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION) // Asks the user to record audio and returns its uri
                // Set before starting the activity so the flag is already true when its result is
                // delivered; the catch below resets it if the launch fails.
                recording = true
                activity.get()?.startActivityForResult(intent, SystemHelper.getRequestCode(node.url + name, CAPTURE_AUDIO_TAKE_ACTIVITY_REQUEST_CODE))
            } catch (e: ActivityNotFoundException) {
                recording = false
                parentView?.let { view ->
                    val context = activity.get() ?: return@withContext
                    (context.application as Mos).showMessage(context, view, null, context.getString(R.string.actionNotPossible), "warning", true, false)
                }
            }
            else if (first) askForPermission(true)
        }
    }

    /**
     * Path read by stopRecording; while it is null, stopRecording returns before building a
     * FileInfo.
     */
    internal var recorderFile: String? = null


    internal suspend fun stopRecording() {
        // The recorder state is cleared before the activity check below, so it resets even if the
        // activity is gone.
        mediaRecorder?.stop()
        mediaRecorder?.release()
        mediaRecorder = null
        recording = false
        alertDialog = null

        val nodeActivity = activity.get() ?: return

        val uri = "file://$recorderFile".toUri()
        val file = recorderFile?.let { File(it) } ?: return
        // Marks the recording for deletion when the VM exits.
        file.deleteOnExit()

        val metaRetriever = MediaMetadataRetriever()
        metaRetriever.setDataSource(nodeActivity, uri)
        val duration = try {
            // Duration is the retriever's millisecond string; a non-numeric value becomes null
            // rather than failing the pick.
            metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
        }  catch (e: NumberFormatException) {
            null
        }
        metaRetriever.release()

        val internalUri = FileProvider.getUriForFile(nodeActivity, nodeActivity.applicationContext.packageName + ".fileprovider", file)
        val fileInfo = FileInfo(internalUri, uri)
        fileInfo.duration = duration
        fileInfo.playable = true
        addFileInfo(fileInfo)
        fireOnPicked()
    }

    // Retries picking or recording once the permission has been granted
    private val listener: (Array<String>, IntArray) -> Unit = { _, grantResults ->
        if ((grantResults.isNotEmpty()) && (grantResults.first() == PackageManager.PERMISSION_GRANTED)) {
            CoroutineScope(Dispatchers.Main).launch {
                if (record) recordAudio(false) else pickAudio(false)
            }
        }
    }

    internal fun askForPermission(record: Boolean) {
        // Masking keeps only the low 8 bits, so the code lies in 0..255; for example, nextInt() =
        // -1 gives 255.
        val requestCode = Random().nextInt() and 0xff
        this.record = record
        SystemHelper.registerPermissionRequestCallback(requestCode, WeakReference(listener))
        activity.get()?.let {
            PermissionHelper.askForPermission(it, arrayOf(Manifest.permission.RECORD_AUDIO), requestCode, it.getString(R.string.cameraStoragePermissionQuestion))
        }
    }

    override suspend fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = activityResult(requestCode, resultCode, data)

    override suspend fun activityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Reset before the resultCode check, so a cancelled recording also clears the flag.
        if (requestCode == SystemHelper.getRequestCode(node.url + name, CAPTURE_AUDIO_TAKE_ACTIVITY_REQUEST_CODE)) recording = false
        if (resultCode != Activity.RESULT_OK) return

        // Both branches pass the returned Uri to checkUri; codes for other pickers match neither
        // branch and are ignored.
        when (requestCode) {
            SystemHelper.getRequestCode(node.url + name, CAPTURE_AUDIO_PICK_ACTIVITY_REQUEST_CODE) -> { // Pick file result
                val element = data?.data
                checkUri(element)
            }
            SystemHelper.getRequestCode(node.url + name, CAPTURE_AUDIO_TAKE_ACTIVITY_REQUEST_CODE) -> {
                val element = data?.data
                checkUri(element)
            }
        }
    }

    private suspend fun checkUri(element: Uri?) {
        // A null Uri, for example when no data came back, ends the pick with nothing added.
        var pickedUri = element ?: return
        var fallbackUri: Uri? = null
        val nodeActivity = activity.get() ?: return

        val metaRetriever = MediaMetadataRetriever()
        try {
            // An unreadable source throws here; the retriever is released and a warning is shown
            // before returning.
            metaRetriever.setDataSource(nodeActivity, pickedUri)
        } catch (e: RuntimeException) {
            metaRetriever.release()
            parentView?.let { view ->
                (nodeActivity.application as Mos).showMessage(nodeActivity, view, null, nodeActivity.getString(R.string.actionNotPossible), "warning", true, false)
            }
            return
        }
        // The MIME type is used below to choose the copy's file extension.
        val mimeType = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
        val duration = try {
            metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
        }  catch (e: NumberFormatException) {
            null
        }

        metaRetriever.release()
        var inputStream: InputStream? = null
        // Without a parentView no warning could be shown, so the copy is not attempted.
        val view = parentView ?: return
        try {
            inputStream = withContext(Dispatchers.IO) {
                nodeActivity.contentResolver.openInputStream(pickedUri)
            }

            if (inputStream != null) {
                // The "audio" part is joined to the timestamp with no separator, so the copy sits
                // directly in filesDir with a name starting "audio", then the timestamp and the
                // extension.
                val file = File(File(nodeActivity.filesDir, "audio").toString() + FormatHelper.dateToString(Date(), "yyyy-MM-dd-HH-mm-ss") + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType))

                file.deleteOnExit()
                val internalUri = FileProvider.getUriForFile(nodeActivity, nodeActivity.applicationContext.packageName + ".fileprovider", file)
                // From here on, pickedUri is the FileProvider uri of the copy and no longer the
                // source uri.
                pickedUri = internalUri

                val created = withContext(Dispatchers.IO) {
                    // Returns false if a file with that name already exists; then fallbackUri
                    // stays null and no FileInfo is added.
                    file.createNewFile()
                }
                if (created) {
                    // fallbackUri is set only once the file exists, and the check after the try
                    // uses it as the success marker.
                    fallbackUri = Uri.fromFile(file)
                    val outputStream = withContext(Dispatchers.IO) {
                        FileOutputStream(file)
                    }
                    val buffer = ByteArray(1024)
                    // Copy the picked audio into the app's own file
                    withContext(Dispatchers.IO) {
                        try {
                            // Copies in 1024-byte chunks until read returns -1 at end of stream;
                            // the output is closed even if a read or write throws.
                            var read = inputStream!!.read(buffer)
                            while (read != -1) {
                                outputStream.write(buffer, 0, read)
                                read = inputStream!!.read(buffer)
                            }
                        } finally {
                            outputStream.close()
                        }
                    }
                } else {
                    (nodeActivity.application as Mos).showMessage(nodeActivity, view, null, nodeActivity.getString(R.string.actionNotPossible), "warning", true, false)
                }
            } else {
                (nodeActivity.application as Mos).showMessage(nodeActivity, view, null, nodeActivity.getString(R.string.actionNotPossible), "warning", true, false)
            }
        } catch (e: Exception) {
            (nodeActivity.application as Mos).showMessage(nodeActivity, view, null, nodeActivity.getString(R.string.actionNotPossible), "warning", true, false)
        } finally {
            // The input is closed on IO and close errors are ignored, so they cannot replace an
            // earlier outcome.
            if (inputStream != null) {
                try {
                    withContext(Dispatchers.IO) {
                        inputStream?.close()
                    }
                } catch (e: IOException) {
                }
            }
        }

        if (fallbackUri == null) return

        // The FileProvider uri is the primary reference and the plain file uri is the fallback,
        // the same pairing stopRecording uses.
        val fileInfo = FileInfo(pickedUri, fallbackUri)
        fileInfo.duration = duration
        fileInfo.playable = true
        addFileInfo(fileInfo)
        fireOnPicked()
    }

    override fun disableActions(): Boolean = true

    companion object {
        /**
         * These are combined with node.url + name to tell chooser results from recorder results.
         */
        private const val CAPTURE_AUDIO_PICK_ACTIVITY_REQUEST_CODE = 1
        private const val CAPTURE_AUDIO_TAKE_ACTIVITY_REQUEST_CODE = 2
    }



}
