/*
 * Binds one row of a smart list to its views, driven by the JSON-derived values a caller passes to
 * its setters. The RecyclerView keeps the holder and reuses it for other rows. Each setter either
 * fills a view and shows it, or hides it when its value is null or empty. Click handlers start
 * coroutines that run configured actions, open a node or toggle a favorite, and some then call
 * smartList.getContent() to refresh the list. Because holders are recycled, setters replace or
 * clear the previous row's image jobs, listeners and child views rather than only adding to them.
 */
package de.syreren.views.layer.smartList

import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import coil.transform.RoundedCornersTransformation
import de.syreren.AFBundle
import de.syreren.AFNode
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.R
import de.syreren.ShowNodeType
import de.syreren.TemplateManager
import de.syreren.enums.ActionType
import de.syreren.enums.ScaleType
import de.syreren.events.AFEventHandling
import de.syreren.events.actions.FavoriteActions
import de.syreren.events.actions.ShowNodeAction
import de.syreren.layers.Action
import de.syreren.layers.subLayer.ImageCruncherComplexConfig
import de.syreren.layers.subLayer.SmartListLayer
import de.syreren.layers.subLayer.Style
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.ImageHelper
import de.syreren.utils.StyleHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.views.layer.ContainerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor flags stay fixed for the holder's lifetime and choose layout branches: isHeader
 * picks which title style applies, isSmall enables image margins and text indents, and
 * isSmallRight and cellActionsAlignment shape the cell-action strip.
 */
