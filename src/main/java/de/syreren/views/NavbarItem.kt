/*
 * Builds a navbar entry from a node's preview by inflating a layout and sizing its root container
 * from the style's preview font size. Depending on the preview type, it shows an image loaded in
 * the activity's coroutine scope, a FontAwesome glyph, or plain text. Image previews widen the
 * container to the bitmap's aspect ratio once loading finishes.
 */
package de.syreren.views

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import de.syreren.AFNode
import de.syreren.AFStyle
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.enums.PreviewType
import de.syreren.utils.FontAwesomeHelper
import de.syreren.utils.ImageHelper
import de.syreren.utils.StyleHelper
import de.syreren.utils.SystemHelper
import kotlinx.coroutines.launch

class NavbarItem : AFView {
    private var rootContainer: FrameLayout? = null

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)
    constructor(ctx: Context, attrs: AttributeSet, defStyle: Int) : super(ctx, attrs, defStyle)
    constructor(
        ctx: NodeActivity,
        node: AFNode?,
        parentNode: AFNode?,
        style: AFStyle?,
        data: JSON
    ) : super(ctx) {
        mData = data
        if (node != null) this.node = node
        this.parentNode = parentNode
        val testId: String? = node?.extras?.testId
        // The node's test id is exposed as the content description only when present.
        if (testId != null) contentDescription = testId
        val app = ctx.application as Mos
        val landscape = app.isLandscape()
        val inflater =
            ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.navbar_item, this, true)
        rootContainer = findViewById<FrameLayout>(R.id.root)
        val textview = findViewById<TextView>(R.id.icon)
        val imageview = findViewById<ImageView>(R.id.image)
        // Falls back to opaque white when the style gives no preview foreground color for the
        // current orientation.
        textview.setTextColor(
            SystemHelper.parseColor(
                style?.getPreviewForegroundColor(landscape),
                "#FFFFFFFF"
            )
        )
        // 32 is the size used when the style defines no preview font size.
        val fontSize = StyleHelper.getPreviewFontSize(ctx, style, landscape) ?: 32
        val systemHelper: SystemHelper? = mActivity.systemHelper
        // Without a system helper, no sizing happens, so the layout's own dimensions stay in
        // place.
        if (systemHelper != null) {
            rootContainer?.layoutParams?.height = systemHelper.toScaledPx(fontSize.toDouble()).toInt()
            // Width copies the height so the container starts square, for example height h and
            // width h.
            rootContainer?.layoutParams?.width = rootContainer?.layoutParams?.height!!
        }
        if (node?.previewType === PreviewType.image) {
            val preview = node.preview
            if (preview != null && systemHelper != null) {
                ctx.coroutineScope.launch {
                    val drawable: Drawable? = ImageHelper.loadImage(
                        preview, mActivity as BaseActivity, systemHelper, null, null, true
                    )
                    var ratio = 1.0
                    if (drawable is BitmapDrawable) {
                        val bitmap = drawable.bitmap
                        ratio = bitmap.width.toDouble() / bitmap.height
                    }
                    imageview.setImageDrawable(drawable)
                    // Width becomes height times the bitmap's width-to-height ratio: a 200x100
                    // bitmap gives ratio 2.0, so a height of 40 yields a width of 80. Non-bitmap
                    // or null drawables keep ratio 1.0 and stay square.
                    rootContainer?.layoutParams?.width =
                        ((rootContainer?.layoutParams?.height ?: 0) * ratio).toInt()
                }
            }
        } else if (node?.previewType === PreviewType.fontAwesomeLabel) {
            val applicationContext = ctx.applicationContext as Mos
            applicationContext.backendService?.typefaceManager?.setTypeface(
                textview, "FontAwesome"
            )
            // Ellipsizing is turned off for the glyph text.
            textview.ellipsize = null
            textview.text = FontAwesomeHelper.getIcon(node.preview)
            systemHelper?.setFontSize(textview, fontSize)
        } else if (node?.previewType == PreviewType.label) {
            textview.text = node.preview
            systemHelper?.setFontSize(textview, fontSize)
        }
    }

    /**
     * Both overrides are empty, so the view keeps what the constructor built.
     */
    override suspend fun dataUpdated() {}

    override fun load() {}
}
