/*
 * Base view for form input layers that keeps one field value in step across three stores: a JSON
 * form object, an optional database setting, and the in-memory currentValue. The form object is
 * either this view's own object or a named form held by the application, picked by whether form is
 * set. Values are read through getValue and written through putData, which also notifies
 * listeners, the named form and onChanged actions. init copies the layer's configuration,
 * afterInit registers the setting and named-form listeners, update re-runs init when the layer
 * changes, and onDestroy removes the listeners.
 */
package de.syreren.views.layer.form

import android.net.Uri
import android.os.ParcelFileDescriptor
import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.database.Database
import de.syreren.events.AFEventHandling
import de.syreren.layers.Action
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.form.FormLayer
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.context.EventContext
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.LayerView
import java.io.File
import kotlinx.coroutines.launch

abstract class FormLayerView internal constructor(context: LayerContext, layer: FormLayer) : LayerView(context, layer) {
    /**
     * Kept as one field so the same lambda instance is passed to registerSettingsListener,
     * unregisterSettingsListener and setSetting.
     */
    protected val queryChanged: suspend () -> Unit = {
        dataUpdated()
    }
    /**
     * Named-form listener: answers false once the activity is gone or destroyed, otherwise true,
     * and refreshes the value only while the view is active.
     */
    private val dataUpdatedListener: suspend () -> Boolean = {
        val activity = activity.get()

        if (activity == null || activity.isDestroyed)
            false
        else {
            if (isActive)
                dataUpdated()

            true
        }
    }
    /**
     * This view's own form object, used when form is null or when the named form cannot be
     * obtained.
     */
    private var formDataField: JSON = JSON(emptyMap<String, Any?>())
    var currentValue: String? = null
    var formDataKey: String? = null
        private set
    var dataChangedListener: DataChangedListener? = null
    var reset = false
    var form: String? = null
        private set
    /**
     * Becomes true on the first setFormData; until then getValue ignores the form object.
     */
    private var formDataSet = false
    private var settingsDataKey: String? = null
    private var valueActions: List<List<Action>>? = null
    private var onChanged: List<Action>? = null
    private var returnAction: List<Action>? = null
    private var validationExpression: String? = null
    private var validationErrorMessage: String? = null

    /**
     * Resolution order is form object at formDataKey, then the database setting, then
     * currentValue. The key is a dot path, so "address.city" becomes getString("address", "city");
     * trailing empty segments are dropped, so "a.b." gives ["a", "b"]. A non-null form value also
     * overwrites currentValue.
     */
    internal suspend fun getValue(): String? {
        val data = getFormData()
        if (formDataSet && formDataKey != null) {
            currentValue = data.getString(*formDataKey!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())

            if (currentValue != null)
                return currentValue
        }

        if (settingsDataKey == null)
            return currentValue

        val database = backendService.database ?: return currentValue

        val value = database.getSettingString(settingsDataKey!!)

        return if (value != null)
            value
        else
            currentValue
    }

    protected suspend fun checkData(context: LayerContext) {
        // Reads the view's mData while holding that view's lock.
        val data = context.view?.let { synchronized(it) { it.mData } }

        if (data != null)
            setFormData(data)
    }

    open suspend fun getFormData(): JSON {
        // Falls back to formDataField when the activity is gone, the application is not Mos, or
        // getForm returns null.
        return if (form != null)
            (activity.get()?.application as? Mos)?.getForm(form!!) ?: formDataField
        else
            formDataField
    }

    open suspend fun setFormData(formData: JSON) {
        formDataField = formData
        formDataSet = true

        if (formDataKey == null)
            return

        val data = getFormData()

        val newValue = data.getString(*formDataKey!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())

        // If the new form lacks this field but the view already holds a value, that value is
        // written into the form; otherwise the form value is copied to the setting.
        if (currentValue != null && newValue == null)
            putData(currentValue)
        else
            dataUpdated()
    }

    open suspend fun getFiles(): Map<String, List<FormFile>> {
        // Default: a single entry under the empty key with no files.
        return mutableMapOf("" to mutableListOf())
    }

