package de.syreren.utils

import android.app.Activity

import androidx.core.app.ActivityCompat

import com.orhanobut.logger.Logger

object PermissionHelper {

    /**
     * Tries to ask for a permission
     *
     * @param activity Current activity
     * @param permissions Array of permission for which permission is requested from to user
     * @param code Request code for onRequestPermissionResult
     * @param question Question text for user
     */
    fun askForPermission(activity: Activity, permissions: Array<String>, code: Int, question: String) {
        // A failed request is only logged. The result arrives through onRequestPermissionsResult
        // with code, and question is not shown here.
        try {
            ActivityCompat.requestPermissions(activity, permissions, code)
        } catch (e: Exception) {
            Logger.e(e, "Error asking for permission")
        }
    }

}
