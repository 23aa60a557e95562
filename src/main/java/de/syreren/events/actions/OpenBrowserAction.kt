/*
 * Opens a URL taken from the event parameter, either in a Custom Tab tinted to match the current
 * view's navbar or through a plain ACTION_VIEW intent, optionally after a confirmation dialog.
 * perform reads the parameter as a bare URL or a JSON object. It then decides whether the URL
 * belongs to another app and picks the launch path from that and the activity's Custom Tab
 * support. The companion's init registers a shared instance with AFEventHandling under
 * ActionType.openBrowser.
 */
package de.syreren.events.actions

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.browser.customtabs.CustomTabsIntent

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.views.AFView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenBrowserAction : Action {

    override suspend fun perform(context: EventContext) {
        // Nothing happens for a null or empty parameter, or when the context is not a
        // NodeActivity.
        val parameter: String = context.parameter ?: return
        val ctx = context.ctx

        if (ctx is NodeActivity) {
            if(parameter.isNotEmpty()){
                var url = parameter
                var external = false
                var showAlert = false
                // A parameter starting with "{" is parsed as JSON with keys url, external and
                // showAlert; without url the raw string is used. showAlert defaults to the
                // external flag, so {"url":"…","external":true} shows the dialog.
                if(parameter.startsWith("{")) {
                    val param = JSON(parameter)
                    url = param.getString("url") ?: parameter
                    external = param.getBoolean("external") == true
                    showAlert = param.getBoolean("showAlert") ?: external
                }
                if(!external){
                    // The URL counts as external if an app other than the plain web browsers can handle it
                    val pm = ctx.packageManager
                    val browseMarketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app-host.example/"))
                    val resolveInfos = pm.queryIntentActivities(browseMarketIntent, 0)
                    val openAppIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    val resolveInfos2 = pm.queryIntentActivities(openAppIntent, 0)
                    // Any activity that resolves the URL from a process outside the reference list
                    // marks it external. For example, if the URL resolves to processes A and B and
                    // the reference https URL only to A, then B matches none and external becomes
                    // true. showAlert stays false in this auto-detected case unless the JSON set
                    // it.
                    external = resolveInfos2.any { resolveInfos.none { ri -> ri.activityInfo.processName == it.activityInfo.processName} }
                }

                // A Custom Tab is used only when the activity supports it and the URL was not
                // judged external.
                if (!ctx.supportCustomTabs || external) {
                    if (showAlert) {
                        val act = context.ctx as? Activity ?: return
                        val layout = act.layoutInflater.inflate(R.layout.ask_user_content, null)
                        val message: TextView = layout.findViewById(R.id.message)
                        message.text = act.getString(R.string.leaveAppText)
                        val title: TextView = layout.findViewById(R.id.title)
                        title.text = act.getString(R.string.leaveAppTitle)
                        val buttonLabels = listOf(act.getString(android.R.string.ok), act.getString(android.R.string.cancel))

                        val contentList : ListView = layout.findViewById(R.id.list)
                        val spacer = TextView(act)
                        // The spacer header takes list position 0, so the OK label sits at
                        // position 1 and Cancel at 2.
                        contentList.addHeaderView(spacer)
                        val adapter = ArrayAdapter(act, R.layout.ask_user_button, buttonLabels)
                        contentList.adapter = adapter
                        val dialogBuilder = AlertDialog.Builder(act)
                        dialogBuilder.setView(layout)

                        // The dialog is created, wired and shown on the main dispatcher; the views
                        // above were inflated before the switch.
                        withContext(Dispatchers.Main) {
                            val dialog = dialogBuilder.create()
                            ctx.registerDialog(dialog)
                            contentList.setOnItemClickListener { _: AdapterView<*>, _: View, position: Int, _: Long ->
                                when {
                                    // Clicking the header does nothing and leaves the dialog open.
                                    // Cancel at position 2 skips the launch but still closes the
                                    // dialog below.
                                    position <= 0 -> return@setOnItemClickListener
                                    position == 1 -> {
                                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                        context.ctx.startActivity(browserIntent)
                                    }
                                }
                                // Closing is skipped once the activity is destroyed, and any
                                // exception while closing or unregistering is swallowed.
                                if (!ctx.isDestroyed) {
                                    try {
                                        dialog.cancel()
                                        dialog.dismiss()
                                        ctx.unregisterDialog(dialog)
                                    } catch (e: Exception) { }
                                }
                            }
                            dialog.show()

                        }
                    }else {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        try {
                            context.ctx.startActivity(intent)
                        } catch (e:NullPointerException){ }
                    }
                } else {
                    try {
                        val customTabsClient= ctx.customTabsClient
                        // With no client the session is null, and the builder is still given it.
                        // mayLaunchUrl only hints that this URL is about to open.
                        val customTabsSession = customTabsClient?.newSession(null)
                        customTabsSession?.mayLaunchUrl(Uri.parse(url), null, arrayListOf())
                        val builder = CustomTabsIntent.Builder(customTabsSession)
                        val afView = context.callback as? AFView
                        // The toolbar color comes from the view's style for the current
                        // orientation, falling back to the navbarColor string resource.
                        val color = afView?.style?.getContentNavbarBackgroundColor((ctx.applicationContext as Mos).isLandscape())?: context.ctx.getString(R.string.navbarColor)

                        // "#FFFFFF" is passed to SystemHelper.parseColor as the fallback color.
                        val colorInt = SystemHelper.parseColor(color, "#FFFFFF")
                        val hsv = FloatArray(3)
                        Color.colorToHSV(colorInt, hsv);
                        // hsv[2] is the HSV value (brightness). A white toolbar gives 1.0 and gets
                        // the black arrow; a dark color below 0.5 gets the white arrow.
                        val icon = if(hsv[2] >= 0.5f) R.drawable.baseline_arrow_back_black_24dp else R.drawable.baseline_arrow_back_white_24dp

                        builder.setCloseButtonIcon(BitmapFactory.decodeResource(context.ctx.resources, icon))
                        builder.setToolbarColor(colorInt)
                        builder.setShowTitle(true)
                        builder.addDefaultShareMenuItem()
                        val customTabsIntent = builder.build()
                        customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + ctx.packageName))
                        customTabsIntent.launchUrl(ctx, Uri.parse(url))
                    } catch (e: Exception) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        try {
                            context.ctx.startActivity(intent)
                        } catch (e:NullPointerException){ }
                    }
                }
            }
        }
    }

    companion object{
        /**
         * Registers the action so event handling can dispatch openBrowser events to it.
         */
        fun init(){
            AFEventHandling.registerAction(ActionType.openBrowser, OpenBrowserAction())
        }
    }
}