    /**
     * Updates currentValue first, then the form object, the setting, the named form and finally
     * the onChanged actions. dataChangedListener fires only when the value is non-null, a key
     * exists and the value actually changed.
     */
    internal open suspend fun putData(value: String?) {
        val oldValue = currentValue

        currentValue = value

        val data = getFormData()

        if (value != null && formDataKey != null) {
            val keyElements: Array<String> = formDataKey!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            data.put(value, *keyElements)

            if (dataChangedListener != null && value != oldValue)
                dataChangedListener?.dataChanged()
        }

        // The setting is written only for a non-null value that is new, e.g. null to "x" or "x" to
        // "y", but not "x" to "x".
        if (value != null && (oldValue == null || value != oldValue)) {
            if (settingsDataKey != null)
                backendService.database?.setSetting(settingsDataKey!!, value, queryChanged)
        }

        val formName = form
        if (formName != null)
            (activity.get()?.applicationContext as? Mos)?.namedFormUpdated(formName)

        val changedActions = onChanged
        // Actions run in order on the application's eventsScope, each receiving {"value": value}
        // as extra data; the captured activity may already be null by then.
        if (changedActions != null && changedActions.isNotEmpty() && oldValue != value) {
            val activity = activity.get()

            (activity?.applicationContext as? Mos)?.eventsScope?.launch {
                for (action in changedActions) {
                    val eventContext = EventContext(
                            action.actionType,
                            action.param,
                            activity,
                            parentView as NodeTaskHandler?,
                            node,
                            this@FormLayerView,
                            this@FormLayerView.context.data,
                            JSON(mapOf("value" to value))
                    )

                    AFEventHandling.handleAction(eventContext)
                }
            }
        }
    }

    /**
     * Unlike the single-argument overload, this writes the setting even when the value is
     * unchanged and runs no onChanged actions. The callback runs once: from the form branch when
     * formDataKey is set, otherwise from the setting branch; with a null value or neither key it
     * never runs.
     */
    protected suspend fun putData(value: String?, callback: Runnable?) {
        var putValue = false
        val oldValue = currentValue
        currentValue = value

        val data = getFormData()

        if (value != null && formDataKey != null) {
            val keyElements: Array<String> = formDataKey!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            data.put(value, *keyElements)
            putValue = true

            if (dataChangedListener != null && value != oldValue) {
                dataChangedListener?.dataChanged()
                callback?.run()
            } else
                callback?.run()
        }

        if (value != null && settingsDataKey != null) {
            backendService.database?.setSetting(settingsDataKey!!, value, queryChanged)

            if (!putValue)
                callback?.run()
        }

        val formName = form
        if (formName != null)
            (activity.get()?.applicationContext as Mos).namedFormUpdated(formName)
    }

    /**
     * Runs the return actions in order; nothing happens if the activity is gone.
     */
    suspend fun returnActionPerformed() {
        if (returnAction == null || returnAction!!.isEmpty())
            return

        val activity = activity.get() ?: return

        for (action in returnAction ?: return) {
            val eventContext = EventContext(
                    action.actionType,
                    action.param,
                    activity,
                    parentView as NodeTaskHandler?,
                    node,
                    this
            )

            AFEventHandling.handleAction(eventContext)
        }
    }

    /**
     * index selects one action list; an out-of-range index, e.g. 2 when only two lists exist, is
     * ignored through getOrNull.
     */
    suspend fun valueActionPerformed(index: Int) {
        if (valueActions == null || valueActions!!.isEmpty())
            return

        val activity = activity.get() ?: return

        val actionsArray = valueActions ?: return

        val actions = actionsArray.getOrNull(index) ?: return

        for (action in actions) {
            val eventContext = EventContext(
                    action.actionType,
                    action.param,
                    activity,
                    parentView as NodeTaskHandler?,
                    node,
                    this
            )

            AFEventHandling.handleAction(eventContext)
        }
    }

