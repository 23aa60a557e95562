/*
 * Shows a horizontally paging calendar whose days are marked with items grouped by day. The
 * constructor copies the layer's date, font and colour settings into the CalendarPageAdapter, sets
 * its click callback, then loads items. Items come from the layer itself or, when table, query and
 * template are all set, from a database LiveData query whose rows are turned into items through
 * the template. Items are grouped by a day key into adapter.itemsByDate. The inner view is a
 * snapping RecyclerView that tells the adapter to update the month when a page comes to rest, and
 * tapping a day selects it and runs that item's actions.
 */
package de.syreren.views.layer

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.TemplateManager
import de.syreren.adapter.CalendarPageAdapter
import de.syreren.databinding.LayerCalendarViewBinding
import de.syreren.events.AFEventHandling
import de.syreren.layers.Action
import de.syreren.layers.enums.CalendarInitialSelect
import de.syreren.layers.subLayer.CalendarLayer
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.FormatHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerCalendarViewModel
import com.orhanobut.logger.Logger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

class CalendarLayerView(context: LayerContext, layer: CalendarLayer) : LayerView(context, layer) {

    /**
     * Holds every display setting and the grouped items; it is fully configured in init before any
     * view is inflated.
     */
    val adapter = CalendarPageAdapter()
    override val childModel: LayerCalendarViewModel = LayerCalendarViewModel()

    /**
     * Set only when innerView is built, so it stays null until then and is passed as null to
     * updateMonthAtPosition in that case.
     */
    private var mRecyclerView: RecyclerView? = null
    /**
     * Kept so observers from an earlier query registration can be removed before a new LiveData is
     * observed, which prevents duplicate updates.
     */
    var lastLiveData: LiveData<List<JSON>>? = null

    init {
        // Runs before init so the layout binds the same adapter instance that init configures.
        childModel.viewAdapter.set(adapter)

        init(layer)
    }

