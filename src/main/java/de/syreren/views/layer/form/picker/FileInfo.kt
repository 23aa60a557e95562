/*
 * Describes one picked file by its URI and an optional display URI, and derives from them a name,
 * a File, an id and a formatted duration for a JSON object.
 */
package de.syreren.views.layer.form.picker

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import de.syreren.JSON
import java.io.File
import java.util.Locale

class FileInfo(var uri: Uri?, var displayUri: Uri?) {
    var playable: Boolean = false
    var duration : Long? = null

    val uid: String
        get() = if (uri != null) {
            uri.hashCode().toString()
        } else {
            "NotSet"
        }

    val name: String?
        get() {
            // The display URI wins when set, and its last path segment becomes the name; a URI
            // with no segments gives null.
            val uri = this.displayUri ?: this.uri
            if (uri != null) {
                val path = uri.pathSegments
                return if (path.size > 0) {
                    path[path.size-1]
                } else null
            }
            return null
        }

    val file: File?
        get() {
            val path = uri?.path
            if (path != null) {
                return File(path)
            }
            return null
        }

    private val durationString : String?
        get(){
            if (duration != null) {
                // Duration is in milliseconds, so 125000 becomes 125 seconds and prints as "2:05".
                val date = duration!! / 1000
                val min = date / 60
                val sec = date % 60
                return "%d:%02d".format(Locale.getDefault(), min, sec)
            }
            return null
        }

    fun getFileDescriptor(context: Context): ParcelFileDescriptor? {
        return if (uri!= null && context.contentResolver != null) {
            context.contentResolver?.openFileDescriptor(uri!!, "r")
        } else null
    }


    fun toJsonObject(): JSON {
        // Each entry is wrapped in a map under "value", and the duration value is null when no
        // duration is set.
        return JSON(
            mapOf(
                "uri" to mapOf("value" to (this.displayUri ?: this.uri)),
                "name" to mapOf("value" to this.name),
                "duration" to mapOf("value" to this.durationString)
            )
        )
    }
}
