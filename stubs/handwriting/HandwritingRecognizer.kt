/*
 * A stand-in for a handwriting recognition engine (none is served by Maven Central): it reads single
 * digits from strokes by comparing each written character, resampled and scaled, with one drawn
 * shape per digit, and answers the digits left to right.
 */
package handwriting

import android.graphics.PointF
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.sin

object HandwritingRecognizer {
    private const val SAMPLES = 32

    private val shapes: Map<String, List<PointF>> = mapOf(
        "0" to (0..16).map { val t = 2 * PI * it / 16; p(0.5 - 0.35 * sin(t), 0.5 - 0.5 * cos(t)) },
        "1" to listOf(p(0.5, 0.0), p(0.5, 1.0)),
        "2" to listOf(p(0.05, 0.25), p(0.3, 0.02), p(0.7, 0.02), p(0.95, 0.25), p(0.9, 0.45), p(0.05, 1.0), p(0.95, 1.0)),
        "3" to listOf(p(0.05, 0.1), p(0.4, 0.0), p(0.85, 0.1), p(0.9, 0.3), p(0.4, 0.5), p(0.9, 0.7), p(0.85, 0.9), p(0.4, 1.0), p(0.05, 0.9)),
        "4" to listOf(p(0.7, 1.0), p(0.7, 0.0), p(0.0, 0.65), p(1.0, 0.65)),
        "5" to listOf(p(0.95, 0.0), p(0.15, 0.0), p(0.05, 0.45), p(0.5, 0.38), p(0.95, 0.6), p(0.9, 0.9), p(0.5, 1.0), p(0.05, 0.9)),
        "6" to listOf(p(0.85, 0.05), p(0.4, 0.2), p(0.1, 0.6), p(0.3, 0.95), p(0.7, 0.95), p(0.9, 0.7), p(0.5, 0.5), p(0.1, 0.65)),
        "7" to listOf(p(0.0, 0.0), p(1.0, 0.0), p(0.35, 1.0)),
        "8" to listOf(p(0.9, 0.12), p(0.5, 0.0), p(0.1, 0.12), p(0.15, 0.35), p(0.85, 0.65), p(0.9, 0.88), p(0.5, 1.0), p(0.1, 0.88), p(0.15, 0.65), p(0.85, 0.35), p(0.9, 0.12)),
        "9" to listOf(p(0.9, 0.25), p(0.5, 0.0), p(0.1, 0.25), p(0.5, 0.5), p(0.9, 0.25), p(0.9, 1.0))
    ).mapValues { normalize(it.value)!! }

    /** The text of [strokes] (points in view pixels): strokes overlapping left to right form one character. */
    fun recognize(strokes: List<List<PointF>>): String {
        val characters = mutableListOf<MutableList<List<PointF>>>()
        strokes.filter { it.isNotEmpty() }.sortedBy { s -> s.minOf { it.x } }.forEach { stroke ->
            val last = characters.lastOrNull()
            if (last != null && stroke.minOf { it.x } <= last.maxOf { s -> s.maxOf { it.x } }) last.add(stroke)
            else characters.add(mutableListOf(stroke))
        }
        return characters.mapNotNull { character ->
            val points = normalize(character.flatten()) ?: return@mapNotNull null
            val reversed = points.reversed()
            shapes.minByOrNull { (_, shape) -> minOf(distance(points, shape), distance(reversed, shape)) }?.key
        }.joinToString("")
    }

    private fun p(x: Double, y: Double) = PointF(x.toFloat(), y.toFloat())

    /** [SAMPLES] points evenly along the path, scaled to a box of side 1 around its centre; null for a dot. */
    private fun normalize(path: List<PointF>): List<PointF>? {
        val length = path.zipWithNext { a, b -> hypot(b.x - a.x, b.y - a.y) }.sum()
        if (length == 0f) return null
        val step = length / (SAMPLES - 1)
        val points = mutableListOf(PointF(path[0].x, path[0].y))
        var carried = 0f
        for (i in 1 until path.size) {
            var from = path[i - 1]
            val to = path[i]
            var segment = hypot(to.x - from.x, to.y - from.y)
            while (carried + segment >= step && points.size < SAMPLES) {
                val f = (step - carried) / segment
                from = PointF(from.x + f * (to.x - from.x), from.y + f * (to.y - from.y))
                points.add(from)
                segment = hypot(to.x - from.x, to.y - from.y)
                carried = 0f
            }
            carried += segment
        }
        while (points.size < SAMPLES) points.add(PointF(path.last().x, path.last().y))
        val minX = points.minOf { it.x }
        val minY = points.minOf { it.y }
        val size = max(points.maxOf { it.x } - minX, points.maxOf { it.y } - minY)
        val centreX = (minX + points.maxOf { it.x }) / 2
        val centreY = (minY + points.maxOf { it.y }) / 2
        return points.map { PointF((it.x - centreX) / size, (it.y - centreY) / size) }
    }

    private fun distance(a: List<PointF>, b: List<PointF>) = a.indices.sumOf { hypot(a[it].x - b[it].x, a[it].y - b[it].y).toDouble() } / a.size
}
