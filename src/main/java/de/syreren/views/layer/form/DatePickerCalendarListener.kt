package de.syreren.views.layer.form

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import de.syreren.R
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Handles the date step and then opens a time dialog; initCalendar only sets that dialog's
 * starting hour and minute.
 */
internal class DatePickerCalendarListener(val handler: DatePickerInitHandler,
                                          private val initCalendar: GregorianCalendar)
    : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Last argument true selects 24-hour mode.
        val maxTimePicker = TimePickerDialog.newInstance(
                CalendarTimeListener(this, year, monthOfYear, dayOfMonth),
                initCalendar.get(Calendar.HOUR_OF_DAY),
                initCalendar.get(Calendar.MINUTE), true)

        val minDate = handler.outer.outer.minDate
        // A time limit applies only when the picked day matches the minDate or maxDate day. For
        // example, minDate 09:30 on that day makes 09:30:00 the earliest time, and any other day
        // allows the full range.
        if (minDate != null && year == minDate.get(Calendar.YEAR) && monthOfYear == minDate.get(Calendar.MONTH)
                && dayOfMonth == minDate.get(Calendar.DAY_OF_MONTH)) {
            maxTimePicker.setMinTime(minDate.get(Calendar.HOUR_OF_DAY), minDate.get(Calendar.MINUTE), 0)
        }
        val maxDate = handler.outer.outer.maxDate
        if (maxDate != null && year == maxDate.get(Calendar.YEAR) && monthOfYear == maxDate.get(Calendar.MONTH)
                && dayOfMonth == maxDate.get(Calendar.DAY_OF_MONTH)) {
            maxTimePicker.setMaxTime(maxDate.get(Calendar.HOUR_OF_DAY), maxDate.get(Calendar.MINUTE), 0)
        }
        val accentColor = handler.outer.outer.accentColor
        if (accentColor != null) {
            val color = accentColor.toInt()
            maxTimePicker.setAccentColor(color)
        }

        val title = handler.outer.outer.title
        maxTimePicker.setTitle(title ?: handler.activity.getString(R.string.chooseDate))
        maxTimePicker.show(handler.activity.supportFragmentManager, "DatePicker")
    }
}
