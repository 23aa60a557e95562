/*
 * Feeds a RecyclerView one flat list: optional fixed rows (title bar, main headline, main entry
 * with action buttons, query headline), then the visible entries, one divider row, then the
 * invisible entries. getAdapterData, getItemCount, getItemViewType, getItemId and onBindViewHolder
 * each walk the fixed rows in this same order, subtracting one from the position for each row
 * present, so a change to the order must be made in all of them. updateContent swaps the two entry
 * lists and rebinds everything; setting the title bar and main fields does not by itself refresh
 * the list.
 */
package de.syreren.views.layer.mapList

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import de.syreren.AFNode
import de.syreren.BaseActivity
import de.syreren.Mos
import de.syreren.R
import de.syreren.databinding.LayerMapListEntryBinding
import de.syreren.events.AFEventHandling
import de.syreren.layers.Action
import de.syreren.utils.FontAwesomeHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.views.AFView
import de.syreren.views.layer.LayerView
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * Also supplies the sticky-header library with its data through getAdapterData, alongside the
 * usual RecyclerView adapter callbacks.
 */
class MapListAdapter(
    private val dividerBackgroundColor: Int,
    private val dividerForegroundColor: Int,
    private val type: String?,
    internal val activity: BaseActivity,
    private val systemHelper: SystemHelper,
    internal val node: AFNode,
    internal val afView: AFView,
    internal val layer: LayerView,
    private val mediaPlayer: MediaPlayer,
    private val media: Map<String, List<Byte>>
) : RecyclerView.Adapter<MapListViewHolder>(), StickyHeaderHandler {
    companion object {
        /**
         * Treats the number as milliseconds since the epoch and formats it in GMT, so 75000 gives
         * "1:15 min"; because the pattern is "m", minutes wrap after 59.
         */
        private fun getTime(position: Int): String {
            val timeFormat = SimpleDateFormat("m:ss", Locale.getDefault())
            // Timezone is always GMT of "-00:00"
            timeFormat.timeZone = TimeZone.getTimeZone("GMT")
            return "${timeFormat.format(position)} min"
        }
    }

    /**
     * A non-null titleBarTitle adds the title bar as row 0; the other titleBar fields are only
     * read while binding that row.
     */
    var titleBarTitle: String? = null
    var titleBarBackground: Int = 0
    var titleBarForeground: Int = 0
    var titleBarShowBack: Boolean = false
    var titleBarShowNext: Boolean = false
    var titleBarBackActions: List<Action>? = null
    var titleBarNextActions: List<Action>? = null
    var titleBarLeftIcon: String? = null
    var titleBarLeftText: String? = null
    var titleBarRightIcon: String? = null
    var titleBarRightText: String? = null
    var mainHeadline: String? = null
    var queryHeadline: String? = null
    /**
     * When set, adds one row, plus a headline row before it if mainHeadline is non-empty.
     */
    var mainEntry: MapListEntry? = null
    /**
     * Each pair is a button label and the actions run, in list order, when that button is tapped.
     */
    var mainActions: List<Pair<String, List<Action>>>? = null
    /**
     * Entries before the divider row; invisible holds the entries after it.
     */
    private var visible: List<MapListEntry> = listOf()
    private var invisible: List<MapListEntry> = listOf()

    /**
     * Stands for the divider row between visible and invisible entries.
     */
    private val mapListHeaderEntry = MapListHeaderEntry()
    /**
     * These entries only fill their slots in getAdapterData; the actual text for those rows comes
     * from the adapter fields at bind time, by position.
     */
    private val titleEntry = MapListEntry()
    private val queryHeadlineEntry = MapListEntry()
    private val mainHeadlineEntry = MapListEntry()

    /**
     * Builds the same row order that onBindViewHolder walks, e.g. title, main headline, main
     * entry, query headline, visible entries, divider, invisible entries.
     */
    override fun getAdapterData(): List<MapListEntry> {
        val mainEntries = listOf(
            if(titleBarTitle != null) listOf(titleEntry) else listOf(),
            if(mainEntry != null) {
                if (!mainHeadline.isNullOrEmpty()) {
                    listOf(mainHeadlineEntry, mainEntry!!)
                } else {
                    listOf(mainEntry!!)
                }
            } else listOf(),
            if(!queryHeadline.isNullOrEmpty()) listOf(queryHeadlineEntry) else listOf(),
            visible,
            listOf(mapListHeaderEntry),
            invisible
        )
        return mainEntries.flatten()
    }

    fun updateContent(newVisible: List<MapListEntry>, newInvisible: List<MapListEntry>) {
        visible = newVisible
        invisible = newInvisible
        // The whole list is rebound because the positions of the divider and the invisible entries
        // shift with the size of visible.
        this.notifyDataSetChanged()
    }

    private var activeAudioGuide: String = ""

    /**
     * Defaults to a no-op; bindEntry copies the current value into each entry's data, so a new
     * listener reaches only entries bound after it is set.
     */
    var itemClickListener: (MapListEntry) -> Unit = { data ->
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapListViewHolder {
        // The root view is passed only to obtain layout params; the view is not attached because
        // RecyclerView adds it itself.
        val binding = DataBindingUtil.inflate<LayerMapListEntryBinding>(
            activity.layoutInflater,
            R.layout.layer_map_list_entry,
            activity.rootView as ViewGroup,
            false
        )
        // Lets the binding observe the activity's lifecycle so bound observable values update the
        // views.
        binding.lifecycleOwner = activity as LifecycleOwner
        val view = binding.root
        val bg = GradientDrawable()
        // Radii come as x/y pairs for top-left, top-right, bottom-right, bottom-left, so only the
        // bottom-right corner is rounded at 40.
        bg.cornerRadii = floatArrayOf(8f, 8f, 8f, 8f, 40f, 40f, 8f, 8f)
        bg.setColor(Color.WHITE)
        view.background = bg
        return MapListViewHolder(view, binding)
    }

    override fun onBindViewHolder(holder: MapListViewHolder, position: Int) {
        var relPosition = position
        if(titleBarTitle != null) {
            if(position == 0) {
                holder.bg.setBackgroundColor(titleBarBackground)
                holder.title?.setTextColor(titleBarForeground)
                holder.title?.text = titleBarTitle!!

                // These lookups are null-safe because the row layout may lack the buttons.
                holder.bg.findViewById<View>(R.id.back_button)?.visibility = if(titleBarShowBack) View.VISIBLE else View.GONE
                holder.bg.findViewById<View>(R.id.next_button)?.visibility = if(titleBarShowNext) View.VISIBLE else View.GONE

                // The left icon and text show only when the text is non-empty; an empty icon name
                // clears the glyph so a recycled view keeps no old icon.
                if(!titleBarLeftText.isNullOrEmpty()) {
                    holder.leftIcon?.visibility = View.VISIBLE
                    holder.leftText?.visibility = View.VISIBLE
                    if (!titleBarLeftIcon.isNullOrEmpty()) {
                        holder.leftIcon?.text = FontAwesomeHelper.getIcon(titleBarLeftIcon!!)
                    } else holder.leftIcon?.text = ""
                    holder.leftText?.text = titleBarLeftText!!
                } else {
                    holder.leftIcon?.visibility = View.GONE
                    holder.leftText?.visibility = View.GONE
                }

                if(!titleBarRightText.isNullOrEmpty()) {
                    holder.rightIcon?.visibility = View.VISIBLE
                    holder.rightText?.visibility = View.VISIBLE
                    if (!titleBarRightIcon.isNullOrEmpty()) {
                        holder.rightIcon?.text = FontAwesomeHelper.getIcon(titleBarRightIcon!!)
                    } else holder.rightIcon?.text = ""
                    holder.rightText?.text = titleBarRightText!!
                } else {
                    holder.rightIcon?.visibility = View.GONE
                    holder.rightText?.visibility = View.GONE
                }
                return
            } else {
                relPosition -= 1
            }
        }
        // Inside apply, this is the main entry, so bindEntry below binds it.
        mainEntry?.apply {
            if(!mainHeadline.isNullOrEmpty()) {
                if(relPosition != 0) {
                    relPosition -= 1
                } else {
                    (holder.bg as? TextView)?.text = mainHeadline
                    return
                }
            }

            if(relPosition == 0) {
                bindEntry(holder, this)
                // Clears buttons from a previous bind, since holders are recycled.
                holder.actions?.removeAllViews()
                mainActions?.forEach {
                    val tv = TextView(holder.bg.context)
                    tv.text = it.first
                    tv.setPadding(0, 15, 0, 15)
                    tv.setTextColor(Color.BLACK)
                    tv.gravity = Gravity.CENTER
                    val bg = GradientDrawable()
                    bg.cornerRadii = floatArrayOf(50f, 50f, 50f, 50f, 50f, 50f, 50f, 50f)
                    bg.setColor(Color.WHITE)
                    bg.setStroke(4, Color.BLACK)
                    tv.background = bg

                    val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                    // Button widths follow label length, so labels "Map" and "Directions" split
                    // the row about 3:10.
                    params.weight = it.first.length.toFloat()
                    params.topMargin = 32
                    params.leftMargin = 16
                    params.rightMargin = 16
                    tv.setOnClickListener(object: View.OnClickListener {
                        override fun onClick(view: View?) {
                            (activity.application as? Mos)?.eventsScope?.launch {
                                it.second.forEach { action ->
                                    AFEventHandling.handleAction(
                                        EventContext(action.actionType, action.param, activity, afView, node, layer)
                                    )
                                }
                            }
                        }
                    })

                    holder.actions?.addView(tv, params)
                }


                return
            } else {
                relPosition -= 1
            }
        }

        if(!queryHeadline.isNullOrEmpty()) {
            if(relPosition != 0) {
                relPosition -= 1
            } else {
                (holder.bg as? TextView)?.text = queryHeadline
                return
            }
        }

        // With no fixed rows, visible size 2 and invisible size 3, positions 0 and 1 are visible
        // entries, 2 is the divider and is left unbound, and 3 to 5 map to invisible[0] to
        // invisible[2] through 3 - 1 - 2 = 0.
        if(relPosition < visible.size) {
            bindEntry(holder, visible[relPosition])
        } else if(relPosition > visible.size) {
            bindEntry(holder, invisible[relPosition - 1 - visible.size])
        }
    }

    private fun bindEntry(holder: MapListViewHolder, entry: MapListEntry) {
        // The icon follows the entry's active flag each time it is bound.
        entry.data.iconBitmap.set(if(entry.active) entry.activeImage else entry.inactiveImage)
        entry.data.itemClickListener.set(itemClickListener)
        holder.binding?.data = entry.data
    }

    /**
     * Counts the same rows as getAdapterData, but the divider only when invisible is non-empty.
     */
    override fun getItemCount(): Int {
        var size = visible.size + invisible.size
        if(titleBarTitle != null) {
            size++
        }
        size += if(mainEntry != null) {
            if (!mainHeadline.isNullOrEmpty()) 2 else 1
        } else 0
        if (!queryHeadline.isNullOrEmpty()) {
            size++
        }
        if (invisible.isNotEmpty()) {
            size++
        }

        return size
    }

    /**
     * Type codes: 2 title bar, 5 a headline in the first row, 3 a headline further down, 4 the
     * main entry, 1 the divider, 0 a regular entry.
     */
    override fun getItemViewType(position: Int): Int {
        var relPosition = position
        if(titleBarTitle != null) {
            if(position == 0) {
                return 2
            } else {
                relPosition -= 1
            }
        }

        if(mainEntry != null) {
            if (!mainHeadline.isNullOrEmpty()) {
                if (relPosition != 0) {
                    relPosition -= 1
                } else {
                    // position is 0 here only when there is no title bar, so the headline is the
                    // first row.
                    return if (position == 0) 5 else 3
                }
            }

            if (relPosition == 0) {
                return 4
            } else {
                relPosition -= 1
            }
        }

        if(!queryHeadline.isNullOrEmpty()) {
            if(relPosition != 0) {
                relPosition -= 1
            } else {
                return if(position == 0) 5 else 3
            }
        }

        // With an empty invisible list this position is past the item count, so the divider type
        // is never returned.
        if(relPosition == visible.size) {
            return 1
        }
        return 0
    }

    /**
     * Fixed rows get fixed negative IDs so they cannot collide with entry IDs, assuming entry IDs
     * are not negative.
     */
    override fun getItemId(position: Int): Long {
        var relPosition = position
        if(titleBarTitle != null) {
            if(position == 0) {
                return -1L
            } else {
                relPosition -= 1
            }
        }

        if(mainEntry != null) {
            if(!mainHeadline.isNullOrEmpty()) {
                if(relPosition != 0) {
                    relPosition -= 1
                } else return -4L
            }

            if (relPosition == 0) {
                return -3L
            } else {
                relPosition -= 1
            }
        }

        if(!queryHeadline.isNullOrEmpty()) {
            if(relPosition != 0) {
                relPosition -= 1
            } else {
                return -2L
            }
        }

        if(relPosition < visible.size) {
            return visible[relPosition].id
        } else if(relPosition > visible.size) {
            return invisible[relPosition - 1 - visible.size].id
        }
        // Reached only for the divider row.
        return 0L
    }
}