class SmartListViewHolder(private val activity: BaseActivity,
                          private val smartList: SmartList, private val callback: NodeTaskHandler,
                          itemView: View,
                          private val node: AFNode,
                          private val parentNode: AFNode?,
                          private val isHeader: Boolean,
                          private val isSmall: Boolean,
                          private val isSmallRight: Boolean,
                          private val imagePaddingTop:Double?,
                          private val imagePaddingLeft:Double?,
                          private val imagePaddingBottom:Double?,
                          private val imageScaleType:ScaleType?,
                          private val cellActionsAlignment: Int,
                          private val centerImageAlpha: Double,
                          private val imageCruncherConfig: ImageCruncherComplexConfig?
) : RecyclerView.ViewHolder(itemView) {


    var container: ContainerView? = null
    var content: JSON? = null

    /**
     * findViewById returns null when the inflated layout has no view with that id, so each setter
     * starts by returning early if its view is absent.
     */
    private val image: AppCompatImageView? = itemView.findViewById(R.id.image)
    private val favoriteImage: AppCompatImageView? = itemView.findViewById(R.id.favorite_image)
    private val unreadImage: AppCompatImageView? = itemView.findViewById(R.id.unread_image)
    private val centerImage: AppCompatImageView? = itemView.findViewById(R.id.center_image)
    private val leftImage: AppCompatImageView? = itemView.findViewById(R.id.leftImage)
    private val imageText: TextView? = itemView.findViewById(R.id.image_text)
    private val text: TextView? = itemView.findViewById(R.id.text)
    private val rightText: TextView? = itemView.findViewById(R.id.right_text)
    private val title: TextView? = itemView.findViewById(R.id.title)
    private val subTitle: TextView? = itemView.findViewById(R.id.sub_title)
    internal val centerBg: FrameLayout? = itemView.findViewById(R.id.center_background)
    private val centerFirstLine: TextView? = itemView.findViewById(R.id.center_first_line)
    private val centerSecondLine: TextView? = itemView.findViewById(R.id.center_second_line)
    internal val action: View? = itemView.findViewById(R.id.action)
    private val cellActionsDivider: View? = itemView.findViewById(R.id.cell_actions_divider)
    private  val cellActions: LinearLayout? = itemView.findViewById(R.id.cell_actions)
    private val overlay: View? = itemView.findViewById(R.id.overlay)
    /**
     * Last alignment applied by styleOverlay. Starting at 2 means a first call with align 2 only
     * sets the color and keeps the inflated constraints.
     */
    private var overlayAlign = 2

    /**
     * Holds the running center-background load so a rebind can cancel it. Otherwise a slow load
     * for an earlier row could land on this recycled holder.
     */
    private var centerImageJob: Job? = null


    var swipeSetup = false

    /**
     * The URL is imageUrl, else fallback, else empty. An empty result hides the image. For
     * example, a null imageUrl with fallback "a.png" loads "a.png".
     */
    fun setImage(imageUrl: String?,
                 fallback: String?) {
        image ?: return
        var url = imageUrl ?: fallback ?: ""
        if (url.isNotEmpty()) {
            // Margins are changed only in small cells and only for the sides that were given. A
            // null side keeps its current margin.
            if (isSmall && (imagePaddingTop != null || imagePaddingLeft != null || imagePaddingBottom != null)) {
                (image.layoutParams as? ConstraintLayout.LayoutParams
                        ?: image.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                    if (imagePaddingLeft != null) {
                        params.leftMargin = SystemHelper.dpToPx(activity, imagePaddingLeft).toInt()
                    }
                    if (imagePaddingTop != null) {
                        params.topMargin = SystemHelper.dpToPx(activity, imagePaddingTop).toInt()
                    }
                    if (imagePaddingBottom != null) {
                        params.bottomMargin = SystemHelper.dpToPx(activity, imagePaddingBottom).toInt()
                    }
                }
            }
            // Only the three known scale types change the view. Any other value leaves the current
            // scaleType as it is.
            if (imageScaleType != null) {
                when (imageScaleType) {
                    ScaleType.scaleAspectFill -> image.scaleType = ImageView.ScaleType.CENTER_CROP
                    ScaleType.scaleAspectFit -> image.scaleType = ImageView.ScaleType.FIT_CENTER
                    ScaleType.scaleToFill -> image.scaleType = ImageView.ScaleType.FIT_XY
                    else -> null
                }
            }
            val systemHelper = activity.systemHelper
            // With a GradientDrawable cell background, the URL is first swapped for a local bundle
            // file name when one exists, then loaded with the cruncher's default config and
            // 8-pixel rounded corners. Other cells load the URL without either, passing fallback
            // to the helper.
            if (itemView.background is GradientDrawable && systemHelper != null) {
                activity.systemHelper?.let {
                    url = AFBundle.getLocalFileName(activity, it, url) ?: url
                }
                ImageHelper.setImage(image, url, activity, systemHelper, imageCruncherConfig?.defaultConfig, null, true, null, RoundedCornersTransformation(8f))
            }
            else {
                activity.systemHelper?.let { systemHelper ->
                ImageHelper.setImage(image, url, activity, systemHelper, null, fallback)
            }
            }
            image.visibility = View.VISIBLE
        } else {
            image.visibility = View.GONE
        }
    }

    /**
     * The favorite icon is shown only for a non-null URL. Its click toggles the favorite for id
     * and then calls smartList.getContent() so the list reloads with the new state.
     */
    fun setFavoriteImage(url: String?,
                         id: String?) {
        favoriteImage ?: return
        activity.systemHelper?.let { systemHelper ->
            favoriteImage.visibility = if (url != null) View.VISIBLE else View.GONE
            url?.let { url ->
                ImageHelper.setImage(favoriteImage, url, activity, systemHelper, null, null)
            }
            url?.let { url ->
                favoriteImage.setOnClickListener {
                    (activity.application as? Mos)?.eventsScope?.launch {
                        FavoriteActions().perform(EventContext(ActionType.toggleFavorite, id, activity, callback, node, smartList))
                        smartList.getContent()
                    }
                }
            }
        }
    }

    /**
     * Reuses the favorite image view for a right-hand icon. On click it runs the given actions one
     * after another on the events scope, with a null list in each EventContext.
     */
    fun setRightImage(url: String?,
                      actions: List<Action>?) {
        favoriteImage ?: return
        activity.systemHelper?.let { systemHelper ->
            favoriteImage.visibility = if (url != null) View.VISIBLE else View.GONE
            url?.let { url ->
                ImageHelper.setImage(favoriteImage, url, activity, systemHelper, null, null)
            }
            if (url != null && actions != null) {
                favoriteImage.setOnClickListener {
                    (activity.application as? Mos)?.eventsScope?.launch {
                        for (action in actions) {
                            AFEventHandling.handleAction(EventContext(action?.actionType, action?.param, activity, callback, node, null))
                        }
                    }
                }
            }
        }
    }

    /**
     * The icon is visible only for a non-empty URL, but a load is still started for any non-null
     * URL, including "".
     */
    fun setUnreadImage(url: String?) {
        unreadImage ?: return
        activity.systemHelper?.let { systemHelper ->
            unreadImage.visibility = if (url != null && url.length>0) View.VISIBLE else View.GONE
            url?.let { url ->
                ImageHelper.setImage(unreadImage, url, activity, systemHelper, null, null)
            }
        }
    }

    /**
     * This and the other text setters hide their view for null or empty text, so an empty string
     * collapses the line instead of leaving a blank gap.
     */
    fun setImageText(text: SpannableString?) {
        imageText ?: return
        imageText.visibility = if (text != null && text.length>0) View.VISIBLE else View.GONE
        imageText.text = text
    }

    fun setImageTextStyle(style: Style) {
        StyleHelper.setTextStyle(imageText, style, activity, true)
    }

    fun setSubTitle(text: SpannableString?) {
        subTitle ?: return
        subTitle.text = text
        subTitle.visibility = if (text != null && text.length>0) View.VISIBLE else View.GONE
    }

    fun setSubTitleStyle(style: Style) {
        StyleHelper.setTextStyle(subTitle, style, activity, true)
    }

    fun setTitle(text: SpannableString?) {
        title ?: return
        title.text = text
        title.visibility = if (text != null && text.length>0) View.VISIBLE else View.GONE
    }

    /**
     * setTitleStyle and setHeaderStyle both target the title view but guard on opposite values of
     * isHeader. A caller can call both, and exactly one takes effect.
     */
    fun setTitleStyle(style: Style) {
        if (!isHeader) {
            StyleHelper.setTextStyle(title, style, activity, true)
        }
    }

    fun setHeaderStyle(style: Style) {
        if (isHeader) {
            StyleHelper.setTextStyle(title, style, activity, true)
        }
    }

    fun setText(text: SpannableString?) {
        this.text ?: return
        this.text.text = text
        this.text.visibility = if (text != null && text.length>0) View.VISIBLE else View.GONE
    }

    fun setTextStyle(style: Style) {
        StyleHelper.setTextStyle(text, style, activity, true)
    }

    fun setRightText(text: SpannableString?) {
        rightText ?: return
        rightText.text = text
        rightText.visibility = if (text != null && text.length>0) View.VISIBLE else View.GONE
    }

    fun setRightTextStyle(style: Style) {
        StyleHelper.setTextStyle(rightText, style, activity, true)
    }

    fun setLeftImage(image: String?) {
        leftImage ?: return

        activity.systemHelper?.let { systemHelper ->
            if (image?.isNotEmpty() == true) {
                leftImage.visibility = View.VISIBLE
                ImageHelper.setImage(leftImage, image, activity, systemHelper, null, null)
            } else {
                leftImage.visibility = View.GONE
            }
        }
    }

    /**
     * Both the background frame and the center image view must exist, otherwise nothing changes.
     * Any earlier load is cancelled first, so only the newest image can set the background.
     */
    fun setCenterImage(image: String?) {
        if (centerBg == null) {
            return
        }

        if (centerImage == null) {
            return
        }

        centerImageJob?.cancel()
        centerImageJob = null

        // Blank means null, empty or whitespace only. In small cells the 15dp text indent added in
        // the other branch is removed again, because a recycled holder may still carry it.
        if (image.isNullOrBlank()) {
            centerBg.visibility = View.GONE
            if (isSmall) {
                title?.setPadding(0, 0, 0, 0)
                subTitle?.setPadding(0, 0, 0, 0)
                text?.setPadding(0, 0, 0, 0)
            }
        }
        else {
            centerBg.visibility = View.VISIBLE
            try {
                activity.systemHelper?.let { systemHelper ->
                    centerImageJob = activity.coroutineScope.launch {
                        // The drawable is loaded inside the activity's coroutine scope and
                        // assigned on the main dispatcher, since view properties must be changed
                        // on the UI thread.
                        val bgDraw = ImageHelper.loadImage(image, activity, systemHelper, null, null, true)

                        withContext(Dispatchers.Main) {
                            centerBg.background = bgDraw
                        }
                    }
                }
            } catch (e: Exception) {}
            // The alpha applies to the separate centerImage view. The loaded drawable goes to
            // centerBg's background and keeps its own opacity.
            centerImage.alpha = centerImageAlpha.toFloat()

            if (isSmall) {
                // The 15dp start padding on the title, subtitle and text keeps them clear of the
                // center image in small cells.
                val paddingDp = SystemHelper.dpToPx(activity, 15)
                title?.setPadding(paddingDp, 0, 0, 0)
                subTitle?.setPadding(paddingDp, 0, 0, 0)
                text?.setPadding(paddingDp, 0, 0, 0)
            }
        }
    }

    fun setCenterFirstLine(text: SpannableString?) {
        centerFirstLine ?: return
        centerFirstLine.text = text
        centerFirstLine.visibility = if (text != null && text.length>0) View.VISIBLE else View.GONE
    }

    fun setCenterSecondLine(text: SpannableString?) {
        centerSecondLine ?: return
        centerSecondLine.text = text
        centerSecondLine.visibility = if (text != null && text.length>0) View.VISIBLE else View.GONE
    }

    /**
     * Both center-line styles pass false as StyleHelper's last flag, unlike the other style
     * setters, which pass true.
     */
    fun setCenterFirstLineStyle(style: Style) {
        StyleHelper.setTextStyle(centerFirstLine, style, activity, false)
    }

    fun setCenterSecondLineStyle(style: Style) {
        StyleHelper.setTextStyle(centerSecondLine, style, activity, false)
    }

    /**
     * Item actions take priority over the URL. With neither, the click area is hidden and its
     * listener removed, so a reused holder cannot fire the previous row's click.
     */
    fun setShowNodeUrl(url: String?,
                       itemActions: List<Action>?,
                       json: JSON,
                       id: String?) {
        action ?: return
        if (itemActions != null) {
            action.setOnClickListener {
                // Each configured action is handled in order inside one coroutine on the events
                // scope, with this list as context.
                action.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                (activity.application as? Mos)?.eventsScope?.launch {
                    for (action in itemActions) {
                        AFEventHandling.handleAction(EventContext(action?.actionType, action?.param, activity, callback, node, smartList))
                    }
                }
            }
            action.visibility = View.VISIBLE
        }
        else if (url != null) {
            action.setOnClickListener {
                action.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                // The row's JSON is placed on the callback's container before the node is shown,
                // and parentNode is preferred over node as the node to show from.
                val container = callback.container
                container?.data = json
                activity.coroutineScope.launch {
                    ShowNodeAction.showNode(url, false, null, null, activity, callback, parentNode
                            ?: node, container, ShowNodeType.show, null, null)
                }

                if (id != null) {
                    // An object expression is used instead of a lambda so that this.run() inside
                    // the getBackendService callback refers to the Runnable itself and can start
                    // the same work again.
                    val markAsRead = object : Runnable {
                        override fun run() {
                            (activity.application as? Mos)?.let { mos ->
                                // retried through this runnable once the backend service is available
                                val backendService = mos.getBackendService {
                                    this.run()
                                }
                                backendService?.let { backendService ->
                                    activity.coroutineScope.launch {
                                        backendService.database?.markAsRead(id, null)
                                    }
                                }
                            }
                        }
                    }
                    markAsRead.run()
                }
            }
            action.visibility = View.VISIBLE
        } else {
            action.setOnClickListener(null)
            action.visibility = View.GONE
        }
    }

    /**
     * Builds the visible cell actions from the configuration, then syncs the strip's child image
     * views to them by index: it reuses existing children, adds missing ones and removes extras.
     */
    fun setCellAction(cellActions: List<SmartListLayer.CellAction>?, json: JSON) {
        cellActions ?: return
        this.cellActions ?: return
        val activeCellActions = mutableListOf<ActiveCellAction>()
        for (cellAction in cellActions) {
            val hiddenField = cellAction.hiddenField
            if (hiddenField != null) {
                try {
                    val value = json.getInteger(hiddenField)
                    // Elvis binds tighter than >, so this reads (value ?: 0) > 0. A missing field
                    // counts as 0, and the action stays visible. A read that throws also leaves it
                    // visible.
                    if (value ?: 0 > 0) {
                        continue
                    }
                } catch (e: Exception) {
                }
            }
            var active = false
            cellAction.activeField?.let { field ->
                try {
                    val activeValue = json.getInteger(field)
                    active =  activeValue ?: 0 > 0
                } catch (e: Exception) {
                    active = false
                }
            }

            // The active image and actions are used only when the row is active and they are
            // configured, otherwise the plain ones. Both are filled as templates from the row's
            // JSON map.
            val imageFinal = TemplateManager.applyTemplate((if (active) cellAction.activeImageUrl else null) ?: cellAction.imageUrl, json.toMap())
            val actionsFinal = (if (active) cellAction.activeActions else null) ?: cellAction.actions
            val actions = actionsFinal?.map { Action(JSON(TemplateManager.applyTemplateJson(it, json.toMap()))) }
            // Only actions that can switch state trigger a list refresh after their click, so the
            // new active image appears.
            val hasActive = cellAction.activeField != null && (cellAction.activeImageUrl != null || cellAction.activeActions != null)

            activeCellActions.add(ActiveCellAction(imageFinal, actions, hasActive))
        }
        // INVISIBLE keeps the strip's and divider's space in the layout even when no action
        // remains.
        this.cellActions.visibility = if (activeCellActions.size > 0) View.VISIBLE else View.INVISIBLE
        this.cellActionsDivider?.visibility = if (activeCellActions.size > 0) View.VISIBLE else View.INVISIBLE

        // Alignment 0 is start and 2 is end. Every other value, including 3, centers the icons.
        when (cellActionsAlignment) {
            0 -> {
                this.cellActions.gravity = Gravity.START
            }
            2 -> {
                this.cellActions.gravity = Gravity.END
            }
            else -> {
                this.cellActions.gravity = Gravity.CENTER
            }
        }
        val cellActionSize = SystemHelper.dpToPx(activity, 25)
        // Children are matched to actions by position. Layout params and margins are set only when
        // a child is first created, so a reused child keeps the margins it got on its first bind.
        for (i in activeCellActions.indices) {
            val action = activeCellActions[i]
            var view = this.cellActions.getChildAt(i) as? AppCompatImageView
            if (view == null) {
                view = AppCompatImageView(activity)
                // Alignment 3 outside small-right cells gives each icon weight 1 and zero width,
                // sharing the strip equally. Otherwise each icon is a fixed 25dp square.
                val layoutParams = if (cellActionsAlignment == 3 && !isSmallRight) LinearLayout.LayoutParams(0, cellActionSize, 1f) else LinearLayout.LayoutParams(cellActionSize, cellActionSize)
                var margin = 5
                // Here cellActions is the parameter list, not the layout, so the size counts all
                // configured actions, including hidden ones.
                if (cellActionsAlignment != 3 && cellActions.isNotEmpty()) {
                    var width = this.cellActions.width
                    // Before the first layout pass the width is still 0, so it is estimated from
                    // the screen width minus 120dp for small cells, or minus 20dp plus 14sp
                    // otherwise.
                    if (width <= 0) {
                        width = SystemHelper.dpToPx(activity, activity.systemHelper?.width ?: 0.0)
                            .toInt() - if (isSmall) {
                            SystemHelper.dpToPx(activity, 120)
                        } else {
                            (SystemHelper.dpToPx(activity, 20) + SystemHelper.spToPx(activity, 14f)).toInt()
                        }
                    }
                    // The margin splits each action's share of the width around the icon, clamped
                    // to 0..62 px. For example, 1000px, 4 actions and 50px icons give (250-50)/2 =
                    // 100, which is clamped to 62. Small-right cells always use 7.
                    margin = if (isSmallRight) {
                        7
                    } else {
                        (width / cellActions.size - cellActionSize) / 2
                    }
                    if (margin < 0) {
                        margin = 0
                    }
                    else if (margin > 62) {
                        margin = 62
                    }
                }

                view.scaleType = ImageView.ScaleType.CENTER_INSIDE
                layoutParams.setMargins(margin,0, margin, 0)
                this.cellActions.addView(view, layoutParams)

            }
            activity.systemHelper?.let { systemHelper ->
                action?.image?.let { image ->
                    ImageHelper.setImage(view, image, activity, systemHelper, imageCruncherConfig?.cellActionImage, null)
                }
            }
            val actions = action?.actions
            val hasActive = action?.isHasActive
            // The touch background and listener are set only for actions that can run. Otherwise
            // the listener is cleared so a reused view does not run an earlier row's actions.
            if (actions != null && actions.isNotEmpty()) {
                view.setBackgroundResource(R.drawable.touch_bg)
                view.setOnClickListener {
                    (activity.application as? Mos)?.eventsScope?.launch {
                        for (action in actions) {
                            // parentNode is preferred over node as the event's node, unlike the
                            // row click's action path, which always passes node.
                            AFEventHandling.handleAction(EventContext(action?.actionType, action?.param, activity, callback, parentNode ?: node, smartList))
                        }
                        if (hasActive == true) {
                            smartList.getContent()
                        }
                    }
                }
            }
            else {
                view.setOnClickListener(null)
            }

        }

        // Removes surplus children from the end until childCount equals the number of active
        // actions. For example, 4 children and 2 actions remove indexes 3 and then 2.
        var i = this.cellActions.childCount
        while (i >= activeCellActions.size + 1) {
            this.cellActions.removeViewAt(i-1)
            i--
        }
    }

    /**
     * The color is applied on every call, but constraints are rebuilt only when the alignment
     * changes. The new value is cached even for values other than 0, 1 and 2, which apply the
     * cloned set unchanged.
     */
    fun styleOverlay(color: Int, align: Int) {
        overlay ?: return
        overlay.setBackgroundColor(color)

        if (align == overlayAlign) {
            return
        }

        overlayAlign = align

        val set = ConstraintSet()
        // The overlay's parent is the cell's carbon ConstraintLayout, itemView itself or, in a
        // swipe row, the cell inside its SwipeLayout.
        set.clone(overlay.parent as carbon.widget.ConstraintLayout)
        // 0 spans from the image top to the item bottom, 1 covers the whole item, and 2 spans from
        // the item top to the image bottom.
        when (align) {
            0 -> {
                set.connect(overlay.id, ConstraintSet.TOP, R.id.image, ConstraintSet.TOP)
                set.connect(overlay.id, ConstraintSet.BOTTOM, itemView.id, ConstraintSet.BOTTOM)
            }
            1 -> {
                set.connect(overlay.id, ConstraintSet.TOP, itemView.id, ConstraintSet.TOP)
                set.connect(overlay.id, ConstraintSet.BOTTOM, itemView.id, ConstraintSet.BOTTOM)
            }
            2 -> {
                set.connect(overlay.id, ConstraintSet.TOP, itemView.id, ConstraintSet.TOP)
                set.connect(overlay.id, ConstraintSet.BOTTOM, R.id.image, ConstraintSet.BOTTOM)
            }
        }
        set.applyTo(overlay.parent as carbon.widget.ConstraintLayout)
    }
}
