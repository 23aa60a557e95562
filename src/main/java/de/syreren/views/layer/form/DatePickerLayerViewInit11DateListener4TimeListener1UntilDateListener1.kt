package de.syreren.views.layer.form

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import de.syreren.R
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class DatePickerLayerViewInit11DateListener4TimeListener1UntilDateListener1(val outer: DatePickerLayerViewInit11DateListener4TimeListener1, val time: Date, private val calendar: GregorianCalendar) : DatePickerDialog.OnDateSetListener {

	override fun onDateSet(dialog: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
		// This is a 24-hour picker, preset to initCalendar's hour and minute rather than the start
		// time.
		val untilDialog = TimePickerDialog.newInstance(DatePickerLayerViewInit11DateListener4TimeListener1UntilDateListener1UntilTimeListener1(this, year, monthOfYear, dayOfMonth),
				outer.outer.initCalendar[Calendar.HOUR_OF_DAY], outer.outer.initCalendar[Calendar.MINUTE], true)

		// The time is bounded only when the until day equals the start day. The bound is the
		// start's hour, minute and second, so the end cannot come before the start.
		if (outer.year == year && outer.monthOfYear == monthOfYear && outer.dayOfMonth == dayOfMonth) {
			untilDialog.setMinTime(calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], calendar[Calendar.SECOND])
		}

		outer.outer.outer.outer.outer.maxDate?.let {
			// maxDate caps the time only on its own day, and its seconds are dropped. For example,
			// a max of 17:45:30 caps at 17:45:00.
			if (year == it[Calendar.YEAR] && monthOfYear == it[Calendar.MONTH] && dayOfMonth == it[Calendar.DAY_OF_MONTH]) {
				untilDialog.setMaxTime(it[Calendar.HOUR_OF_DAY], it[Calendar.MINUTE], 0)
			}
		}
		untilDialog.title = outer.outer.outer.outer.outer.displayFormat?.format(time) + " - " + (outer.outer.outer.outer.outer.untilTitle ?: outer.outer.outer.activity.getString(R.string.untilTime))
		outer.outer.outer.outer.outer.accentColor?.let {
			untilDialog.setAccentColor(it)
		}
		untilDialog.show(outer.outer.outer.activity.supportFragmentManager, "DatePicker")
	}

}
