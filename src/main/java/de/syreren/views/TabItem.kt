/*
 * Builds one tab of a tab bar from a node and its style, choosing landscape or portrait style
 * values once at construction. The rich constructor inflates the tab layout, sets colors,
 * background images, the title and the preview icon setup; load() then fetches the preview icon
 * once; setActive() switches the selected look; setHighlightColor() supplies the active color. The
 * active look uses either an image pair or an indicator pair, fixed by useImage during init.
 * highlightColor is 0 until setHighlightColor() is called, so an active title in image mode gets
 * color 0 before then.
 */
package de.syreren.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.orhanobut.logger.Logger

import de.syreren.AFNode
import de.syreren.AFStyle
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.enums.PreviewType
import de.syreren.enums.ScaleType
import de.syreren.utils.EnumConverter
import de.syreren.utils.ImageHelper
import de.syreren.utils.StyleHelper
import de.syreren.utils.SystemHelper

class TabItem : AFItem {

    private var tileTitle: TextView? = null
    private var tileImage: ImageView? = null
    private var imageActiveView: ImageView? = null
    private var imageInactiveView: ImageView? = null
    private var tabIndicatorActive: View? = null
    private var tabIndicatorInactive: View? = null
    private var bgImage: ImageView? = null
    /**
     * Set from node.preview only when the preview type is image; load() reads it to fetch the
     * icon.
     */
    private var tileImageUrl: String? = null
    private var backgroundImage: String? = null
    private var previewType: PreviewType? = null
    /**
     * Color for the active title and both indicators; stays 0 until setHighlightColor() runs.
     */
    private var highlightColor: Int = 0
    /**
     * Tab bar foreground color from the style, white by default; restored on the title when the
     * tab becomes inactive.
     */
    private var titleColor: Int = 0
    /**
     * True only when a non-empty active background image URL exists and its view was found; it
     * picks the branch setActive() uses.
     */
    private var useImage: Boolean = false

    /**
     * These view-framework constructors skip init, so no layout is inflated and every view field
     * stays null; the members below use safe calls and do nothing on them.
     */
    constructor(ctx: Context) : super(ctx) {}

    constructor(ctx: Context, set: AttributeSet) : super(ctx, set) {}

    constructor(ctx: Context, set: AttributeSet, defStyleAttr: Int) : super(ctx, set, defStyleAttr) {}

    constructor(ctx: NodeActivity, view: AFView, node: AFNode, parent: AFNode, style: AFStyle?, data: JSON) : super(ctx, view, node, parent, style, data) {
        init(ctx)
    }

