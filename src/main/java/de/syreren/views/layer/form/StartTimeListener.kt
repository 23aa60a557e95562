package de.syreren.views.layer.form

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import de.syreren.R
import java.util.Calendar
import java.util.GregorianCalendar
import kotlinx.coroutines.launch

class StartTimeListener(private val owner: DatePickerInit, private val initCalendar: GregorianCalendar) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePickerDialog, hour: Int, minute: Int, second: Int) {
        val calendar = GregorianCalendar(1, 1, 1, hour, minute, second)
        val time = calendar.time

        // Second picker selects the end time, starting no earlier than the chosen start time
        TimePickerDialog.newInstance(
            TimePickerDialog.OnTimeSetListener { view, hour, minute, second ->
                val calendar = GregorianCalendar(1, 1, 1, hour, minute, second)

                owner.activity.coroutineScope.launch {
                    // Nothing is stored until the end time is chosen, so dismissing the second
                    // dialog leaves the form data unchanged.
                    owner.owner.owner.putData(owner.owner.owner.format?.format(time))
                    if (owner.owner.owner.formDisplayKey != null) {
                        owner.owner.owner.putDisplayData(owner.owner.owner.displayFormat?.format(time))
                    }
                    // Start and end share the same fixed date, so comparing them compares time of
                    // day only.
                    val untilTime = calendar.time
                    owner.owner.owner.putUntilData(untilTime)
                    owner.owner.owner.fireEvent(time, untilTime)
                }
            },
            initCalendar[Calendar.HOUR_OF_DAY],
            initCalendar[Calendar.MINUTE],
            true
        ).apply {
            owner.owner.owner.accentColor?.let {
                setAccentColor(it)
            }
            // Keeps the end picker from going earlier than the chosen start.
            setMinTime(calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], calendar[Calendar.SECOND])
            title = "${owner.owner.owner.displayFormat?.format(time)} - ${owner.owner.owner.untilTitle ?: owner.activity.getString(R.string.untilTime)}"
            show(owner.activity.supportFragmentManager, "DatePicker")
        }
    }
}
