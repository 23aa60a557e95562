// Stand-in for Android Image Cropper (com.theartofdev.edmodo:android-image-cropper), which Maven
// Central does not serve. The entry points the app calls: the builder of the crop activity's intent,
// the camera permission check and the reading of the crop activity's result.
package com.theartofdev.edmodo.cropper

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle

object CropImage {

    /** Request code under which the crop activity asks for the image to crop. */
    internal const val PICK_IMAGE_CHOOSER_REQUEST_CODE = 200

    /** Result code of the crop activity when the image could not be cropped. */
    internal const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204

    internal const val EXTRA_OPTIONS = "com.theartofdev.edmodo.cropper.OPTIONS"
    internal const val EXTRA_RESULT_URI = "com.theartofdev.edmodo.cropper.RESULT_URI"

    @JvmStatic
    fun activity(): ActivityBuilder = ActivityBuilder()

    /**
     * True when the app declares the camera permission but has not been granted it: then a camera
     * app may not be asked to take the picture until the user grants it.
     */
    @JvmStatic
    fun isExplicitCameraPermissionRequired(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
        val declared = try {
            context.packageManager
                .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
                .requestedPermissions?.contains(Manifest.permission.CAMERA) == true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return declared && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
    }

    /** The result of the crop activity, read from the intent it returned. */
    @JvmStatic
    fun getActivityResult(data: Intent?): ActivityResult {
        @Suppress("DEPRECATION")
        return ActivityResult(data?.getParcelableExtra<Uri>(EXTRA_RESULT_URI))
    }

    class ActivityResult internal constructor(val uri: Uri?)

    class ActivityBuilder internal constructor() {
        private val options = Bundle()

        fun setActivityTitle(title: CharSequence?): ActivityBuilder = apply {
            options.putCharSequence(KEY_TITLE, title)
        }

        /** The crop window starts this fraction of the image's width and height in from each side. */
        fun setInitialCropWindowPaddingRatio(ratio: Float): ActivityBuilder = apply {
            options.putFloat(KEY_PADDING_RATIO, ratio)
        }

        fun setCropMenuCropButtonIcon(drawableRes: Int): ActivityBuilder = apply {
            options.putInt(KEY_CROP_ICON, drawableRes)
        }

        /** The crop window is never smaller than this, in image pixels (as far as the image allows). */
        fun setMinCropResultSize(minWidth: Int, minHeight: Int): ActivityBuilder = apply {
            options.putInt(KEY_MIN_WIDTH, minWidth)
            options.putInt(KEY_MIN_HEIGHT, minHeight)
        }

        /** The crop window keeps this width to height ratio. */
        fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int): ActivityBuilder = apply {
            options.putInt(KEY_ASPECT_X, aspectRatioX)
            options.putInt(KEY_ASPECT_Y, aspectRatioY)
        }

        /** The cropped image is resized to this size as the option says. */
        fun setRequestedSize(
            reqWidth: Int,
            reqHeight: Int,
            options: CropImageView.RequestSizeOptions
        ): ActivityBuilder = apply {
            this.options.putInt(KEY_REQ_WIDTH, reqWidth)
            this.options.putInt(KEY_REQ_HEIGHT, reqHeight)
            this.options.putString(KEY_REQ_OPTION, options.name)
        }

        fun getIntent(context: Context, cls: Class<*>): Intent =
            Intent(context, cls).putExtra(EXTRA_OPTIONS, Bundle(options))
    }

    internal const val KEY_TITLE = "title"
    internal const val KEY_PADDING_RATIO = "paddingRatio"
    internal const val KEY_CROP_ICON = "cropIcon"
    internal const val KEY_MIN_WIDTH = "minWidth"
    internal const val KEY_MIN_HEIGHT = "minHeight"
    internal const val KEY_ASPECT_X = "aspectX"
    internal const val KEY_ASPECT_Y = "aspectY"
    internal const val KEY_REQ_WIDTH = "reqWidth"
    internal const val KEY_REQ_HEIGHT = "reqHeight"
    internal const val KEY_REQ_OPTION = "reqOption"
}
