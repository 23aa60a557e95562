/*
 * Feeds a RecyclerView with cells built from a list of SmartListItem, with ad slots placed at a
 * fixed offset and, if an interval is set, repeated every interval positions after it.
 * getItemCount, getItemViewType, getItemId and onBindViewHolder each repeat the same arithmetic
 * that turns an adapter position into a content index, so all four must change together.
 * getItemViewType maps each item's layout string to a numeric type. onCreateViewHolder inflates
 * the matching cell, wrapped in a SwipeLayout when swipe actions exist, and onBindViewHolder fills
 * it, launching coroutines for template cells and style bindings. Swipe buttons are rebuilt on
 * every bind and fire their templated actions through AFEventHandling when a touch is released.
 */
package de.syreren.views.layer.smartList

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.SpannableString
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler
import com.daimajia.swipe.SwipeLayout
import de.syreren.AFNode
import de.syreren.Action
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.TemplateManager
import de.syreren.enums.ScaleType
import de.syreren.evaluable.Evaluable
import de.syreren.events.AFEventHandling
import de.syreren.layers.enums.LayerConstraintType
import de.syreren.layers.subLayer.ImageCruncherComplexConfig
import de.syreren.layers.subLayer.SmartListLayer
import de.syreren.layers.subLayer.Style
import de.syreren.layers.subLayer.SwipeAction
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.ImageHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.UnitSize
import de.syreren.utils.context.EventContext
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.ContainerView
import de.syreren.views.layer.views.OverlayView
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * Configuration lives in mutable fields set from outside. Fields read in onCreateViewHolder
 * (itemStyle, image paddings, scale type, layoutHeight) only affect holders created after they
 * change. Fields read in onBindViewHolder take effect on the next bind.
 */
