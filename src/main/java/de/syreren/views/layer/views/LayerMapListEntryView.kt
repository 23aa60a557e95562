/*
 * Shows one map list row and reports clicks with whatever entry is assigned at that moment. Its
 * icon ImageView is filled either from an icon string through ImageHelper or directly from a
 * bitmap. A bitmap set through setIconBitmap keeps the icon visible even when the string icon is
 * cleared.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import de.syreren.BaseActivity
import de.syreren.R
import de.syreren.utils.ImageHelper
import de.syreren.views.layer.mapList.MapListEntry

class LayerMapListEntryView : ConstraintLayout {
	constructor(context: Context) : this(context, null)
	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		// The listener and entry are read at click time, so they can be assigned after
		// construction; with a null listener a click does nothing.
		setOnClickListener { itemClickListener?.invoke(entry) }
	}

	private var lastIcon		: String? = null
	private var hasBitmap		= false
	var itemClickListener		: ((entry : MapListEntry?) -> Unit)? = null
	var entry					: MapListEntry? = null

	fun setIcon(icon : String?) {
		val imageView = findViewById<ImageView>(R.id.icon)

		if (icon.isNullOrBlank()) {
			lastIcon = null

			if (!hasBitmap) {
				imageView.visibility = View.GONE
				imageView.setImageDrawable(null)
			}
		} else if (icon != lastIcon) {
			lastIcon = icon

			(context as? BaseActivity)?.systemHelper?.let { systemHelper ->
				ImageHelper.setImage(
					imageView,
					icon,
					context as BaseActivity,
					systemHelper
				)

				imageView.visibility = View.VISIBLE
			}
		}
	}

	fun setIconBitmap(icon : Bitmap?) {
		val imageView = findViewById<ImageView>(R.id.icon)

		if (icon == null) {
			hasBitmap = false
			imageView.visibility = View.GONE
			// Clearing the bitmap hides the icon even if a string icon was loaded.
			imageView.setImageDrawable(null)
		} else {
			hasBitmap = true
			imageView.visibility = View.VISIBLE
			imageView.setImageDrawable(BitmapDrawable(resources, icon))
		}
	}
}
