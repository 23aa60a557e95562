/*
 * Handles a permission result: when the first entry is granted, it resumes the layer's pending
 * audio action on the activity's coroutine scope.
 */
package de.syreren.views.layer.form.picker

import android.content.pm.PackageManager

import de.syreren.NodeActivity

import kotlinx.coroutines.launch

class PickerPermissionListener(private val layer: AudioPickerLayer) : (Array<String>, IntArray) -> Unit {
    override fun invoke(permission: Array<String>, result: IntArray) {
        if (result.isNotEmpty() && PackageManager.PERMISSION_GRANTED == result[0]) {
            (layer.activity.get() as NodeActivity?)?.coroutineScope?.launch {
                if (layer.record) {
                    layer.recordAudio(false)
                } else {
                    layer.pickAudio(false)
                }
            }
        }
    }
}
