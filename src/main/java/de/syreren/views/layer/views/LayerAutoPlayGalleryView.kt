package de.syreren.views.layer.views

import android.content.Context
import android.util.AttributeSet

/**
 * The pages of an auto-play gallery: a gallery view, advanced by its timer interval.
 */
class LayerAutoPlayGalleryView : LayerGalleryView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
