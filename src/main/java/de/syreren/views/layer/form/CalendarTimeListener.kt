package de.syreren.views.layer.form

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import kotlinx.coroutines.launch
import java.util.GregorianCalendar

/**
 * Holds the date picked in the first dialog until a time is chosen.
 */
internal class CalendarTimeListener(private val dateListener: DatePickerCalendarListener,
                                    private val year: Int,
                                    private val monthOfYear: Int,
                                    private val dayOfMonth: Int) : TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        // monthOfYear is zero-based. Seconds come from the time dialog, which is 0 at a limit.
        val calendar = GregorianCalendar(year, monthOfYear, dayOfMonth, hourOfDay, minute, second).time

        // Same order as the date-only listener: store the value, store the display value when a
        // display key exists, then fire.
        dateListener.handler.activity.coroutineScope.launch {
            val datePicker = dateListener.handler.outer.outer
            val dateFormat = datePicker.format
            val pickedDate = dateFormat?.format(calendar)
            datePicker.putData(pickedDate)

            if (datePicker.formDisplayKey != null) {
                val dateDisplayFormat = datePicker.displayFormat
                val pickedDateDisplay = dateDisplayFormat?.format(calendar)
                datePicker.putDisplayData(pickedDateDisplay)
            }
            datePicker.fireEvent(calendar)
        }
    }
}