    override val innerView: View
        get() {
            // Each read of this getter inflates a new view and replaces mRecyclerView.
            var nodeActivity = activity.get() as NodeActivity?
            if(nodeActivity != null) {
                // attachToRoot is false because the root is returned to the caller rather than
                // added here.
                val binding: LayerCalendarViewBinding = DataBindingUtil.inflate(nodeActivity.layoutInflater, R.layout.layer_calendar_view, nodeActivity.rootView as ViewGroup, false)
                binding.data = childModel
                binding.lifecycleOwner = nodeActivity

                // Makes each fling settle with a single page centred, which is what the
                // exact-centre check in onScrolled depends on.
                val pagerSnapHelper = PagerSnapHelper()

                val recyclerView = binding.root as RecyclerView
                pagerSnapHelper.attachToRecyclerView(recyclerView)
                mRecyclerView = recyclerView

                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // For example, a width of 1080 gives a parent centre of 540.
                        val parentCenter = ((recyclerView.measuredWidth + 0.0) / 2).roundToInt()

                        var index = -1
                        var min = Int.MAX_VALUE
                        // Only adapter positions 0 to 2 are checked, and positions with no bound
                        // view holder are skipped.
                        for(i in 0..2) {
                            val viewHolder = recyclerView.findViewHolderForAdapterPosition(i) ?: continue
                            val view = viewHolder.itemView
                            // A page at x = 0 with width 1080 has centre 540, giving a distance of
                            // 0 from a 1080-wide parent.
                            val viewCenter = (view.x + (view.measuredWidth / 2.0)).roundToInt()
                            val distanceToCenter = Math.abs(parentCenter - viewCenter)

                            if(distanceToCenter < min) {
                                index = i
                                min = distanceToCenter
                            }
                        }

                        // While dragging, no page is exactly centred, so min stays above 0 and
                        // nothing happens. If no holder was found, min stays at Int.MAX_VALUE and
                        // the index of -1 is never used.
                        if(min == 0) {
                            (adapter as CalendarPageAdapter).updateMonthAtPosition(recyclerView, index)
                        }
                    }
                })

                // Starts on the middle of the three checked positions.
                recyclerView.scrollToPosition(1)

                return binding.root
            }
            // Returns an empty placeholder view when the activity is no longer available.
            return View(activity.get() as Context?)
        }

    /**
     * Starts with the layer's static items and is replaced only by non-empty query results.
     */
    var items: List<CalendarLayer.CalendarItem>? = null
    private var table: String? = null
    private var query: String? = null
    private var queryParams: List<String>? = null
    private var template: String? = null

    private fun init(layer: CalendarLayer) {
        items = layer.items
        table = layer.table
        query = layer.query
        queryParams = layer.queryParams
        template = layer.template

        // date configuration
        val startDate = Calendar.getInstance()
        // If no start date is configured, the calendar opens on the current date.
        if(layer.startDate != null) {
            startDate.time = FormatHelper.stringToDate(layer.startDate)
        }

        // When minDate or maxDate is absent, that bound stays null on the adapter.
        if(layer.minDate != null) {
            adapter.minDate = Calendar.getInstance()
            adapter.minDate?.time = FormatHelper.stringToDate(layer.minDate)
        }

        if(layer.maxDate != null) {
            adapter.maxDate = Calendar.getInstance()
            adapter.maxDate?.time = FormatHelper.stringToDate(layer.maxDate)
        }

        adapter.firstDayOfWeek = layer.firstDayOfWeek
        adapter.monthFormat = SimpleDateFormat(layer.monthFormat ?: "MMMM yyyy", Locale.getDefault())
        adapter.showMonth = layer.showMonth ?: true

        // font configuration
        adapter.font = layer.font
        adapter.monthFont = layer.monthFont
        adapter.monthFontColor = layer.monthFontColor
        adapter.weekDayFont = layer.weekDayFont
        adapter.weekDayFontColor = layer.weekDayFontColor

        //font size configuration
        adapter.fontSize = layer.fontSize
        adapter.monthFontSize = layer.monthFontSize

        // color configuration

        adapter.backgroundColor = SystemHelper.parseColor(layer.backgroundColor, Color.WHITE)

        adapter.darkHighlightColor = SystemHelper.parseColor(layer.darkHighlightColor, Color.BLACK)
        adapter.darkHighlightFontColor = SystemHelper.parseColor(layer.darkHighlightFontColor, Color.WHITE)

        adapter.lightHighlightColor = SystemHelper.parseColor(layer.lightHighlightColor, Color.WHITE)
        adapter.lightHighlightFontColor = SystemHelper.parseColor(layer.lightHighlightFontColor, Color.BLACK)

        // active month
        adapter.activeMonthBackgroundColor = SystemHelper.parseColor(layer.activeMonthBackgroundColor, Color.WHITE)
        adapter.activeMonthFontColor = SystemHelper.parseColor(layer.activeMonthFontColor, Color.BLACK)

        // inactive month
        adapter.inactiveMonthBackgroundColor = layer.inactiveMonthBackgroundColor?.let { SystemHelper.parseColor(it, Color.WHITE) }
        adapter.inactiveMonthFontColor = SystemHelper.parseColor(layer.inactiveMonthFontColor, Color.BLACK)


        // line configuration
        adapter.lineColor = layer.lineColor?.let { SystemHelper.parseColor(it, 0) }

        // handle click action
        adapter.fireCalendarAction = {calendar, calendarItem, pageIndex -> fireCalendarAction(calendar, calendarItem, pageIndex) }

        adapter.setCurrentMonth(startDate)
        // Any other initialSelected value leaves no date selected.
        if (layer.initialSelected == CalendarInitialSelect.today) adapter.selectedDate = Calendar.getInstance()
        // In the query case, getData returns before any rows arrive, so this updateModels call
        // runs without query items. They appear later, when the observer fires.
        getData()
        adapter.updateModels()
    }

    private fun getData() {
        // Copied into locals so the null checks below smart-cast.
        val table = table
        val query = query
        val queryParams = queryParams
        val template = template
        // If any of table, query or template is missing, the static items are used.
        if(table == null || query == null || template == null) {
            getItemsByDate()
            return
        }

        var nodeActivity = activity.get() as NodeActivity?
        if(nodeActivity != null) {
            // If the activity has no coroutineScope, no query is started and itemsByDate is never
            // set.
            nodeActivity.coroutineScope?.launch {
                try {
                    val queryParams = queryParams?.toTypedArray() ?: arrayOf()
                    // If the template is missing, every row maps to null and the items are never
                    // replaced.
                    val templateJson = backendService.templateStore?.getTemplate(template)

                    val changeObserver = Observer<List<JSON>> { data ->
                        var transformedData: List<CalendarLayer.CalendarItem>? = null
                        if (data != null) {
                            transformedData = mutableListOf()
                            for (jSONObject in data) {
                                var item: CalendarLayer.CalendarItem? = null
                                if(templateJson != null) {
                                    val jsonWithTemplateReplaced = TemplateManager.applyTemplateJson(templateJson, jSONObject)
                                    item = CalendarLayer.CalendarItem(JSON(jsonWithTemplateReplaced))
                                }
                                if(item != null) {
                                    transformedData.add(item)
                                }
                            }
                        }

                        // An empty result keeps the previous items, so a query that returns
                        // nothing does not clear the calendar.
                        if (transformedData != null && transformedData.isNotEmpty()) {
                            this@CalendarLayerView.items = transformedData
                            this@CalendarLayerView.getItemsByDate()
                        }
                    }

                    val liveData = backendService.database?.registerLiveData(table, query, queryParams, activity.get() as Activity?)

                    // Observing LiveData has to happen on the main thread, so the registration
                    // result is switched there.
                    withContext(Dispatchers.Main) {
                        var nodeActivity = activity.get() as NodeActivity?
                        if(nodeActivity != null) {
                            this@CalendarLayerView.lastLiveData?.removeObservers(nodeActivity)
                            liveData?.observe(nodeActivity, changeObserver)
                            this@CalendarLayerView.lastLiveData = liveData
                        }
                    }
                } catch (ex: Exception) {
                    // On any failure, the static layer items are shown instead.
                    Logger.e(ex, "Error during get query data")
                    getItemsByDate()
                }
            }
        }
    }

    internal fun getItemsByDate() {
        // Each item's date is parsed and reformatted as a zero-padded year, month and day, so
        // items at different times on the same day share one key. Locale.ROOT keeps the digits
        // independent of the device locale.
        adapter.itemsByDate = items?.groupBy { SimpleDateFormat(dayCheckFormat, Locale.ROOT).format(FormatHelper.stringToDate(it.date)) }
        adapter.notifyDataSetChanged()
    }

    private fun fireCalendarAction(date: Calendar, calendarItem: CalendarLayer.CalendarItem, pageIndex: Int) {
        // The tapped date is selected and redrawn before any actions run, even when the item has
        // no actions.
        adapter.selectedDate = date
        adapter.updateModels()
        // The adapter position passed here is the page index plus one.
        adapter.updateMonthAtPosition(mRecyclerView, pageIndex + 1)

        val nodeActivity = activity.get() as NodeActivity?
        if(nodeActivity != null) {
            // Nothing runs if the application is not a Mos or has no eventsScope.
            var eventsScope = (nodeActivity.application as? Mos)?.eventsScope
            eventsScope?.launch {
                val actions = calendarItem.actions?.map { action ->
                    val actionJsonWithTemplateReplaced = TemplateManager.applyTemplateJson(JSON(action), calendarItem, listOf("{{" to "}}", "{[" to "]}"))
                    Action(JSON(actionJsonWithTemplateReplaced))
                } ?: return@launch

                // Actions are handled one after another, in their listed order. When parentNode is
                // null, the layer's own node is passed instead.
                for(action in actions) {
                    AFEventHandling.handleAction(EventContext(action.actionType, action.param, nodeActivity, parentView as NodeTaskHandler?, parentNode ?: node, this@CalendarLayerView, parentView?.mData, parentView?.mData))
                }
            }
        }
    }

    companion object {
        // pattern of the day keys that calendar items are grouped by
        private const val dayCheckFormat = "yyyyMMdd"
    }
}
