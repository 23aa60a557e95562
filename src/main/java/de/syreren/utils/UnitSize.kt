package de.syreren.utils

import android.content.res.Resources
import android.graphics.Matrix
import kotlin.math.max

/*
    Size value
    - "xxpx" absolute px
    - "xxpt" points
    - "xxdp" width dependent dp
    - "xx" equivalent to dp
    - "xx%" relative
*/
class UnitSize(size: String?, private val systemHelper: SystemHelper?) {
    private var type: Int
    private var size: Double

    /**
     * A null size becomes absolute 0, and an unparseable number becomes 0 in its unit. A bare
     * number counts as dp.
     */
    init {
        if (size == null) {
            type = ABSOLUTE
            this.size = 0.0
        } else if (size.endsWith("%")) {
            type = RELATIVE
            // "50%" is stored as 0.5 and later multiplied by the view size.
            this.size = (size.substring(0, size.length - 1).toDoubleOrNull() ?: 0.0) / 100.0
        } else if (size.endsWith("dp")) {
            type = DEVICE_WIDTH_DEPENDENT
            this.size = size.substring(0, size.length - 2).toDoubleOrNull() ?: 0.0
        } else if (size.endsWith("px")) {
            type = ABSOLUTE
            this.size = size.substring(0, size.length - 2).toDoubleOrNull() ?: 0.0
        } else if (size.endsWith("pt")) {
            type = POINTS
            this.size = size.substring(0, size.length - 2).toDoubleOrNull() ?: 0.0
        } else { // no unit = "dp"
            type = DEVICE_WIDTH_DEPENDENT
            this.size = size.toDoubleOrNull() ?: 0.0
        }
    }

    fun isAbsolute(): Boolean = type == ABSOLUTE

    fun getSize(viewSize: Double): Double {
        return when (type) {
            // Without a systemHelper, dp and pt sizes resolve to 0.
            DEVICE_WIDTH_DEPENDENT ->
                systemHelper?.toScaledPx(size) ?: 0.0
            ABSOLUTE ->
                size
            POINTS ->
                systemHelper?.toPoints(size) ?: 0.0
            RELATIVE ->
                viewSize * size
            else ->
                0.0
        }
    }

    fun getSize(viewSize: Int): Double {
        return getSize(viewSize.toDouble())
    }

    /**
     * The values only need to be distinct.
     */
    companion object {
        /** Pixels per point (dp) of the screen. */
        val pixelsPerPoint: Float
            get() = Resources.getSystem().displayMetrics.density

        /**
         * A matrix that scales a [width] x [height] image to cover a [containerWidth] x
         * [containerHeight] box, times [factor], centred horizontally at the top and moved by
         * [offsetX], [offsetY].
         */
        fun getCoverFitSizeMatrix(width: Float, height: Float, containerWidth: Float, containerHeight: Float,
                                  offsetX: Float, offsetY: Float, factor: Float): Matrix {
            val scale = max(containerWidth / width, containerHeight / height) * factor
            return Matrix().apply {
                setScale(scale, scale)
                postTranslate((containerWidth - width * scale) / 2f + offsetX, offsetY)
            }
        }

        private const val RELATIVE = 0
        private const val ABSOLUTE = 2
        private const val DEVICE_WIDTH_DEPENDENT = 1
        private const val POINTS = 3
    }
}
