/*
 * Holds the display state for one calendar page as observable fields: fonts and sizes as strings,
 * colours as Int values, the month header format and visibility, the page's date, the selected
 * date, and calendar items grouped under string keys. It only declares fields and computes
 * nothing, so nothing here enforces an order in which they must be set. A page view can observe
 * these fields and use fireCalendarAction to report an item interaction.
 */
package de.syreren.views.layer.views

import androidx.lifecycle.ViewModel
import de.syreren.layers.subLayer.CalendarLayer
import de.syreren.utils.ObservableDeltaBoolean
import de.syreren.utils.ObservableDeltaField
import java.text.SimpleDateFormat
import java.util.Calendar

class LayerCalendarPageViewModel : ViewModel() {
    /**
     * The first weekday is kept as a String, not a Calendar constant, so any conversion happens
     * wherever it is read.
     */
    val firstDayOfWeek = ObservableDeltaField<String>()
    val font = ObservableDeltaField<String>()
    val monthFont = ObservableDeltaField<String>()
    val monthFontColor = ObservableDeltaField<String>()
    val weekDayFont = ObservableDeltaField<String>()
    val weekDayFontColor = ObservableDeltaField<String>()
    val fontSize = ObservableDeltaField<String>()
    val monthFontSize = ObservableDeltaField<String>()
    val backgroundColor = ObservableDeltaField<Int>()
    val darkHighlightColor = ObservableDeltaField<Int>()
    val darkHighlightFontColor = ObservableDeltaField<Int>()
    val lightHighlightColor = ObservableDeltaField<Int>()
    val lightHighlightFontColor = ObservableDeltaField<Int>()
    val activeMonthBackgroundColor = ObservableDeltaField<Int>()
    val activeMonthFontColor = ObservableDeltaField<Int>()
    val inactiveMonthBackgroundColor = ObservableDeltaField<Int>()
    val inactiveMonthFontColor = ObservableDeltaField<Int>()
    val lineColor = ObservableDeltaField<Int>()
    /**
     * Holds a whole SimpleDateFormat instance, so the month header pattern is supplied ready-made
     * rather than as a pattern string.
     */
    val monthFormat = ObservableDeltaField<SimpleDateFormat>()
    val showMonth = ObservableDeltaBoolean()
    val pageDate = ObservableDeltaField<Calendar>()
    /**
     * Items are grouped per day under String keys, so a lookup must build the key in the same form
     * as whoever filled the map.
     */
    val itemsByDate =
        ObservableDeltaField<Map<String, List<CalendarLayer.CalendarItem>>>()
    val selectedDate = ObservableDeltaField<Calendar>()
    /**
     * The callback receives the date, the item and an Int, so one handler can serve every item on
     * the page.
     */
    val fireCalendarAction =
        ObservableDeltaField<((Calendar, CalendarLayer.CalendarItem, Int) -> Unit)>()
}