    private fun init(ctx: NodeActivity) {
        val li = ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated children join this view and the findViewById calls
        // below can reach them.
        li.inflate(R.layout.item_tab, this, true)

        val tv = findViewById<TextView>(R.id.tabText)

        tileTitle = tv
        tileImage = findViewById<ImageView>(R.id.tabIcon)
        imageActiveView = findViewById<ImageView>(R.id.backgroundImageActive)
        imageInactiveView = findViewById<ImageView>(R.id.backgroundImageInactive)
        tabIndicatorInactive = findViewById<View>(R.id.tabIndicatorInactive)
        tabIndicatorActive = findViewById<View>(R.id.tabIndicatorActive)

        val app = ctx
                .application as Mos
        // Chooses which orientation's style values every getter below returns.
        val isLandscape = app.isLandscape()

        titleColor = SystemHelper.parseColor(style?.getContentTabbarForegroundColor(isLandscape), "#ffffff")

        val bgColor = style?.getPreviewBackgroundColor(isLandscape)
        // Falls back to fully transparent when the style has no preview background color.
        setBackgroundColor(SystemHelper.parseColor(bgColor, "#00000000"))

        val imageUrlActive = style?.getContentTabbarBackgroundImageActive(isLandscape)
        val imageScaleTypeActive = style?.getContentTabbarBackgroundImageActiveScaleType(isLandscape)
        val imageUrlInactive = style?.getContentTabbarBackgroundImageInactive(isLandscape)
        val imageScaleTypeInactive = style?.getContentTabbarBackgroundImageInactiveScaleType(isLandscape)

        val systemHelper = ctx.systemHelper
        // Without a system helper nothing below runs: no images, no title text, and tileImageUrl
        // stays null, so load() never fetches an icon.
        if (systemHelper != null) {
            var iv = imageActiveView
            if (imageUrlActive != null && imageUrlActive!!.length > 0 && iv != null) {
                // Image mode hides both indicators for good; setActive() then toggles the two
                // background images instead.
                useImage = true
                tabIndicatorActive?.setVisibility(View.GONE)
                tabIndicatorInactive?.setVisibility(View.GONE)
                iv.setScaleType(EnumConverter.getImageScaleType(imageScaleTypeActive))
                ImageHelper.setImage(iv, imageUrlActive, activity!!, systemHelper, null, null, true)
            }
            imageActiveView = iv

            iv = imageInactiveView
            // The inactive image loads whenever its URL is non-empty, even if useImage stayed
            // false.
            if (imageUrlInactive != null && imageUrlInactive!!.length > 0 && iv != null) {
                iv.setScaleType(EnumConverter.getImageScaleType(imageScaleTypeInactive))
                ImageHelper.setImage(iv, imageUrlInactive, activity!!, systemHelper, null, null, true)
            }
            imageInactiveView = iv

            // A missing style counts as not hidden, so the title is shown.
            val hideTitle = style?.getPreviewHideTitle(isLandscape) ?: false

            if (!hideTitle) {
                val title = node?.title

                tv?.setText(title)
                tv?.setTextColor(titleColor)
                val titleBgColor = style?.getPreviewTitleBackgroundColor(isLandscape)
                tv?.setBackgroundColor(SystemHelper.parseColor(titleBgColor, "#00000000"))
                val client = ctx.applicationContext as Mos
                val mbackendService = client.backendService
                if (mbackendService != null) {
                    val manager = mbackendService!!.typefaceManager
                    manager?.setTypeface(tv, style?.getPreviewTitleFont(isLandscape))
                }
                systemHelper.setFontSize(tv,
                        StyleHelper.getPreviewTitleFontSize(mActivity, style, isLandscape))
                StyleHelper.setLineBreakMode(tv,
                        style?.getPreviewTitleLineBreakMode(isLandscape))
                Logger.d("Tab Title: " + title)
            } else {
                // INVISIBLE alone would keep the text's space; setting the height to 0 removes its
                // vertical room.
                tv?.setVisibility(View.INVISIBLE)
                tv?.setHeight(0)
                Logger.d("Hide Tab Title")
            }
            val scaleType = style?.getPreviewScaleType(isLandscape)

            // Kept so load() can tell whether there is an image preview to fetch.
            this.previewType = node?.previewType

            if (node?.previewType === PreviewType.image) {
                tileImage?.setVisibility(View.VISIBLE)
                val colorStr = style?.getPreviewBackgroundColor(isLandscape)
                tileImage?.setBackgroundColor(SystemHelper.parseColor(colorStr, "#00000000"))
                tileImageUrl = node?.preview

                // A null scale type, or one outside these four, leaves the scale type from the
                // layout.
                if (scaleType != null) {
                    when (scaleType) {
                        ScaleType.alignCenter -> tileImage?.setScaleType(ImageView.ScaleType.CENTER)
                        ScaleType.scaleAspectFill -> tileImage?.setScaleType(ImageView.ScaleType.CENTER_CROP)
                        ScaleType.scaleAspectFit -> tileImage?.setScaleType(ImageView.ScaleType.FIT_CENTER)
                        ScaleType.scaleToFill -> tileImage?.setScaleType(ImageView.ScaleType.FIT_XY)
                        else -> Logger.e("Unsuported scale type: %s", scaleType.toString())
                    }
                }
            } else {
                Logger.e("Unimplemented PreviewType: %s", node?.previewType)

            }
            // Also covers non-image previews, where tileImageUrl never gets a value, so the icon
            // takes no space.
            if (tileImageUrl == null || tileImageUrl!!.isEmpty()) {
                tileImage?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Runs its work at most once; without an activity or system helper it returns before setting
     * isLoaded, so a later call can try again.
     */
    override fun load() {
        if (isLoaded) {
            return
        }
        val context = mActivity ?: return
        val systemHelper = context.systemHelper
        systemHelper ?: return
        Logger.d("Loading tile: %s", node?.title)
        // Set before the image requests start, so a repeat call returns at once.
        isLoaded = true

        val ivpreview = tileImage
        val previewUrl = tileImageUrl
        val previewType = previewType

        if (previewType === PreviewType.image) {
            // Skips the request when the icon view is missing or the URL is empty.
            if (!(ivpreview == null || previewUrl == null || previewUrl.length <= 0)) {
                ImageHelper.setImage(ivpreview, previewUrl, activity!!, systemHelper, null, null, true)
                Logger.d("Load image: %s", previewUrl)
            }
        }

        val bgImageView = bgImage
        val url = backgroundImage
        if (bgImageView != null && url != null) {
            bgImageView.setVisibility(View.VISIBLE)
            ImageHelper.setImage(bgImageView, url, activity!!, systemHelper, null, null, true)
        }
        isLoaded = true
    }

    /**
     * With useImage true and active true, the active image shows, the inactive one is hidden and
     * the title takes highlightColor. INVISIBLE keeps each view's space, so the tab does not
     * resize when it switches.
     */
    fun setActive(active: Boolean) {
        if (useImage) {
            imageActiveView?.setVisibility(if (active) View.VISIBLE else View.INVISIBLE)
            imageInactiveView?.setVisibility(if (active) View.INVISIBLE else View.VISIBLE)
            tileTitle?.setTextColor(if (active) highlightColor else titleColor)
        } else {
            tabIndicatorActive?.setVisibility(if (active) View.VISIBLE else View.INVISIBLE)
            tabIndicatorInactive?.setVisibility(if (active) View.INVISIBLE else View.VISIBLE)
        }
    }

    /**
     * A null color falls back to white. Both indicators get the same color and differ only by
     * which one setActive() shows.
     */
    fun setHighlightColor(color: String?) {
        highlightColor = SystemHelper.parseColor(color, "#ffffff")
        tabIndicatorActive?.setBackgroundColor(highlightColor)
        tabIndicatorInactive?.setBackgroundColor(highlightColor)
    }
}
