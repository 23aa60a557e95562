/*
 * Registers an action that reads title, text, asToast and icon from the event parameter,
 * translates title and text when TranslationStore recognises them, and then routes the message.
 * With an activity context and an AFView callback while the app is in the foreground, it hands off
 * to the application's showMessage. Otherwise the static showMessage shows a top-end toast in a
 * foreground activity or posts a notification.
 */
package de.syreren.events.actions

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.database.TranslationStore
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.NotificationHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.views.AFView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShowMessageAction: Action {
    companion object{
        fun init(){
            AFEventHandling.registerAction(ActionType.showMessage, ShowMessageAction())
        }

        /**
         * A null context shows nothing. A BaseActivity in the foreground gets a toast, while any
         * other context, or a backgrounded app, gets a notification with the unchanged title and
         * text.
         */
        fun showMessage(ctx: Context?, title: String?, text: String?){
            if(ctx == null){
                return
            }

            if(ctx is BaseActivity){
                val app = ctx.application as Mos
                if(app.isForeground){
                    var msgTitle = title
                    var msgText = text
                    // Without a text the title is shown as the text
                    if(msgText.isNullOrEmpty()){
                        if(msgTitle.isNullOrEmpty()){
                            return
                        }
                        msgText = msgTitle
                        msgTitle = null
                    }

                    // Example: title "Hi" and text "Saved" give "Hi\nSaved", while a title alone
                    // ends up as just "Hi" after the swap above.
                    val msg = if(msgTitle.isNullOrEmpty())
                        msgText
                    else
                        msgTitle + "\n" + msgText

                    ctx.coroutineScope.launch(Dispatchers.Main) {
                        // The coroutine may run after the activity has started finishing, so this
                        // check skips the toast in that case.
                        if(!ctx.isFinishing){
                            val toast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG)
                            toast.setGravity(Gravity.TOP or Gravity.END, 0, 0)
                            toast.show()
                        }
                    }
                    return
                }
            }

            NotificationHelper.showNotification(ctx, title, text, NotificationHelper.Type.MESSAGE)
        }
    }
    override suspend fun perform(context: EventContext) {
        var json = JSON(context.parameter)

        var title = json.getString("title")
        var text = json.getString("text")
        var asToast = json.getBoolean("asToast") == true
        val iconName = json.getString("icon")

        // When neither title nor text was found and asToast is not set, the raw parameter string
        // becomes the text.
        if(title == null && text == null && !asToast){
            text = context.parameter
        }


        val ctx = context.ctx

        // Translation runs only if TranslationStore recognises the title or text, and if the app
        // has no translation store the strings stay as they are.
        if((title != null && TranslationStore.containsTranslation(title)) || (text != null && TranslationStore.containsTranslation(text))){
            val langKey = SystemHelper.getLanguage(ctx, true)
            val app = ctx.applicationContext as? Mos

            val language = app?.backendService?.translationStore

            if(language != null) {
                if (title != null)
                    title = language.replaceInString(title, langKey)

                if (text != null)
                    text = language.replaceInString(text, langKey)
            }
        }

        var callback = context.callback

        if(ctx is BaseActivity && callback is AFView){
            val app = ctx.application as Mos

            if(app.isForeground){
                app.showMessage(ctx, callback, title, text, iconName, !asToast, true)
            }else{
                showMessage(ctx, title, text)
            }
        }else{

            showMessage(ctx, title, text)
        }
    }
}
