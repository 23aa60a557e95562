/*
 * Renders one month page of a calendar as a grid of six rows by seven columns of day cells, with a
 * row of weekday labels and an optional month title. Public setters store each style value, date,
 * item map or callback in a private field and then call the matching update routine, which
 * repaints whatever views are already bound. Views are bound only by retrieveViews, so setters
 * called earlier just record their values. Every per-cell routine walks the grid through
 * updateCells, which starts the grid on the configured first weekday on or before the first of the
 * page month. setPageDate drives a full repaint: cell colors and row hiding, then day numbers and
 * labels, then items, then the month title.
 */
package de.syreren.views.layer.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import de.syreren.BaseActivity
import de.syreren.Mos
import de.syreren.R
import de.syreren.layers.subLayer.CalendarLayer
import de.syreren.utils.ImageHelper
import de.syreren.utils.SystemHelper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Expects a layout with the calendar_* ids plus day_ij and selected_ij ids for rows 0 to 5 and
 * columns 0 to 6, bound through retrieveViews before any update has an effect.
 */
class LayerCalendarPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
) {
    /**
     * Today's circle uses one of these pairs, chosen by how bright the first item's color is; null
     * falls back to white or black in updateItems.
     */
    private var innerDarkHighlightFontColor: Int? = null
    private var innerLightHighlightFontColor: Int? = null

    /**
     * Lowercase prefix of a short weekday name such as "mo" or "su"; null means Monday.
     * updateCells and setWeekDay both read it, but assigning it repaints nothing until setPageDate
     * runs again.
     */
    var firstDayOfWeek: String? = null
    private var innerPageDate: Calendar? = null
    private var innerShowMonth = false
    /**
     * Keys are date strings in DAY_CHECK_FORMAT; only the first item of each list styles its cell.
     */
    private var innerItemsByDate: Map<String, List<CalendarLayer.CalendarItem>>? = null
    private var calendarMonth: TextView? = null
    private var calendarDayContainer: View? = null
    private var calendarDays: List<TextView>? = null
    /**
     * Cell holders indexed [row][column], filled by retrieveViews; while null, every grid update
     * returns without work.
     */
    private var days: List<List<CalendarDay>>? = null
    /**
     * Selection marker views in the same [row][column] layout as days; updateCells stops at the
     * first one that is null.
     */
    private var selections: List<List<View?>>? = null

    /**
     * The selection is kept as day of year plus year, so isSelectedDate ignores the time of day.
     */
    private var selectedDateDay: Int? = null
    private var selectedDateYear: Int? = null

    private var innerFont: String? = null
    internal var innerDarkHighlightColor: Int? = null
    internal var innerLightHighlightColor: Int? = null
    private var innerLineColor: Int? = null
    internal var innerActiveMonthBackgroundColor: Int? = null
    private var innerActiveMonthFontColor: Int? = null
    private var innerInactiveMonthBackgroundColor: Int? = null
    private var innerInactiveMonthFontColor: Int? = null
    private var innerMonthFont: String? = null
    private var innerMonthFontColor: String? = null
    private var innerMonthFormat: SimpleDateFormat? = null
    private var innerWeekDayFont: String? = null
    private var innerWeekDayFontColor: String? = null
    private var innerFontSize: String? = null
    private var innerMonthFontSize: String? = null
    /**
     * Font setters store the value and apply it at once to bound views; before retrieveViews only
     * the stored value changes.
     */
    fun setFont(font: String?) {
        innerFont = font
        updateFonts()
    }

    fun setFontSize(fontSize: String?) {
        innerFontSize = fontSize
        updateFontSizes()
    }

    fun setMonthFont(monthFont: String?) {
        innerMonthFont = monthFont
        updateMonthFont()
    }

    fun setMonthFontColor(monthFontColor: String?) {
        innerMonthFontColor = monthFontColor
        updateMonthFontColor()
    }

    fun setWeekDayFont(weekDayFont: String?) {
        innerWeekDayFont = weekDayFont
        updateWeekDayFont()
    }

    fun setWeekDayFontColor(weekDayFontColor: String?) {
        innerWeekDayFontColor = weekDayFontColor
        updateWeekDayFontColor()
    }

    fun setMonthFontSize(monthFontSize: String?) {
        innerMonthFontSize = monthFontSize
        updateMonthFontSize()
    }

    /**
     * Highlight setters repaint through updateItems, which does nothing until both an item map and
     * a page date are set.
     */
    fun setDarkHighlightColor(darkHighlightColor: Int?) {
        innerDarkHighlightColor = darkHighlightColor
        updateItems()
    }

    fun setLightHighlightColor(lightHighlightColor: Int?) {
        innerLightHighlightColor = lightHighlightColor
        updateItems()
    }

    fun setDarkHighlightFontColor(darkHighlightFontColor: Int?) {
        innerDarkHighlightFontColor = darkHighlightFontColor
        updateItems()
    }

    fun setLightHighlightFontColor(lightHighlightFontColor: Int?) {
        innerLightHighlightFontColor = lightHighlightFontColor
        updateItems()
    }

    /**
     * Cell color setters repaint through updateDayColor, which needs a page date and bound views.
     */
    fun setActiveMonthBackgroundColor(activeMonthBackgroundColor: Int?) {
        innerActiveMonthBackgroundColor = activeMonthBackgroundColor
        updateDayColor()
    }

    fun setActiveMonthFontColor(activeMonthFontColor: Int?) {
        innerActiveMonthFontColor = activeMonthFontColor
        updateDayColor()
    }

    fun setInactiveMonthBackgroundColor(inactiveMonthBackgroundColor: Int?) {
        innerInactiveMonthBackgroundColor = inactiveMonthBackgroundColor
        updateDayColor()
    }

    fun setInactiveMonthFontColor(inactiveMonthFontColor: Int?) {
        innerInactiveMonthFontColor = inactiveMonthFontColor
        updateDayColor()
    }

    fun setLineColor(lineColor: Int?) {
        innerLineColor = lineColor
        updateLineColor()
    }

    fun setMonthFormat(monthFormat: SimpleDateFormat?) {
        innerMonthFormat = monthFormat
        updateMonth()
    }

    /**
     * null counts as false.
     */
    fun setShowMonth(showMonth: Boolean?) {
        innerShowMonth = showMonth == true
        updateMonth()
    }

    /**
     * Order matters: updateDayColor sets base colors and hides trailing rows first, so updateItems
     * can then overwrite the colors of cells that have items.
     */
    fun setPageDate(pageDate: Calendar?) {
        innerPageDate = pageDate
        updateDayColor()
        updateDays()
        updateItems()
        updateMonth()
    }

    fun setItemsByDate(itemsByDate: Map<String, List<CalendarLayer.CalendarItem>>?) {
        innerItemsByDate = itemsByDate
        updateItems()
    }

    /**
     * Receives a copy of the tapped cell's date, its first item, and 0 for the page month, 1 for a
     * later month or -1 for an earlier one.
     */
    private var innerFireCalendarAction: Function3<Calendar?, CalendarLayer.CalendarItem?, Int, Unit>? = null

    /**
     * Only the day of year and the year are kept, so later changes to the passed Calendar have no
     * effect here.
     */
    fun setSelectedDate(selectedDate: Calendar?) {
        if (selectedDate != null) {
            selectedDateDay = selectedDate.get(Calendar.DAY_OF_YEAR)
            selectedDateYear = selectedDate.get(Calendar.YEAR)
        } else {
            selectedDateDay = null
            selectedDateYear = null
        }
        updateItems()
    }

    /**
     * Click listeners read this field when tapped, so a new callback also applies to listeners set
     * earlier.
     */
    fun setFireCalendarAction(fireCalendarAction: Function3<Calendar?, CalendarLayer.CalendarItem?, Int, Unit>?) {
        innerFireCalendarAction = fireCalendarAction
        updateItems()
    }

    /**
     * Binds the child views once; the guard on calendarMonth turns repeat calls into no-ops.
     */
    fun retrieveViews() {
        if (this.calendarMonth != null) return
        val day = findViewById<TextView>(R.id.calendar_day_7)
        val thisDay = findViewById<View>(R.id.day_56)
        val thisSelected = findViewById<View>(R.id.selected_56)
        // If the last weekday label or the last cell and its marker are not found, nothing is
        // bound and a later call can try again.
        if (day == null || thisDay == null || thisSelected == null) return
        this.calendarMonth = findViewById(R.id.calendar_month)
        this.calendarDayContainer = findViewById(R.id.calendar_day_container)
        this.calendarDays = listOf<TextView>(
            findViewById(R.id.calendar_day_1),
            findViewById(R.id.calendar_day_2),
            findViewById(R.id.calendar_day_3),
            findViewById(R.id.calendar_day_4),
            findViewById(R.id.calendar_day_5),
            findViewById(R.id.calendar_day_6),
            day
        )
        // Resolves ids by name, so row 2 column 4 becomes "day_24"; the layout must use exactly
        // these names.
        this.days = (0..5).map { i: Int ->
            (0..6).map { j: Int ->
                CalendarDay(
                    findViewById(
                        context.resources.getIdentifier(
                            "day_$i$j",
                            "id",
                            context.applicationContext?.packageName
                        )
                    )
                )
            }
        }
        this.selections = (0..5).map { i: Int ->
            (0..6).map { j: Int ->
                findViewById<View?>(
                    context.resources.getIdentifier(
                        "selected_$i$j",
                        "id",
                        context.applicationContext?.packageName
                    )
                )
            }
        }
        // Applies the typeface and label color settings that were recorded before the views
        // existed.
        this.updateFonts()
        this.updateMonthFont()
        this.updateMonthFontColor()
        this.updateWeekDayFont()
        this.updateWeekDayFontColor()
    }

    /**
     * Applies innerFont to each cell's title only; returns silently when the application is not a
     * Mos or has no typeface manager.
     */
    private fun updateFonts() {
        val typefaceManager =
            (this.context.applicationContext as? Mos)?.backendService?.typefaceManager ?: return
        this.days?.forEach {
            it.forEach {
                typefaceManager.setTypeface(
                    it.eventTitle,
                    innerFont
                )
            }
        }
    }

    /**
     * Same pattern as updateFonts, using the application's system helper to size each cell title.
     */
    private fun updateFontSizes() {
        val systemHelper = (this.context.applicationContext as? Mos)?.systemHelper ?: return
        this.days?.forEach {
            it.forEach {
                systemHelper.setFontSize(
                    it.eventTitle,
                    innerFontSize
                )
            }
        }
    }

    private fun updateMonthFont() {
        val typefaceManager =
            (this.context.applicationContext as? Mos)?.backendService?.typefaceManager ?: return
        calendarMonth?.let {
            typefaceManager.setTypeface(
                it,
                innerMonthFont
            )
        }
    }

    /**
     * A null color leaves the current text color; Color.GRAY is passed to parseColor as the
     * fallback.
     */
    private fun updateMonthFontColor() {
        if (innerMonthFontColor != null && this.calendarMonth != null) {
            this.calendarMonth?.setTextColor(
                SystemHelper.parseColor(
                    innerMonthFontColor,
                    Color.GRAY
                )
            )
        }
    }

    private fun updateWeekDayFont() {
        val typefaceManager =
            (this.context.applicationContext as? Mos)?.backendService?.typefaceManager ?: return
        calendarDays?.forEach {
            typefaceManager.setTypeface(
                it,
                innerWeekDayFont
            )
        }
    }

    private fun updateWeekDayFontColor() {
        if (innerWeekDayFontColor != null && this.calendarDays != null) {
            this.calendarDays?.forEach {
                it.setTextColor(
                    SystemHelper.parseColor(
                        innerWeekDayFontColor,
                        Color.GRAY
                    )
                )
            }
        }
    }

    private fun updateMonthFontSize() {
        val systemHelper = (this.context.applicationContext as? Mos)?.systemHelper ?: return
        this.calendarMonth?.let {
            systemHelper.setFontSize(
                it,
                innerMonthFontSize
            )
        }
    }

    /**
     * Paints the container behind the day cells; a null color keeps its current background.
     */
    private fun updateLineColor() {
        if (this.calendarDayContainer != null && innerLineColor != null) {
            this.calendarDayContainer?.setBackgroundColor(innerLineColor!!)
        }
    }

    /**
     * Without a page date nothing changes; with the month shown but no format set, the title text
     * becomes null.
     */
    private fun updateMonth() {
        if (innerPageDate != null) {
            val date = innerPageDate!!.time
            if (innerShowMonth) {
                calendarMonth?.visibility = VISIBLE
                this.calendarMonth?.text = innerMonthFormat?.format(date)
            } else {
                calendarMonth?.visibility = GONE
            }
        }
    }

    /**
     * Sets each cell's visibility, background and opacity by whether its month matches the page
     * month.
     */
    private fun updateDayColor() {
        if (innerPageDate != null) {
            val pageMonth = innerPageDate!![Calendar.MONTH]
            val pageYear = innerPageDate!![Calendar.YEAR]
            // hide is decided on column 0 and kept for the rest of the row, so a row is shown or
            // hidden as a whole. If the month fits in rows 0 to 4, row 5 starts in the next month
            // and all seven of its cells are hidden; row 0 is never hidden, since its first cell
            // is on or before the first of the page month.
            var hide = false
            updateCells { day, dayValue, selection, i ->
                val dayMonth = day[Calendar.MONTH]
                val dayYear = day[Calendar.YEAR]
                val activeMonth = dayMonth == pageMonth
                // Handles year rollover: for a December page, a January cell has dayYear >
                // pageYear and counts as a later month.
                val laterMonth = !activeMonth &&
                        (dayYear > pageYear || dayYear == pageYear && dayMonth > pageMonth)
                // a week is hidden when its first day lies after the page's month
                if (i == 0)
                    hide = laterMonth

                // Hidden cells also hide their selection marker, while visible cells leave the
                // marker to updateItems.
                if (hide) {
                    dayValue.view.visibility = GONE
                    selection.visibility = GONE
                } else {
                    dayValue.view.visibility = VISIBLE
                    val backgroundColor: Int
                    val fontColor: Int
                    var monthOpacity = 1.0f
                    if (activeMonth) {
                        backgroundColor = innerActiveMonthBackgroundColor ?: Color.WHITE
                        fontColor = innerActiveMonthFontColor ?: Color.BLACK
                    } else {
                        // The let block runs only when no inactive background is set, so default
                        // white cells from other months are drawn at 0.8 opacity while a
                        // configured color stays fully opaque.
                        backgroundColor = innerInactiveMonthBackgroundColor
                            ?: Color.WHITE.let {
                                monthOpacity = 0.8f
                                it
                            }
                        fontColor = innerInactiveMonthFontColor ?: Color.BLACK
                    }
                    dayValue.view.setBackgroundColor(backgroundColor)
                    dayValue.view.alpha = monthOpacity
                    dayValue.eventDay.setTextColor(fontColor)
                }
            }
        }
    }

    /**
     * Fills the weekday labels from position pos onward: each case first recurses with the next
     * day code and then sets its own label, so the labels wrap around the week. Starting with "su"
     * gives positions 1 to 7 as su, mo, tu, we, th, fr, sa.
     */
    private fun setWeekDay(pos: Int, day: String) {
        // Position 8 ends the recursion after seven labels.
        if (pos > 7) return
        // An unknown code returns before any label is set, so an unrecognised firstDayOfWeek
        // leaves all the labels as they were.
        val newDay = when (day) {
            "mo" -> {
                setWeekDay(pos + 1, "tu")
                resources.getString(R.string.mo)
            }
            "tu" -> {
                setWeekDay(pos + 1, "we")
                resources.getString(R.string.tu)
            }
            "we" -> {
                setWeekDay(pos + 1, "th")
                resources.getString(R.string.we)
            }
            "th" -> {
                setWeekDay(pos + 1, "fr")
                resources.getString(R.string.th)
            }
            "fr" -> {
                setWeekDay(pos + 1, "sa")
                resources.getString(R.string.fr)
            }
            "sa" -> {
                setWeekDay(pos + 1, "su")
                resources.getString(R.string.sa)
            }
            "su" -> {
                setWeekDay(pos + 1, "mo")
                resources.getString(R.string.su)
            }
            else -> {
                return
            }
        }
        // Positions are 1-based while calendarDays is 0-based.
        calendarDays?.getOrNull(pos - 1)?.text = newDay
    }

    /**
     * Writes the two-digit day of month into each cell, then refreshes the weekday labels from
     * firstDayOfWeek.
     */
    @SuppressLint("SimpleDateFormat")
    private fun updateDays() {
        updateCells { date, cellDay, _, _ ->
            val simpleDateFormat = SimpleDateFormat(DAY_FORMAT, Locale.ROOT)
            cellDay.eventDay.text = simpleDateFormat.format(date.time)
        }
        setWeekDay(1, firstDayOfWeek ?: "mo")
    }

    /**
     * Needs an item map, a page date, and a BaseActivity context with a system helper; if any is
     * missing, the cells keep their current content.
     */
    private fun updateItems() {
        val itemsByDay = innerItemsByDate ?: return
        if (innerPageDate == null) return
        val pageMonth = innerPageDate!![Calendar.MONTH]
        val pageYear = innerPageDate!![Calendar.YEAR]
        // The activity and its helper are passed on to ImageHelper for loading item images.
        val localActivity = (context as? BaseActivity ?: return)
        val localSystemHelper = localActivity.systemHelper ?: return
        updateCells { date, dayValue, selection, _ ->
            val dayMonth = date[Calendar.MONTH]
            val dayYear = date[Calendar.YEAR]
            val activeMonth = dayMonth == pageMonth
            val laterMonth = !activeMonth &&
                    (dayYear > pageYear || dayYear == pageYear && dayMonth > pageMonth)
            // Same active and inactive fallback as updateDayColor; used for empty cells and as the
            // fallback color when parsing an item's color.
            val backgroundColor =
                (if (activeMonth) innerActiveMonthBackgroundColor else innerInactiveMonthBackgroundColor) ?: Color.WHITE
            @SuppressLint("SimpleDateFormat") val simpleDateFormat =
                SimpleDateFormat(DAY_CHECK_FORMAT, Locale.ROOT)
            // Cells from neighbouring months are looked up as well, so their items also show.
            val items = itemsByDay[simpleDateFormat.format(date.time)]

            // Resets everything an earlier item may have set, including the title colors captured
            // in CalendarDay, because the same views are repainted on every update.
            if (items.isNullOrEmpty()) {
                dayValue.eventImage.setImageDrawable(null)
                dayValue.eventImage.visibility = GONE
                dayValue.view.setBackgroundColor(backgroundColor)
                dayValue.eventDay.setTextColor(
                    (if (activeMonth) innerActiveMonthFontColor else innerInactiveMonthFontColor) ?: Color.BLACK
                )
                dayValue.eventTitle.setTextColor(dayValue.defaultTitleColors)
                dayValue.eventMore.setTextColor(dayValue.defaultMoreColors)
                dayValue.eventTitle.visibility = GONE
                dayValue.eventMore.visibility = GONE
                selection.visibility = GONE
                dayValue.view.setOnClickListener(null)
            } else {
                // Only the first item decides colors, image, title and click payload; the others
                // are only counted.
                val item = items[0]
                val color = SystemHelper.parseColor(item.color, backgroundColor)

                // The marker takes the item color; days without items never show a marker, even
                // when selected.
                if (isSelectedDate(date)) {
                    selection.background?.setTint(color)
                    selection.visibility = VISIBLE
                } else
                    selection.visibility = GONE

                dayValue.view.setBackgroundColor(color)
                if (item.fontColor != null) {
                    val fontColor = SystemHelper.parseColor(item.fontColor, Color.BLACK)
                    dayValue.eventDay.setTextColor(fontColor)
                    dayValue.eventTitle.setTextColor(fontColor)
                    dayValue.eventMore.setTextColor(fontColor)
                }

                // Today's cell picks highlight colors by the HSV value of the item color: above
                // 0.5 counts as bright and gets the dark pair, otherwise the light pair. White has
                // value 1.0 and gets the dark pair; black has 0 and gets the light one.
                if (DateUtils.isToday(date.time.time)) {
                    val colorArray = FloatArray(3)
                    Color.colorToHSV(color, colorArray)
                    if (colorArray[2] > 0.5F) {
                        dayValue.eventDay.setTextColor(
                            innerDarkHighlightFontColor ?: Color.WHITE
                        )
                        dayValue.eventCircle.background?.setTint(
                            innerDarkHighlightColor ?: Color.BLACK
                        )
                    } else {
                        dayValue.eventDay.setTextColor(
                            innerLightHighlightFontColor ?: Color.BLACK
                        )
                        dayValue.eventCircle.background?.setTint(
                            innerLightHighlightColor ?: Color.WHITE
                        )
                    }
                }
                // updateCells reuses one Calendar and advances it after each cell, so the listener
                // needs its own copy to report the tapped date.
                val localDate = date.clone() as Calendar
                dayValue.view.setOnClickListener {
                    innerFireCalendarAction?.invoke(
                        localDate, item, if (activeMonth) 0 else if (laterMonth) 1 else -1
                    )
                }
                // An image replaces the title text; a null or blank image shows the item's text
                // instead.
                val image = item.image
                if (!image.isNullOrBlank()) {
                    dayValue.eventImage.visibility = VISIBLE
                    dayValue.eventTitle.visibility = GONE
                    ImageHelper.setImage(
                        dayValue.eventImage,
                        image,
                        localActivity,
                        localSystemHelper,
                        item.imageCruncherConfig,
                        item.fallback
                    )
                } else {
                    dayValue.eventImage.setImageDrawable(null)
                    dayValue.eventImage.visibility = GONE
                    dayValue.eventTitle.visibility = VISIBLE
                    dayValue.eventTitle.text = item.text
                }
                // Shows the count of extra items, so three items give "+2".
                if (items.size > 1) {
                    dayValue.eventMore.visibility = VISIBLE
                    dayValue.eventMore.text = "+${items.size - 1}"
                } else
                    dayValue.eventMore.visibility = GONE
            }
        }
    }

    /**
     * Checks against the values stored by setSelectedDate; false when no date is selected.
     */
    internal fun isSelectedDate(date: Calendar): Boolean {
        val year = selectedDateYear ?: return false
        val day = selectedDateDay ?: return false
        return date[Calendar.DAY_OF_YEAR] == day && date[Calendar.YEAR] == year
    }

    /**
     * Calls updater 42 times in row-major order, passing each cell's date, holder, selection view
     * and column index.
     */
    private fun updateCells(updater: (Calendar, CalendarDay, View, Int) -> Unit) {
        innerPageDate ?: return
        @SuppressLint("SimpleDateFormat")
        val date = (innerPageDate!!.clone() as Calendar).apply {
            set(Calendar.DAY_OF_MONTH, 1)
            // Steps back from the first of the page month until the Locale.ROOT short day name,
            // lowercased, starts with firstDayOfWeek. If the first is a Wednesday and the setting
            // is "mo", it steps back two days. The setting must be such a prefix for the search to
            // stop.
            while (!SimpleDateFormat(DAY_NAME_FORMAT, Locale.ROOT).format(time)
                    .lowercase(Locale.ROOT)
                    .startsWith(this@LayerCalendarPageView.firstDayOfWeek ?: "mo")
            ) {
                add(Calendar.DATE, -1)
            }
        }
        // Stops at the first missing row, marker list or cell; cells already visited keep their
        // update.
        for (i in 0..5) {
            val d = days?.getOrNull(i) ?: return
            val s = selections?.getOrNull(i) ?: return
            for (j in 0..6) {
                val cellDay = d.getOrNull(j) ?: return
                val selection = s.getOrNull(j) ?: return
                // The same Calendar is passed to every call and then advanced, so an updater must
                // copy it before keeping it.
                updater(date, cellDay, selection, j)
                date.add(Calendar.DATE, 1)
            }
        }
    }

    /**
     * Holds one cell's child views, looked up once from the cell view.
     */
    class CalendarDay constructor(val view: View) {
        val eventCircle: ImageView = view.findViewById(R.id.calendar_day_circle)
        val eventDay: TextView = view.findViewById(R.id.calendar_event_day)
        val eventTitle: TextView = view.findViewById(R.id.calendar_event_title)
        val eventImage: ImageView = view.findViewById(R.id.calendar_event_image)
        val eventMore: TextView = view.findViewById(R.id.calendar_event_more)
        /**
         * Text colors as inflated, kept so updateItems can restore them when a day loses its
         * items.
         */
        val defaultTitleColors = eventTitle.textColors
        val defaultMoreColors = eventMore.textColors
    }

    /**
     * DAY_CHECK_FORMAT must match the keys of the map given to setItemsByDate.
     */
    companion object {
        private const val DAY_FORMAT = "dd"
        private const val DAY_NAME_FORMAT = "E"
        private const val DAY_CHECK_FORMAT = "yyyyMMdd"
        private const val FULL_ALPHA = 1.0f
        private const val PART_ALPHA = 0.8f
    }
}
