/*
 * Copies a form file into the app's private "images" directory under the name given in the
 * action's JSON parameter. With no "form" parameter the file comes from the calling LayeredView;
 * otherwise it is the first stored file under the key for that form in the application object. A
 * missing parameter, a missing file, or a target outside the directory ends the action silently.
 * The copy runs on the IO dispatcher and uses the parcel file descriptor when the wrapper has one,
 * else the plain file. init registers one instance with AFEventHandling under saveImageLocally.
 */
package de.syreren.events.actions

import android.content.Context
import android.os.ParcelFileDescriptor
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import de.syreren.views.LayeredView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveImageLocallyAction : Action {

    override suspend fun perform(context: EventContext) {
        val json = JSON(context.parameter)
        val imageName = json.getString("imageName") ?: return
        val formDataKey = json.getString("formDataKey") ?: return
        val form = json.getString("form")

        val path = context.ctx.getDir("images", Context.MODE_PRIVATE)
        val view = context.callback as LayeredView

        val wrapper = if (form == null) {
            view.getFormFile(formDataKey)
        } else {
            val app = context.ctx.applicationContext as? Mos ?: return
            val formFiles = app.getFormFiles(form)
            formFiles?.get(formDataKey)?.values?.firstOrNull()
        } ?: return

        val fd = wrapper.file
        val pfd = wrapper.fileDescriptor
        val outFile = File(path, imageName)
        // A name like "../x" resolves outside the images directory, so nothing is written for it.
        if (!outFile.canonicalFile.toPath().startsWith(path.canonicalFile.toPath())) return

        if (pfd != null) {
            withContext(Dispatchers.IO) {
            ParcelFileDescriptor.AutoCloseInputStream(pfd).use { inStream ->
                outFile.outputStream().use { out ->
                    val buf = ByteArray(1024)
                    // Starting at 1 lets the loop read at least once; read returns -1 at end of
                    // stream, which ends the loop.
                    var len = 1
                    while (len > 0) {
                        len = inStream.read(buf)
                        if (len > 0) out.write(buf, 0, len)
                    }
                }
            }
            }
        } else if (fd != null) {
            withContext(Dispatchers.IO) {
                fd.inputStream().use { inStream ->
                    outFile.outputStream().use { out ->
                        val buf = ByteArray(1024)
                        var len = 1
                        while (len > 0) {
                            len = inStream.read(buf)
                            if (len > 0) out.write(buf, 0, len)
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.saveImageLocally, SaveImageLocallyAction())
        }
    }
}
