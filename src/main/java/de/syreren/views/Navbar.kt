/*
 * Builds a screen's toolbar in one of two ways. One uses a layout string from the style, rendered
 * through a ContainerView. The other uses the standard inflated toolbar with text, image and
 * left/right item containers. setup is the entry point: it applies elevation, picks the mode,
 * computes navbarHeight and sets the status bar color. It then either attaches the container view
 * and links it with the surrounding LayeredView, or fills the standard widgets and hands the rest
 * to NavbarSetupBlock. standardInflated records which mode's views are currently children.
 * navbarDisabled and navbarHeight are shared by setup, getNavbarHeight, setImage and
 * setupContainer.
 */
package de.syreren.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.orhanobut.logger.Logger
import de.syreren.AFNode
import de.syreren.AFStyle
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.utils.EnumConverter
import de.syreren.utils.ImageHelper
import de.syreren.utils.OutlineProvider
import de.syreren.utils.ReplaceHelper
import de.syreren.utils.StyleHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.UnitSize
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.ContainerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Most setup work is suspending and switches to Dispatchers.Main for view changes, so setup and
 * setImage must be called from a coroutine.
 */
class Navbar : Toolbar {
    // reference back to the activity
    internal var mActivity: NodeActivity? = null

    /**
     * Node last passed to setup; onDestroy only uses its title for the log line.
     */
    private var mParentNode: AFNode? = null

    internal var navbarImageView: ImageView? = null
    internal var navbarText: TextView? = null
    /**
     * Created on the first setup that has a layout and reused on later calls through update, so
     * its state survives re-setup.
     */
    var containerView: ContainerView? = null
        private set
    /**
     * navbarRight and navbarLeft are assigned only on the standard path; they stay null while a
     * layout is used.
     */
    internal var navbarRight: NavbarContainer? = null
    internal var navbarLeft: NavbarContainer? = null

    internal var parentView: AFView? = null

    // saves the height of the navbar (only correct after loading and inflating all elements)
    internal var navbarHeight = -1

    // saves a temporary disabling of the navbar
    internal var navbarDisabled = false

    /**
     * A null value selects the standard toolbar path in setup.
     */
    private var navbarLayout : String? = null

