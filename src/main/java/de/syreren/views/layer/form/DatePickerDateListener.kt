package de.syreren.views.layer.form

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import kotlinx.coroutines.launch
import java.util.GregorianCalendar

internal class DatePickerDateListener(val handler: DatePickerInitHandler) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Time of day is midnight, local time zone.
        val calendar = GregorianCalendar(year, monthOfYear, dayOfMonth).time // month zero-based

        // The picker's stored value (and display value, if it has a display key) is updated before
        // fireEvent runs.
        handler.activity.coroutineScope.launch {
            val datePicker = handler.outer.outer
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
