/*
 * Lets the user choose any openable document through the system content picker, copies it into a
 * temporary file and registers that copy as a picked file. pick() calls pickFile, which first
 * checks the external storage read permission. If the permission is missing, askForPermission
 * registers listener under a random request code, and a grant runs pickFile again. The picker
 * result returns through onActivityResult and activityResult, which match a request code built
 * from node.url plus name. checkUri then copies the content on the IO dispatcher before calling
 * addFileInfo and fireOnPicked.
 */
package de.syreren.views.layer.form.picker

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.events.AFEventHandling
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.form.PickerLayer
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.PermissionHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.utils.context.LayerContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FilePickerLayer(context: LayerContext, layer: PickerLayer) : PickerLayerView(context, layer) {

    override val innerView get() = View(activity.get())

    /**
     * The old layer is read before super.update runs, so the comparison sees the value from before
     * that call; an equal layer returns early.
     */
    override suspend fun update(context: LayerContext, layer: Layer) {
        val uiLayer = this.layer
        super.update(context, layer)
        if (uiLayer == layer)
            return


    }

    /**
     * The configured actions are launched as soon as the picker intent is sent, not after a file
     * arrives; they run in the application's eventsScope, and nothing runs unless the activity is
     * a NodeActivity and the application is Mos.
     */
    override suspend fun pick() {
        pickFile(true)
        (activity.get() as? NodeActivity)?.let {
            ((it.application as? Mos)?.eventsScope)?.launch{
                // The activity is read again inside the coroutine because the weak reference may
                // have been cleared by the time it runs.
                val currentActivity = activity.get() as? NodeActivity ?: return@launch
                for (action in this@FilePickerLayer.actions) {
                    // When parentNode is null, node is passed instead.
                    AFEventHandling.handleAction(EventContext(action.actionType, action.param, currentActivity, parentView as NodeTaskHandler, parentNode
                        ?: node, this@FilePickerLayer))
                }
            }
        }
    }

    private fun pickFile(first: Boolean) {
        (activity.get() as? NodeActivity)?.let {
            if (it.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Only the first attempt asks for permission. The retry from listener passes
                // false, so a permission that is still missing ends quietly instead of prompting
                // again in a loop.
                if (first)
                    askForPermission()
                return
            }
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            try {
                (activity.get() as? NodeActivity)?.startActivityForResult(intent, SystemHelper.getRequestCode(node.url+name, FILE_PICK_ACTIVITY_REQUEST_CODE))
            }catch (e: ActivityNotFoundException){
                val parentView = parentView
                (activity.get() as? NodeActivity)?.let { activity ->
                    if(parentView != null) {
                        (activity.application as Mos).showMessage(activity, parentView, null, activity.getString(R.string.actionNotPossible), "warning", true, false)
                    }
                }
            }
        }
    }

    override suspend fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityResult(requestCode, resultCode, data)
    }

    override suspend fun activityResult(requestCode: Int, resultCode: Int, data: Intent?){
        // The same code formula as in pickFile is used here, so cancelled results and codes
        // belonging to other layers are ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == SystemHelper.getRequestCode(node.url+name, FILE_PICK_ACTIVITY_REQUEST_CODE)){
            checkUri(data?.data)
        }
    }

    private fun askForPermission() {
        // Masking with 255 keeps the request code in the range 0 to 255.
        val requestCode = Random().nextInt() and 255
        (activity.get() as? NodeActivity)?.let {
            SystemHelper.registerPermissionRequestCallback(requestCode, WeakReference(listener))

            PermissionHelper.askForPermission(it, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), requestCode, it.getString(R.string.cameraStoragePermissionQuestion))
        }
    }

    /**
     * listener is held in a field so that the WeakReference handed to SystemHelper stays reachable
     * for as long as this layer is.
     */
    private val listener: (permissions: Array<String>, grantResults: IntArray) -> Unit = { _, grantResults ->
        if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
            pickFile(false)
        }
    }

    // Copies the picked content into a temporary file and registers it as picked file
    private suspend fun checkUri(uri: Uri?){
        var fileLoc = uri ?: return
        var outputUri: Uri? = null
        // The extension is taken from the last dot of the URI string, so "…/photo.jpg" gives
        // ".jpg". For content URIs it is replaced by the MIME subtype, so "image/png" gives
        // ".png".
        var fileExtension = fileLoc.toString().substring(uri.toString().lastIndexOf('.'))
        (activity.get() as? NodeActivity)?.let {
            if (fileLoc.scheme != null && fileLoc.scheme.equals("content")) {
                val contentResolver = it.contentResolver
                fileExtension = "." + (contentResolver.getType(fileLoc) ?: "").substring((contentResolver.getType(fileLoc) ?: "").lastIndexOf('/') + 1)
            }
            var inputStream: InputStream? = null
            // Without a parent view no message can be shown, so the copy is skipped.
            val parentView = parentView ?: return
            try {
                inputStream = withContext(Dispatchers.IO) { it.contentResolver.openInputStream(fileLoc) }
                if (inputStream == null) {
                    (it.application as Mos).showMessage(it, parentView, null, it.getString(R.string.actionNotPossible), "warning", true, false)
                    return
                }
                val file = withContext(Dispatchers.IO) { File.createTempFile("file", fileExtension) }
                file.deleteOnExit()
                // fileLoc now points at a FileProvider content URI for the temporary copy.
                // FileInfo receives both that URI and the file URI.
                fileLoc = FileProvider.getUriForFile(it, it.applicationContext.packageName + ".fileprovider", file)
                // createTempFile already creates the file on disk
                if (!withContext(Dispatchers.IO) { file.exists() || file.createNewFile() }) {
                    (it.application as Mos).showMessage(it, parentView, null, it.getString(R.string.actionNotPossible), "warning", true, false)
                    return
                }
                outputUri = Uri.fromFile(file)
                val outputStream = withContext(Dispatchers.IO) { FileOutputStream(file) }
                // The loop copies 1024 bytes at a time until read returns -1.
                val buffer = ByteArray(1024)
                withContext(Dispatchers.IO) {
                    var len: Int
                    try {
                        while (inputStream!!.read(buffer).also { read -> len = read } != -1) {
                            outputStream.write(buffer, 0, len)
                        }
                    } finally {
                        outputStream.close()
                    }
                }
            } catch (e: Exception) {
                // Clearing outputUri makes the check below return, so a partly written copy is
                // never registered.
                outputUri = null
                (it.application as Mos).showMessage(it, parentView, null, it.getString(R.string.actionNotPossible), "warning", true, false)
            } finally {
                if (inputStream != null) {
                    try {
                        withContext(Dispatchers.IO) { inputStream?.close() }
                    } catch (e: IOException) {
                        // failing to close the source stream is ignored
                    }
                }
            }
            val pickedUri = outputUri ?: return
            addFileInfo(FileInfo(fileLoc, pickedUri))
            fireOnPicked()
        }
    }

    companion object {
        /**
         * getRequestCode combines this base value with node.url plus name.
         */
        private const val FILE_PICK_ACTIVITY_REQUEST_CODE = 1
    }

    override fun disableActions(): Boolean = true
}
