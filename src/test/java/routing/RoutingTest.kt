package routing

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RoutingTest {

    // costs[x][y]: the centre is blocked, the cells (0,1) and (0,2) are dear
    private val network = Network(listOf(listOf(1, 5, 5), listOf(1, -1, 1), listOf(1, 1, 1)))

    @Test
    fun routeTakesTheCheapestPathAroundABlockedCellWithoutCuttingItsCorner() {
        val route = Routing.route(network, Point(0, 0), Point(2, 2))!!
        // cutting the corner (1,0) -> (2,1) would cost less, but its side cell (1,1) is blocked
        assertEquals(listOf(Point(0, 0), Point(2, 0), Point(2, 2)), route)
        assertTrue(Routing.onRoute(route, Point(1, 0), 1))
        assertFalse(Routing.onRoute(route, Point(0, 2), 1))
    }

    @Test
    fun routeTakesTheCheapestPathWhenADiagonalStepSavesCost() {
        // costs[x][y]: (0,1) then the diagonal into (1,2) costs 2 + 1, the diagonal into (1,1) first costs 3 + 1
        val cheapDiagonal = Network(listOf(listOf(1, 2, 2), listOf(2, 2, 1)))
        assertEquals(listOf(Point(0, 0), Point(0, 1), Point(1, 2)), Routing.route(cheapDiagonal, Point(0, 0), Point(1, 2)))
    }

    @Test
    fun routeKeepsTheTurningPointOfACornerAroundABlockedCell() {
        // (0,1) is blocked, so the way to (1,1) turns at (1,0)
        val corner = Network(listOf(listOf(1, -1), listOf(1, 1)))
        assertEquals(listOf(Point(0, 0), Point(1, 0), Point(1, 1)), Routing.route(corner, Point(0, 0), Point(1, 1)))
    }

    @Test
    fun routeIsNullWhenTheEndCannotBeReachedOrLiesOutside() {
        val walled = Network(listOf(listOf(1, 1, 1), listOf(-1, -1, -1), listOf(1, 1, 1)))
        assertNull(Routing.route(walled, Point(0, 0), Point(2, 2)))
        assertNull(Routing.route(network, Point(0, 0), Point(3, 0)))
    }
}
