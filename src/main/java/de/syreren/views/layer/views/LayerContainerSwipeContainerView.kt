/*
 * Builds the row of buttons that a surrounding SwipeLayout reveals when dragged, one per
 * SwipeAction. setSwipeActions stores the model, registers this view once as the drag surface of
 * the parent SwipeLayout, clears old children and adds the view createSwipeView returns for each
 * action. Actions without a layout inflate a plain button with colour, icon and title. Actions
 * with a layout are rendered through a ContainerView that finishes loading later on the activity's
 * coroutine scope. node, parentNode, parentView and setClickListener are read while buttons are
 * built, so they need to be set before setSwipeActions.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.daimajia.swipe.SwipeLayout

import de.syreren.AFNode
import de.syreren.Action
import de.syreren.BackendService
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.layers.subLayer.SwipeAction
import de.syreren.utils.ImageHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext
import de.syreren.views.AFView
import de.syreren.views.layer.ContainerView
import de.syreren.views.layer.LayerView

import kotlinx.coroutines.launch

class LayerContainerSwipeContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var node: AFNode? = null
    var parentNode: AFNode? = null
    var parentView: AFView? = null
    private val swipeWidth = SystemHelper.dpToPx(context, 100)
    /**
     * Model from the last setSwipeActions call; createSwipeView writes the long-swipe view and
     * actions back into it.
     */
    private var innerSwipeActions: LayerContainerViewModel.SwipeActionModel? = null
    /**
     * Called once per built button with its view and actions; buttons built before this is
     * assigned get no callback.
     */
    var setClickListener: ((view: View, actions: List<Action>?) -> Unit)? = null
    /**
     * Never reset, so a later call with a different isLeft does not move the drag edge.
     */
    private var dragAdded = false

    fun setSwipeActions(swipeActions: LayerContainerViewModel.SwipeActionModel?) {

        this.innerSwipeActions = swipeActions
        if (swipeActions == null) {
            return
        }

        // Without a NodeActivity, a Mos application or a backend this returns after storing the
        // model but before clearing children, so the old buttons stay.
        val activity = context as? NodeActivity ?: return
        val app = activity.applicationContext as? Mos ?: return
        val backendService = app.backendService ?: return

        // the drag edge is registered only once with the surrounding SwipeLayout
        if (!dragAdded && swipeActions.actions != null && swipeActions.actions?.isNotEmpty() == true) {
            dragAdded = true
            (parent as? SwipeLayout)?.addDrag(
                if (swipeActions.isLeft)
                    SwipeLayout.DragEdge.Right
                else
                    SwipeLayout.DragEdge.Left,
                this
            )
        }

        this.removeAllViews()
        // Compared with == below, so an earlier action equal to the last one also gets the wider
        // width.
        val lastAction = swipeActions.actions?.lastOrNull()

        // mapNotNull drops actions for which createSwipeView returns null, which happens when the
        // context is not a NodeActivity.
        swipeActions.actions?.let { actions ->
            actions.mapNotNull { action ->
                createSwipeView(this, action, action == lastAction, backendService)
            }.forEach { view ->
                addView(view)
            }
        }
    }

    /**
     * view is the parent used for inflation and for reading the height; lastView adds 30 raw
     * pixels to the width.
     */
    private fun createSwipeView(
        view: ViewGroup, swiperAction: SwipeAction, lastView: Boolean,
        backendService: BackendService
    ): View? {
        val layout = swiperAction.layout
        val activity = context as? NodeActivity ?: return null
        val swipeView: View? = if (layout == null) {
            val inflatedView =
                activity.layoutInflater.inflate(R.layout.swipe_button, view, false)

            // the last button is slightly wider
            if (lastView) {
                val layoutParams = inflatedView?.layoutParams
                if (layoutParams != null) {
                    // 30 is in pixels, unlike swipeWidth, which is converted from dp.
                    layoutParams.width += 30
                }
                inflatedView?.layoutParams = layoutParams
            }

            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, which
            // aborts the whole setSwipeActions call.
            inflatedView?.findViewById<ImageView>(R.id.swipe_background)
                ?.setBackgroundColor(Color.parseColor(swiperAction.backgroundColor))

            if (swiperAction.imageUrl != null) {
                // With a title the icon goes beside it in swipe_image, otherwise centred in
                // swipe_image_center; the title below uses the same choice in reverse.
                inflatedView?.findViewById<ImageView>(if (swiperAction.title != null) R.id.swipe_image else R.id.swipe_image_center)?.let { iconImageView ->
                    val imageUrl = swiperAction.imageUrl
                    val systemHelper = activity.systemHelper
                    if (imageUrl != null && systemHelper != null) {
                        ImageHelper.setImage(
                            iconImageView,
                            imageUrl,
                            activity,
                            systemHelper,
                            swiperAction.imageCruncher
                        )
                    }
                }
            }

            if (swiperAction.title != null) {
                inflatedView?.findViewById<TextView>(if (swiperAction.imageUrl != null) R.id.swipe_text else R.id.swipe_text_center)?.let { titleTextView ->
                    titleTextView.text = swiperAction.title
                    titleTextView.setTextColor(Color.parseColor(swiperAction.textColor))
                }
            }
            setClickListener?.invoke(inflatedView, swiperAction.actions)
            inflatedView
        } else {
            // A missing node is replaced by AFNode("") and missing data by an empty JSON.
            val containerView = ContainerView(
                LayerContext(
                    activity,
                    backendService,
                    this.node ?: AFNode(""),
                    this.parentNode,
                    swiperAction.data ?: JSON(),
                    parentView
                ),
                layout
            )

            // Read synchronously before the coroutine; before the parent has been laid out this is
            // 0.
            val height = view.height

            val inflatedView = containerView.viewSync
            var layoutParams = inflatedView.layoutParams
            // With a density of 3.0, swipeWidth is 300 px, so the last button gets 330 px and the
            // others 300 px.
            layoutParams = if (layoutParams == null) {
                LayoutParams(
                    if (lastView) this.swipeWidth + 30 else this.swipeWidth,
                    LayoutParams.MATCH_PARENT
                )
            } else {
                layoutParams.width = if (lastView) this.swipeWidth + 30 else this.swipeWidth
                layoutParams
            }
            inflatedView.layoutParams = layoutParams
            setClickListener?.invoke(inflatedView, swiperAction.actions)

            // setSwipeActions returns before this runs, so the view is added empty and is sized,
            // resumed and loaded only after both init jobs complete.
            activity.coroutineScope.launch {
                containerView.baseInitJob?.await()
                containerView.initJob?.await()

                containerView.setWidthAndHeight(
                    if (lastView) this@LayerContainerSwipeContainerView.swipeWidth + 30 else this@LayerContainerSwipeContainerView.swipeWidth,
                    height
                )
                containerView.checkState()
                containerView.onResume()
                containerView.load(inflatedView)
            }

            inflatedView
        }
        // If several actions set activeOnLongSwipe, the one built last wins.
        if (swiperAction.activeOnLongSwipe == true) {
            innerSwipeActions?.longSwipeView = swipeView
            innerSwipeActions?.longActions = swiperAction.actions
        }
        return swipeView
    }
}
