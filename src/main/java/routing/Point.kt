package routing

/**
 * A grid cell; two points are equal when x and y are, whatever their subclass.
 */
open class Point(val x: Int, val y: Int) {

    override fun equals(other: Any?) = other is Point && other.x == x && other.y == y

    override fun hashCode() = 31 * x + y
}
