/*
 * Rewrites the view's display text by parsing its stored value with format and reformatting it
 * with displayFormat. Empty values are skipped and parse failures are only logged.
 */
package de.syreren.views.layer.form

import com.orhanobut.logger.Logger

internal suspend fun updateFormDisplay(view: DatePickerLayerView) { with(view) {
    val valueText = getValue()
    if (valueText != null && valueText.length > 0) {
        try {
            val date = format?.parse(valueText)
            if (date != null) {
                val dText = displayFormat?.format(date)
                putDisplayData(dText)
            }
        } catch (e: Exception) {
            Logger.e("Error during parse value")
        }
    }
}
}
