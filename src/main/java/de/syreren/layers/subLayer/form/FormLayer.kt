package de.syreren.layers.subLayer.form

import de.syreren.JSON
import de.syreren.layers.Action
import de.syreren.layers.Layer

/**
 * Base of the form layers: where the value is kept (formDataKey in the view data, a named form,
 * settingsDataKey in the settings table), the actions run on change, on return and per value, and
 * the validation. Used as it is for the camera layer.
 */
open class FormLayer : Layer {
    var formDataKey: String? = null

    var form: String? = null

    var settingsDataKey: String? = null

    var onChanged: List<Action>? = null

    var returnAction: List<Action>? = null

    var valueActions: List<List<Action>>? = null

    var validationExpression: String? = null

    var validationErrorMessage: String? = null

    //for copy and merge purpose only
    protected constructor() : super()

    constructor(jsonObject: JSON) : super(jsonObject) {
        formDataKey = jsonObject.getString("formDataKey")
        form = jsonObject.getString("form")
        settingsDataKey = jsonObject.getString("settingsDataKey")
        onChanged = jsonObject.getLayerActions("onChanged")
        returnAction = jsonObject.getLayerActions("returnAction")
        valueActions = jsonObject.getLayerActionsListList("valueActions")
        validationExpression = jsonObject.getString("validationExpression")
        validationErrorMessage = jsonObject.getString("validationErrorMessage")
    }

    override fun copy(): FormLayer {
        val c = FormLayer()
        copy(c)
        return c
    }

    /**
     * The subclasses' super.copy(x) lands here, so the form fields travel with every form layer.
     */
    fun copy(l: FormLayer) {
        super.copy(l)
        l.formDataKey = formDataKey
        l.form = form
        l.settingsDataKey = settingsDataKey
        l.onChanged = onChanged
        l.returnAction = returnAction
        l.valueActions = valueActions
        l.validationExpression = validationExpression
        l.validationErrorMessage = validationErrorMessage
    }

    override fun merge(other: Layer): FormLayer {
        val l = copy()
        merge(l, other)
        return l
    }

    /**
     * As in Layer: a field of other overrides only when set, an empty action list counts as unset.
     */
    override fun merge(result: Layer, other: Layer) {
        super.merge(result, other)
        if (result !is FormLayer || other !is FormLayer) return
        other.formDataKey?.let { result.formDataKey = it }
        other.form?.let { result.form = it }
        other.settingsDataKey?.let { result.settingsDataKey = it }
        if (!other.onChanged.isNullOrEmpty()) result.onChanged = other.onChanged
        if (!other.returnAction.isNullOrEmpty()) result.returnAction = other.returnAction
        if (!other.valueActions.isNullOrEmpty()) result.valueActions = other.valueActions
        other.validationExpression?.let { result.validationExpression = it }
        other.validationErrorMessage?.let { result.validationErrorMessage = it }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as FormLayer

        if (formDataKey != other.formDataKey) return false
        if (form != other.form) return false
        if (settingsDataKey != other.settingsDataKey) return false
        if (onChanged != other.onChanged) return false
        if (returnAction != other.returnAction) return false
        if (valueActions != other.valueActions) return false
        if (validationExpression != other.validationExpression) return false
        if (validationErrorMessage != other.validationErrorMessage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (formDataKey?.hashCode() ?: 0)
        result = 31 * result + (form?.hashCode() ?: 0)
        result = 31 * result + (settingsDataKey?.hashCode() ?: 0)
        result = 31 * result + (onChanged?.hashCode() ?: 0)
        result = 31 * result + (returnAction?.hashCode() ?: 0)
        result = 31 * result + (valueActions?.hashCode() ?: 0)
        result = 31 * result + (validationExpression?.hashCode() ?: 0)
        result = 31 * result + (validationErrorMessage?.hashCode() ?: 0)
        return result
    }
}
