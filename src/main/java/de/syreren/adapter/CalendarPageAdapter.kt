/*
 * Backs a three-page calendar pager: position 0 shows the month before currentMonth, position 1
 * shows currentMonth and position 2 shows the month after. The host sets the styling and data
 * properties and then calls updateModels, which copies them into the page models kept from
 * binding. When the pager settles on an edge page, updateMonthAtPosition moves currentMonth by one
 * month and scrolls back to the middle page. Item ids come from the month index, so each page's id
 * follows the month it shows.
 */
package de.syreren.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import de.syreren.R
import de.syreren.TypefaceManager
import de.syreren.databinding.LayerCalendarPageBinding
import de.syreren.layers.subLayer.CalendarLayer
import de.syreren.utils.SystemHelper
import de.syreren.views.layer.views.LayerCalendarPageView
import de.syreren.views.layer.views.LayerCalendarPageViewModel
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar

class CalendarPageAdapter : RecyclerView.Adapter<CalendarPageAdapter.CalendarPageViewHolder>() {
    /**
     * Counts months from year zero. For example, March 2024 gives 2024 * 12 + 2 = 24290, because
     * Calendar.MONTH is zero-based.
     */
    private var currentYM = 0
    private var currentMonth: Calendar? = null
    var minDate: Calendar? = null
    var maxDate: Calendar? = null
    var selectedDate: Calendar? = null
    var monthFormat: SimpleDateFormat? = null
    var fireCalendarAction: ((Calendar, CalendarLayer.CalendarItem, Int) -> Unit)? = null
    var firstDayOfWeek: String? = null
    var font: String? = null
    var monthFont: String? = null
    var fontSize: String? = null
    var monthFontSize: String? = null
    var monthFontColor: String? = null
    var weekDayFont: String? = null
    var weekDayFontColor: String? = null
    var showMonth: Boolean = false

    var backgroundColor: Int? = null
    var darkHighlightColor: Int? = null
    var darkHighlightFontColor: Int? = null
    var lightHighlightColor: Int? = null
    var lightHighlightFontColor: Int? = null
    var activeMonthBackgroundColor: Int? = null
    var activeMonthFontColor: Int? = null
    var inactiveMonthBackgroundColor: Int? = null
    var inactiveMonthFontColor: Int? = null

    var lineColor: Int? = null

    var itemsByDate: Map<String, List<CalendarLayer.CalendarItem>>? = null

    var systemHelper: SystemHelper? = null
    var typefaceManager: TypefaceManager? = null

    /**
     * Holds the model last bound at each position, so updateModels can restyle visible pages
     * without rebinding. A later bind at the same position replaces the stored model.
     */
    private var firstModel: LayerCalendarPageViewModel? = null
    private var secondModel: LayerCalendarPageViewModel? = null
    private var thirdModel: LayerCalendarPageViewModel? = null
    init {
        setHasStableIds(true)
    }

    fun setCurrentMonth(calendar: Calendar) {
        currentMonth = calendar
        currentYM = calendar[Calendar.YEAR] * 12 + calendar[Calendar.MONTH]
    }

    override fun getItemId(position: Int): Long {
        // Position 1 maps to currentYM, and the edges map to the neighbouring months. With
        // currentYM 24290, positions 0, 1 and 2 get ids 24289, 24290 and 24291.
        return (currentYM - 1 + position).toLong()
    }

    class CalendarPageViewHolder(view: View, val model: LayerCalendarPageViewModel) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarPageViewHolder {
        val model = LayerCalendarPageViewModel()
        /**
         * The real layout is inflated only for an AppCompatActivity context. Any other context
         * gets an empty View, whose model is still bound but is shown by nothing.
         */
        if (parent.context is AppCompatActivity) {
            val binding = DataBindingUtil.inflate<LayerCalendarPageBinding>((parent.context as AppCompatActivity).layoutInflater, R.layout.layer_calendar_page, parent, false)
            binding.data = model

            (binding.root as? LayerCalendarPageView)?.retrieveViews()

            return CalendarPageViewHolder(binding.root, model)
        }
        return CalendarPageViewHolder(View(parent.context), model)
    }

