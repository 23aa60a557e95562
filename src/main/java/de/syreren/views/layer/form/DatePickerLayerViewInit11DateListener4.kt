package de.syreren.views.layer.form

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import de.syreren.R
import java.util.Calendar
import java.util.GregorianCalendar

class DatePickerLayerViewInit11DateListener4(val outer: DatePickerLayerViewInit11, val initCalendar: GregorianCalendar) : DatePickerDialog.OnDateSetListener {
	override fun onDateSet(dialog: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
		// This is the first step of the date-and-time range: a 24-hour picker preset to
		// initCalendar's hour and minute.
		val tpd = TimePickerDialog.newInstance(DatePickerLayerViewInit11DateListener4TimeListener1(this, year, monthOfYear, dayOfMonth), initCalendar[Calendar.HOUR_OF_DAY], initCalendar[Calendar.MINUTE], true)

		outer.outer.outer.minDate?.let {
			// minDate limits the time only when the picked day is its day, with seconds set to 0.
			// Any other day allows every time.
			if (year == it[Calendar.YEAR] && monthOfYear == it[Calendar.MONTH] && dayOfMonth == it[Calendar.DAY_OF_MONTH]) {
				tpd.setMinTime(it[Calendar.HOUR_OF_DAY], it[Calendar.MINUTE], 0)
			}
		}

		outer.outer.outer.maxDate?.let {
			if (year == it[Calendar.YEAR] && monthOfYear == it[Calendar.MONTH] && dayOfMonth == it[Calendar.DAY_OF_MONTH]) {
				// The same rule applies to maxDate. For example, a max of 18:30 on the picked day
				// caps the start time at 18:30.
				tpd.setMaxTime(it[Calendar.HOUR_OF_DAY], it[Calendar.MINUTE], 0)
			}
		}

		outer.outer.outer.accentColor?.let {
			tpd.setAccentColor(it)
		}
		tpd.title = outer.outer.outer.title ?: outer.activity.getString(R.string.startTime)
		tpd.show(outer.activity.supportFragmentManager, "DatePicker")
	}
}