    /**
     * Fields that are hidden or belong to another form count as valid. With the default null
     * argument, only views without a form are checked.
     */
    suspend fun validateField(form: String? = null): Boolean {
        val activity = activity.get() ?: return false

        //Check visibility
        if (isHidden() || !(form == this.form))
            return true

        //Check if validation is possible and required
        if (validationExpression == null)
            return true

        // A missing value is tested as the empty string, so an expression such as ".+" fails for
        // it; matches requires the whole string to match.
        val value = getValue() ?: ""

        val valid: Boolean = try {
            value.matches(validationExpression!!.toRegex())
        } catch (e: Exception) {
            Logger.e(e, "Invalid validation expression")
            false
        }

        val view = parentView

        //Check if validation passes
        if (!valid && validationErrorMessage != null && view != null)
            (activity.application as? Mos)?.showMessage(activity, view, null, validationErrorMessage, "warning")

        return valid
    }

    override suspend fun getField(field: String, caller: LayerView?): String? {
        // Exposes "value" to field lookups; other names go to the base class.
        return if (field == "value")
            getValue()
        else
            super.getField(field, caller)
    }

    /**
     * Clears only the in-memory value; the form object and setting keep theirs.
     */
    open fun reset() {
        currentValue = null
    }

    override suspend fun onDestroy() {
        super.onDestroy()

        //Stop listeners
        if (settingsDataKey != null)
            Database.unregisterSettingsListener(settingsDataKey!!, queryChanged)

        val formName = form
        if (formName != null)
            (activity.get()?.applicationContext as Mos).removeNamedFormListener(formName, dataUpdatedListener)
    }

    /**
     * Copies the form value into the setting only when both keys exist, the form holds a non-null
     * value and it differs from currentValue. currentValue itself is not changed here.
     */
    override suspend fun dataUpdated() {
        if (formDataKey == null)
            return

        val dataKey = settingsDataKey ?: return

        val data = getFormData()

        val key: Array<String> = formDataKey!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val newValue = data.getString(*key)

        if (newValue == null)
            return

        if (newValue != currentValue)
            backendService.database?.setSetting(dataKey, newValue, queryChanged)
    }

    /**
     * Describes one attached file by name and any of file, descriptor or URI.
     */
    data class FormFile internal constructor(val name: String?, val file: File?, val fileDescriptor: ParcelFileDescriptor?, val uri: Uri?)

    override suspend fun update(context: LayerContext, layer: Layer) {
        val oldLayer = this.layer

        super.update(context, layer)

        /**
         * Reconfiguration happens only for a different FormLayer; the same layer or another layer
         * type stops here.
         */
        if (layer == oldLayer || layer !is FormLayer)
            return

        val view = context.view

        if (view != null)
            setFormData(view.mData)

        /**
         * init unregisters the old setting listener before the new key is registered below.
         */
        init(layer)

        settingsDataKey?.let { Database.registerSettingsListener(it, queryChanged) }
    }

    /**
     * Unregistering before settingsDataKey is overwritten keeps the old key's listener from
     * surviving a reconfiguration. The initial value comes from the layer's dynamic value.
     */
    protected suspend fun init(layer: FormLayer) {
        if (settingsDataKey != null)
            Database.unregisterSettingsListener(settingsDataKey!!, queryChanged)

        formDataKey = layer.formDataKey
        form = layer.form
        settingsDataKey = layer.settingsDataKey
        onChanged = layer.onChanged
        returnAction = layer.returnAction
        valueActions = layer.valueActions
        validationExpression = layer.validationExpression
        validationErrorMessage = layer.validationErrorMessage

        currentValue = getDynamicValue(layer.value)
    }

    /**
     * A stored setting overrides the initial value from init; dataUpdated then pushes any
     * differing form value into the setting.
     */
    protected suspend fun afterInit(layer: FormLayer) {
        val settingsKey = layer.settingsDataKey

        if (settingsKey != null) {
            Database.registerSettingsListener(settingsKey, queryChanged)

            backendService.database?.getSettingString(settingsKey)?.let { currentValue = it }

            dataUpdated()
        }

        val formName = form
        if (formName != null)
            (activity.get()?.applicationContext as Mos).addNamedFormListener(formName, dataUpdatedListener)
    }
}
