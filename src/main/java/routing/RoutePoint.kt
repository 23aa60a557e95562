/*
 * Models one node of a grid route search: a cell with its accumulated cost, the node it was
 * reached from, and an estimate of the total cost to the end. getNextPoints expands a node into
 * its passable neighbours that the closed set does not contain, each carrying the summed cost and
 * this node as predecessor. Once a search reaches the end, getRoute follows the predecessor chain
 * back to rebuild the path. Straight steps cost the cell's value and diagonal steps that value
 * times sqrt 2, matching the two parts of the estimate in potentialCost.
 */
package routing

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Both cost and potentialCost are fixed at construction; end and network only feed the estimate
 * and are not kept.
 */
class RoutePoint(x: Int, y: Int, val cost: Int, val predecessor: RoutePoint?, end: Point, network: Network) : Point(x, y) {

    companion object {
        /**
         * Approximation of sqrt 2 used for diagonal step costs and for the diagonal part of the
         * estimate.
         */
        const val sqrtTwo = 1.41421356237
    }

    /**
     * Accumulated cost plus the cheapest possible rest of the way: the straight steps times the
     * cheapest passable cell cost and the diagonal steps times that cost scaled by sqrt 2, so it
     * never overstates; e.g. cost 10, end 3 across and 2 down, standard 2 gives 10 + 2 + 2 * 3 =
     * 18. A negative cost is passed through unchanged.
     */
    val potentialCost: Int = when {
        this.cost < 0 -> cost
        else -> this.cost + abs(abs(end.x - x) - abs(end.y - y)) * network.standard +
                min(abs(end.x - x), abs(end.y - y)) * (network.standard * sqrtTwo).roundToInt()
    }

    /**
     * Checks the four straight neighbours (x - 1, y - 1, x + 1, y + 1) and then the four
     * diagonals; each new point's cost is this point's cost plus the entered cell's step cost, and
     * cells outside the grid or with a negative cost are skipped.
     */
    fun getNextPoints(network: Network, closed: Set<Point>, end: Point): List<RoutePoint> {
        val result = ArrayList<RoutePoint>()
        if (this.x > 0) {
            val cost = network.getCost(this.x - 1, this.y)
            if (cost >= 0) {
                val point =
                    RoutePoint(
                        this.x - 1,
                        this.y,
                        cost + this.cost,
                        this,
                        end,
                        network
                    )
                if (!closed.contains(point))
                    result.add(point)
            }
        }
        if (this.y > 0) {
            val cost = network.getCost(this.x, this.y - 1)
            if (cost >= 0) {
                val point =
                    RoutePoint(
                        this.x,
                        this.y - 1,
                        cost + this.cost,
                        this,
                        end,
                        network
                    )
                if (!closed.contains(point))
                    result.add(point)
            }
        }
        if (this.x < network.width - 1) {
            val cost = network.getCost(this.x + 1, this.y)
            if (cost >= 0) {
                val point =
                    RoutePoint(
                        this.x + 1,
                        this.y,
                        cost + this.cost,
                        this,
                        end,
                        network
                    )
                if (!closed.contains(point))
                    result.add(point)
            }
        }
        if (this.y < network.height - 1) {
            val cost = network.getCost(this.x, this.y + 1)
            if (cost >= 0) {
                val point =
                    RoutePoint(
                        this.x,
                        this.y + 1,
                        cost + this.cost,
                        this,
                        end,
                        network
                    )
                if (!closed.contains(point))
                    result.add(point)
            }
        }
        if (this.x > 0 && this.y > 0) {
            val cost = network.getCost(this.x - 1, this.y - 1)
            // A diagonal move also needs both cells it passes between to be passable, so the route
            // never squeezes between two blocked corners.
            if (cost >= 0 && network.getCost(this.x, this.y - 1) >= 0 && network.getCost(
                    this.x - 1,
                    this.y
                ) >= 0
            ) {
                // The diagonal step costs the cell's cost scaled by sqrt 2 and rounded; e.g. a
                // cell of cost 3 adds 4, since 3 * 1.414 is about 4.24.
                val point =
                    RoutePoint(
                        this.x - 1,
                        this.y - 1,
                        (cost * sqrtTwo).roundToInt() + this.cost,
                        this,
                        end,
                        network
                    )
                if (!closed.contains(point))
                    result.add(point)
            }
        }
        if (this.x < network.width - 1 && this.y > 0) {
            val cost = network.getCost(this.x + 1, this.y - 1)
            if (cost >= 0 && network.getCost(this.x, this.y - 1) >= 0 && network.getCost(
                    this.x + 1,
                    this.y
                ) >= 0
            ) {
                val point =
                    RoutePoint(
                        this.x + 1,
                        this.y - 1,
                        (cost * sqrtTwo).roundToInt() + this.cost,
                        this,
                        end,
                        network
                    )
                if (!closed.contains(point))
                    result.add(point)
            }

        }
        if (this.x < network.width - 1 && this.y < network.height - 1) {
            val cost = network.getCost(this.x + 1, this.y + 1)
            if (cost >= 0 && network.getCost(this.x, this.y + 1) >= 0 && network.getCost(
                    this.x + 1,
                    this.y
                ) >= 0
            ) {
                val point =
                    RoutePoint(
                        this.x + 1,
                        this.y + 1,
                        (cost * sqrtTwo).roundToInt() + this.cost,
                        this,
                        end,
                        network
                    )
                if (!closed.contains(point))
                    result.add(point)
            }
        }
        // The last diagonal, toward x - 1 and y + 1, checks its two straight neighbours like the
        // others.
        if (this.x > 0 && this.y < network.height - 1) {
            val cost = network.getCost(this.x - 1, this.y + 1)
            if (cost >= 0 && network.getCost(this.x, this.y + 1) >= 0 && network.getCost(
                    this.x - 1,
                    this.y
                ) >= 0
            ) {
                val point =
                    RoutePoint(
                        this.x - 1,
                        this.y + 1,
                        (cost * sqrtTwo).roundToInt() + this.cost,
                        this,
                        end,
                        network
                    )
                if (!closed.contains(point))
                    result.add(point)
            }
        }
        return result
    }

    /**
     * Builds the path from the first point to this one by recursing through predecessors: the
     * point without a predecessor starts a fresh list and each return appends its own point, so
     * the recursion depth equals the route length.
     */
    fun getRoute(): MutableList<Point> {
        val result = predecessor?.getRoute() ?: return mutableListOf(this)
        result.add(this)
        return result
    }
}
