/*
 * Builds one menu row view. The node-and-style constructor inflates a layout into itself, sets the
 * title from the node, then colors the container, the title and both arrow icons from the style's
 * preview colors for the current orientation. When the style is null, each lookup yields null and
 * SystemHelper.parseColor gets white or black as its default. The three framework constructors
 * inflate nothing.
 */
package de.syreren.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import de.syreren.AFNode
import de.syreren.AFStyle
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.utils.SystemHelper

class MenuItem : AFView {

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, set : AttributeSet) : super(ctx,set)
    constructor(ctx: Context, set : AttributeSet, defStyle: Int) : super(ctx,set,defStyle)

    /**
     * The inflate must come first, since every findViewById below looks up views that only exist
     * once the layout is attached to this view.
     */
    constructor(ctx: NodeActivity, node: AFNode, style: AFStyle?) : super(ctx) {
        val inflater: LayoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(
            R.layout.item_menu_item,
            this,
            true
        )
        val container: RelativeLayout = findViewById(R.id.menuItemContainer)
        val landscape : Boolean = (ctx.application as Mos).isLandscape()
        val backgroundColor : String? = style?.getPreviewBackgroundColor(landscape)
        container.setBackgroundColor(SystemHelper.parseColor(backgroundColor, "#ffffff"))
        val textView : TextView = findViewById(R.id.textView)
        textView.text = node.title
        val titleFontColor : String? = style?.getPreviewTitleForegroundColor(landscape)
        textView.setTextColor(SystemHelper.parseColor(titleFontColor, "#000000"))
        // Both arrows share this foreground color, which is separate from the title color.
        val fontColor : String? = style?.getPreviewForegroundColor(landscape)
        val leftArrow : ImageView = findViewById(R.id.leftArrow)
        val rightArrow : ImageView = findViewById(R.id.rightArrow)
        leftArrow.setColorFilter(SystemHelper.parseColor(fontColor, "#000000"))
        rightArrow.setColorFilter(SystemHelper.parseColor(fontColor, "#000000"))
    }

    /**
     * Left empty, so data updates keep the title and colors set at construction.
     */
    override suspend fun dataUpdated() {
    }

}
