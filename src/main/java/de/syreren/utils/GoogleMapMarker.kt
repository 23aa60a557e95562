/*
 * Builds the MarkerOptions for one Google Maps marker in one of four styles picked by type: a
 * given image, a tinted drawable pin, a standard hue pin or a font glyph. The init block calls
 * exactly one private builder, and each builder sets both mOptions and position, so get() returns
 * a value after construction. When icon creation throws, the error is logged and the marker keeps
 * the default icon.
 */
package de.syreren.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.Rect
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.orhanobut.logger.Logger
import de.syreren.BaseActivity
import de.syreren.Mos
import de.syreren.R
import de.syreren.enums.MapMarkerType

class GoogleMapMarker(activity: BaseActivity, position: LatLng, title: String?, data: String?, bitmap: BitmapDescriptor?, ctx: Context, type: MapMarkerType?) {

    var position: LatLng? = null
        private set

    private var mOptions: MarkerOptions? = null

    init {
        // An image type without a bitmap matches no branch in the when and falls through to the
        // color pin.
        if (type == MapMarkerType.image && bitmap != null) {
            createImageMarker(position, title, bitmap)
        } else {
            when (type) {
                MapMarkerType.pin -> createColorPin(position, title, data, ctx)
                MapMarkerType.realPin -> createRealColorPin(position, title, data)
                MapMarkerType.fontAwesome -> createFontAwesomePin(activity, position, title, data)
                else -> createColorPin(position, title, data, ctx)
            }
        }
    }

    private fun createRealColorPin(position: LatLng, title: String?, color: String?) {
        val finalColor = SystemHelper.parseColor(color, "#ff0000")

        val hsvColor = FloatArray(3)
        // colorToHSV fills hue (0 to 360), saturation and value; defaultMarker uses only the hue.
        Color.colorToHSV(finalColor, hsvColor)

        // Saturation becomes the marker alpha, e.g. "#ff8080" gives hue 0 and saturation about
        // 0.5, a half-transparent red pin, while "#ff0000" is fully opaque.
        val alpha = hsvColor[1]
        val markerOpt = MarkerOptions().position(position).title(title)
                .alpha(alpha)

        mOptions = markerOpt
        mOptions?.apply {
            try {
                markerOpt.icon(BitmapDescriptorFactory.defaultMarker(hsvColor[0]))
            } catch (e: Exception) {
                Logger.e(e, "Error in from bitmap")
            }
        }

        this.position = position
    }

    private fun createColorPin(position: LatLng, title: String?, color: String?, ctx: Context) {
        val finalColor = SystemHelper.parseColor(color, "#ff0000")
        Logger.d("parsed color: $finalColor")

        val bm = BitmapFactory.decodeResource(ctx.resources, R.drawable.map_marker)
        // The decoded resource is copied into a mutable bitmap so a Canvas can draw on it, with
        // ARGB_8888 used when the source config is null.
        val bmp = bm.copy(bm.config ?: Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(bmp)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        // Each channel is multiplied by the color's channel divided by 255, then 1 is added to
        // blue only; with "#ff0000" a white pixel becomes (255, 0, 1), and alpha is kept.
        paint.colorFilter = LightingColorFilter(finalColor, 1)
        canvas.drawBitmap(bm, 0F, 0F, paint)

        // Scaled to 128 by 128 whatever the drawable's aspect ratio.
        val scaledBmp = Bitmap.createScaledBitmap(bmp, 128, 128, true)
        val markerOpt = MarkerOptions().position(position).title(title)
        mOptions = markerOpt
        mOptions?.apply {
            try {
                markerOpt.icon(BitmapDescriptorFactory.fromBitmap(scaledBmp))
            } catch (e: Exception) {
                Logger.e(e, "Error in from bitmap")
            }
        }

        this.position = position
    }

    private fun createImageMarker(position: LatLng, title: String?, bitmapDescriptor: BitmapDescriptor) {
        val markerOpt = MarkerOptions().position(position).title(title).icon(bitmapDescriptor)
        mOptions = markerOpt
        this.position = position
    }

    private fun createFontAwesomePin(activity: BaseActivity, position: LatLng, title: String?, data: String?) {
        // Splits at the first comma only: "f041,#ff0000" gives code "f041" and that color, "a,b,c"
        // gives "a" and "b,c", and data without a comma or null falls back to black.
        val infos = data?.split(Regex(","), 2)?.toTypedArray()
        val code = infos?.get(0)
        val color = if ((infos?.size ?: 0) > 1) infos?.get(1) else "#000000"
        Logger.d("FontAwesome: $code color: $color")

        val bmp = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = SystemHelper.parseColor(color, "#000000")
        val mos = activity.applicationContext as Mos
        // When this lookup yields null, the paint's typeface is set to null, which leaves the
        // default font.
        val typefaceTuple = mos.backendService?.typefaceManager?.getTypeface("FontAwesome")

        val typeface = typefaceTuple
        paint.typeface = typeface
        paint.textSize = 128f

        val text = FontAwesomeHelper.getIcon(code)
        val textBounds = Rect()
        // Bounds are measured for the first character only, which is the glyph centered below.
        paint.getTextBounds(text, 0, 1, textBounds)
        // x = (128 - width) / 2 centers horizontally, e.g. width 100 gives 14; the baseline (128 +
        // height) / 2 - bottom puts the middle of the glyph's bounds at pixel 64.
        canvas.drawText(text, ((bmp.width - textBounds.width()) / 2).toFloat(), ((bmp.height + textBounds.height()) / 2 - textBounds.bottom).toFloat(), paint)

        val markerOpt = MarkerOptions().position(position).title(title)
        mOptions = markerOpt
        mOptions?.apply {
            try {
                markerOpt.icon(BitmapDescriptorFactory.fromBitmap(bmp))
            } catch (e: Exception) {
                Logger.e(e, "Error in from bitmap")
            }
        }

        this.position = position
    }

    fun get(): MarkerOptions? {
        return mOptions
    }
}
