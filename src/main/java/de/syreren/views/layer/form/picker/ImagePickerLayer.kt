/*
 * Lets a form layer pick one image, either through a crop screen or through a plain chooser, and
 * turns the result into a FileInfo. pick first checks the camera permission and, when it must ask,
 * stops there; the listener later calls pick again if the permission is granted. Otherwise pick
 * records this instance as the shared requester and starts an activity with request code 203
 * (crop) or 200 (chooser). activityResult acts only for that requester: it reads the URI and
 * reports a cancelled or failed crop. It can also shrink the image when cropping is off, then adds
 * the file and fires the picked event.
 */
package de.syreren.views.layer.form.picker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import com.orhanobut.logger.Logger
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.custom.MosCropImageActivity
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.form.PickerLayer
import de.syreren.utils.PermissionHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Random
import kotlin.math.min
import kotlinx.coroutines.launch

class ImagePickerLayer(context: LayerContext, layer: PickerLayer) : PickerLayerView(context, layer) {

    // Called with the permission result; retries picking once the camera permission is granted
    private val listener =
        { permissions: Array<out String>, grantResults: IntArray ->
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                (activity.get() as? NodeActivity)?.coroutineScope?.launch {
                    // pick is a suspend function and the permission callback is not, so the retry
                    // runs in the activity's coroutine scope.
                    pick()
                }
            }
            Unit
        }

    override val innerView: View
        get() {
            return View(activity.get());
        }

    override suspend fun update(context: LayerContext, model: Layer) {
        val oldModel = layer
        super.update(context, model)
        if (oldModel == model) {
            return
        }
    }

    override suspend fun pick() {
        val act = activity.get() ?: return

        if (CropImage.isExplicitCameraPermissionRequired(act)) {
            // Masking with 0xff keeps the code in 0..255, even when the random int is negative.
            val requestCode = Random().nextInt() and 0xff
            // The registry keeps only a weak reference, so the listener is held as a field and
            // stays reachable while this layer does.
            SystemHelper.registerPermissionRequestCallback(requestCode, WeakReference(listener))
            val permission = arrayOf(Manifest.permission.CAMERA)

            val rationale = act.getString(R.string.cameraPermissionQuestion)
            PermissionHelper.askForPermission(act, permission, requestCode, rationale)
            return
        }

        // This must be set before launching, because activityResult ignores any result unless this
        // instance is the recorded requester.
        requester = this
        if (enableCrop) {
            val cropIntent =
                if (maxDimension > 0) {
                    CropImage.activity()
                        .setActivityTitle(act.getString(R.string.crop_image_activity_title))
                        .setInitialCropWindowPaddingRatio(0f)
                        .setCropMenuCropButtonIcon(R.drawable.ic_check_white_24dp)
                        .setMinCropResultSize(maxDimension, maxDimension)
                        .setRequestedSize(
                            maxDimension,
                            maxDimension,
                            CropImageView.RequestSizeOptions.RESIZE_INSIDE
                        )
                        .getIntent(act, MosCropImageActivity::class.java)
                } else {
                    if (desiredWidth > 0 && desiredHeight > 0) {
                        CropImage.activity()
                            .setActivityTitle(act.getString(R.string.crop_image_activity_title))
                            .setInitialCropWindowPaddingRatio(0f)
                            .setCropMenuCropButtonIcon(R.drawable.ic_check_white_24dp)
                            .setAspectRatio(desiredWidth, desiredHeight)
                            .setRequestedSize(
                                desiredWidth,
                                desiredHeight,
                                CropImageView.RequestSizeOptions.RESIZE_EXACT
                            )
                            .getIntent(act, MosCropImageActivity::class.java)
                    } else {
                        CropImage.activity()
                            .setActivityTitle(act.getString(R.string.crop_image_activity_title))
                            .setInitialCropWindowPaddingRatio(0f)
                            .setCropMenuCropButtonIcon(R.drawable.ic_check_white_24dp)
                            .getIntent(act, MosCropImageActivity::class.java)
                    }
                }
            // 203 marks a crop result and 200 a chooser result, and activityResult compares
            // against these same values.
            act.startActivityForResult(cropIntent, 203)
        } else {
            act.startActivityForResult(
                MosCropImageActivity.getPickImageChooserIntent(act),
                200
            )
        }
    }

    override suspend fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityResult(requestCode, resultCode, data)
    }

    override suspend fun activityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are skipped when they are meant for another instance or arrive after the
        // requester was cleared.
        if (requester != this) return

        val act = activity.get() as? NodeActivity ?: return

        var imageUri: Uri? = null
        var displayUri: Uri? = null

        if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
            // The crop screen returns one URI, which is used as both the stored and the display
            // URI.
            val result = CropImage.getActivityResult(data)
            imageUri = result.uri
            displayUri = result.uri
            requester = null

        }
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // Falls back to MosCropImageActivity.uri when the result intent carries no data
            // URI.
            val path = data?.data ?: MosCropImageActivity.uri
            imageUri = path
            displayUri = path
            requester = null

        }
        // A crop that did not end OK shows a message only when a parent view exists. Result code 0
        // reports that no image was chosen, 204 reports a crop error, and other codes show
        // nothing.
        if (requestCode == 203 && resultCode != Activity.RESULT_OK) {
            try {
                val views = parentView
                if (views != null) {
                    if (resultCode == 0) {
                        (act.application as Mos).showMessage(
                            act, views, null,
                            act.getString(R.string.imageNotChosen),
                            null, true, false
                        )
                    } else if (resultCode == 204) {
                        (act.application as Mos).showMessage(
                            act, views, null,
                            act.getString(R.string.imageNotCrop),
                            "error", true, false
                        )
                    }

                }
                requester = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Resizing runs only when cropping is off, since the crop screen already limits the size.
        // A failed resize gives null, and then no file is added.
        if (!enableCrop && maxDimension > 0) {
            imageUri = resizeImage(imageUri)
            displayUri = imageUri
        }

        // A file is added only for a non-null URI, so cancelled or failed picks change nothing.
        if (imageUri != null) {
            val fileInfo = FileInfo(imageUri, displayUri)
            addFileInfo(fileInfo)
            fireOnPicked()
        }
    }

    /**
     * Decodes the whole image and, if either side reaches maxDimension, scales it so the longer
     * side equals maxDimension; for example, 4000x3000 with a limit of 1000 gives factors 1 and
     * 0.75 and a 1000x750 bitmap. It returns the original URI when there is no activity, stream or
     * bitmap, or when both sides are below the limit. Any exception gives null.
     */
    private fun resizeImage(original: Uri?) : Uri? {
        if(original != null) {
            val app = this.activity.get() as NodeActivity?
            if (app != null) {
                try {
                    val inputStream = app.contentResolver?.openInputStream(original)
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = false

                    // use closes the stream once decoding is done.
                    val bitmap = inputStream?.use { BitmapFactory.decodeStream(it, null, options) } ?: return original

                    if (options.outHeight < maxDimension &&
                        options.outWidth < maxDimension
                    ) return original

                    val factorW = min(
                        options.outWidth.toDouble() / options.outHeight.toDouble(),
                        1.0
                    )
                    val factorH = min(
                        options.outHeight.toDouble() / options.outWidth.toDouble(),
                        1.0
                    )

                    val resizedBitmap = Bitmap.createScaledBitmap(
                        bitmap, (maxDimension * factorW).toInt(),
                        (maxDimension * factorH).toInt(), false
                    );
                    // The file goes into the app's files directory as a JPEG at quality 50. It is
                    // named from the original's last segment plus a hash of the current time.
                    val resizedFile = File(
                        app.filesDir,
                        original.lastPathSegment + "_resized_" + Date().time.hashCode()
                    );
                    val out = FileOutputStream(resizedFile);
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.flush();
                    out.close();
                    resizedBitmap.recycle();

                    return Uri.fromFile(resizedFile)
                } catch (ex: Exception) {
                    Logger.e("Failed to resize image $original: $ex")
                    return null
                }
            }
            return original
        }

        return null
    }

    override fun disableActions(): Boolean = true

    companion object {
        /**
         * Shared by all instances through the companion, so one slot records which instance
         * launched the last picker.
         */
        private var requester: ImagePickerLayer? = null
    }
}
