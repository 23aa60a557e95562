/*
 * Formats the picked date and an optional end date with the view's format and displayFormat, then
 * fires the named event through AFEventManager with those strings as JSON parameters.
 */
package de.syreren.views.layer.form

import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.events.AFEventManager
import java.util.Date

internal suspend fun fireDatePicked(onDatePicked: String, view: DatePickerLayerView, date: Date?,
                                    untilDate: Date?) { with(view) {
    // Returns without firing if the activity reference has been cleared.
    val act = this.activity.get() ?: return
    val params = mutableMapOf<String,String?>()

    // A formatting exception is logged and skips the rest of this block only, so the display keys
    // are still tried.
    try {
        val dateFormat = format
        if (dateFormat != null) {
            val myDate = dateFormat.format(date)
            params["pickerDate"] = myDate
        }
        if (untilDate != null) {
            val untilFormat = format
            if (untilFormat != null) {
                params["untilPickerDate"] = untilFormat.format(untilDate)
            }
        }
    } catch (e: Exception) {
        Logger.e(e, "Error adding date")
    }


    try {
        val dateFormat = displayFormat
        if (dateFormat != null) {
            val myDate = dateFormat.format(date)
            params["pickerDateDisplay"] = myDate
        }
        if (untilDate != null) {
            val untilFormat = displayFormat
            if (untilFormat != null) {
                params["untilDateDisplay"] = untilFormat.format(untilDate)
            }
        }
    } catch (e: Exception) {
        Logger.e(e, "Error adding date")
    }
    // Any key whose format is null is absent from the JSON.
    AFEventManager.fireEvent(onDatePicked, act, parentView, node,
            paramsList=null,
            params = JSON(params),
            layerView = this)
}
}
