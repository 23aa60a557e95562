package de.syreren.views.layer.form

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import de.syreren.R
import java.util.Date
import java.util.GregorianCalendar

class DatePickerLayerViewInit11DateListener4TimeListener1(val outer: DatePickerLayerViewInit11DateListener4, val year: Int, val monthOfYear: Int, val dayOfMonth: Int) : TimePickerDialog.OnTimeSetListener {

	override fun onTimeSet(dialog: TimePickerDialog?, hourOfDay: Int, minuteOfHour: Int, secondOfMinute: Int) {
		// This is the full start instant with seconds. It becomes minDate below and the minimum
		// time in the until step.
		val calendar = GregorianCalendar(year, monthOfYear, dayOfMonth, hourOfDay, minuteOfHour, secondOfMinute)
		val time: Date = calendar.time

		val untilDpd = DatePickerDialog.newInstance(DatePickerLayerViewInit11DateListener4TimeListener1UntilDateListener1(this, time, calendar), outer.initCalendar)
		// This blocks only days before the start. Earlier times on the start day are blocked by
		// setMinTime once the until day is picked.
		untilDpd.minDate = calendar
		outer.outer.outer.outer.maxDate?.let {
			untilDpd.maxDate = it
		}
		outer.outer.outer.outer.accentColor?.let {
			untilDpd.setAccentColor(it)
		}
		untilDpd.title = outer.outer.outer.outer.displayFormat?.format(time) + " - " + (outer.outer.outer.outer.untilTitle ?: outer.outer.activity.getString(R.string.untilDate))
		untilDpd.show(outer.outer.activity.supportFragmentManager, "DatePicker")
	}

}
