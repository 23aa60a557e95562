package de.syreren.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The content frame of a view's layout (R.id.map_relative_layout): it holds the layers of a
 * LayeredView, and AFView gives it the style's content margins.
 */
class MapWrapperLayout : FrameLayout {
    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, set: AttributeSet?) : super(ctx, set)
    constructor(ctx: Context, set: AttributeSet?, defStyle: Int) : super(ctx, set, defStyle)
}
