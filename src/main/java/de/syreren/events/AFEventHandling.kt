package de.syreren.events

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import de.syreren.AFNode
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.TemplateManager
import de.syreren.enums.ActionType
import de.syreren.events.actions.Action
import de.syreren.events.actions.ShowMessageAction
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.ReplaceHelper
import de.syreren.utils.context.EventContext
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AFEventHandling {
    /**
     * Shared registry read by handleAction. A type with no entry is silently skipped, and
     * registering the same type again replaces the earlier action.
     */
    private val actions: MutableMap<ActionType, Action> = mutableMapOf()

    private val packagePattern = Pattern.compile("package=(.*?);")
    private val actionPattern = Pattern.compile("action=(.*?);")
    private val categoryPattern = Pattern.compile("category=(.*?);")
    private val componentPattern = Pattern.compile("component=(.*?);")
    private val schemePattern = Pattern.compile("scheme=(.*?);")

    /**
     * Registers an action that can be performed on a link click
     *
     * @param name The name of the action, that is used to match the url
     * @param action The action to register
     */
    @Suppress("unused")
    @Synchronized
    fun registerAction(name: ActionType, action: Action) {
        this.actions[name] = action
    }

    /**
     * Returns true when the URL was recognised here, even if handling failed or was deferred to a
     * coroutine. Returns false when the caller should process the URL itself.
     */
    fun handleLink(
        ctx: BaseActivity?,
        callback: NodeTaskHandler?,
        parentNode: AFNode?,
        url: String
    ): Boolean {
        if (url.startsWith("af://")) {
            try {
                if (ctx is NodeActivity) {
                    ctx.restartInactivityTimer()
                }
                val newUrl = url.substring(5)
                val parts = newUrl.split("/".toRegex(), limit = 2)
                var parameter = if (parts.size == 2) parts[1] else ""

                // strip an appended "_=<digits>" suffix together with the character before it
                if (parameter.matches(".*_=[0-9]+".toRegex())) {
                    // For "abc&_=123" the last underscore is at 4, so index is 3 and the result is
                    // "abc".
                    val index = parameter.lastIndexOf("_") - 1
                    parameter = parameter.substring(0, index)
                }
                // Plus signs are escaped first so URLDecoder keeps them as a literal '+' instead
                // of turning them into spaces.
                parameter = URLDecoder.decode(parameter.replace("+", "%2B"), "UTF-8")

                // An unknown action name throws IllegalArgumentException, which is caught below;
                // the link still counts as handled.
                val action = ActionType.valueOf(parts[0])
                // With no activity nothing is launched. Otherwise the action runs in the
                // activity's coroutine scope.
                ctx?.coroutineScope?.launch {
                    handleAction(
                        EventContext(
                            action = action,
                            parameter = parameter,
                            ctx = ctx,
                            callback = callback,
                            node = parentNode ?: AFNode(""), layerView = null, data = null,
                            eventParameter = null
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
        // Runs in the application's event scope, so nothing happens if the application is not a
        // Mos. The text after "tel:" is passed on undecoded.
        if (url.startsWith("tel:")) {
            (ctx?.application as? Mos?)?.eventsScope?.launch {
                val newUrl = url.substring(4)
                handleAction(
                    EventContext(
                        action = ActionType.call,
                        parameter = newUrl,
                        ctx = ctx,
                        callback = callback,
                        node = parentNode ?: AFNode(""), layerView = null, data = null,
                        eventParameter = null
                    )
                )
            }
            return true
        }
        if (url.startsWith("mailto:")) {
            try {
                (ctx?.application as? Mos?)?.eventsScope?.launch {
                    // Decoding runs on the IO dispatcher. A malformed percent escape falls back to
                    // the raw text after "mailto:".
                    val newUrl = withContext(Dispatchers.IO) {
                        try {
                            URLDecoder.decode(url.substring(7).replace("+", "%2B"), "UTF-8")
                        } catch (e: IllegalArgumentException) {
                            url.substring(7)
                        }
                    }
                    handleAction(
                        EventContext(
                            action = ActionType.mailTo,
                            parameter = newUrl,
                            ctx = ctx,
                            callback = callback,
                            node = parentNode ?: AFNode(""), layerView = null, data = null,
                            eventParameter = null
                        )
                    )
                }
            } catch (e: UnsupportedEncodingException) {
            }
            return true
        }
        if (url.startsWith("intent://") && ctx != null) {
            var rest = url.substring(9)
            val uriPart: String?
            if (rest.contains("#Intent;")) {
                val idx = rest.indexOf("#Intent;")
                // A marker at position 0 means there is no host or path part, so only the scheme,
                // if any, becomes the data.
                uriPart = if (idx > 0) rest.substring(0, idx) else null
                rest = rest.substring(idx + 8)
            } else {
                uriPart = null
            }

            var matcher = actionPattern.matcher(rest)
            val actionString = if (matcher.find()) matcher.group(1) else null
            matcher = schemePattern.matcher(rest)
            var scheme: String? = null
            if (matcher.find()) {
                scheme = matcher.group(1)
            }

            // set the data to be used for the intent
            val data = if (uriPart != null) {
                Uri.parse("$scheme://$uriPart")
            } else {
                scheme?.let { Uri.parse(it) }
            }

            // create the actual intent
            val intent = Intent(actionString, data)

            // set package
            matcher = packagePattern.matcher(rest)
            if (matcher.find()) {
                intent.setPackage(matcher.group(1))
            }
            // set category
            matcher = categoryPattern.matcher(rest)
            if (matcher.find()) {
                intent.addCategory(matcher.group(1))
            }
            // set component
            matcher = componentPattern.matcher(rest)
            if (matcher.find()) {
                matcher.group(1)?.let { componentStr ->
                    intent.setComponent(ComponentName.unflattenFromString(componentStr))
                }
            }

            // start activity, but never one of this app's own non-exported activities
            val target = intent.resolveActivityInfo(ctx.packageManager, 0)
            // The check uses the activity the intent resolves to. If nothing resolves,
            // startActivity is still attempted, and a missing handler shows the same message
            // below.
            if (target != null && target.packageName == ctx.packageName && !target.exported) {
                ShowMessageAction.showMessage(
                    ctx,
                    null,
                    ctx.getString(R.string.actionNotPossible)
                )
                return true
            }
            try {
                ctx.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                ShowMessageAction.showMessage(
                    ctx,
                    null,
                    ctx.getString(R.string.actionNotPossible)
                )
            }
            return true
        }

        // Start the paydirekt app if an installed activity of its package handles the url
        if (url.startsWith("https://app.paydirekt.de") || url.startsWith("http://app.paydirekt.de")) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse(url))
            // Any activity whose package name contains the given string counts. The intent stays
            // implicit, so the system still chooses the handler when it is started.
            val acts = ctx?.packageManager?.queryIntentActivities(intent, 0)
            var actInfo: ResolveInfo? = null
            acts?.forEach { act ->
                if(act.activityInfo.packageName.contains("com.gimb.paydirekt.app")) {
                    actInfo = act
                }
            }
            actInfo?.let { _ ->
                ctx?.startActivity(intent)
                return true
            }
            // False when no such activity is found or there is no activity, so the caller
            // processes the URL.
            return false
        }

        return false
    }

    /**
     * The parameter is rewritten in place on the context before the registered action receives it.
     */
    suspend fun handleAction(context: EventContext) {
        val ctx = context.ctx
        if (ctx is NodeActivity) {
            ctx.restartInactivityTimer()
        }

        /*
         * Apply templates to the parameter
         */
        val parameter = context.parameter
        if (parameter != null) {
            var newUrl: String = parameter
            // Templates are applied only when event parameters are present. A parameter starting
            // with '{' is parsed as JSON and templated through applyTemplateJson. Otherwise it is
            // treated as plain text, and the original is kept when applyTemplate returns null.
            context.eventParameter?.toMap()?.let { map ->
                if (newUrl.startsWith("{")) {
                    val json = JSON(newUrl)
                    newUrl = TemplateManager.applyTemplateJson(json, map.toMap(), context.delimiters).toString()
                } else {
                    newUrl = TemplateManager.applyTemplate(newUrl, map.toMap(), context.delimiters) ?: newUrl
                }

            }
            // Tells ReplaceHelper whether the text is a whole JSON object; e.g. "{\"a\":1}" gives
            // true, while "{a" gives false.
            val isJsonDump: Boolean = newUrl.startsWith("{") && newUrl.endsWith("}")
            newUrl = ReplaceHelper.replaceInString(ctx, newUrl, true, context.callback, isJsonDump)

            context.parameter = newUrl
        }

        // Without an action the parameter is still prepared, but nothing runs.
        val action = context.action ?: return
        if (actions.containsKey(action)) {
            try {
                val toRun = actions[action]
                // Only a missing target activity is turned into a message here; other exceptions
                // from perform propagate to the calling coroutine.
                toRun?.perform(context)
            } catch (e: ActivityNotFoundException) {
                ShowMessageAction.showMessage(
                    ctx,
                    null,
                    ctx.getString(R.string.actionNotPossible)
                )
            }
        }
    }
}
