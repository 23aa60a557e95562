/*
 * Copies every byte from an input stream into a file, then closes the file.
 */
package de.syreren.views.layer.form.picker

import java.io.FileOutputStream
import java.io.InputStream

internal suspend fun copyStream(inputStream: InputStream, size: ByteArray, fileOutputStream: FileOutputStream) {
    var read: Int
    // The array serves as buffer; each pass writes only the bytes read, until -1.
    while (-1 != (inputStream.read(size).apply { read = this })) {
        fileOutputStream.write(size, 0, read)
    }
    fileOutputStream.close()
}
