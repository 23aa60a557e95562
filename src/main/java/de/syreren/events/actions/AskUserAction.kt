/*
 * Shows a modal dialog with a list of buttons and, when a button is tapped, fires the matching
 * event or runs the matching list of actions through AFEventHandling. perform reads the dialog
 * settings from the JSON parameter and replaces text with translations when any of it has one. It
 * then switches to the main dispatcher and calls askUser only if the activity is still resumed.
 * Taps and cancellation launch their follow-up work in the application's eventsScope, passing on
 * the same callback and node.
 */
package de.syreren.events.actions

import android.content.ActivityNotFoundException
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import com.orhanobut.logger.Logger

import de.syreren.AFNode
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.database.TranslationStore
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AskUserAction : Action {

    companion object {
        /**
         * AFEventHandling resolves ActionType.askUser to this class only after init has been
         * called.
         */
        fun init() {
            AFEventHandling.registerAction(ActionType.askUser, AskUserAction())
        }

        /**
         * Touches views, so it must run on the main thread. Button index i is paired with
         * events[i], or with actions[i] when actions is not empty.
         */
        fun askUser(
            ctx: NodeActivity,
            callback: NodeTaskHandler?,
            node: AFNode,
            title: String?,
            message: String?,
            buttons: List<String>,
            isCancelable: Boolean,
            onCancel: String?,
            events: List<String>,
            actions: List<List<de.syreren.Action>?>?
        ) {
            val inflater = ctx.layoutInflater
            val dialogView = inflater.inflate(R.layout.ask_user_content, null)

            val messageView: TextView = dialogView.findViewById(R.id.message)
            messageView.text = message

            val alertTitle: TextView = dialogView.findViewById(R.id.title)
            alertTitle.text = title

            val list: ListView = dialogView.findViewById(R.id.list)
            // the header occupies position 0, so button positions are shifted by one
            list.addHeaderView(TextView(ctx))
            val adapter: ArrayAdapter<String> =
                ArrayAdapter(ctx, R.layout.ask_user_button, buttons)
            list.adapter = adapter

            val builder = android.app.AlertDialog.Builder(ctx)
            builder.setView(dialogView)

            val dialog: android.app.AlertDialog = builder.create()
            // Paired with unregisterDialog, which is called after a button tap dismisses the
            // dialog.
            ctx.registerDialog(dialog)
            dialog.setCancelable(isCancelable)

            // Nothing happens on cancel if onCancel is null, the application is not a Mos, or
            // eventsScope is null.
            dialog.setOnCancelListener {
                if (onCancel != null) {
                    (ctx.application as? Mos)?.eventsScope?.launch {
                        AFEventHandling.handleAction(
                            EventContext(
                                ActionType.fireEvent,
                                onCancel,
                                ctx,
                                callback,
                                node,
                                null
                            )
                        )
                    }
                }
            }

            list.setOnItemClickListener { _, _, position, _ ->
                var selectedPosition = position
                // Taps on the header at position 0 are ignored and leave the dialog open. For
                // example, position 2 becomes button index 1.
                if (selectedPosition > 0) {
                    selectedPosition--

                    if (actions.isNullOrEmpty()) {
                        // A button without a matching event does nothing, but the dialog is still
                        // dismissed below.
                        if (events.size > selectedPosition) {
                            (ctx.application as? Mos)?.eventsScope?.launch {
                                AFEventHandling.handleAction(
                                    EventContext(
                                        ActionType.fireEvent,
                                        events[selectedPosition],
                                        ctx,
                                        callback,
                                        node,
                                        null
                                    )
                                )
                            }
                        }
                    } else {
                        if (actions.size > selectedPosition) {
                            (ctx.application as? Mos)?.eventsScope?.launch {
                                // A null entry means this button has no actions, so the coroutine
                                // ends at once.
                                val actionList = actions[selectedPosition] ?: return@launch
                                // The actions run in list order within one coroutine.
                                for (action in actionList) {
                                    AFEventHandling.handleAction(
                                        EventContext(
                                            action.type,
                                            action.params,
                                            ctx,
                                            callback,
                                            node,
                                            null
                                        )
                                    )
                                }
                            }
                        }
                    }

                    // Dismissal is skipped once the activity is destroyed. Any exception from
                    // dismiss or unregisterDialog is swallowed.
                    if (!ctx.isDestroyed) {
                        try {
                            dialog.dismiss()
                            ctx.unregisterDialog(dialog)
                        } catch (_: Exception) {
                        }
                    }
                }
            }

            try {
                // A failure to show the dialog is logged rather than rethrown, so perform still
                // returns normally.
                dialog.show()
            } catch (e: Exception) {
                Logger.e(e, "Error showing dialog")
            }
        }
    }

    @Throws(ActivityNotFoundException::class)
    override suspend fun perform(context: EventContext) {
        // Contexts that are not a NodeActivity make the action a no-op.
        val ctx = context.ctx as? NodeActivity ?: return
        val json = JSON(context.parameter)
        val title = json.getString("title")
        val message = json.getString("message")
        // The defaults are a cancelable dialog, a single "OK" button and no events.
        val isCancelable = json.getBoolean("isCancelable") ?: true
        val onCancel = json.getString("onCancel")
        val buttons = json.getListString("buttons") ?: listOf("OK")
        val events = json.getListString("events") ?: listOf()
        val actions = json.getListListActions("actions")

        // Returns before any translation work if the activity is not resumed. The check is
        // repeated on the main thread because the state may change during the lookups.
        if (!ctx.resumed) return

        // get the correct translations
        var translatedTitle: String? = null
        var translatedMessage: String? = null
        var translatedButtons: List<String>? = null
        // Translation runs only if at least one text has a known translation. In that case the
        // title, message and every button all go through replaceInString. If no store is
        // available, the original texts are kept.
        if ((title != null && TranslationStore.containsTranslation(title)) ||
            (message != null && TranslationStore.containsTranslation(message)) ||
            buttons.any { TranslationStore.containsTranslation(it) }
        ) {
            val language = SystemHelper.getLanguage(ctx, true)
            val translationStore =
                (ctx.applicationContext as? Mos)?.backendService?.translationStore
            if (translationStore != null) {
                title?.let { translatedTitle = translationStore.replaceInString(it, language) }
                message?.let { translatedMessage = translationStore.replaceInString(it, language) }
                translatedButtons = buttons.map { translationStore.replaceInString(it, language) }
            }
        }

        // Views can only be built on the main dispatcher, so the dialog is created there after the
        // translation lookups.
        withContext(Dispatchers.Main) {
            if (ctx.resumed) {
                askUser(
                    ctx,
                    context.callback,
                    context.node,
                    translatedTitle ?: title,
                    translatedMessage ?: message,
                    translatedButtons ?: buttons,
                    isCancelable,
                    onCancel,
                    events,
                    actions
                )
            }
        }
    }
}