    /**
     * True while the standard toolbar views are the children; switching to the layout path clears
     * them first, and the standard path inflates only while this is false.
     */
    private var standardInflated = false

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, set: AttributeSet) : super(ctx, set)
    constructor(ctx: Context, set: AttributeSet, defStyleAttr: Int) : super(
        ctx,
        set,
        defStyleAttr
    )

    /**
     * Can run repeatedly on the same instance; each call re-reads the style and switches between
     * the layout and standard modes as needed.
     */
    suspend fun setup(
        ctx: NodeActivity?,
        node: AFNode,
        style: AFStyle?,
        data: JSON?,
        parentView: AFView?,
        container: LayeredView? = null
    ) {
        // With a null activity the call does nothing at all.
        ctx?.let { activity ->
            this.parentView = parentView

            // A missing style becomes an empty one, so the style getters below can be called
            // without null checks.
            val navbarStyle = style ?: AFStyle(JSON(emptyMap<String, Any?>()))
            val isLandscape = (activity.application as? Mos)?.isLandscape() ?: false

            val elevation = StyleHelper.getContentNavbarElevation(activity, style, isLandscape)
            // The style value is read in hundredths: 250 gives an elevation of 2.5, while a
            // negative value is offset from 200, so -50 gives 199.5.
            elevation?.let { it.toInt().let { elevation ->
                withContext(Dispatchers.Main) {
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        if(elevation < 0) {
                            this@Navbar.elevation = 200F + (elevation.toFloat() / 100F)
                        } else {
                            this@Navbar.elevation = elevation.toFloat() / 100F
                        }
                    }
                }
            }}

            navbarLayout = StyleHelper.getContentNavbarLayout(activity, navbarStyle, isLandscape)

            // set when an existing container view was updated with the layout
            var updated = false

            if (navbarLayout != null) {
                // The lambda reruns setup with the same arguments on the main thread; if no
                // service is returned, this call stops here.
                val service = (activity.application as? Mos)?.getBackendService {
                    CoroutineScope(Dispatchers.Main).launch {
                        setup(activity, node, style, data, parentView, container)
                    }
                } ?: return

                // Leaving standard mode removes the inflated standard views before the container
                // view is added below.
                if (standardInflated) {
                    withContext(Dispatchers.Main) {
                        removeAllViews()
                    }
                    standardInflated = false
                }

                val view = containerView
                val layout = navbarLayout
                // The first call creates the container view; later calls update it in place and
                // reset its state, and updated stops it from being re-added further down.
                if (view == null) {
                    if (layout != null) {
                        containerView = ContainerView(
                            LayerContext(activity, service, node, node, JSON(node.content), parentView),
                            layout
                        )
                    }
                } else if (layout != null) {
                    view.update(
                        LayerContext(activity, service, node, node, JSON(node.content), parentView),
                        layout
                    )
                    view.resetState()
                    updated = true
                }
            } else if(!standardInflated) {
                // Any container view children are dropped before the standard layout is inflated
                // into this toolbar; the containerView field itself is kept.
                withContext(Dispatchers.Main) {
                    if (containerView != null) {
                        removeAllViews()
                    }
                    inflate(activity, R.layout.toolbar, this@Navbar)

                    standardInflated = true
                }
            }

            mActivity = activity
            mParentNode = node

            // Falls back to "80dp" when the style gives no height.
            val size = UnitSize(
                StyleHelper.getContentNavbarHeight(activity, navbarStyle, isLandscape) ?: "80dp",
                mActivity?.systemHelper
            )
            // A hidden navbar reports height 0 even though its size is still computed.
            navbarHeight = if (navbarDisabled) 0 else size.getSize(1).roundToInt()

            val backgroundColor = navbarStyle.getContentNavbarBackgroundColor(isLandscape)

            setStatusbarColor(activity, navbarStyle)

            if(!standardInflated) {
                // If there is no container view, setup returns here and the LayeredView linking at
                // the end is skipped.
                containerView?.let { view ->
                    val width = SystemHelper.dpToPx(activity, activity.systemHelper?.width ?: 0.0).roundToInt()
                    view.setWidthAndHeight(width, navbarHeight)

                    val child = getChildAt(0)
                    // The view is (re)attached when it was just created or the toolbar has no
                    // child; an in-place update of an attached view leaves the children untouched.
                    if (!updated || child == null) {
                        withContext(Dispatchers.Main) {
                            removeAllViews()
                            addView(view.viewSync)
                            backgroundColor?.let { setBackgroundColor(SystemHelper.parseColor(it, "#00000000")) }
                        }
                    }
                } ?: return
            } else {
                // Standard path: the widgets are looked up by id in the freshly or previously
                // inflated toolbar layout.
                navbarImageView = findViewById(R.id.navbarImage)
                val navbarBackgroundImageView = findViewById<ImageView>(R.id.navbarBackgroundImage)
                navbarText = findViewById(R.id.navbarText)

                navbarRight = findViewById(R.id.navbarItemsRight)
                navbarLeft = findViewById(R.id.navbarItemsLeft)

                val preferText = navbarStyle.getContentNavbarPreferText(isLandscape) ?: false
                val image = navbarStyle.getContentNavbarImage(isLandscape)
                val foregroundColor = navbarStyle.getContentNavbarForegroundColor(isLandscape)
                val backgroundImage = navbarStyle.getContentNavbarBackgroundImage(isLandscape)
                val backgroundScaleType = navbarStyle.getContentNavbarBackgroundImageScaleType(isLandscape)

                var text = node.title
                mActivity?.let {
                    text = ReplaceHelper.replaceInString(it, text, true, this@Navbar, false)
                }

                withContext(Dispatchers.Main) {
                    details@ run {
                        // Text is shown when text is preferred or no image is configured; an empty
                        // text hides it again below regardless.
                        if (preferText || image.isNullOrEmpty()) {
                            navbarText?.visibility = View.VISIBLE
                        } else {
                            navbarText?.visibility = View.GONE
                        }

                        navbarText?.text = text
                        navbarText?.textAlignment = View.TEXT_ALIGNMENT_CENTER
                        foregroundColor?.let { navbarText?.setTextColor(SystemHelper.parseColor(it, "#000000")) }
                        backgroundColor?.let { setBackgroundColor(SystemHelper.parseColor(it, "#00000000")) }

                        if(text == "") {
                            // remove container if it has an empty text
                            navbarText?.visibility = GONE
                        }

                        // Without a background image the resource is cleared with 0; otherwise
                        // only the scale type is set here.
                        if (backgroundImage.isNullOrEmpty()) {
                            navbarBackgroundImageView?.setImageResource(0)
                        } else {
                            backgroundScaleType?.let { navbarBackgroundImageView?.scaleType = EnumConverter.getImageScaleType(it) }
                        }
                    }
                }
                // The logo click, the side menus of the named nodes and the background image.
                val parent = parentView ?: return
                // Needs a non-null parentView; without one the standard path ends before this
                // block.
                withContext(Dispatchers.Main) {
                    NavbarSetupBlock(this@Navbar, backgroundColor, image, preferText, node, text,
                        foregroundColor, navbarStyle, isLandscape, activity, data ?: JSON(),
                        parent, backgroundImage, navbarBackgroundImageView, backgroundScaleType).setup()
                }
                // The standard path ends here, so the container linking below only runs in layout
                // mode.
                return
            }

            // add itself to the topmost parent
            containerView?.setContainer(container?.containerView)
            // and add the navbar to the current layeredView
            container?.containerView?.setContainer(containerView)

            // set flag on layeredView to true
            container?.containerView?.navbarIsReady()
        }
    }

    /**
     * Status bar color priority: the style's statusbar color as is, then the style's navbar color
     * through alterColor, then the navbarColor string resource, then the notificationColor
     * resource.
     */
    suspend fun setStatusbarColor(ctx: NodeActivity?, style: AFStyle?) {
        ctx?.let { activity ->
            val isLandscape = (activity.application as? Mos)?.isLandscape() ?: false

            // get color for statusbar from element itself (content navbar is for background)
            val statusbarColor = style?.getContentStatusbarBackgroundColor(isLandscape)
            val navbarColor = style?.getContentNavbarBackgroundColor(isLandscape)

            if(!statusbarColor.isNullOrEmpty()) {
                val color = SystemHelper.parseColor(statusbarColor, "#000000")
                SystemHelper.setStatusBarColor(activity as Activity, color)
            } else if (!navbarColor.isNullOrEmpty()) {
                val color = SystemHelper.parseColor(navbarColor, "#000000")
                SystemHelper.setStatusBarColor(activity as Activity, SystemHelper.alterColor(color))
            } else {
                val navbarColorString = activity.getString(R.string.navbarColor)
                val navbarColor = SystemHelper.parseColor(navbarColorString, "#00000000")

                // A parsed value of 0 (the transparent fallback for an unparsable string) is
                // treated as no navbar color.
                if(navbarColor != 0) {
                    SystemHelper.setStatusBarColor(activity as Activity, SystemHelper.alterColor(navbarColor))
                } else {
                    SystemHelper.setStatusBarColor(activity as Activity, SystemHelper.alterColor(activity.resources?.getColor(R.color.notificationColor) ?: 0))
                }
            }
        }
    }

    /**
     * Looks the containers up by id each time rather than using the fields, and tells both that an
     * update begins.
     */
    suspend fun startRefresh() {
        val navbarRight = findViewById<NavbarContainer>(R.id.navbarItemsRight)
        val navbarLeft = findViewById<NavbarContainer>(R.id.navbarItemsLeft)
        navbarLeft?.onUpdateBegin(true)
        navbarRight?.onUpdateBegin(true)
    }

    // -------------------------------------------------------------------------------------------------------------
    //
    // public util functions
    //
    // -------------------------------------------------------------------------------------------------------------

    fun getNavbarHeight(): Int {
        // Returns 0 whenever the navbar is disabled, whatever height is stored.
        return if (navbarDisabled) 0 else navbarHeight
    }

    /**
     * Only sets the flag; visibility and layout change on the next setup or setupContainer call.
     */
    fun hide() {
        navbarDisabled = true
    }

    fun show() {
        navbarDisabled = false
    }

    /**
     * Clears the activity, node and text/image references; containerView and the item containers
     * are kept.
     */
    fun onDestroy() {
        mActivity = null
        navbarImageView = null
        navbarText = null
        val name = mParentNode?.title ?: ""
        mParentNode = null
        Logger.i("onDestroy: Navbar of $name")
    }

    // -------------------------------------------------------------------------------------------------------------
    //
    // set Image (and optional crop & resize after)
    //
    // -------------------------------------------------------------------------------------------------------------

    suspend fun setImage(image: String?) {
        // Works only after the standard path has set mActivity and navbarImageView. A non-empty
        // image is loaded and scaled with a matrix; an empty one falls back to the text.
        mActivity?.let {
            navbarImageView?.let { imageView ->
                if (!image.isNullOrEmpty()) {
                    it.systemHelper?.let { systemHelper ->
                        ImageHelper.setImage(imageView, image, it, systemHelper, null, null)

                        withContext(Dispatchers.Main) {
                            imageView.scaleType = ImageView.ScaleType.MATRIX
                            // set image content
                            if (imageView.drawable != null) {
                                // get drawable size
                                val width = imageView.drawable.intrinsicWidth.toFloat()
                                val height = imageView.drawable.intrinsicHeight.toFloat()

                                // get size of container
                                imageView.post {
                                    val containerWidth = imageView.width.toFloat()

                                    // size can be unknown in singleview
                                    val containerHeight = SystemHelper.getDeviceSize(it).height.toFloat()

                                    val ratio = min(
                                        containerWidth / width,
                                        containerHeight / height
                                    )

                                    // Example: drawable 100x400, container width 400, device
                                    // height 800 gives ratio min(4, 2) = 2 and factor 100/400*2 =
                                    // 0.5; when width limits the ratio, factor is exactly 1.
                                    var factor = width / containerWidth * ratio

                                    if(factor > 1F) {
                                        factor = 1F
                                    }

                                    // set an anchored margin (it's only dragged left and down from the top center) set it to a quarter (or 0.25f) of the image height
                                    val matrix = UnitSize.getCoverFitSizeMatrix(
                                        width, height, containerWidth, containerWidth * ratio, 0F, 0F, factor
                                    )
                                    imageView.imageMatrix = matrix

                                    // With the numbers above this is 400*0.5*2 = 400 divided by
                                    // pixelsPerPoint.
                                    val drawableHeight = ((height * factor * ratio) / UnitSize.pixelsPerPoint).roundToInt()
                                    // navbarHeight only grows here, so a taller image enlarges the
                                    // navbar but a smaller one never shrinks it.
                                    if(navbarHeight < drawableHeight) {
                                        navbarHeight = drawableHeight
                                    }
                                }
                            }
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        navbarImageView?.setImageResource(0)
                        navbarText?.visibility = VISIBLE
                        navbarImageView?.visibility = GONE
                    }
                }
            }
        }
    }

    fun applyElevation(ctx: NodeActivity, dp: Int) {
        // Sets a custom outline provider along with an elevation converted from dp to px.
        this.outlineProvider = OutlineProvider()
        this.elevation = SystemHelper.dpToPx(ctx, dp).toFloat()
    }

    fun clearChildren() {
        this.removeAllViews()
    }

    /**
     * Inflates R.layout.navbar, not the toolbar layout used by setup, and marks standard mode so a
     * later setup without a layout will not inflate again.
     */
    fun inflateLayout(ctx: NodeActivity) {
        this.removeAllViews()
        val inflater =
            ctx.getSystemService("layout_inflater")
                as? LayoutInflater
        inflater?.inflate(R.layout.navbar, this, true)
        this.standardInflated = true
    }

    fun showImageView() {
        this.navbarText?.visibility = View.GONE
        this.navbarImageView?.visibility = View.VISIBLE
    }

    /**
     * The color reference's element must be a String or the cast throws; it is parsed with a white
     * fallback.
     */
    fun setupContainer(
        containerView: ContainerView,
        navbarBackgroundColor: Ref.ObjectRef<*>
    ): View {
        val viewSync = containerView.viewSync
        this.setBackgroundColor(SystemHelper.parseColor(navbarBackgroundColor.element as String, "#ffffff"))
        viewSync.isFocusableInTouchMode = true
        this.setPadding(0, 0, 0, 0)
        // A disabled navbar is hidden and the container view is not attached.
        if (!this.navbarDisabled) {
            this.removeAllViews()
            this.addView(viewSync, Toolbar.LayoutParams(-1, -1))
            this.visibility = View.VISIBLE
            // The stored navbarHeight is applied only when the parent uses ConstraintLayout
            // params; otherwise the method returns early without requestLayout.
            val params =
                this.layoutParams as? ConstraintLayout.LayoutParams
                    ?: return viewSync
            params.height = this.navbarHeight
            this.setLayoutParams(params)
        } else {
            this.visibility = View.GONE
        }
        this.requestLayout()
        return viewSync
    }
}
