/*
 * Hands log text to a Handler so that file writes run on that handler's looper thread and not on
 * the caller's. log() puts the level in Message.what and the text in Message.obj, and WriteHandler
 * reads only obj. WriteHandler appends each text to a numbered CSV file in its folder and starts
 * the next number once the newest file has reached maxFileSize.
 */
package de.syreren.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.orhanobut.logger.LogStrategy
import java.io.File
import java.io.FileWriter
import java.io.IOException

class MosDiskLogStrategy(private val handler: Handler) : LogStrategy {

    override fun log(level: Int, tag: String?, message: String) {
        // The tag is dropped, and the level goes into what, which handleMessage never reads.
        handler.sendMessage(handler.obtainMessage(level, message))
    }

    class WriteHandler(
        looper: Looper,
        private val folder: String,
        private val maxFileSize: Int
    ) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            // Any message on this handler must carry a String in obj, as log() sends; any other
            // message throws ClassCastException here.
            val content = msg.obj as String

            var fileWriter: FileWriter? = null
            val logFile = getLogFile(folder, "logs")

            // A failure to open or append is only logged nowhere: the catch just tries to close
            // the writer, so that line is lost.
            try {
                fileWriter = FileWriter(logFile, true)

                writeLog(fileWriter, content)

                fileWriter.flush()
                fileWriter.close()
            } catch (e: IOException) {
                if (fileWriter != null) {
                    try {
                        fileWriter.flush()
                        fileWriter.close()
                    } catch (e1: IOException) { /* fail silently */
                    }

                }
            }
        }

        private fun writeLog(fileWriter: FileWriter?, content: String?) {
            checkNotNull(fileWriter)
            checkNotNull(content)
            fileWriter.append(content)
        }

        /**
         * Probes logs_0.csv, logs_1.csv and so on up to the first missing index. With logs_0 and
         * logs_1 present, index 2 is missing, so logs_2.csv is returned if logs_1 is at or over
         * maxFileSize, and logs_1.csv otherwise. Only the file just before the first gap is
         * size-checked.
         */
        private fun getLogFile(folderName: String?, fileName: String?): File {
            checkNotNull(folderName)
            checkNotNull(fileName)
            val folder = File(folderName)
            // The mkdirs result is not checked; if the folder cannot be made, the FileWriter open
            // fails and the catch swallows it.
            if (!folder.exists()) {
                folder.mkdirs()
            }

            var newFile: File? = null
            var existingFile: File? = null
            var count = 0
            val numberFormat = "%s_%s.csv"
            do {
                newFile = File(folder, String.format(numberFormat, fileName, count))
                if (newFile.exists()) {
                    existingFile = newFile
                } else {
                    if (existingFile != null) {
                        if (existingFile!!.length() >= maxFileSize) {
                            return newFile
                        }
                        return existingFile!!
                    }
                    return newFile
                }
                count++
            } while (true)
        }
    }
}
