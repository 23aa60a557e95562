/*
 * Holds a rectangular grid of cell costs read as costs[x][y], a negative cost meaning impassable
 * to the route search. The constructor rejects ragged rows and derives width, height and the
 * cheapest passable cost used by the route estimate.
 */
package routing

class Network(costs: List<List<Int>>) {

    fun getCosts() = costs

    /**
     * Out-of-range indices, negative ones included, yield -1, which callers treat as a blocked
     * cell.
     */
    fun getCost(x: Int, y: Int) = costs.getOrNull(x)?.getOrNull(y) ?: -1

    val width: Int
    val height: Int
    val standard: Int

    private val costs: List<List<Int>>

    init {
        this.costs = costs
        this.width = costs.size
        if (this.width > 0) {
            this.height = costs[0].size
            for (list in costs) {
                if (list.size != this.height) throw IllegalArgumentException("Illegal network size")
            }
            // Smallest non-negative cell cost, 1 if every cell is blocked
            this.standard = this.costs.flatten().filter { it >= 0 }.minOrNull() ?: 1
        } else {
            this.height = 0
            this.standard = 0
        }
    }
}
