/*
 * Turns a tap on a DatePickerLayerView into a chain of picker dialogs and writes the picked values
 * back into the view. OpenPickerAction drops taps that come too soon after the last one. It seeds
 * a calendar from the view's current value, parsed with its format, and opens the first dialog for
 * the view's mode. Each listener may open the next dialog, so a range mode runs start date,
 * optional start time, end date and optional end time in turn. Only the last listener of each
 * chain calls putData, putDisplayData, putUntilData and fireEvent, on the activity's coroutine
 * scope. Each accepted tap also dispatches the view's actions through AFEventHandling.
 */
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
 * Returns the action as a plain function value, so callers can keep it as a click callback without
 * naming OpenPickerAction.
 */
internal fun createClickCallback(view: DatePickerLayerView): () -> Unit = OpenPickerAction(view)

/**
 * Holds only the view. Every picker setting is read from it at tap time, so changes to mode,
 * bounds, colour or titles apply from the next tap on.
 */
internal class OpenPickerAction(private val view: DatePickerLayerView) : () -> Unit {

    override fun invoke() {
        // When the activity reference yields null, the tap does nothing and lastAdded is left as
        // it was.
        val activity = view.activity.get() ?: return
        val now = Date().time
        // Ignore repeated taps within one second
        if (now - view.lastAdded <= 1000)
            return
        activity.coroutineScope.launch {
            // Example: a tap at 10 000 ms sets lastAdded to 10 000. Taps at 10 800 and 11 000 ms
            // are dropped because the check uses <=, while a tap at 11 001 ms opens a picker
            // again.
            view.lastAdded = now

            // Starts as now and stays now when the view has no value. A failed parse leaves it
            // unchanged, and a null format makes it null, which the calendar step below turns back
            // into the current time.
            var date: Date? = Date()
            val valueText = view.getValue()
            if (valueText != null) {
                try {
                    date = view.format?.parse(valueText)
                } catch (e: ParseException) {
                    Logger.e("Error during parse value")
                }
            }

            // Seeds only the first dialog's selection and, in the chained modes, the initial hour
            // and minute of the later time pickers.
            val cal = GregorianCalendar()
            cal.time = date ?: Date()

            // A mode not listed falls to the empty else branch, where no dialog opens, yet the
            // actions below still run.
            when (view.mode) {
                DatePickerMode.date -> {
                    val dpd =
                        DatePickerDialog.newInstance(dateOnlyListener(view), cal)
                    // The date branches copy the view's day bounds into the dialog. The time-only
                    // branches below never read minDate or maxDate.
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

                DatePickerMode.time -> {
                    // The trailing true asks the library for the 24-hour layout. Only hour and
                    // minute are seeded from the calendar.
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

            // These actions run as soon as the dialog is shown, not after a value is picked. They
            // run in list order inside one coroutine on the application's event scope, and are
            // skipped when the application is not a Mos.
            val ma = activity.application as? Mos
            ma?.eventsScope?.launch {
                for (action in view.actions) {
                    // parentNode falls back to the view's own node when it is null.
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

/*
    The dialog listeners OpenPickerAction hands to the pickers, one per DatePickerMode. The range
    and date-and-time modes open the next dialog from the listener of the one before.
 */

internal fun dateOnlyListener(view: DatePickerLayerView) = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
    val calendar = GregorianCalendar(year, monthOfYear, dayOfMonth).time // month zero-based
    // Once the activity is gone, the date picked here is dropped and no event fires.
    val activity = view.activity.get() ?: return@OnDateSetListener

    activity.coroutineScope.launch {
        // A null format stores null. Display data is written only when formDisplayKey is set, so
        // views without a display key keep just the raw value.
        val pickedDate = view.format?.format(calendar)
        view.putData(pickedDate)
        if (view.formDisplayKey != null) {
            val pickedDateDisplay = view.displayFormat?.format(calendar)
            view.putDisplayData(pickedDateDisplay)
        }
        view.fireEvent(calendar)
    }
}

/**
 * The Date carries the fixed date 1 February of year 1, since months are zero-based, so only hour,
 * minute and second come from the picker.
 */
internal fun timeListener(view: DatePickerLayerView) = TimePickerDialog.OnTimeSetListener { _, hour, minute, second ->
    val time = GregorianCalendar(1, 1, 1, hour, minute, second).time
    val activity = view.activity.get() ?: return@OnTimeSetListener
    activity.coroutineScope.launch {
        view.putData(view.format?.format(time))
        if (view.formDisplayKey != null) {
            view.putDisplayData(view.displayFormat?.format(time))
        }
        view.fireEvent(time)
    }
}

/**
 * Second step of dateAndTime mode. It keeps the picked day and opens a time picker seeded with the
 * initial hour and minute. A bound limits the time only when the picked day is that bound's own
 * day, with seconds set to 0. Example: with maxDate 15 March 18:30, picking 15 March allows times
 * up to 18:30, while 14 March leaves the time free.
 */
internal fun dateTimeListener(view: DatePickerLayerView, initCalendar: GregorianCalendar) = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
    val activity = view.activity.get() ?: return@OnDateSetListener
    val maxTimePicker = TimePickerDialog.newInstance(
            calendarTimeListener(view, year, monthOfYear, dayOfMonth),
            initCalendar.get(Calendar.HOUR_OF_DAY),
            initCalendar.get(Calendar.MINUTE), true)

    val minDate = view.minDate
    if (minDate != null && year == minDate.get(Calendar.YEAR) && monthOfYear == minDate.get(Calendar.MONTH)
            && dayOfMonth == minDate.get(Calendar.DAY_OF_MONTH)) {
        maxTimePicker.setMinTime(minDate.get(Calendar.HOUR_OF_DAY), minDate.get(Calendar.MINUTE), 0)
    }
    val maxDate = view.maxDate
    if (maxDate != null && year == maxDate.get(Calendar.YEAR) && monthOfYear == maxDate.get(Calendar.MONTH)
            && dayOfMonth == maxDate.get(Calendar.DAY_OF_MONTH)) {
        maxTimePicker.setMaxTime(maxDate.get(Calendar.HOUR_OF_DAY), maxDate.get(Calendar.MINUTE), 0)
    }
    val accentColor = view.accentColor
    if (accentColor != null) {
        maxTimePicker.setAccentColor(accentColor)
    }

    maxTimePicker.setTitle(view.title ?: activity.getString(R.string.chooseDate))
    maxTimePicker.show(activity.supportFragmentManager, "DatePicker")
}

/**
 * Final step of dateAndTime mode. It joins the day captured by the date picker with the picked
 * time into one Date, then stores and fires it the same way as the date-only path.
 */
private fun calendarTimeListener(view: DatePickerLayerView, year: Int, monthOfYear: Int, dayOfMonth: Int) = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute, second ->
    val calendar = GregorianCalendar(year, monthOfYear, dayOfMonth, hourOfDay, minute, second).time
    val activity = view.activity.get() ?: return@OnTimeSetListener

    activity.coroutineScope.launch {
        val pickedDate = view.format?.format(calendar)
        view.putData(pickedDate)

        if (view.formDisplayKey != null) {
            val pickedDateDisplay = view.displayFormat?.format(calendar)
            view.putDisplayData(pickedDateDisplay)
        }
        view.fireEvent(calendar)
    }
}

/**
 * The picked start day becomes the until dialog's minDate, so the end day cannot come before it.
 * The start is held in this closure and nothing is written to the view until an end day is chosen.
 */
internal fun dateRangeListener(view: DatePickerLayerView, initCalendar: GregorianCalendar) = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
    val activity = view.activity.get() ?: return@OnDateSetListener
    val calendar = GregorianCalendar(year, monthOfYear, dayOfMonth)
    val time: Date = calendar.time

    // The until dialog opens at the initial calendar, not at the chosen start day.
    val untilDpd = DatePickerDialog.newInstance(DatePickerDialog.OnDateSetListener { _, untilYear, untilMonthOfYear, untilDayOfMonth ->
        val untilCalendar = GregorianCalendar(untilYear, untilMonthOfYear, untilDayOfMonth)
        activity.coroutineScope.launch {
            view.putData(view.format?.format(time))
            if (view.formDisplayKey != null) {
                view.putDisplayData(view.displayFormat?.format(time))
            }
            val untilTime = untilCalendar.time
            // The end is handed over as a Date, while the start is stored as formatted text
            // through putData.
            view.putUntilData(untilTime)
            view.fireEvent(time, untilTime)
        }
    }, initCalendar)
    untilDpd.minDate = calendar

    view.maxDate?.let {
        untilDpd.maxDate = it
    }
    view.accentColor?.let {
        untilDpd.setAccentColor(it)
    }
    untilDpd.setTitle(view.displayFormat?.format(time) + " - " + (view.untilTitle ?: activity.getString(R.string.untilDate)))
    untilDpd.show(activity.supportFragmentManager, "DatePicker")
}

/**
 * Second of four steps in dateAndTimeRange mode. It asks for the start time, and minDate or
 * maxDate limit that time only when the start day equals their own day.
 */
internal fun dateTimeRangeListener(view: DatePickerLayerView, initCalendar: GregorianCalendar) = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
    val activity = view.activity.get() ?: return@OnDateSetListener
    val tpd = TimePickerDialog.newInstance(startTimeOfRangeListener(view, initCalendar, year, monthOfYear, dayOfMonth), initCalendar[Calendar.HOUR_OF_DAY], initCalendar[Calendar.MINUTE], true)

    view.minDate?.let {
        if (year == it[Calendar.YEAR] && monthOfYear == it[Calendar.MONTH] && dayOfMonth == it[Calendar.DAY_OF_MONTH]) {
            tpd.setMinTime(it[Calendar.HOUR_OF_DAY], it[Calendar.MINUTE], 0)
        }
    }

    view.maxDate?.let {
        if (year == it[Calendar.YEAR] && monthOfYear == it[Calendar.MONTH] && dayOfMonth == it[Calendar.DAY_OF_MONTH]) {
            tpd.setMaxTime(it[Calendar.HOUR_OF_DAY], it[Calendar.MINUTE], 0)
        }
    }

    view.accentColor?.let {
        tpd.setAccentColor(it)
    }
    tpd.setTitle(view.title ?: activity.getString(R.string.startTime))
    tpd.show(activity.supportFragmentManager, "DatePicker")
}

/**
 * Third and fourth steps: end day, then end time. The end day cannot precede the start day, and an
 * end on the same day gets the start's hour, minute and second as its minimum. Example: start 3
 * May 09:15:00 with end day 3 May allows end times from 09:15:00, while end day 4 May has no lower
 * limit.
 */
private fun startTimeOfRangeListener(view: DatePickerLayerView, initCalendar: GregorianCalendar, year: Int, monthOfYear: Int, dayOfMonth: Int) = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minuteOfHour, secondOfMinute ->
    val activity = view.activity.get() ?: return@OnTimeSetListener
    val calendar = GregorianCalendar(year, monthOfYear, dayOfMonth, hourOfDay, minuteOfHour, secondOfMinute)
    val time: Date = calendar.time

    val untilDpd = DatePickerDialog.newInstance(DatePickerDialog.OnDateSetListener { _, untilYear, untilMonthOfYear, untilDayOfMonth ->
        val untilDialog = TimePickerDialog.newInstance(TimePickerDialog.OnTimeSetListener { _, untilHour, untilMinute, untilSecond ->
            // The until day comes from the previous step. Only the hour, minute and second come
            // from this picker.
            val untilCalendar = GregorianCalendar(untilYear, untilMonthOfYear, untilDayOfMonth, untilHour, untilMinute, untilSecond)
            activity.coroutineScope.launch {
                view.putData(view.format?.format(time))
                if (view.formDisplayKey != null) {
                    view.putDisplayData(view.displayFormat?.format(time))
                }
                val untilTime = untilCalendar.time
                view.putUntilData(untilTime)
                view.fireEvent(time, untilTime)
            }
        }, initCalendar[Calendar.HOUR_OF_DAY], initCalendar[Calendar.MINUTE], true)

        if (year == untilYear && monthOfYear == untilMonthOfYear && dayOfMonth == untilDayOfMonth) {
            untilDialog.setMinTime(calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], calendar[Calendar.SECOND])
        }

        // maxDate caps the end time only when the end falls on maxDate's own day, with seconds
        // capped at 0.
        view.maxDate?.let {
            if (untilYear == it[Calendar.YEAR] && untilMonthOfYear == it[Calendar.MONTH] && untilDayOfMonth == it[Calendar.DAY_OF_MONTH]) {
                untilDialog.setMaxTime(it[Calendar.HOUR_OF_DAY], it[Calendar.MINUTE], 0)
            }
        }
        untilDialog.setTitle(view.displayFormat?.format(time) + " - " + (view.untilTitle ?: activity.getString(R.string.untilTime)))
        view.accentColor?.let {
            untilDialog.setAccentColor(it)
        }
        untilDialog.show(activity.supportFragmentManager, "DatePicker")
    }, initCalendar)
    // Unlike dateRangeListener, this minDate calendar also holds the chosen start time of day.
    untilDpd.minDate = calendar
    view.maxDate?.let {
        untilDpd.maxDate = it
    }
    view.accentColor?.let {
        untilDpd.setAccentColor(it)
    }
    untilDpd.setTitle(view.displayFormat?.format(time) + " - " + (view.untilTitle ?: activity.getString(R.string.untilDate)))
    untilDpd.show(activity.supportFragmentManager, "DatePicker")
}

/**
 * Both times carry the fixed date 1 February of year 1, so start and end share one day and only
 * their time fields differ. Example: a start of 22:00:00 makes 22:00:00 the earliest end time
 * offered.
 */
internal fun timeRangeListener(view: DatePickerLayerView, initCalendar: GregorianCalendar) = TimePickerDialog.OnTimeSetListener { _, hour, minute, second ->
    val activity = view.activity.get() ?: return@OnTimeSetListener
    val calendar = GregorianCalendar(1, 1, 1, hour, minute, second)
    val time = calendar.time

    // Second picker selects the end time, starting no earlier than the chosen start time
    TimePickerDialog.newInstance(
        TimePickerDialog.OnTimeSetListener { _, untilHour, untilMinute, untilSecond ->
            val untilCalendar = GregorianCalendar(1, 1, 1, untilHour, untilMinute, untilSecond)

            activity.coroutineScope.launch {
                view.putData(view.format?.format(time))
                if (view.formDisplayKey != null) {
                    view.putDisplayData(view.displayFormat?.format(time))
                }
                val untilTime = untilCalendar.time
                view.putUntilData(untilTime)
                view.fireEvent(time, untilTime)
            }
        },
        initCalendar[Calendar.HOUR_OF_DAY],
        initCalendar[Calendar.MINUTE],
        true
    ).apply {
        view.accentColor?.let {
            setAccentColor(it)
        }
        setMinTime(calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], calendar[Calendar.SECOND])
        setTitle("${view.displayFormat?.format(time)} - ${view.untilTitle ?: activity.getString(R.string.untilTime)}")
        show(activity.supportFragmentManager, "DatePicker")
    }
}
