package de.syreren.views.layer.form

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Date
import java.util.GregorianCalendar
import kotlinx.coroutines.launch

class DatePickerLayerViewInit11DateListener3UntilDateListener1(val outer: DatePickerLayerViewInit11DateListener3, private val time: Date) : DatePickerDialog.OnDateSetListener {

	override fun onDateSet(dialogView: DatePickerDialog, untilYear: Int, untilMonthOfYear: Int, untilDayOfMonth: Int) {
		val untilCalendar = GregorianCalendar(untilYear, untilMonthOfYear, untilDayOfMonth)
		// The until date is also midnight, so picking the same day twice gives a zero-length
		// range.
		outer.outer.activity.coroutineScope.launch {
			outer.outer.outer.outer.let { view ->
				view.putData(view.format?.format(time))
				if (view.formDisplayKey != null) {
					view.putDisplayData(view.displayFormat?.format(time))
				}
				val untilTime = untilCalendar.time
				// The start values are stored before the until value, and the event fires only
				// once both are set.
				view.putUntilData(untilTime)
				view.fireEvent(time, untilTime)
			}
		}
	}

}
