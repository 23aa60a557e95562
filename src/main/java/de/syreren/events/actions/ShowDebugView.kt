/*
 * Opens DebugActivity, gated by an optional password from the event's JSON parameter. When a
 * password is set, an AlertDialog with a password field is shown on the main thread and registered
 * with a NodeActivity host. Pressing OK opens the debug screen only on an exact match. init must
 * run to register the action under ActionType.showDebugView.
 */
package de.syreren.events.actions

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.InputType
import android.widget.EditText
import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.debug.DebugActivity
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowDebugView: Action {
    private fun showDebugView(context: Context) {
        val intent = Intent(context, DebugActivity::class.java)
        // A non-Activity context can start an activity only with FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    @Throws(ActivityNotFoundException::class)
    override suspend fun perform(context: EventContext) {
        val json = JSON(context.parameter)
        val password = json.getString("password")
        val ctx = context.ctx
        // With no password the debug view opens without any check; when ctx is not an Activity
        // and so cannot host a dialog, it does not open.
        if (password == null || password.isEmpty()) {
            showDebugView(ctx)
            return
        }
        if (!(ctx is Activity)) {
            return
        }

        //show password check
        val builder = AlertDialog.Builder(ctx)
        builder.setTitle("Debug")
        val input = EditText(context.ctx)
        // Combining the text class with the password variation hides the typed characters.
        input.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        builder.setView(input)
        builder.setPositiveButton("OK", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // A mismatch just closes the dialog without opening anything.
                if (input.text.toString() == password) {
                    showDebugView(context.ctx)
                }
            }
        })

        builder.setNegativeButton(
            "Cancel",
            object : DialogInterface.OnClickListener {
                // Cancelling is skipped once the host activity is destroyed, and any exception
                // from cancel is ignored.
                override fun onClick(dialog: DialogInterface, which: Int) {
                    if (ctx is Activity) {
                        if (ctx.isDestroyed) {
                            return
                        }
                    }
                    try {
                        dialog.cancel()
                    } catch (e: Exception) {
                    }
                }
            })
        // perform is a suspend function that may run off the main thread, but a dialog must be
        // shown on it.
        withContext(Dispatchers.Main) {
            val dialog = builder.show()
            (ctx as? NodeActivity)?.apply {
                registerDialog(dialog)
            }
        }
    }

    companion object {
        fun init() {
            AFEventHandling.registerAction(ActionType.showDebugView, ShowDebugView())
        }
    }
}
