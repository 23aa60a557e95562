/*
 * Loads a configured image into an image view once the view has a non-zero size, again when it
 * becomes visible, and again when it grows by more than a quarter. A bundled resource takes
 * precedence over a URL, and a missing URL falls back to the config's fallback image. Local URLs
 * are rewritten to files in the app's private images directory before ImageHelper loads them.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import de.syreren.BaseActivity
import de.syreren.utils.ImageHelper
import java.io.File

class LayerImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var innerImageConfig: LayerImageViewModel.ImageConfig? = null

    fun setImageConfig(imageConfig: LayerImageViewModel.ImageConfig?) {
        // An equal config does not trigger a reload.
        if (innerImageConfig != imageConfig) {
            innerImageConfig = imageConfig
            updateImage()
        }
    }

    fun setTint(tint: Int?) {
        imageTintList = if (tint != null) ColorStateList.valueOf(tint) else null
    }

    private fun updateImage() {
        // Before layout the size is zero and nothing loads, and onSizeChanged starts the load
        // later.
        if (width > 0 && height > 0) {
            innerImageConfig?.also {
                (context as? BaseActivity)?.also { baseActivity ->
                    baseActivity.systemHelper?.also { systemHelper ->
                        var url = it.url
                        if (url?.startsWith("local://") == true) {
                            val fileName = url.substring(8)
                            val dir = context.getDir("images", Context.MODE_PRIVATE)
                            url = Uri.fromFile(File(dir, fileName)).toString()
                        }
                        // Any other scale type keeps the view's current scale type.
                        when (it.scaleType) {
                            de.syreren.enums.ScaleType.scaleAspectFill ->
                                scaleType = ImageView.ScaleType.CENTER_CROP
                            de.syreren.enums.ScaleType.scaleAspectFit ->
                                scaleType = ImageView.ScaleType.FIT_CENTER
                            de.syreren.enums.ScaleType.scaleToFill ->
                                scaleType = ImageView.ScaleType.FIT_XY
                            else -> Unit
                        }
                        it.resource?.also { resource ->
                            setImageResource(resource)
                        } ?: run {
                            url = url ?: it.fallBackImage
                            url?.also { url ->
                                ImageHelper.setImage(this, url, baseActivity, systemHelper, it.imageCruncherConfig, it.fallBackImage, true, it.sizeCallback)
                            }
                        }
                    }
                }
            } ?: run {
                // A null config clears the current image.
                setImageDrawable(null)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Reloads on the first real size or on growth beyond 25 percent in either dimension. A
        // width change from 100 to 130 gives 1.3 and reloads, while shrinking never does. The zero
        // checks short-circuit before any division.
        if (oldw == 0 || oldh == 0 || w.toDouble() / oldw.toDouble() > 1.25.toDouble() || h.toDouble()/oldh.toDouble() > 1.25.toDouble()) {
            updateImage()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            updateImage()
        }
    }
}
