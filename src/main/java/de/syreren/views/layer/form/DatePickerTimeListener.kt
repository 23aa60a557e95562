package de.syreren.views.layer.form

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.GregorianCalendar
import kotlinx.coroutines.launch

class DatePickerTimeListener(private val owner: DatePickerInit) : TimePickerDialog.OnTimeSetListener {

    override fun onTimeSet(view: TimePickerDialog, hour: Int, minute: Int, second: Int) {
        // Date part is fixed at year 1, month index 1, day 1, so only hour, minute and second from
        // the picker vary between values.
        val time = GregorianCalendar(1, 1, 1, hour, minute, second).time
        owner.activity.coroutineScope.launch {
            owner.owner.owner.putData(owner.owner.owner.format?.format(time))
            if (owner.owner.owner.formDisplayKey != null) {
                owner.owner.owner.putDisplayData(owner.owner.owner.displayFormat?.format(time))
            }
            owner.owner.owner.fireEvent(time)
        }
    }
}
