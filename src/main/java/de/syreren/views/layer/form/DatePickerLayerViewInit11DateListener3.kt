package de.syreren.views.layer.form

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import de.syreren.R
import java.util.Date
import java.util.GregorianCalendar

class DatePickerLayerViewInit11DateListener3(val outer: DatePickerLayerViewInit11, private val initCalendar: GregorianCalendar) : DatePickerDialog.OnDateSetListener {

	override fun onDateSet(dialog: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
		// No hour is given, so the start is midnight local time. monthOfYear is passed on
		// unchanged and is zero-based like Calendar.MONTH.
		val calendar = GregorianCalendar(year, monthOfYear, dayOfMonth)
		val time: Date = calendar.time

		val untilDpd = DatePickerDialog.newInstance(DatePickerLayerViewInit11DateListener3UntilDateListener1(this, time), initCalendar)
		// Days before the picked start are blocked, so the range cannot end before it begins.
		untilDpd.minDate = calendar

		outer.outer.outer.maxDate?.let {
			untilDpd.maxDate = it
		}
		outer.outer.outer.accentColor?.let {
			untilDpd.setAccentColor(it)
		}
		untilDpd.title = outer.outer.outer.displayFormat?.format(time) + " - " + (outer.outer.outer.untilTitle ?: outer.activity.getString(R.string.untilDate))
		untilDpd.show(outer.activity.supportFragmentManager, "DatePicker")
	}

}
