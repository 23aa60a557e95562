// Stand-in for CrystalRangeSeekbar (com.crystal:crystalrangeseekbar), which Maven Central does not
// serve: the value scale both bars share. Values run from min to max; with steps > 0 they move in
// steps of that size, else in 1/1000 of the range. The data type picks the Number class reported:
// 0 Long, 1 Double, 2 Int, 3 Float, 4 Short, 5 Byte (fractions are cut off for the whole types).
package com.crystal.crystalrangeseekbar.widgets

import kotlin.math.roundToInt

internal class SeekbarScale {
    var min = 0f
    var max = 100f
    var steps = 0f
    var dataType = 2

    private val stepSize: Float
        get() = if (steps > 0f) steps else (max - min) / 1000f

    /** Number of steps from min to max. */
    val stepCount: Int
        get() = if (max <= min || stepSize <= 0f) 0 else ((max - min) / stepSize).roundToInt()

    fun valueAt(step: Int): Float = if (step >= stepCount) max else min + step * stepSize

    fun stepOf(value: Float): Int =
        if (stepSize <= 0f) 0 else ((value.coerceIn(min, maxOf(min, max)) - min) / stepSize).roundToInt().coerceIn(0, stepCount)

    fun report(value: Float): Number = when (dataType) {
        0 -> value.toLong()
        1 -> value.toDouble()
        3 -> value
        4 -> value.toInt().toShort()
        5 -> value.toInt().toByte()
        else -> value.toInt()
    }
}
