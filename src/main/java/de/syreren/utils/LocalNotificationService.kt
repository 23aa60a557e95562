/*
 * Turns a broadcast's extras into a push notification. Title, text, image and sound are read in a
 * coroutine; if TranslationStore reports a translation in any of the first three, all three are
 * rewritten by the application's translation store for the device language. An optional JSON
 * payload becomes the Action, an empty title gets a default, and the notification is shown on the
 * main thread.
 */
package de.syreren.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import de.syreren.Action
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.R
import de.syreren.database.TranslationStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocalNotificationService: BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // With a null context, intent or extras, the broadcast is dropped before any coroutine
        // starts.
        if (intent != null && context != null) {
            val bundle = intent.extras ?: return

            GlobalScope.launch {

                var contentTitle = bundle.getString("contentTitle")
                var contentText = bundle.getString("contentText")
                var image = bundle.getString("image")
                val notificationSound = bundle.getString("notificationSound")

                // Elvis binds tighter than ||, so a null string counts as false and checking stops
                // at the first string that has a translation.
                val translationFound = contentTitle?.let {
                        TranslationStore.containsTranslation(
                            it
                        )
                    } ?: false || contentText?.let {
                        TranslationStore.containsTranslation(
                            it
                        )
                    } ?: false || image?.let {
                        TranslationStore.containsTranslation(
                            it
                        )
                    } ?: false

                if (translationFound) {

                    val language = SystemHelper.getLanguage(context)

                    // If the application is not Mos or its backendService is null, the strings
                    // keep their untranslated text.
                    val mos = context.applicationContext as? Mos

                    val translationStore = mos?.backendService?.let { it.translationStore }

                    translationStore?.let {
                        contentTitle = contentTitle?.let {
                                it1 -> it.replaceInString(it1, language)
                        }
                        contentText = contentText?.let {
                                it1 -> it.replaceInString(it1, language)
                        }
                        image = image?.let {
                                it1 -> it.replaceInString(it1, language)
                        }
                    }

                }

                var action: Action? = null

                if (bundle.containsKey("payload")) {
                    val payload = bundle.getString("payload")
                    val jsonData = JSON(payload)
                    action = Action(jsonData)
                }

                // True for both null and empty: a null title gives null != false, so it also falls
                // back to the app name followed by News.
                if (contentTitle?.isEmpty() != false) {
                    contentTitle = "${context.resources.getString(R.string.app_name)} News"
                }

                withContext(Dispatchers.Main) {
                    NotificationHelper.showNotification(
                        context,
                        contentTitle,
                        contentText,
                        image,
                        notificationSound,
                        NotificationHelper.Type.PUSH,
                        action
                    )
                }

            }

        }
    }

}
