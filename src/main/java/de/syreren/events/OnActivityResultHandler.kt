/*
 * Declares one callback that receives an activity's request code, result code and optional result
 * intent.
 */
package de.syreren.events

import android.content.Intent

interface OnActivityResultHandler {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
