package de.syreren.views.layer.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import de.syreren.utils.ObservableDeltaInt

/**
 * Draws [code] as a barcode of [format] (a zxing BarcodeFormat name, QR code by default), dark
 * modules in the set colour on the background colour. When the code cannot be encoded, nothing is
 * drawn and the text visibility is set to VISIBLE, so the error message shows instead.
 */
class LayerBarcodeRendererView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var code: String? = null
    private var format: String? = null
    private var color: Int = Color.BLACK
    private var barcodeBackgroundColor: Int = Color.TRANSPARENT
    private var textVisibility: ObservableDeltaInt? = null
    private var bitmap: Bitmap? = null
    private val paint = Paint()

    fun setCode(code: String?) {
        if (code == this.code) return
        this.code = code
        render()
    }

    fun setFormat(format: String?) {
        if (format == this.format) return
        this.format = format
        render()
    }

    fun setColor(color: Int) {
        if (color == this.color) return
        this.color = color
        render()
    }

    fun setBarcodeBackgroundColor(color: Int) {
        if (color == barcodeBackgroundColor) return
        barcodeBackgroundColor = color
        render()
    }

    fun setTextVisibility(textVisibility: ObservableDeltaInt?) {
        this.textVisibility = textVisibility
        render()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        render()
    }

    private fun barcodeFormat(): BarcodeFormat {
        val name = format ?: return BarcodeFormat.QR_CODE
        return BarcodeFormat.values().firstOrNull {
            it.name.replace("_", "").equals(name.replace("_", ""), ignoreCase = true)
        } ?: BarcodeFormat.QR_CODE
    }

    /** Encodes the code at the view's size; null when it is empty or cannot be encoded. */
    fun encode(width: Int, height: Int): BitMatrix? {
        val code = code
        if (code.isNullOrEmpty() || width <= 0 || height <= 0) return null
        return try {
            MultiFormatWriter().encode(code, barcodeFormat(), width, height, mapOf(EncodeHintType.MARGIN to 0))
        } catch (e: Exception) {
            null
        }
    }

    private fun render() {
        val matrix = encode(width, height)
        bitmap = matrix?.let {
            val pixels = IntArray(it.width * it.height) { i ->
                if (it.get(i % it.width, i / it.width)) color else barcodeBackgroundColor
            }
            Bitmap.createBitmap(pixels, it.width, it.height, Bitmap.Config.ARGB_8888)
        }
        val error = !code.isNullOrEmpty() && width > 0 && height > 0 && matrix == null
        textVisibility?.set(if (error) VISIBLE else GONE)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = bitmap ?: return
        canvas.drawBitmap(bmp, ((width - bmp.width) / 2).toFloat(), ((height - bmp.height) / 2).toFloat(), paint)
    }
}
