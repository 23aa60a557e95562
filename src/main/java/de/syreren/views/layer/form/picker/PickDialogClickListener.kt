package de.syreren.views.layer.form.picker

import android.content.DialogInterface

import de.syreren.NodeActivity

import kotlinx.coroutines.launch

/**
 * DialogInterface OnClickListener for the user to pick from the audio options.
 */
class PickDialogClickListener(private val layer: AudioPickerLayer, private val activity: NodeActivity) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // Index 0 and any other index fall through without launching anything.
        when (i) {
            // Work runs in the activity's coroutine scope, so it stops when that scope is
            // cancelled.
            1 -> activity.coroutineScope.launch { // Choose a file
                layer.pickAudio(true)
            }
            2 -> activity.coroutineScope.launch { // Record a clip
                layer.recordAudio(true)
            }
        }
    }
}
