package de.syreren.views.layer.form

import com.orhanobut.logger.Logger
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import de.syreren.Mos
import de.syreren.R
import de.syreren.enums.DatePickerMode
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Click handler that opens the date or time picker matching view.mode, preset from the field's
 * current value.
 */
internal class OpenPickerAction(private val view: DatePickerLayerView) : () -> Unit {

    override fun invoke() {
        // Without a live activity there is nothing to show the dialog on, so the tap is dropped.
        val activity = view.activity.get() ?: return
        val now = Date().time
        // Ignore repeated taps within one second
        if (now - view.lastAdded <= 1000)
            return
        activity.coroutineScope.launch {
            // Stamped with the tap time, so the one-second window counts from the tap, not from
            // when the coroutine runs.
            view.lastAdded = now

            var date: Date? = Date()
            val valueText = view.getValue()
            if (valueText != null) {
                try {
                    date = view.format?.parse(valueText)
                } catch (e: ParseException) {
                    Logger.e("Error during parse value")
                }
            }

            val cal = GregorianCalendar()
            cal.time = date ?: Date()

            // Modes not listed open no dialog, but the actions below still run.
            when (view.mode) {
                DatePickerMode.date -> {
                    val dpd =
                        DatePickerDialog.newInstance(dateOnlyListener(view), cal)
                    if (view.minDate != null)
                        dpd.minDate = view.minDate
                    if (view.maxDate != null)
                        dpd.maxDate = view.maxDate
                    if (view.accentColor != null)
                        dpd.accentColor = view.accentColor!!
                    dpd.setTitle(view.title ?: activity.getString(R.string.chooseDate))
                    dpd.show(activity.supportFragmentManager, "DatePicker")
                }

                DatePickerMode.dateAndTime -> {
                    val dpd =
                        DatePickerDialog.newInstance(dateTimeListener(view, cal), cal)
                    if (view.minDate != null)
                        dpd.minDate = view.minDate
                    if (view.maxDate != null)
                        dpd.maxDate = view.maxDate
                    if (view.accentColor != null)
                        dpd.accentColor = view.accentColor!!
                    dpd.setTitle(view.title ?: activity.getString(R.string.chooseDate))
                    dpd.show(activity.supportFragmentManager, "DatePicker")
                }

                // Time modes take only hour and minute from the value. minDate and maxDate are not
                // applied, and the last argument selects 24-hour mode.
                DatePickerMode.time -> {
                    val tpd = TimePickerDialog.newInstance(
                        timeListener(view), cal.get(Calendar.HOUR_OF_DAY), cal.get(
                            Calendar.MINUTE
                        ), true
                    )
                    if (view.accentColor != null)
                        tpd.accentColor = view.accentColor!!
                    tpd.setTitle(view.title ?: activity.getString(R.string.chooseDate))
                    tpd.show(activity.supportFragmentManager, "DatePicker")
                }

                // The range modes title the first dialog as the start of the range.
                DatePickerMode.dateRange -> {
                    val dpd =
                        DatePickerDialog.newInstance(dateRangeListener(view, cal), cal)
                    if (view.minDate != null)
                        dpd.minDate = view.minDate
                    if (view.maxDate != null)
                        dpd.maxDate = view.maxDate
                    if (view.accentColor != null)
                        dpd.accentColor = view.accentColor!!
                    dpd.setTitle(view.title ?: activity.getString(R.string.startDate))
                    dpd.show(activity.supportFragmentManager, "DatePicker")
                }

                DatePickerMode.dateAndTimeRange -> {
                    val dpd =
                        DatePickerDialog.newInstance(dateTimeRangeListener(view, cal), cal)
                    if (view.minDate != null)
                        dpd.minDate = view.minDate
                    if (view.maxDate != null)
                        dpd.maxDate = view.maxDate
                    if (view.accentColor != null)
                        dpd.accentColor = view.accentColor!!
                    dpd.setTitle(view.title ?: activity.getString(R.string.startDate))
                    dpd.show(activity.supportFragmentManager, "DatePicker")
                }

                DatePickerMode.timeRange -> {
                    val tpd = TimePickerDialog.newInstance(
                        timeRangeListener(view, cal), cal.get(Calendar.HOUR_OF_DAY), cal.get(
                            Calendar.MINUTE
                        ), true
                    )
                    if (view.accentColor != null)
                        tpd.accentColor = view.accentColor!!
                    tpd.setTitle(view.title ?: activity.getString(R.string.startTime))
                    tpd.show(activity.supportFragmentManager, "DatePicker")
                }

                else -> {
                }
            }

            // Actions run right after the dialog is shown, not after a choice is made. They are
            // skipped if the application is not a Mos.
            val ma = activity.application as? Mos
            ma?.eventsScope?.launch {
                for (action in view.actions) {
                    // The parent node is used when set, otherwise the view's own node.
                    val context = EventContext(
                        action.actionType,
                        action.param,
                        activity,
                        view.parentView,
                        view.parentNode ?: view.node,
                        view
                    )
                    AFEventHandling.handleAction(context)
                }
            }
        }
    }
}
