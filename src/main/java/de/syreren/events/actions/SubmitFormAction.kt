/*
 * Submits a stored form's fields and files to a URL and then fires success or error events.
 * perform reads the form id, URL and request options from the action parameters. It fetches the
 * form data and files from the Mos application and passes them to the companion submitForm, which
 * delegates to RequestAction.performRequestSync. The loading indicator is shown before the request
 * and hidden once it returns, before any follow-up event is launched.
 */
package de.syreren.events.actions

import android.content.Context
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import de.syreren.net.FileWrapper
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.context.EventContext
import java.util.Locale
import kotlinx.coroutines.launch

class SubmitFormAction : Action {
    companion object {
        /**
         * Registers one shared instance under ActionType.submitForm.
         */
        fun init() {
            AFEventHandling.registerAction(ActionType.submitForm, SubmitFormAction())
        }

        suspend fun submitForm(
            context: Context,
            url: String,
            postParams: JSON?,
            postBinaries: Map<String, Map<String, FileWrapper>>?,
            isJson: Boolean,
            method: String,
            additionalHeaders: List<JSON>?,
            queryMap: List<JSON>?,
            appendMosHeader: Boolean
        ): RequestAction.RequestResult {
            val app = context.applicationContext as? Mos
            // Without a Mos application or system helper, the call returns a failed result with
            // null data and no request is made.
            val sysHelper = app?.systemHelper ?: return RequestAction.RequestResult(false, null)
            val url = sysHelper.prepareUrl(context, url) ?: ""

            // A null prepared URL has already become an empty string here; isJson picks the "json"
            // content type, otherwise null is passed.
            return RequestAction.performRequestSync(context, url, postParams, method, if (isJson) "json" else null, additionalHeaders, queryMap, postBinaries, appendMosHeader)
        }
    }

    override suspend fun perform(context: EventContext) {
        val callback = context.callback ?: return

        val data = context.parameter
        val action = JSON(context.parameter)
        val formId = action.getString("form")
        val url = action.getString("url")

        // If the form id or URL is missing, the raw parameter goes to the callback's own
        // submitForm, or nothing happens when that parameter is null.
        if(formId == null || url == null) {
            callback.submitForm(data ?: return)
            return
        }

        val app = context.ctx.applicationContext as? Mos
        val form = app?.getForm(formId)
        val files = app?.getFormFiles(formId)

        var showLoading = action.getBoolean("showLoading") ?: false
        // The short key wins, so "success" overrides "onSuccess" when both are set.
        val onSuccess = action.getString("success") ?: action.getString("onSuccess")
        val onError = action.getString("error") ?: action.getString("onError")

        if (showLoading) {
            callback.showLoading()
        }

        val ctx = context.ctx
        // Lowercasing with Locale.ROOT lets "JSON" or "Json" select a JSON body regardless of
        // device locale.
        val contentType = action.getString("contentType")?.lowercase(Locale.ROOT)
        val isJSON = (contentType == "json")
        val method = action.getString("method") ?: "POST"
        val additionalHeaders = action.getListJSON("additionalHeaders")
        val queryMap = action.getListJSON("queryMap")
        val appendMosHeader = action.getBoolean("appendMosHeader") ?: true

        val result = submitForm(ctx, url, form, files, isJSON, method, additionalHeaders, queryMap, appendMosHeader)
        if (showLoading) {
            callback.hideLoading()
        }
        if (result.success) {
            if (onSuccess != null) {
                val baseactivity = context.ctx as? BaseActivity
                // The event is launched without waiting and is skipped when the context is not a
                // BaseActivity or has no scope.
                baseactivity?.coroutineScope?.launch {
                    AFEventManager.fireEvent(onSuccess, context.ctx, callback, context.node, null, result.data, context.layerView)
                }
            }
        } else {
            if (onError != null) {
                val baseactivity = context.ctx as? BaseActivity
                baseactivity?.coroutineScope?.launch {
                    AFEventManager.fireEvent(onError, context.ctx, callback, context.node, null, result.data, context.layerView)
                }
            }
        }
    }
}
