/*
 * Presents a form field for picking a date, a time or a range of either, configured from a
 * DatePickerLayer. Setup runs asynchronously on the activity's coroutine scope. It reads the mode,
 * min/max bounds, data and display patterns, titles, form keys and accent color, then makes the
 * overlay clickable with one action. Picked values are written into the form data under dotted key
 * paths, and the data-changed listener is notified. fireEvent hands the pick to the onDatePicked
 * event on the application's events scope.
 */
package de.syreren.views.layer.form

import android.content.Context
import android.view.View

import com.orhanobut.logger.Logger

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.enums.DatePickerMode
import de.syreren.layers.Action
import de.syreren.layers.Layer
import de.syreren.layers.subLayer.form.DatePickerLayer
import de.syreren.utils.FormatHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class DatePickerLayerView(context: LayerContext, layer: DatePickerLayer) : FormLayerView(context, layer) {

    /**
     * Null when the activity is gone or is not a NodeActivity. Awaiting baseInitJob before init
     * keeps the base setup ahead of this one; afterInit and checkData then see the finished
     * configuration.
     */
    private val internalInitJob = (activity.get() as NodeActivity?)?.coroutineScope?.async {
        super.init(layer)
        baseInitJob?.await()
        init(layer)
        afterInit(layer)
        checkData(context)
    }
    /**
     * Callers can await this job to know that setup, including checkData, has completed.
     */
    override val initJob: Deferred<Unit>?
        get() = internalInitJob

    internal var accentColor: Int? = null

    internal var mode: DatePickerMode? = null

    internal var minDate: Calendar? = null
    internal var maxDate: Calendar? = null

    internal var title: String? = null
    internal var untilTitle: String? = null

    /**
     * Event passed to fireDatePicked; when it is null, no event is fired.
     */
    private var onDatePicked: String? = null

    internal var format: SimpleDateFormat? = null
    internal var displayFormat: SimpleDateFormat? = null
    internal var formDisplayKey: String? = null
    private var untilFormDataKey: String? = null
    private var untilFormDisplayKey: String? = null

    internal var lastAdded: Long = 0

    override val innerView: View?
        get() {
            // Each read creates a new, empty View.
            return View(activity.get() as Context)
        }

    override suspend fun setFormData(data: JSON) {
        super.setFormData(data)
        // Launched rather than awaited, so setFormData can return before the display text is
        // refreshed; skipped when no display key is configured.
        if (formDisplayKey != null) (activity.get() as NodeActivity?)?.coroutineScope?.launch { updateFormDisplay(this@DatePickerLayerView) }
    }

    override suspend fun update(context: LayerContext, layer: Layer) {
        // The same layer instance means nothing changed; any other DatePickerLayer re-runs init so
        // formats and bounds follow it.
        if (this.layer == layer) return
        super.update(context, layer)
        if (layer is DatePickerLayer) init(layer)
    }

    private fun init(layer: DatePickerLayer) {
        mode = layer.dateMode ?: DatePickerMode.date
        var format = layer.format
        var displayFormat = layer.displayFormat
        title = layer.title
        untilTitle = layer.untilTitle
        formDisplayKey = layer.formDisplayKey
        untilFormDataKey = layer.untilFormDataKey
        untilFormDisplayKey = layer.untilFormDisplayKey
        val minDate = FormatHelper.stringToDate(layer.minDate)
        // A parsed time of zero or less counts as no explicit minimum. Then onlyFuture makes the
        // moment of init the lower bound, for example blocking yesterday; otherwise there is no
        // bound.
        if (minDate.time > 0) {
            val min = GregorianCalendar()
            min.time = minDate
            this.minDate = min
        } else if (layer.onlyFuture == true) {
            this.minDate = GregorianCalendar()
        } else {
            this.minDate = null
        }
        val maxDate = FormatHelper.stringToDate(layer.maxDate)
        // Mirrors the minimum, with onlyPast making the moment of init the upper bound.
        if (maxDate.time > 0) {
            val max = GregorianCalendar()
            max.time = maxDate
            this.maxDate = max
        } else if (layer.onlyPast == true) {
            this.maxDate = GregorianCalendar()
        } else {
            this.maxDate = null
        }
        val accentColor = SystemHelper.parseColor(layer.accentColor, 0)
        // Because 0 is the parse fallback, a parsed value of 0 is also stored as no accent.
        this.accentColor = if (accentColor != 0) accentColor else null

        onDatePicked = layer.onDatePicked

        if (format == null) {
            // Default patterns: date and dateRange give dd.MM.yyyy, time and timeRange give HH:mm
            // (for example 14:05), and any other mode combines both.
            format = when (mode) {
                DatePickerMode.date -> "dd.MM.yyyy"
                DatePickerMode.dateRange -> "dd.MM.yyyy"
                DatePickerMode.time -> "HH:mm"
                DatePickerMode.timeRange -> "HH:mm"
                else -> "dd.MM.yyyy HH:mm"
            }
        }
        if (displayFormat == null) {
            // The display pattern falls back to the data pattern, which may be a default from
            // above.
            displayFormat = format
        }

        try {
            // An invalid pattern is only logged and the earlier formatter stays, which is null on
            // first init.
            this.format = SimpleDateFormat(format, Locale.getDefault())
        } catch (e: Exception) {
            Logger.e(e, "Error parsing format string")
        }
        try {
            this.displayFormat = SimpleDateFormat(displayFormat, Locale.getDefault())
        } catch (e: Exception) {
            Logger.e(e, "Error parsing display format string")
        }

        // A single empty action plus feedback, hasActions and the click callback make the overlay
        // respond to taps.
        this.setActions(listOf(Action()))
        overlayViewModel.feedbackEnabled.set(true)
        overlayViewModel.hasActions.set(true)
        overlayViewModel.clickCallback.set(createClickCallback(this))
    }

    /*
        Interaction
     */

    internal suspend fun putUntilData(value: Date?) {
        val displayValue = displayFormat?.format(value)
        val dataValue = format?.format(value)
        // Dotted keys become a path, with trailing empty segments dropped: "range.end." gives
        // ["range", "end"].
        val untilDisplayKeys = untilFormDisplayKey?.split("\\.".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        val untilKeys = untilFormDataKey?.split("\\.".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        val data = getFormData()
        var changed = false
        if (untilDisplayKeys != null) {
            val oldDisplayValue = data.getString(*untilDisplayKeys)
            data.put(displayValue ?: "", *untilDisplayKeys)
            changed = oldDisplayValue != displayValue
        }
        if (untilKeys != null) {
            val oldDataValue = data.getString(*untilKeys)
            data.put(dataValue ?: "", *untilKeys)
            changed = changed or (oldDataValue != dataValue)
        }

        // The listener and the application's namedFormUpdated run only when a stored string
        // differed; without a form name, only the listener runs.
        if (changed) {
            dataChangedListener?.dataChanged()
            val formName = form ?: return
            ((activity.get() as NodeActivity?)?.applicationContext as Mos).namedFormUpdated(formName)
        }
    }

    internal suspend fun putDisplayData(value: String?) {
        // Without a display key, nothing is written.
        val formDisplayKey = formDisplayKey ?: return
        val displayKeys = formDisplayKey.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val data = getFormData()
        val oldValue = data.getString(*displayKeys)
        data.put(value ?: "", *displayKeys)
        // The listener hears only real changes; a null value is stored as an empty string.
        dataChangedListener?.let { if (value != oldValue) it.dataChanged() }
    }

    internal fun fireEvent(date: Date?, untilDate: Date? = null) {
        // The event is launched, not awaited, and is skipped when no onDatePicked is set or no Mos
        // application is reachable.
        val onDatePicked = onDatePicked ?: return
        ((activity.get() as NodeActivity?)?.application as? Mos)?.eventsScope?.launch { fireDatePicked(onDatePicked, this@DatePickerLayerView, date, untilDate) }
    }

    override fun disableActions(): Boolean {
        // Always true for this view.
        return true
    }

    override val overlayViewNeeded: Boolean
        get() {
            // Always true for this view.
            return true
        }

    companion object {
        const val DATE_PICKER_TAG = "DatePicker"
    }
}
