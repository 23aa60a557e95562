/*
 * Draws a goniometer dial: a fixed line through the center, a second line turned by angle around
 * it, a center dot and the angle as text. All drawing goes through drawOnCanvas, which onDraw
 * calls and which can also paint onto another Canvas. Its inputs are public fields and one shared
 * Paint, and setting them does not redraw, so a caller must invalidate the view afterwards.
 * rotation picks the line axis and the text orientation.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor

class LayerGoniometerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr)
{
    /**
     * Shared by every shape, so its color is set again before each one; setFont changes its
     * typeface for the text.
     */
    var paint = Paint()

    var rawAngle = 0f
    var deltaAngle = 0f
    var angle = 0f
    var goniActive = false

    var lineSize = 0
    var dotSize = 0
    var textSize = 0.0

    var staticLineColor = 0
    var referenceLineColor = 0
    var centerDotColor = 0
    var fontColor = 0

    //renamed getter avoids the clash with View.getRotation()
    @get:JvmName("getRotation_2")
    var rotation = 1


    override fun onDraw(canvas: Canvas)
    {
        super.onDraw(canvas)

        drawOnCanvas(canvas)
    }

    fun drawOnCanvas(canvas: Canvas)
    {
        val width = this.width
        val height = this.height
        // Half the width is both the x and the y of the center, so every shape and pivot uses
        // (width/2, width/2).
        val center = width / 2

        //Fixed line depending on rotation
        paint.color = staticLineColor
        // Rotations 1 and 3 give a horizontal line across the full width; every other value gives
        // a vertical line across the full height.
        if(rotation == 1 || rotation == 3)
        {
            // The thickness splits floor before and ceil after the center: lineSize 5 gives 2 px
            // and 3 px, exactly 5 px in total.
            canvas.drawRect(
                0F,
                center.toFloat() - floor(this@LayerGoniometerView.lineSize / 2.0).toFloat(),
                width.toFloat(),
                center.toFloat() + ceil(this@LayerGoniometerView.lineSize / 2.0).toFloat(),
                paint
            )
        }
        else
        {
            canvas.drawRect(
                center.toFloat() - floor(this@LayerGoniometerView.lineSize / 2.0).toFloat(),
                0F,
                center.toFloat() + ceil(this@LayerGoniometerView.lineSize / 2.0).toFloat(),
                height.toFloat(),
                paint
            )
        }

        //Rotatable reference line depending on rotation
        canvas.save()
        // Turns the reference line by angle degrees about the center.
        canvas.rotate(angle, center.toFloat(), center.toFloat())
        paint.color = referenceLineColor
        if(rotation == 1 || rotation == 3)
        {
            canvas.drawRect(
                0F,
                center.toFloat() - floor(this@LayerGoniometerView.lineSize / 2.0).toFloat(),
                width.toFloat(),
                center.toFloat() + ceil(this@LayerGoniometerView.lineSize / 2.0).toFloat(),
                paint
            )
        }
        else
        {
            canvas.drawRect(
                center.toFloat() - floor(this@LayerGoniometerView.lineSize / 2.0).toFloat(),
                0F,
                center.toFloat() + ceil(this@LayerGoniometerView.lineSize / 2.0).toFloat(),
                height.toFloat(),
                paint
            )
        }

        // Restoring here keeps the reference line's rotation from turning the dot and the text.
        canvas.restore()

        //Center dot
        paint.color = centerDotColor
        canvas.drawCircle(
            center.toFloat(), center.toFloat(), this@LayerGoniometerView.dotSize.toFloat(),
            paint
        )

        //Text
        canvas.save()
        // Rotation 1, and any value not listed, leaves the text unturned.
        when(rotation)
        {
            2 -> canvas.rotate(270f, center.toFloat(), center.toFloat())
            3 -> canvas.rotate(180f, center.toFloat(), center.toFloat())
            0 -> canvas.rotate(90f, center.toFloat(), center.toFloat())
        }
        paint.color = fontColor
        // Two decimals in the device locale, so 12.5 becomes 12.50° or 12,50° where the locale
        // uses a decimal comma.
        val gonioAngleText = String.format(Locale.getDefault(), "%.2f°", this@LayerGoniometerView.angle)
        paint.textSize = this@LayerGoniometerView.textSize.toFloat()
        // The measured width centers the text on the center point, and the baseline sits three
        // text sizes above the bottom edge in the turned frame.
        canvas.drawText(
            gonioAngleText,
            center.toFloat() - paint.measureText(gonioAngleText) / 2,
            height.toFloat() - 3 * this@LayerGoniometerView.textSize.toFloat(),
            paint
        )

        canvas.restore()
    }

    /**
     * A null font is ignored and the current typeface stays.
     */
    fun setFont(font: Typeface?)
    {
        if (font != null)
        {
            paint.typeface = font
        }
    }
}
