/*
 * Saves an image fetched from a URL into the device's MediaStore image collection and shows the
 * result. `perform` reads the parameters and checks storage write permission. If permission is
 * missing, it stores the activity and URL in fields, registers `listener` under a random request
 * code and asks the user. `listener` later reads those fields, starts the same download and clears
 * them. `downloadMedia` shows a progress popup on the main thread, then suspends until the media
 * callback's `gotMedia` writes the bytes (or gives up), closes the popup and resumes the
 * coroutine.
 */
package de.syreren.events.actions

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.orhanobut.logger.Logger

import de.syreren.JSON
import de.syreren.net.MediaManager
import de.syreren.utils.context.EventContext

import java.io.OutputStream
import java.lang.ref.WeakReference
import java.net.URI
import java.util.Random

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadImageToGalleryAction : Action {

    companion object {

        /**
         * Registers one shared instance for this action type, so the `activity`, `url` and
         * `listener` fields are shared by every `perform` call of this type.
         */
        fun init() {
            // register a action here
            de.syreren.events.AFEventHandling.registerAction(
                    de.syreren.enums.ActionType.downloadImageToGallery,
                    de.syreren.events.actions.DownloadImageToGalleryAction()
            )
        }

    }

    /**
     * Returns without any message when the parameters have no "url" string, the application is not
     * a `Mos`, or the context is not a `NodeActivity`.
     */
    @Throws(ActivityNotFoundException::class)
    override suspend fun perform(context: EventContext) {
        val description = JSON(context.parameter)

        val url = description.getString("url") ?: return
        val application =
                context.ctx.applicationContext as? de.syreren.Mos ?: return
        val activity = context.ctx as? de.syreren.NodeActivity ?: return
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            val rand = Random()
            // Masking with 0xff keeps only the low 8 bits, so the request code is always in
            // 0..255. For example, nextInt() = -1 gives 255. This fits the small range Android
            // accepts for permission request codes.
            val requestInt = rand.nextInt() and 0xff
            // Saved here because the permission result arrives later in `listener`, which has no
            // other way to reach this activity and URL.
            this.activity = WeakReference(activity)
            this.url = url
            // `listener` is a field, so the lambda stays strongly reachable through this action
            // object while only a weak reference is handed over.
            de.syreren.utils.SystemHelper.registerPermissionRequestCallback(
                    requestInt,
                    WeakReference(listener)
            )
            activity.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestInt)
        } else {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // When "async" is missing or false, `perform` itself suspends until
                // `downloadMedia` returns.
                val async = description.getBoolean("async") ?: false
                if (async) {
                    // Runs the download in the activity's coroutine scope, so `perform` returns at
                    // once.
                    activity.coroutineScope.launch {
                        downloadMedia(activity, application, url)
                    }
                } else {
                    downloadMedia(activity, application, url)
                }

            } else {
                application.showMessage(
                        activity,
                        activity.rootView as View,
                        null,
                        activity.resources.getString(de.syreren.R.string.noExternalStorage),
                        null,
                        true,
                        false,
                        null,
                        null
                )
            }
        }
    }

    /**
     * Set only while a permission request is pending. `listener` clears it and `url` once it has
     * handled the result.
     */
    private var activity: WeakReference<de.syreren.NodeActivity>? = null
    private var url: String? = null

    /**
     * Shows the popup, starts the fetch and suspends until `gotMedia` resumes the continuation.
     * Every save path closes the popup through `ExtendedPopUpWindow.close()` before resuming.
     */
    private suspend fun downloadMedia(activity: de.syreren.NodeActivity, application: de.syreren.Mos, url: String) {
        val win = de.syreren.custom.ExtendedPopUpWindow(
                800,
                500,
                false
        )
        // Inflating and showing the popup must happen on the main thread. If inflation yields
        // null, the method returns before any download starts.
        val view = withContext(Dispatchers.Main) {
            val dialogView =
                    activity.layoutInflater.inflate(de.syreren.R.layout.dialog_downloading, null)
                            ?: return@withContext null

            dialogView.findViewById<TextView>(de.syreren.R.id.downloading_text).text = activity.resources.getString(de.syreren.R.string.downloading)
            dialogView.findViewById<ProgressBar>(de.syreren.R.id.downloading_progress).progress = 0
            dialogView.findViewById<TextView>(de.syreren.R.id.downloading_progress_text).text =
                    "0%"
            dialogView.findViewById<Button>(de.syreren.R.id.downloading_button).text = activity.resources.getString(de.syreren.R.string.cancel)

            win.contentView = dialogView

            win.showAtLocation(dialogView, Gravity.CENTER, 0, 0)
            dialogView
        }
            ?: return
        val bar = view.findViewById<ProgressBar>(de.syreren.R.id.downloading_progress)
        val progressText =
                view.findViewById<TextView>(de.syreren.R.id.downloading_progress_text)
        val cancelButton =
                view.findViewById<Button>(de.syreren.R.id.downloading_button)
        // Bridges the callback-based `getMedia` into this suspend function. The coroutine
        // continues only when `gotMedia` calls `continuation.resume`.
        suspendCoroutine<Unit> { continuation ->
            val mediaCallback = application.getBackendService()?.mediaManager?.getMedia(
                    de.syreren.net.NetworkOptions(url),
                    object : MediaManager.MediaCallback() {
                        // `progress` is a fraction scaled to a percent. For example, 0.456 becomes
                        // 45.6, which rounds to 46 and shows as "46%". Views are updated in a
                        // main-dispatcher launch.
                        override suspend fun progress(progress: Float) {
                            activity.coroutineScope.launch(Dispatchers.Main) {
                                bar.progress = (progress * 100f).roundToInt()
                                progressText.text =
                                        "%d%%".format((progress * 100f).roundToInt())
                            }
                        }

                        override suspend fun gotMedia(
                                media: ByteArray?,
                                url: String?
                        ) {
                            // If either the bytes or the URL are null, nothing is saved and no
                            // message is shown. The popup is still closed and the coroutine
                            // resumed below.
                            if (media != null && url != null) {
                                val uri = URI(url)
                                val path = uri.path
                                // The display name is the text after the last '/'. For
                                // "/img/a.jpg" that is "a.jpg". With no slash, idx is -1 and
                                // substring(0) keeps the whole path.
                                val idx = path.lastIndexOf('/')

                                val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

                                val now = System.currentTimeMillis()

                                // With `inJustDecodeBounds`, only the image header is read to fill
                                // `outMimeType`. If the bytes cannot be decoded, the MIME type
                                // falls back to "image/png".
                                val mimeType = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                                        .also { BitmapFactory.decodeByteArray(media, 0, media.size, it) }
                                        .outMimeType ?: "image/png"

                                // Create a new Media file record.
                                val newImageDetails: ContentValues = ContentValues().apply {
                                    put(MediaStore.Images.Media.DISPLAY_NAME, path.substring(idx + 1))
                                    put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                                    // DATE_TAKEN is written in milliseconds, and only on Android Q
                                    // or newer.
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                                        put(MediaStore.MediaColumns.DATE_TAKEN, now)
                                    }
                                    // DATE_ADDED is stored in seconds, so milliseconds are divided
                                    // by 1000. For example, 5,500 ms becomes 5.
                                    put(MediaStore.MediaColumns.DATE_ADDED, now / 1000)
                                }

                                val newImageUri =
                                        activity.contentResolver.insert(collection, newImageDetails)

                                // When the record cannot be created, the method closes the popup
                                // and resumes without showing any message to the user.
                                if (newImageUri == null) {
                                    Logger.e("Failed to create new MediaStore record.")
                                    activity.coroutineScope.launch {
                                        de.syreren.custom.ExtendedPopUpWindow.close()
                                    }
                                    continuation.resume(Unit)
                                    return
                                }
                                // Collects either the null-stream case or a thrown exception, so
                                // both paths lead to the same cleanup and error message.
                                var err: Throwable? = null
                                try {
                                    val stream: OutputStream? =
                                            activity.contentResolver.openOutputStream(newImageUri)
                                    if (stream != null) {
                                        stream.use { it.write(media) }
                                    } else {
                                        Logger.e("Failed to create new MediaStore record.")
                                        err = IllegalStateException("Failed to open output stream.")
                                    }
                                } catch (e: Exception) {
                                    err = e
                                    Logger.e(e, "Error saving image to gallery")
                                }
                                if (err != null) {
                                    // Removes the record that was just inserted, so a failed write
                                    // leaves no empty gallery entry behind.
                                    activity.contentResolver.delete(newImageUri, null, null)
                                }
                                if (err == null) {
                                    application.showMessage(
                                            activity,
                                            activity.rootView as View,
                                            null,
                                            activity.resources.getString(de.syreren.R.string.finishDownloading),
                                            null,
                                            true,
                                            false,
                                            activity.resources.getString(de.syreren.R.string.open),
                                            object : View.OnClickListener {
                                                // The "open" action of the success message launches
                                                // an ACTION_VIEW intent on the external image
                                                // collection URI.
                                                override fun onClick(v: View?) {
                                                    val intent = Intent()
                                                    intent.type = "image/*";
                                                    intent.action = Intent.ACTION_VIEW;
                                                    intent.data = collection;
                                                    ContextCompat.startActivity(activity, intent, null)
                                                }

                                            }
                                    )
                                } else {

                                    application.showMessage(
                                            activity,
                                            activity.rootView as View,
                                            null,
                                            activity.resources.getString(de.syreren.R.string.errorDownloading),
                                            "error",
                                            true,
                                            false,
                                            null,
                                            null
                                    )
                                }
                            }
                            // Reached after every outcome of the save except the failed insert,
                            // which returned early. The popup is closed in a new launch, and the
                            // suspended `downloadMedia` is released.
                            activity.coroutineScope.launch {
                                de.syreren.custom.ExtendedPopUpWindow.close()
                            }
                            continuation.resume(Unit)
                        }
                    },
                    true
            )
            // Cancel stops the request through the handle returned by `getMedia`, if there is one,
            // and closes the popup.
            cancelButton.setOnClickListener(object: View.OnClickListener{
                override fun onClick(p0: View?) {
                    mediaCallback?.cancel()
                    activity.coroutineScope.launch {
                        de.syreren.custom.ExtendedPopUpWindow.close()
                    }
                }

            })

        }
    }

    /**
     * Handles the permission result for the request made in `perform`, using the activity and URL
     * stored in the fields.
     */
    private val listener: (permissions: Array<String>, grantResults: IntArray) -> Unit = fun(
            _: Array<String>,
            grantResults: IntArray
    ) {
        // The weak reference may already be cleared if the activity was destroyed. In that case
        // nothing is downloaded and no message is shown.
        val nodeActivity = activity?.get()
        val application = nodeActivity?.applicationContext as? de.syreren.Mos
        // The field is copied into a local so the null check below smart-casts it.
        val url = url
        if (nodeActivity != null
                && application != null
                && url != null
        ) {
            // An empty results array also passes this check, because `all` on an empty array is
            // true.
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    nodeActivity.coroutineScope.launch {
                        downloadMedia(nodeActivity, application, url)
                    }
                    this.activity = null
                    this.url = null
                } else {
                    application.showMessage(
                            nodeActivity,
                            nodeActivity.rootView as View,
                            null,
                            nodeActivity.resources.getString(de.syreren.R.string.noExternalStorage),
                            null,
                            true,
                            false,
                            null,
                            null
                    )
                    this.activity = null
                    this.url = null
                }
                // Returns early so the missing-permission message below is not shown after a
                // grant.
                return
            }
        }
        // Reached when permission was denied or the stored URL is missing. The message needs both
        // the activity and the application to be shown.
        if (nodeActivity != null && application != null) {
            application.showMessage(
                    nodeActivity,
                    nodeActivity.rootView as View,
                    null,
                    nodeActivity.resources.getString(de.syreren.R.string.noStoragePermission),
                    null,
                    true,
                    false,
                    null,
                    null
            )
        }
        // Clears the pending state on every path that reaches the end, so a later result cannot
        // reuse a stale activity or URL.
        this.activity = null
        this.url = null
    }
}
