package de.syreren.views.layer.form

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.GregorianCalendar
import kotlinx.coroutines.launch

class DatePickerLayerViewInit11DateListener4TimeListener1UntilDateListener1UntilTimeListener1(val outer: DatePickerLayerViewInit11DateListener4TimeListener1UntilDateListener1, private val untilYear: Int, private val untilMonthOfYear: Int, private val untilDayOfMonth: Int) : TimePickerDialog.OnTimeSetListener {
	override fun onTimeSet(dialogView: TimePickerDialog, untilHour: Int, untilMinute: Int, untilSecond: Int) {
		// The until day comes from the previous step through the constructor. Only the hour,
		// minute and second come from this picker.
		val untilCalendar = GregorianCalendar(untilYear, untilMonthOfYear, untilDayOfMonth, untilHour, untilMinute, untilSecond)
		outer.outer.outer.outer.activity.coroutineScope.launch {
			outer.outer.outer.outer.outer.outer.let { view ->
				view.putData(view.format?.format(outer.time))
				if (view.formDisplayKey != null) {
					view.putDisplayData(view.displayFormat?.format(outer.time))
				}
				val untilTime = untilCalendar.time
				// Same order as the date-only path: start data first, then until data, then one
				// event with both instants.
				view.putUntilData(untilTime)
				view.fireEvent(outer.time, untilTime)
			}
		}
	}

}