class SmartListAdapter(
    internal val activity: NodeActivity,
    internal val smartList: SmartList,
    internal val callback: NodeTaskHandler
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    StickyHeaderHandler {

    /**
     * Current items, replaced only through update. While it is null no row is bound, yet
     * getItemCount can still count an ad slot, e.g. 1 row when adOffset is 0.
     */
    var content: List<SmartListItem>? = null
        private set
    /**
     * Sum of the sizes of all earlier lists passed to update. It is added to the content index in
     * the last-resort item ID, so items without id or json in a later list get IDs different from
     * those in the list before.
     */
    private var offset: Int = 0
    /**
     * Minimum height in px for template cells (type 2). Set by calculateLayeredHeight and read
     * only when a holder is created.
     */
    private var layoutHeight: Int = 0
    /**
     * Ad containers created in onCreateViewHolder, kept so onPause and onResume can forward to
     * them. Entries are never removed here.
     */
    private val containers = ArrayList<ContainerView>()

    /**
     * Adapter position of the first ad slot; null turns ads off. With adInterval also set, another
     * slot follows every adInterval positions, e.g. offset 2 and interval 3 put ads at 2, 5 and 8.
     */
    internal var adOffset: Int? = null
    internal var adInterval: Int? = null

    /**
     * Button rows of the most recently bound swipe layout, overwritten on each bind.
     */
    private var leftSwipe: LinearLayout? = null
    private var rightSwipe: LinearLayout? = null
    internal var cellActions: List<SmartListLayer.CellAction>? = null
    internal var cellActionsAlignment: Int = 0
    internal var imageScaleType: ScaleType? = null
    /**
     * Actions of the long-swipe action found during the most recent bind, so they follow whichever
     * item was bound last, not a particular row.
     */
    internal var leftActions: List<Action>? = null
    internal var rightActions: List<Action>? = null
    var swipeLeftActions: List<SwipeAction>? = null
    var swipeRightActions: List<SwipeAction>? = null
    internal var template: String? = null
    internal var node: AFNode? = null
    internal var parentNode: AFNode? = null
    /**
     * Width in px of a layout-based swipe button: 100 dp converted for this device.
     */
    internal val swipeWidth = SystemHelper.dpToPx(activity.applicationContext, 100)
    internal var layerContext: LayerContext? = null
    /**
     * Read by the swipe button touch listeners, which take touches only while this is true.
     */
    internal var isOpen: Boolean = false
    internal var standardLayout: String? = null
    /**
     * Gates the ad mapping in getItemId only; the other position methods apply ad slots whenever
     * adOffset is set.
     */
    internal var hasAdUrl: Boolean = false

    /**
     * Chooses plain or card layouts. Types 3, 4, 6, 8 and 10 use the card variant only when this
     * is 1. Types 5, 7 and the default use it unless this is 0, so null gives a card there and a
     * plain layout elsewhere.
     */
    internal var itemStyle: Int? = null

    internal var overlayColor: Int = Color.TRANSPARENT
    internal var overlayAlign: Int = 0

    internal var styles: List<Style>? = null
    internal var styleConditions: MutableMap<Style, Evaluable>? = null
    internal var imageCruncherConfig: ImageCruncherComplexConfig? = null

    internal var imagePaddingTop: Double? = null
    internal var imagePaddingLeft: Double? = null
    internal var imagePaddingBottom: Double? = null
    internal var centerImageAlpha: Double = 0.0

    /**
     * Fallback unread marker for unread items that have no unreadImage of their own.
     */
    internal var unreadImage: String? = null

    init {
        // Stable IDs let RecyclerView match old and new rows by getItemId when update calls
        // notifyDataSetChanged.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // When either swipe side is configured, every non-header, non-ad cell sits in the content
        // frame of a SwipeLayout. Otherwise childView stays null, so the addView calls below do
        // nothing and the inflated cell itself becomes the row.
        val view: View? =
            if (hasSwipeActions()) {
                activity.layoutInflater.inflate(R.layout.swipe_layout, parent, false)
            } else {
                null
            }

        var innerView: View?
        var childView: FrameLayout? = null
        if (view != null) {
            childView = view.findViewById<FrameLayout>(R.id.content)
        }

        // Without a node no cell can be built, so a blank placeholder holder is returned.
        val contextNode = node ?: return object : RecyclerView.ViewHolder(View(activity)) {}
        // Type 1 is an ad slot: it gets its own copy of the layer context and a zero-height frame,
        // which getAdNode receives together with the container. Without a layer context, the ad
        // type falls through to the default big layout at the end of the chain.
        if (viewType == 1) {
            val layerContext = layerContext
            if (layerContext != null) {
                val newLayerContext = layerContext.copy()
                val containerView = ContainerView(newLayerContext, emptyList())

                val tab = FrameLayout(activity)
                tab.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)

                smartList.getAdNode(containerView,tab)

                // Recorded so onPause and onResume reach this ad container.
                containers.add(containerView)
                // A plain holder, not SmartListViewHolder. onBindViewHolder returns before its
                // cast for ad positions.
                return object : RecyclerView.ViewHolder(tab) {}
            }
        }
        if (viewType == 9) {
            innerView =
                activity.layoutInflater.inflate(R.layout.layer_smart_list_element_small_rounded, parent, false)
            val shape = GradientDrawable()
            // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left. So
            // the bottom-right corner is rounded to 32 px and the other three to 8 px.
            shape.cornerRadii = floatArrayOf(8F, 8F, 8F, 8F, 32F, 32F, 8F, 8F)
            shape.setColor(Color.WHITE)
            innerView.background = shape
            childView?.addView(innerView)

        } else if (viewType == 3) {
            if (itemStyle != null && itemStyle == 1) {
                innerView =
                    activity.layoutInflater.inflate(R.layout.layer_smart_list_element_small_card, parent, false)
                childView?.addView(innerView)
            } else {
                innerView =
                    activity.layoutInflater.inflate(R.layout.layer_smart_list_element_small, parent, false)
                childView?.addView(innerView)
            }
        } else if (viewType == 4) {
            // Section headers are inflated but never added to the swipe frame; see the holder
            // built at the end.
            if (itemStyle != null && itemStyle == 1) {
                innerView =
                    activity.layoutInflater.inflate(R.layout.layer_smart_list_element_header_card,
                        parent,
                        false
                    )
            } else {
                innerView =
                    activity.layoutInflater.inflate(R.layout.layer_smart_list_element_header, parent, false)
            }
        } else if (viewType == 6) {
            if (itemStyle != null && itemStyle == 1) {
                innerView =
                    activity.layoutInflater.inflate(R.layout.layer_smart_list_element_small_action_card,
                        parent,
                        false
                    )
                childView?.addView(innerView)
            } else {
                innerView =
                    activity.layoutInflater.inflate(R.layout.layer_smart_list_element_small_action,
                        parent,
                        false
                    )
                childView?.addView(innerView)
            }
        } else if (viewType == 10) {
            if (itemStyle != null && itemStyle == 1) {
                innerView =
                    activity.layoutInflater.inflate(R.layout.layer_smart_list_element_small_action_right_card,
                        parent,
                        false
                    )
                childView?.addView(innerView)
            } else {
                innerView =
                    activity.layoutInflater.inflate(R.layout.layer_smart_list_element_small_action_right,
                        parent,
                        false
                    )
                childView?.addView(innerView)
            }
        } else if (viewType == 5) {
            if (itemStyle != null && itemStyle == 0) {
                innerView =
                    activity.layoutInflater.inflate(R.layout.layer_smart_list_element_big_action, parent, false)
                childView?.addView(innerView)
            } else {
                innerView =
                    activity.layoutInflater.inflate(R.layout.layer_smart_list_element_big_action_card,
                        parent,
                        false
                    )
                childView?.addView(innerView)
            }
        } else if (viewType == 7) {
            if (itemStyle != null && itemStyle == 0) {
                innerView =
                    activity.layoutInflater.inflate(R.layout.layer_smart_list_element_big_image, parent, false)
                childView?.addView(innerView)
            } else {
                innerView =
                    activity.layoutInflater.inflate(R.layout.layer_smart_list_element_big_image_card,
                        parent,
                        false
                    )
                childView?.addView(innerView)
            }
        } else if (viewType == 8) {
            if (itemStyle != null && itemStyle == 1) {
                innerView =
                    activity.layoutInflater.inflate(R.layout.layer_smart_list_element_text_image_card, parent, false)
                childView?.addView(innerView)
            } else {
                innerView =
                    activity.layoutInflater.inflate(R.layout.layer_smart_list_element_text_image, parent, false)
                childView?.addView(innerView)
            }
        } else if (viewType == 2) {
            // Template cells reuse the swipe layout when there is one. Otherwise they use a card
            // layout or, by default, a bare FrameLayout that the holder fills.
            val cellView: View = view ?: if (itemStyle != null && itemStyle == 1) {
                activity.layoutInflater.inflate(R.layout.layer_smart_list_element_card, parent, false)
            } else {
                // Standard
                FrameLayout(activity)
            }
            // A FrameLayout root takes the minimum height itself, while the card layout sets it on
            // its content child. layoutHeight stays 0 until calculateLayeredHeight has run.
            if (cellView is FrameLayout) {
                cellView.setMinimumHeight(layoutHeight)
            } else {
                val innerViewContent: View = cellView.findViewById<View>(R.id.content)
                innerViewContent.minimumHeight = layoutHeight
            }
            // Template holders pass false for all three flags that the other types derive from
            // their view type.
            return SmartListViewHolder(
                activity as BaseActivity,
                smartList,
                callback,
                cellView,
                contextNode,
                parentNode,
                false,
                false,
                false,
                imagePaddingTop,
                imagePaddingLeft,
                imagePaddingBottom,
                imageScaleType,
                cellActionsAlignment,
                centerImageAlpha,
                imageCruncherConfig,
            )
        } else {
            // Covers type 0 ("_big") and any type not matched above, including an ad type left
            // without a layer context.
            if (itemStyle != null && itemStyle == 0) {
                innerView =
                    activity.layoutInflater.inflate(R.layout.layer_smart_list_element_big, parent, false)
                childView?.addView(innerView)
            } else {
                innerView =
                    activity.layoutInflater.inflate(R.layout.layer_smart_list_element_big_card, parent, false)
                childView?.addView(innerView)
            }
        }
        // The three flags are: true for headers, true for every non-template type, and true for
        // the right-action type.
        return SmartListViewHolder(
            activity as BaseActivity,
            smartList,
            callback,
            // Section headers never use the swipe container
            if (viewType == 4) innerView!! else (view ?: innerView!!),
            contextNode,
            parentNode,
            viewType == 4,
            true,
            viewType == 10,
            imagePaddingTop,
            imagePaddingLeft,
            imagePaddingBottom,
            imageScaleType,
            cellActionsAlignment,
            centerImageAlpha,
            imageCruncherConfig,
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Adapter positions count ad slots, so this copy is shifted below to the content index.
        var newPosition = position
        val list = content
        // Positions outside the current count, and any position while content is null, leave the
        // holder untouched.
        if (list == null || newPosition < 0 || newPosition >= itemCount) {
            return
        }

        val adOffset = adOffset
        if (adOffset != null) {
            val adInterval = adInterval

            if (adInterval != null) {
                // Ad slots were filled at creation time, so binding stops here. Example with
                // offset 2 and interval 3: position 6 has (6-2)/3+1 = 2 ads before it, which gives
                // content index 4.
                if (newPosition >= adOffset && (newPosition - adOffset) % adInterval == 0) {
                    return
                }
                if (newPosition > adOffset) {
                    newPosition -= ((newPosition - adOffset) / adInterval) + 1
                }
            } else if (newPosition == adOffset) {
                return
            } else if (newPosition > adOffset) {
                newPosition -= 1
            }
        }
        val holderProper = holder as SmartListViewHolder
        val item = content?.get(newPosition) ?: return

        // Swipe buttons are rebuilt for the new item on every bind. Drag edges and the listener
        // are attached only the first time, tracked by swipeSetup.
        if ((holderProper.itemView is SwipeLayout) && hasSwipeActions()) {
            addSwipeLayout(holderProper.itemView, item, holderProper.swipeSetup)
            holderProper.swipeSetup = true
        }

        if (holderProper.itemViewType == 2) {
            // A template cell already showing the same json is not rebound, so no new coroutine is
            // launched each time the row scrolls back in.
            if (holderProper.content == item.json) {
                return
            }
            holderProper.content = item.json
            // Binding runs asynchronously on the activity scope and receives the content index,
            // not the adapter position.
            activity.coroutineScope.launch {
                bindSmartListEntry(item, newPosition, holderProper, holder)
            }
        } else {
            holderProper.setImage(item.image, item.fallbackImage)
            val rightImage = item.rightImage
            // A right image takes the place of the favorite image; only one of the two is set per
            // item.
            if (rightImage != null) {
                holderProper.setRightImage(rightImage, item.rightImageActions)
            } else {
                holderProper.setFavoriteImage(item.favoriteImage, item.favoriteId)
            }
            // Read items pass null, so a recycled holder drops any earlier unread marker.
            if (item.isUnread) {
                val itemUnreadImage = item.unreadImage
                holderProper.setUnreadImage(itemUnreadImage ?: unreadImage)
            } else {
                holderProper.setUnreadImage(null)
            }
            val imageText = item.imageText
            // Every text goes through getHTMLText, so null clears the field and newlines become
            // line breaks.
            holderProper.setImageText(getHTMLText(imageText))
            val subTitle = item.subTitle
            holderProper.setSubTitle(getHTMLText(subTitle))
            val title = item.title
            holderProper.setTitle(getHTMLText(title))

            val text = item.text
            holderProper.setText(getHTMLText(text))
            val rightText = item.rightText
            holderProper.setRightText(getHTMLText(rightText))

            val centerImage = item.centerImage
            holderProper.setCenterImage(centerImage)
            val centerFirstLine = item.centerFirstLine
            holderProper.setCenterFirstLine(getHTMLText(centerFirstLine))
            val centerSecondLine = item.centerSecondLine
            holderProper.setCenterSecondLine(getHTMLText(centerSecondLine))
            val leftImage = item.leftImage
            holderProper.setLeftImage(leftImage)

            val json = item.json
            // Cell actions and show-node actions are only set up when the item has json.
            if (json != null) {
                holderProper.setCellAction(cellActions, json)
                holderProper.setShowNodeUrl(item.showNode, item.itemActions, json, item.id)
            }

            holderProper.styleOverlay(overlayColor, overlayAlign)

            // Style conditions are bound in a new coroutine on every bind; a null styles list
            // skips this entirely.
            styles?.let { styles ->
                activity.coroutineScope.launch {
                    SmartListStyleBinder(item, styles, this@SmartListAdapter, newPosition, holderProper, holder).bind()
                }
            }
        }
    }

    /**
     * Uses the same position mapping as onBindViewHolder; ad slots report type 1.
     */
    override fun getItemViewType(position: Int): Int {
        val adOffset = adOffset
        var newPosition = position
        if (adOffset != null) {
            val adInterval = adInterval

            if (adInterval != null) {
                val elementsTillAd = newPosition - adOffset
                if (elementsTillAd >= 0 && elementsTillAd % adInterval == 0) {
                    return 1
                }

                if (newPosition > adOffset) {
                    newPosition -= ((newPosition - adOffset) / adInterval) + 1
                }
            } else if (newPosition == adOffset) {
                return 1
            } else if (newPosition > adOffset) {
                newPosition -= 1
            }
        }

        // The item's layout wins over standardLayout, which wins over "_big". A position past the
        // content keeps the standard style.
        var style = standardLayout ?: "_big"
        val list = content
        if (list != null && newPosition >= 0 && newPosition < list.size) {
            val item = list[newPosition]
            // Sections are always headers (type 4), whatever layout they name.
            if (item is SmartListItemSection) {
                return 4
            }

            item.layout?.let {
                style = it
            }
        }

        // Any other layout name is treated as a template cell, type 2.
        return when (style) {
            "_smallAction" -> 6
            "_smallActionRight" -> 10
            "_bigAction" -> 5
            "_small" -> 3
            "_big" -> 0
            "_bigImage" -> 7
            "_textImage" -> 8
            "_smallRounded" -> 9
            else -> 2
        }
    }

    override fun getItemCount(): Int {
        val content = content

        var contentSize = content?.size ?: 0

        // Ad slots are inserted at adOffset and then every adInterval positions
        val adOffset = adOffset
        // Each loop pass adds one slot once the grown count reaches the next ad position, so a
        // list that ends exactly at a slot gets a trailing ad. Example with 5 items, offset 2 and
        // interval 3: the count goes 5 to 6 (slot 2), then 6 to 7 (slot 5), and stops before slot
        // 8, giving 7 rows.
        if (adOffset != null) {
            var index = adOffset
            val adInterval = adInterval
            if (adInterval != null) {
                while (contentSize >= index) {
                    contentSize++
                    index += adInterval
                }
            } else {
                // A single ad is added once the content reaches the offset, e.g. 2 items and
                // offset 2 give 3 rows with the ad last.
                if (contentSize >= index) {
                    contentSize++
                }
            }
        }

        return contentSize
    }

    /**
     * IDs come from the item id hash, then the json hash, then offset plus content index. Ad slots
     * all share ID 0.
     */
    override fun getItemId(position: Int): Long {
        var newPosition = position
        val adOffset = adOffset
        // Ad slots are only skipped here when hasAdUrl is set. Otherwise the adapter position is
        // used directly as the content index.
        if (hasAdUrl && adOffset != null) {
            val adInterval = adInterval

            if (adInterval != null) {
                val elementsTillAd = newPosition - adOffset
                if (elementsTillAd >= 0 && elementsTillAd % adInterval == 0) {
                    return 0L
                }

                if (newPosition > adOffset) {
                    newPosition -= ((newPosition - adOffset) / adInterval) + 1
                }
            } else if (newPosition == adOffset) {
                return 0L
            } else if (newPosition > adOffset) {
                newPosition -= 1
            }
        }

        val content = content
        if (newPosition >= 0 && newPosition < (this.content?.size ?: 0)) {
            val item = content?.get(newPosition) ?: return super.getItemId(newPosition)
            // Example: after lists of 20 and then 10 items, an item with neither id nor json at
            // index 3 of the third list gets ID 33.
            return item.id?.hashCode()?.toLong() ?: (item.json?.hashCode()?.toLong() ?: (offset + newPosition).toLong())
        }
        return super.getItemId(newPosition)
    }

    /**
     * Swaps in a whole new list. offset first grows by the size of the list being replaced. There
     * is no diffing: every row is rebound, and stable IDs keep matching rows paired.
     */
    fun update(content: List<SmartListItem>) {
        offset += this.content?.size ?: 0
        this.content = content
        notifyDataSetChanged()
    }

    private fun addSwipeLayout(
        swipeLayout: View,
        smartListItem: SmartListItem?,
        alreadySetUp: Boolean
    ) {
        // Recycled holders keep their SwipeLayout, so show mode and enabled state are set again on
        // every bind.
        if (((swipeLayout is SwipeLayout)) && hasSwipeActions()) {
            swipeLayout.showMode = SwipeLayout.ShowMode.LayDown
            swipeLayout.isSwipeEnabled = true
            if (swipeLeftActions != null) {
                leftSwipe = swipeLayout.findViewById<LinearLayout>(R.id.left_swipe)
                leftSwipe?.removeAllViews()
                // The first left action gets the wider button. If several actions are marked
                // activeOnLongSwipe, the last one replaces the earlier ones both on the item and
                // in leftActions.
                swipeLeftActions?.forEach { action ->
                    val firstLeft = action == swipeLeftActions?.first()
                    // This is the swipe layout's current height, which is 0 before it has been
                    // laid out.
                    val height = swipeLayout.height
                    val leftView = createSwipeView(swipeLayout, action, firstLeft, height, smartListItem, leftSwipe)
                    if (action.activeOnLongSwipe == true) {
                        smartListItem?.longLeftSwipe = leftView
                        leftActions = action.actions
                    }
                }
                // Left actions go on the right drag edge and right actions on the left. addDrag
                // runs once per holder so rebinding does not register edges twice.
                if (!alreadySetUp) {
                    swipeLayout.addDrag(SwipeLayout.DragEdge.Right, leftSwipe)
                }
            }
            if (swipeRightActions != null) {
                rightSwipe = swipeLayout.findViewById<LinearLayout>(R.id.right_swipe)
                rightSwipe?.removeAllViews()
                // The last right action gets the wider button; long-swipe handling matches the
                // left side.
                swipeRightActions?.forEach { action ->
                    val lastRight = action == swipeRightActions?.last()
                    val height = swipeLayout.height
                    val rightView = createSwipeView(swipeLayout, action, lastRight, height, smartListItem, rightSwipe)
                    if (action.activeOnLongSwipe == true) {
                        smartListItem?.longRightSwipe = rightView
                        rightActions = action.actions
                    }
                }
                if (!alreadySetUp) {
                    swipeLayout.addDrag(SwipeLayout.DragEdge.Left, rightSwipe)
                }
            }
            // Each holder gets one listener, with three fresh flags of its own.
            if (!alreadySetUp) {
                // A long swipe past all action buttons dims the long-swipe button and fires its
                // actions just after release.
                swipeLayout.addSwipeListener(SmartListSwipeListener(this, Ref.BooleanRef(), smartListItem, Ref.BooleanRef(), Ref.BooleanRef()))
            }
        }
    }

    /**
     * Builds one swipe button and adds it to viewHolder. Without a layout it inflates the stock
     * button. With a layout it renders that layout through a ContainerView and returns its
     * OverlayView, or null when the container's view is not an OverlayView. lastView adds 30 px of
     * width.
     */
    private fun createSwipeView(view: View, swipeAction: SwipeAction, lastView: Boolean, height: Int, entry: SmartListItem?, viewHolder: LinearLayout?): View? {
        val configLayout = swipeAction.layout

        if (configLayout == null) {
            // With attachToRoot false the parent only supplies layout params; the button is added
            // to the row further down.
            val buttonView: View? = activity.layoutInflater.inflate(R.layout.swipe_button, view as ViewGroup, false)

            if (lastView) {
                val lpWrapper = buttonView?.layoutParams
                if (lpWrapper != null) {
                    lpWrapper.width += 30
                }
                buttonView?.layoutParams = lpWrapper
            }
            val swipeBackground = buttonView?.findViewById<ImageView>(R.id.swipe_background)
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
            // same holds for the text color below.
            swipeBackground?.setBackgroundColor(Color.parseColor(swipeAction.backgroundColor))

            if (swipeAction.imageUrl != null) {
                // Image and text use the side slots only when both are present. A lone image or a
                // lone title goes to the centered slot.
                val id = if (swipeAction.title != null) R.id.swipe_image else R.id.swipe_image_center
                val imageView = buttonView?.findViewById<ImageView>(id)
                val styleUrl = swipeAction.imageUrl
                val systemHelper = activity.systemHelper
                if (imageView != null && styleUrl != null && systemHelper != null) {
                    ImageHelper.setImage(
                        imageView,
                        styleUrl,
                        activity as BaseActivity,
                        systemHelper,
                        swipeAction.imageCruncher
                    )
                }
            }

            if (swipeAction.title != null) {
                val id = if (swipeAction.imageUrl != null) R.id.swipe_text else R.id.swipe_text_center
                val textView = buttonView?.findViewById<TextView>(id)
                textView?.text = swipeAction.title
                textView?.setTextColor(Color.parseColor(swipeAction.textColor))
            }

            setTouchListener(buttonView, swipeAction.actions, entry)

            viewHolder?.addView(buttonView)
            return buttonView
        } else {
            // Layout-based buttons get their own LayerContext, whose JSON is the action data with
            // the item's json applied for both delimiter styles.
            val backendService = smartList.backendService
            val node = this.node ?: AFNode("")
            val jsonTemplate = JSON(TemplateManager.applyTemplateJson(
                swipeAction.data,
                entry?.json,
                listOf(
                    Pair("{{", "}}"), Pair("{[", "]}")
                )
            ))
            val parentView = smartList.parentView
            val newLayerContext = LayerContext(activity, backendService, node, parentNode, jsonTemplate, parentView)

            // These containers are not recorded in containers, so onPause and onResume here do not
            // reach them.
            val containerView = ContainerView(newLayerContext, configLayout)
            val overlayView = containerView.viewSync as? OverlayView
            if (overlayView != null) {
                var lp = overlayView.layoutParams
                // Width is swipeWidth, plus 30 px for the wider edge button. Height is the row
                // height at bind time.
                if (lp == null) {
                    val widthParam = if (lastView) swipeWidth + 30 else swipeWidth
                    lp = LinearLayout.LayoutParams(widthParam, height)
                } else {
                    lp.width = if (lastView) swipeWidth + 30 else swipeWidth
                    lp.height = height
                }

                overlayView.layoutParams = lp
                viewHolder?.addView(overlayView)
                setTouchListener(overlayView, swipeAction.actions, entry)
                // Sizing, state check, resume and load run in this order on the activity scope,
                // after the view is already in the row.
                activity.coroutineScope.launch {
                    val widthParam = if (lastView) swipeWidth + 30 else swipeWidth
                    containerView.setWidthAndHeight(widthParam, height)
                    containerView.checkState()
                    containerView.onResume()
                    containerView.load(overlayView)
                }
                return overlayView
            }
        }
        return null
    }

    /**
     * Touches are consumed only while isOpen is true, and actions fire on ACTION_UP. When the row
     * is closed the listener returns false, so the event passes on.
     */
    private fun setTouchListener(buttonView: View?, actions: List<Action>?, smartListItem: SmartListItem?) {
        buttonView?.setOnTouchListener { _, motionEvent ->
            if (this@SmartListAdapter.isOpen) {
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    fireSwipeActions(actions, smartListItem)
                }
                true
            } else {
                false
            }
        }
    }

    /**
     * Runs on the application's eventsScope, and only when the application is a Mos. Nothing
     * happens for null or empty actions, or when content is null as the coroutine starts.
     */
    internal fun fireSwipeActions(actions: List<Action>?, smartListItem: SmartListItem?) {
        if (actions != null && actions.isNotEmpty()) {
            val mos = activity.application as? Mos
            mos?.eventsScope?.launch {
                content ?: return@launch
                // Each action is templated with the item's json before conversion; all are then
                // handled one after another in list order.
                val eventActions = actions.map {
                    val data = JSON(
                        TemplateManager.applyTemplateJson(
                            JSON(it),
                            smartListItem?.json,
                            listOf(
                                Pair("{{", "}}"), Pair("{[", "]}")
                            )
                        )
                    )
                    return@map de.syreren.layers.Action(data)
                }
                for (action in eventActions) {
                    val context =
                        EventContext(
                            action.actionType,
                            action.param,
                            activity,
                            callback,
                            node ?: AFNode(""),
                            smartList
                        )
                    AFEventHandling.handleAction(context)
                }
            }
        }
    }

    /**
     * Gives the sticky header library the raw content list, without ad slots.
     */
    override fun getAdapterData(): List<SmartListItem>? {
        return content
    }

    /**
     * Forwards to each ad container in turn, suspending until each one finishes.
     */
    suspend fun onPause() {
        containers.forEach {
            it.onPause()
        }
    }

    suspend fun onResume() {
        containers.forEach {
            it.onResume()
        }
    }

    /**
     * Takes the first size constraint with a height on the first layer of standardLayout, converts
     * it through UnitSize with 1080 and rounds it to px. It must run before template holders are
     * created to affect them. When any lookup yields null, layoutHeight is left unchanged.
     */
    suspend fun calculateLayeredHeight() {
        val layoutName = standardLayout ?: return
        val layoutStore = smartList.backendService.layoutStore ?: return
        val layout = layoutStore.getLayout(
            layoutName
        )
        layout?.layers?.firstOrNull()?.constraints?.firstOrNull { it.type == LayerConstraintType.size && it.height != null }?.let {
            layoutHeight = UnitSize(it.height, activity.systemHelper).getSize(1080).roundToInt()
        }
    }

    /**
     * Newlines become <br> first because HTML parsing collapses plain line breaks; null input
     * gives null.
     */
    private fun getHTMLText(imageText: String?): SpannableString? {
        if (imageText != null) {
            return SpannableString(Html.fromHtml(imageText.replace("\n", "<br>"), Html.FROM_HTML_OPTION_USE_CSS_COLORS))
        }
        return null
    }

    /**
     * Swipe support is on when either side's list is non-null, even if that list is empty.
     */
    private fun hasSwipeActions(): Boolean {
        return swipeLeftActions != null || swipeRightActions != null
    }
}
