/*
 * Maps lowercase font names to typefaces and applies them to text views, downloading any font it
 * does not hold yet. The constructor fills the map once from the bundled "fonts" assets and from
 * previously downloaded files in the app's "fonts" directory. A lookup miss in setTypeface or
 * getTypeface starts downloadFont, which fetches fontUrl plus the key through the backend's
 * network manager. It then writes the bytes to the fonts directory under the key, adds the
 * typeface to the map and sets it on the view on the main thread.
 */
package de.syreren

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.orhanobut.logger.Logger
import de.syreren.net.NetworkManager
import de.syreren.net.NetworkOptions
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class TypefaceManager(backendService: BackendService, private val scope: CoroutineScope) {

    /**
     * Also serves as the Context for assets and filesDir, both at startup and when saving
     * downloads.
     */
    private var backendService = backendService
    /**
     * Synchronized because download coroutines write entries on the IO dispatcher while callers
     * read on their own thread.
     */
    private var map = Collections.synchronizedMap(mutableMapOf<String, Typeface>())
    private val saving = Mutex()
    /**
     * Base address that the lowercase key is appended to directly, so a value ending in "/" and
     * font "Serif" request that value plus "serif". While null, downloads do nothing.
     */
    var fontUrl: String? = null

    init {
        // Runs before any lookup, so bundled and saved fonts never trigger a download.
        registerFonts(backendService)
    }

    private fun registerFonts(ctx: Context) {
        try {
            val list = ctx.assets.list("fonts")
            if (list != null) {
                for (file in list) {
                    try {
                        val typeface = Typeface.createFromAsset(ctx.assets, "fonts/${file}")
                        // Keys drop everything from the first dot, so "Roboto.Bold.ttf" becomes
                        // "roboto". A name without a dot makes indexOf return -1, substring
                        // throws, and only that file is skipped.
                        val fontName = file.substring(0, file.indexOf("."))
                        map[fontName.lowercase()] = typeface
                    } catch (e: Exception) {
                        Logger.e(e, "Failed to load typeface: ${file}")
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(e, "Failed to list typefaces from assets.")
            // A failed asset listing also skips loading the downloaded fonts below.
            return
        }
        try {
            val typefaceDir = File(ctx.filesDir, "fonts")
            if (typefaceDir.exists() && typefaceDir.isDirectory) {
                val files = typefaceDir.listFiles()
                if (files != null) {
                    for (file in files) {
                        try {
                            val typeface = Typeface.createFromFile(file);
                            // Downloads are saved under their lowercase key without an extension,
                            // so the file name already equals the lookup key.
                            map[file.name] = typeface
                        } catch (e: java.lang.Exception) {
                            Logger.e(e, "Failed to load typeface: ${file.name}")
                        }
                    }
                }
            } else {
                // Creates the directory that downloadFont requires. Without it, downloaded bytes
                // are dropped.
                typefaceDir.mkdir()
            }
        } catch (e: Exception) {
            Logger.e(e, "Failed to list typefaces from assets.")
        }
    }

    fun setTypeface(textView: TextView?, font: String?) {
        try {
            if (textView != null && font != null) {
                val fontName = font.lowercase()
                if (map.containsKey(fontName)) {
                    textView.typeface = map[fontName]
                } else {
                    // The view keeps its current typeface until the download finishes and sets it
                    // on the main thread.
                    downloadFont(textView, font)
                }
            }
        } catch (e: Exception) {
            Logger.e(e, "Failed to set typeface.")
        }
    }

    fun getTypeface(font: String?): Typeface? {
        if (font == null) {
            return null
        }
        val fontName = font.lowercase()
        if (map.containsKey(fontName)) {
            return map[fontName]
        }
        // Trigger download
        downloadFont(null, font)
        // Returns null on a miss. A later call finds the font once the download has stored it.
        return null
    }

    /**
     * Public, so callers may start a download directly. Calls for a font already on disk reuse the
     * map entry instead of rewriting the file.
     */
    fun downloadFont(textView: TextView?, font: String) {
        val key = font.lowercase()
        scope.launch {
            // fontUrl is read when the coroutine runs, not when downloadFont is called.
            val url = fontUrl
            if (url != null) {
                val requester = this@TypefaceManager.backendService.networkManager
                if (requester != null) {
                    val opts = NetworkOptions(url + key)
                    requester.getData(opts, object : NetworkManager.DataCallback() {
                        override suspend fun gotData(
                            data: ByteArray?,
                            encoding: String?,
                            mime: String?,
                            expires: Date?,
                            statusCode: Int,
                            headers: Map<String, String>?,
                            expiresIn: Long?
                        ) {
                            // Empty or missing bodies are ignored whatever the status code, so a
                            // failed fetch leaves the map unchanged and a later lookup retries.
                            if (data != null && data.isNotEmpty()) {
                                val typefaceDir = File(backendService.filesDir, "fonts")
                                if (typefaceDir.exists() && typefaceDir.isDirectory) {
                                    val file = File(typefaceDir, key)
                                    // One download saves at a time, so a second download of the
                                    // same font finds the first one's typeface in the map.
                                    withContext(Dispatchers.IO) { saving.withLock {
                                        // Rejects keys like "../x" that resolve outside the fonts
                                        // directory. createNewFile is false for an existing file,
                                        // which is not overwritten; the view gets the map's typeface.
                                        if (isInsideDir(typefaceDir, file) && file.createNewFile()) {
                                            try {
                                                FileOutputStream(file).use { fos -> fos.write(data) }
                                            } catch (e: Exception) {
                                                file.delete()
                                                // Deleting the partial file first lets a later
                                                // download create it again.
                                                throw e
                                            }

                                            val typeface = Typeface.createFromFile(file);
                                            map[key] = typeface
                                            withContext(Dispatchers.Main) {
                                                textView?.typeface = typeface
                                            }
                                        } else map[key]?.let { typeface ->
                                            withContext(Dispatchers.Main) { textView?.typeface = typeface }
                                        }
                                    } }
                                }
                            }
                        }

                    })
                }
            }
        }
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        val dirPath = dir.canonicalPath
        // The added separator stops a sibling such as "fonts2" from passing the prefix check. It
        // also rejects keys like "." that resolve to the directory itself.
        return file.canonicalPath.startsWith(dirPath + File.separator)
    }
}