    override fun onBindViewHolder(holder: CalendarPageViewHolder, position: Int) {
        // getItemCount is fixed at 3, so every bound position falls into one of these branches.
        when (position) {
            0 -> firstModel = holder.model
            1 -> secondModel = holder.model
            2 -> thirdModel = holder.model
        }

        updateDefaultModelFields(holder.model)
        updateMonth(holder.model, position)
    }

    /**
     * Re-applies every style and data field except pageDate. It does not notify the adapter, so
     * only the stored models change. Call it after changing the adapter's properties.
     */
    fun updateModels() {
        firstModel?.let { updateDefaultModelFields(it) }
        secondModel?.let { updateDefaultModelFields(it) }
        thirdModel?.let { updateDefaultModelFields(it) }
    }

    private fun updateDefaultModelFields(model: LayerCalendarPageViewModel) {
        model.firstDayOfWeek.set(firstDayOfWeek)
        model.font.set(font)
        model.monthFont.set(monthFont)
        model.monthFontColor.set(monthFontColor)
        model.weekDayFont.set(weekDayFont)
        model.weekDayFontColor.set(weekDayFontColor)
        model.fontSize.set(fontSize)
        model.monthFontSize.set(monthFontSize)

        model.backgroundColor.set(backgroundColor)
        model.darkHighlightColor.set(darkHighlightColor)
        model.darkHighlightFontColor.set(darkHighlightFontColor)
        model.lightHighlightColor.set(lightHighlightColor)
        model.lightHighlightFontColor.set(lightHighlightFontColor)

        model.activeMonthBackgroundColor.set(activeMonthBackgroundColor)
        model.activeMonthFontColor.set(activeMonthFontColor)
        model.inactiveMonthBackgroundColor.set(inactiveMonthBackgroundColor)
        model.inactiveMonthFontColor.set(inactiveMonthFontColor)

        model.lineColor.set(lineColor)

        model.itemsByDate.set(itemsByDate)
        model.selectedDate.set(selectedDate)
        model.monthFormat.set(monthFormat)
        model.showMonth.set(showMonth)

        // The page model holds the action only weakly
        val weakRef = WeakReference(this.fireCalendarAction)
        // The current value of fireCalendarAction is captured at each call. A later reassignment
        // reaches a page only after it is rebound or updateModels runs. If the field was null, or
        // the referent is gone, taps do nothing.
        model.fireCalendarAction.set { date, item, year ->
            weakRef.get()?.invoke(date, item, year)
        }
    }

    private fun updateMonth(model: LayerCalendarPageViewModel, position: Int) {
        // The clone keeps the month arithmetic off the shared currentMonth. If setCurrentMonth was
        // never called, pageDate stays untouched.
        val currentMonth = this.currentMonth?.clone() as? Calendar

        if (currentMonth != null) {
            when (position) {
                // Position 1 keeps the month unchanged. Calendar.add rolls the year over, so
                // January 2024 minus one month gives December 2023.
                0 -> currentMonth.add(Calendar.MONTH, -1)
                2 -> currentMonth.add(Calendar.MONTH, 1)
            }
            model.pageDate.set(currentMonth)
        }
    }

    /**
     * Position 1 is a no-op. For an edge position, the adapter's month and item ids move by one
     * month and the list jumps back to the middle. No notify call is made here.
     */
    fun updateMonthAtPosition(recyclerView: RecyclerView?, position: Int) {
        var currentMonth = this.currentMonth?.clone() as? Calendar
        if (currentMonth != null) {
            when (position) {
                0 -> {
                    currentMonth.add(Calendar.MONTH, -1)
                    // The shifted clone becomes the adapter's new currentMonth, and currentYM is
                    // recomputed from it.
                    setCurrentMonth(currentMonth)
                    recyclerView?.scrollToPosition(1)
                }
                2 -> {
                    currentMonth.add(Calendar.MONTH, 1)
                    setCurrentMonth(currentMonth)
                    recyclerView?.scrollToPosition(1)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // The page count never changes. Browsing further months works by shifting currentMonth,
        // not by adding pages.
        return 3
    }
}
