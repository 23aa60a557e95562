package routing

object Routing{
  /**
   * Remove any points on a straight line
   */
  private fun reduceLines(route: List<Point>): List<Point>{
    val list = route.toMutableList()
    var i = 0
    // The index only moves on when the middle point is kept, so after a removal the new triple at
    // the same index is checked again.
    while(i < list.size - 2){
      val p1 = list[i]
      val p2 = list[i+1]
      val p3 = list[i+2]
      val dx = p3.x - p1.x
      val dy = p3.y - p1.y
      // A zero cross product means the three points are collinear. For example, (0,0),(1,1),(2,2)
      // gives 1*2 == 1*2, so (1,1) is dropped. A middle point lying beyond p3 on the same line is
      // also dropped.
      if((p2.x - p1.x) * dy == (p2.y - p1.y) * dx){
        list.removeAt(i+1)
      }else {
        i++
      }
    }
    return list.toList()
  }

  private fun optimizeRoute(route: List<Point>): List<Point>{
    return reduceLines(route)
  }

  fun route(network: Network, start: Point, end: Point): List<Point>?{
    if(
      start.x < 0 || start.y < 0 || end.x < 0 || end.y < 0 ||
      start.x >= network.width || end.x >= network.width ||
      start.y >= network.height || end.y >= network.height
    ) return null
    // openPoints is kept sorted by ascending potentialCost, so first() is the cheapest estimate,
    // and inOpenPoints mirrors it for membership checks.
    val openPoints = mutableListOf(RoutePoint(start.x, start.y, 0, null, end, network))
    val inOpenPoints = mutableSetOf(openPoints.first())
    val closedPoints = mutableSetOf<RoutePoint>()

    do {
      val next = openPoints.first()
      openPoints.removeAt(0)
      inOpenPoints.remove(next)
      if(next.x == end.x && next.y == end.y){
        return optimizeRoute(next.getRoute())
      }
      closedPoints.add(next)
      for(nextPoint in next.getNextPoints(network, closedPoints, end)){
        if(inOpenPoints.contains(nextPoint)){
          // Only a strictly cheaper path replaces the queued point, which is then re-inserted at
          // its sorted position.
          if(openPoints[openPoints.indexOf(nextPoint)].cost > nextPoint.cost){
            // Found a shorter route to this point
            openPoints.remove(nextPoint)
            var p = 0
            val potentialCost = nextPoint.potentialCost
            while(p < openPoints.size && openPoints[p].potentialCost < potentialCost){
              p++
            }

            openPoints.add(p, nextPoint)
          }
          // A point already in the queue is never added a second time.
          continue
        }

        var p = 0
        val potentialCost = nextPoint.potentialCost
        while(p < openPoints.size && openPoints[p].potentialCost < potentialCost){
          p++
        }

        openPoints.add(p, nextPoint)
        inOpenPoints.add(nextPoint)
      }
    } while(openPoints.isNotEmpty())

    return null
  }

  fun onRoute(route: List<Point>, position: Point, maxDistance: Int = 2): Boolean{
    if(route.size < 2){
      return false // route requires at least 1 path
    }
    val lines = mutableListOf<Line>()
    for(i in 1 until route.size){
      lines.add(Line(route[i-1], route[i]))
    }
    // The smallest distance is compared against maxDistance squared, so the default of 2 allows
    // distances up to 4.
    return (lines.asSequence().map{it.distance(position)}.min() ?: Int.MAX_VALUE) <= maxDistance*maxDistance
  }
}
