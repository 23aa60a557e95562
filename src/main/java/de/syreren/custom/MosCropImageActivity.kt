/*
 * A crop activity that opens a chooser of camera, gallery and pick apps on first creation and
 * passes the chosen image to the parent CropImageActivity. When the camera is offered,
 * getPickImageChooserIntent creates a temp file and keeps its Uri in the companion.
 * onActivityResult substitutes that Uri when a successful result for request 200 carries no data
 * Uri. The Uri is saved and restored with instance state, so the substitution still works after
 * the activity is recreated.
 */
package de.syreren.custom

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageActivity
import com.theartofdev.edmodo.cropper.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MosCropImageActivity() : CropImageActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The parent receives an empty Bundle instead of savedInstanceState, so it restores none
        // of its own state; only the pick Uri is restored below.
        super.onCreate(Bundle())
        savedInstanceState?.getParcelable<Uri>("pick_image_uri")?.let { uri = it }

        // Only on first creation, so a recreated activity does not open the chooser again.
        if (savedInstanceState == null) {
            startPickImageActivity()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onCreate.
        outState.putParcelable("pick_image_uri", uri)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A success for request 200 without a data Uri, as from a capture written to EXTRA_OUTPUT,
        // is replaced by an Intent carrying the remembered file Uri; every other result passes
        // through unchanged.
        super.onActivityResult(
            requestCode, resultCode, if (requestCode == 200 && resultCode == Activity.RESULT_OK && (data == null || data.data == null)) {
                Intent().apply {
                    this.data = uri
                }
            }
            else data
        )
    }

    companion object {
        /**
         * Holds the file Uri of the latest temp capture file and stays null until a chooser is
         * built with camera entries.
         */
        var uri: Uri? = null
            private set

        fun getPickImageChooserIntent(activity: Activity): Intent {
            var allIntents: MutableList<Intent> = mutableListOf()
            val packageManager = activity.packageManager

            // collect all camera intents
            if (!CropImage.isExplicitCameraPermissionRequired(activity)) {
                val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT)

                // A null external pictures directory skips all camera entries.
                val path = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.run {
                    File.createTempFile("JPEG_" + sdf.format(Date()) + "_", ".jpg", this)
                }
                if (path != null) {
                    // The file Uri is kept for the crop result, while camera apps get a content
                    // Uri whose authority, packageName plus ".fileprovider", must match the
                    // FileProvider declared in the manifest.
                    uri = Uri.fromFile(path)
                    val outputUri: Uri? = FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".fileprovider", path)

                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val listCam = packageManager.queryIntentActivities(intent, 0)
                    // With no matching handler, the generic intent is still added. Otherwise each
                    // handler gets its own explicit copy with component, package and output set.
                    if (listCam.isEmpty()) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
                        allIntents.add(intent)
                    } else {
                        for (res in listCam) {
                            val intentCam = Intent(intent)
                            intentCam.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
                            intentCam.setPackage(res.activityInfo.packageName)
                            intentCam.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
                            allIntents.add(intentCam)
                        }
                    }
                }
            }

            // collect all gallery intents
            val galleryIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "image/*"
            }
            val listGallery = packageManager.queryIntentActivities(galleryIntent, 0)
            if (listGallery.isEmpty()) {
                allIntents.add(galleryIntent)
            } else {
                for (res in listGallery) {
                    val intentGallery = Intent(galleryIntent)
                    intentGallery.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
                    intentGallery.setPackage(res.activityInfo.packageName)
                    allIntents.add(intentGallery)
                }
            }

            // collect all pick intents
            val getContentIntent = Intent(Intent.ACTION_PICK).apply {
                type = "image/*"
            }
            val listGalleryContent = packageManager.queryIntentActivities(getContentIntent, 0)
            if (listGalleryContent.isEmpty()) {
                allIntents.add(getContentIntent)
            } else {
                for (res in listGalleryContent) {
                    val intentContent = Intent(getContentIntent)
                    intentContent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
                    intentContent.setPackage(res.activityInfo.packageName)
                    allIntents.add(intentContent)
                }
            }

            // the last intent in the list becomes the chooser's main intent
            val mainIntent = if (allIntents.isEmpty()) Intent() else allIntents.removeAt(allIntents.size - 1)

            // Create a chooser from the main  intent
            val chooserIntent = Intent.createChooser(mainIntent, activity.getString(R.string.pick_image_intent_chooser_title))

            // Add all other intents
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray())
            return chooserIntent
        }
    }

    private fun startPickImageActivity() {
        // Request code 200 is the one onActivityResult checks before substituting the saved Uri.
        startActivityForResult(getPickImageChooserIntent(this), 200)
    }

}
