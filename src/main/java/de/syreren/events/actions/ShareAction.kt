/*
 * Turns a share action's parameter into Android share or view intents. The parameter may be a JSON
 * list of typed items, a single typed JSON object, or plain text, and each value first passes
 * through translate. Images are written to temporary JPEG files, and files are downloaded to
 * temporary files. Both are exposed through the app's FileProvider authority, so receiving apps
 * get a content Uri and a read grant. The companion's shareFile pair handles files: the first
 * fetches or locates the file, and the second opens it with ACTION_VIEW.
 */
package de.syreren.events.actions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import androidx.core.content.FileProvider
import com.orhanobut.logger.Logger
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.database.TranslationStore
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.net.NetworkManager
import de.syreren.net.NetworkOptions
import de.syreren.utils.ImageHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareAction : Action {

    /**
     * Picks one of three paths. A JSON object with type/value shares one item. A non-empty JSON
     * list is gathered into a single chooser. Anything else is shared verbatim as plain text.
     */
    override suspend fun perform(context: EventContext) {
        val activity = context.ctx as? NodeActivity ?: return
        val systemHelper = activity.systemHelper ?: return

        val parameterJson = JSON(context.parameter)
        if (parameterJson.toMap() == null) {
            // toMap was null, so the parameter is retried as a list. If the list is empty, the raw
            // parameter string is shared, untranslated.
            val list = parameterJson.toListJSON()
            if (list.isNotEmpty()) {
                // Collection runs in the activity's scope, so perform returns before the chooser
                // appears. Failures inside this coroutine cannot reach the caller.
                activity.coroutineScope.launch {
                    val texts: MutableList<String> = mutableListOf()
                    val imageUris = ArrayList<Uri>()
                    // Each element is handled on its own. An exception is logged and only that
                    // element is dropped, while the rest still get shared.
                    list.forEach { el ->
                        try {
                            val type = el.getString("type")
                            var value = el.getString("value")
                            // A null translate result skips just this element.
                            value = translate(value, activity) ?: return@forEach
                            when (type) {
                                "url", "text" -> {
                                    texts.add(value)
                                }
                                "image" -> {
                                    val mos = activity.application as Mos
                                    // If no backend service is returned yet, the lambda re-runs
                                    // the whole perform with the same context. Here return@launch
                                    // abandons this entire collection, including texts already
                                    // gathered, so no chooser opens from this run.
                                    mos.getBackendService {
                                        activity.coroutineScope.launch {
                                            perform(context)
                                        }
                                    } ?: return@launch
                                    // The temp file is created before the image loads. A failed
                                    // load or a non-bitmap drawable leaves it on disk until the
                                    // process exits.
                                    val tmpFile = File.createTempFile("img", ".jpg", activity.filesDir)
                                    tmpFile.deleteOnExit()
                                    val drawable = ImageHelper.loadImage(value, activity, systemHelper, null, null, true)
                                        ?: return@forEach
                                    // Only BitmapDrawable results can be compressed. Other
                                    // drawable kinds are silently skipped.
                                    val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return@forEach
                                    val out = FileOutputStream(tmpFile)
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                                    out.close()
                                    // The authority must match a FileProvider declared as
                                    // packageName + ".fileprovider". Otherwise getUriForFile
                                    // throws, and the per-element catch drops the image.
                                    val uri = FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".fileprovider", tmpFile)
                                    imageUris.add(uri)
                                }
                            }
                        } catch (e: Exception) {
                            Logger.e(e, "Error")
                        }
                    }
                    if (texts.size + imageUris.size > 0) {
                        // SEND_MULTIPLE is chosen only for two or more images. Texts alone,
                        // however many, stay on ACTION_SEND.
                        val multiple = imageUris.size > 1
                        val intent = Intent(if (multiple) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND)
                        var mimeType: String? = null
                        // Example: texts ["a","b"] with one image gives ACTION_SEND, EXTRA_TEXT "a
                        // b", and one EXTRA_STREAM. With two images, the texts go as a string list
                        // instead.
                        if (texts.isNotEmpty()) {
                            if (multiple) {
                                intent.putStringArrayListExtra(Intent.EXTRA_TEXT, ArrayList(texts))
                            } else {
                                intent.putExtra(Intent.EXTRA_TEXT, texts.joinToString(" "))
                            }
                            mimeType = "text/plain"
                        }
                        if (imageUris.isNotEmpty()) {
                            if (multiple) {
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
                            } else {
                                intent.putExtra(Intent.EXTRA_STREAM, imageUris[0])
                            }
                            mimeType = "image/*"
                        }
                        intent.type = mimeType
                        try {
                            val chooser = Intent.createChooser(intent, activity.getString(R.string.share))
                            // Read permission is granted explicitly to every package resolving the
                            // chooser, besides the Uri being in the extras.
                            if (imageUris.isNotEmpty()) {
                                // grant read access on the shared images to every app offered in the chooser
                                val resInfoList = activity.packageManager.queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)
                                resInfoList.forEach { resolveInfo ->
                                    val packageName = resolveInfo.activityInfo.packageName
                                    imageUris.forEach { uri ->
                                        activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    }
                                }
                            }
                            activity.startActivity(chooser)
                        } catch (e1: Exception) {
                            ShowMessageAction.showMessage(activity, null, activity.getString(R.string.actionNotPossible))
                        }
                    }
                }
            } else {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_TEXT, context.parameter)
                shareIntent.type = "text/plain"
                try {
                    activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share)))
                } catch (e1: ActivityNotFoundException) {
                    ShowMessageAction.showMessage(activity, null, activity.getString(R.string.actionNotPossible))
                }
            }
        } else {
            // Single-item form: the object's type selects the handling. Unknown types do nothing.
            val type = parameterJson.getString("type")
            var value = parameterJson.getString("value")
            value = translate(value, activity) ?: return
            when (type) {
                "file" -> shareFile(ShareFileContext(activity, value))
                "text", "url" -> {
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.putExtra(Intent.EXTRA_TEXT, value)
                    shareIntent.type = "text/plain"
                    try {
                        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share)))
                    } catch (e1: ActivityNotFoundException) {
                        ShowMessageAction.showMessage(activity, null, activity.getString(R.string.actionNotPossible))
                    }
                }
                "image" -> {
                    try {
                        // Temp file creation and JPEG writing run on Dispatchers.IO. Image loading
                        // runs on the caller's dispatcher.
                        @Suppress("BlockingMethodInNonBlockingContext")
                        val tmpFile = withContext(Dispatchers.IO) {
                            File.createTempFile("img", ".jpg", activity.filesDir)
                        }
                        tmpFile.deleteOnExit()
                        // A null drawable or a non-bitmap drawable ends perform silently, with no
                        // message shown.
                        val drawable = ImageHelper.loadImage(value, activity, systemHelper, null, null) ?: return
                        if (drawable !is BitmapDrawable) return
                        val bmp: Bitmap = drawable.bitmap
                        @Suppress("BlockingMethodInNonBlockingContext")
                        withContext(Dispatchers.IO) {
                            val out = FileOutputStream(tmpFile)
                            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out)
                            out.close()
                        }
                        val uri = FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".fileprovider", tmpFile)
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.putExtra(Intent.EXTRA_STREAM, uri)
                        intent.type = "image/*"
                        try {
                            val chooser = Intent.createChooser(intent, activity.getString(R.string.share))
                            // grant read access on the shared image to every app offered in the chooser
                            val resInfoList = activity.packageManager.queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)
                            for (resolveInfo in resInfoList) {
                                val packageName = resolveInfo.activityInfo.packageName
                                activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                            activity.startActivity(chooser)
                        } catch (e1: ActivityNotFoundException) {
                            ShowMessageAction.showMessage(activity, null, activity.getString(R.string.actionNotPossible))
                        }
                    } catch (e: IOException) {
                        Logger.e(e, "Error")
                        ShowMessageAction.showMessage(activity, null, activity.getString(R.string.actionNotPossible))
                    }
                }
            }
        }
    }

    /**
     * Returns s unchanged unless the store reports it holds translatable content and a translation
     * store is reachable. Otherwise replaceInString rewrites it for the device language from
     * SystemHelper.
     */
    internal suspend fun translate(s: String?, ctx: Context): String? {
        if (s != null && TranslationStore.containsTranslation(s)) {
            val language = SystemHelper.getLanguage(ctx)
            val mos = ctx.applicationContext as? Mos
            // When the application or its backend service is not available yet, the text passes
            // through untranslated rather than failing.
            val translationStore = mos?.backendService?.translationStore
            if (translationStore != null) {
                return translationStore.replaceInString(s, language)
            }
        }
        return s
    }

    /**
     * Options for shareFile. If externalRequestCode is set, ctx must be a BaseActivity so the
     * viewer can be started for a result. noActivityFound replaces the default message when no
     * viewer exists, and activityStarted runs after a successful start.
     */
    class ShareFileContext(
        internal val ctx: Context,
        internal val file: String,
        internal val externalRequestCode: Int? = null,
        internal val noActivityFound: Runnable? = null,
        internal val activityStarted: Runnable? = null,
    )

    companion object {

        /**
         * Registers one shared instance under ActionType.share, so events of that type are
         * dispatched to perform.
         */
        fun init() {
            AFEventHandling.registerAction(ActionType.share, ShareAction())
        }

        fun getExtension(fileName: String): String? {
            var extension: String? = null
            val name = fileName.substringBefore("?").substringAfterLast("/")
            if (name.contains(".")) {
                extension = name.substring(name.lastIndexOf("."))
            }
            return extension
        }

        fun shareFile(context: ShareFileContext) {
            if (context.file.startsWith("file://")) {
                shareFile(context, File(context.file.substring(7)), null)
                return
            }
            val extension = getExtension(context.file)
            try {
                // A null extension makes createTempFile use ".tmp". The suffix helps viewers
                // recognise the file type.
                val file = File.createTempFile("file", extension, context.ctx.filesDir)
                file.deleteOnExit()

                val application: Mos = (context.ctx as BaseActivity).application as Mos
                // Without a backend service yet, the lambda repeats shareFile with the same
                // context. The temp file created above stays unused.
                val backendService = application.getBackendService { shareFile(context) } ?: return
                (context.ctx as? BaseActivity)?.coroutineScope?.launch {
                    val networkManager = backendService.networkManager ?: return@launch
                    val options = NetworkOptions(context.file)
                    val callback = object : NetworkManager.DataCallback() {
                        // Runs on the network manager's response. Null data ends quietly, while
                        // write failures show the message. The server's MIME type is passed on to
                        // the viewer.
                        override suspend fun gotData(data: ByteArray?, encoding: String?, mime: String?, expires: Date?, statusCode: Int, headers: Map<String, String>?, expiresIn: Long?) {
                            if (data == null) return
                            try {
                                @Suppress("BlockingMethodInNonBlockingContext")
                                withContext(Dispatchers.IO) {
                                    FileOutputStream(file).use { out ->
                                        out.write(data)
                                    }
                                }
                                shareFile(context, file, mime)
                            } catch (e: IOException) {
                                Logger.e(e, "Error")
                                ShowMessageAction.showMessage(context.ctx, null, context.ctx.getString(R.string.actionNotPossible))
                            }
                        }
                    }
                    networkManager.getData(options, callback)
                }
            } catch (e: IOException) {
                Logger.e(e, "Error")
                ShowMessageAction.showMessage(context.ctx, null, context.ctx.getString(R.string.actionNotPossible))
            }
        }

        /**
         * Opens the file with ACTION_VIEW, not ACTION_SEND. The FileProvider authority must match
         * the one used in perform.
         */
        internal fun shareFile(context: ShareFileContext, file: File, mime: String?) {
            val uri = FileProvider.getUriForFile(context.ctx, context.ctx.applicationContext.packageName + ".fileprovider", file)
            val intent = Intent(Intent.ACTION_VIEW)
            if (mime != null) {
                // With a MIME type, setDataAndType sets both together. Without one, the viewer is
                // left to infer the type from the Uri.
                intent.setDataAndType(uri, mime)
            } else {
                intent.data = uri
            }
            @Suppress("WrongConstant")
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            try {
                if (context.externalRequestCode != null) {
                    (context.ctx as BaseActivity).startActivityForResult(intent, context.externalRequestCode)
                } else {
                    context.ctx.startActivity(intent)
                }
                // Runs only when startActivity did not throw.
                context.activityStarted?.run()
            } catch (e: ActivityNotFoundException) {
                // The caller's fallback takes precedence over the default message, which is shown
                // only when no fallback was supplied.
                if (context.noActivityFound != null) {
                    context.noActivityFound.run()
                } else {
                    ShowMessageAction.showMessage(context.ctx, null, context.ctx.getString(R.string.actionNotPossible))
                }
            }
        }
    }

}
