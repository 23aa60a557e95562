/*
 * Shows a drawable background if one is set, and otherwise a stored color; the last non-null color
 * is kept, so it comes back when the drawable is cleared.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

class LayerGradient @JvmOverloads constructor(context : Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr)
{
    private var color = 0
    private var hasDrawable = false

    fun setDrawable(drawable: Drawable?)
    {
        hasDrawable = drawable != null
        background = drawable
        if(!hasDrawable)
        {
            setBackgroundColor(color)
        }
    }

    fun setBackgroundColor(color: Int?)
    {
        if(color != null)
        {
            this.color = color
            if(!hasDrawable)
            {
                // The non-null Int selects View's own setBackgroundColor overload, so this does
                // not call itself.
                setBackgroundColor(color)
            }
        }
    }
}
