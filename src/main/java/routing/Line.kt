/*
 * Measures the squared distance from a grid point to the nearest point of a straight segment. The
 * constructor stores the start, the start-to-end offset and that offset's squared length in
 * length, which distance uses to project and clamp each point.
 */
package routing

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class Line(start: Point, end: Point) {

    private val start: Point
    private val vector: Pair<Int, Int>
    private val length: Double

    // Squared distance from the point to this segment, rounded to an integer
    fun distance(point: Point): Int {
        return when {
            length == 0.0 -> square(point.x - start.x) + square(point.y - start.y)
            else -> {
                // Clamped to 0..1 so points past either end measure to that end; e.g. start (0,0),
                // end (4,0), point (6,1): 24 / 16 = 1.5, clamped to 1, projection (4,0), result 4
                // + 1 = 5.
                val scale = max(
                    0.0, min(
                        1.0,
                        ((point.x - start.x) * vector.first + (point.y - start.y) * vector.second) / length
                    )
                )
                val projection =
                    Pair(start.x + (vector.first * scale), start.y + (vector.second * scale))
                (square(point.x - projection.first) + square(
                    point.y - projection.second
                )).roundToInt()
            }
        }
    }

    companion object {
        private fun square(x: Int): Int = x * x

        private fun square(x: Double): Double = x * x
    }

    init {
        this.start = start
        this.vector = Pair(end.x - start.x, end.y - start.y)
        this.length = (vector.first * vector.first + vector.second * vector.second).toDouble()
    }
}
