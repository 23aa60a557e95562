/*
 * Robolectric tests of the mapList and map layers, built on the LayerScreen helpers. Each test
 * writes a table file with its rows and query, shows a one-layer layout and waits for the layer by
 * name. It then polls the view tree until the list rows or map markers match, and asserts. List
 * entries are read as texts filtered to the known names, so other texts in the list are ignored.
 * Markers are read as ImageViews under the map fragment, titled by their content description.
 * Where a wait is wrapped in runCatching, a failed wait is swallowed so the assertEquals after it
 * reports expected against actual.
 */
package de.syreren.views.layer

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import de.syreren.R
import de.syreren.StartAppDriver.Companion.findText
import de.syreren.StartAppDriver.Companion.tapAt
import de.syreren.views.layer.mapList.MapListLayerView
import de.syreren.views.layer.views.LayerMapListView
import de.syreren.views.layer.views.LayerMapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapListTest : LayerScreen() {

    /**
     * Flattens a view tree in pre-order: the view itself, then each child's subtree in child
     * order. A view that is not a ViewGroup yields only itself.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun aMapListOrdersEntriesByDistanceFromTheDeviceAndClustersNearOnes() {
        val app = RuntimeEnvironment.getApplication()
        // Permissions are granted and a fix at 50.92, 6.95 is simulated before the layer is shown,
        // so the distance ordering has a device position to work from.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 50.92; longitude = 6.95; time = System.currentTimeMillis() })
        // The query sorts by id (Hamburg, Beuel, Köln, Bonn), so the expected order can only come
        // from sorting by distance. From the device, Köln is about 2 km away and Hamburg about 360
        // km. Bonn and Beuel are both about 24 km away, with Beuel 0.001° further east and so
        // slightly further.
        file("tables/places.json", """{"table":{"name":"places","version":1,"primaryKey":["id"],
            "fields":[{"name":"id","type":"int"},{"name":"name","type":"string"},{"name":"lat","type":"double"},{"name":"lon","type":"double"}],
            "queries":{"all":{"custom":"SELECT * FROM places ORDER BY id"}}},
            "data":[{"id":1,"name":"Hamburg","lat":53.55,"lon":9.99},{"id":2,"name":"Beuel","lat":50.730,"lon":7.101},
                    {"id":3,"name":"Köln","lat":50.94,"lon":6.96},{"id":4,"name":"Bonn","lat":50.730,"lon":7.100}]}""")
        show("""[{"type":"mapList","name":"list","table":"places","query":"all","orderByDistance":true,
            "valueMap":{"latitude":"lat","longitude":"lon","title":"name"},
            "initialPosition":{"latitude":50.85,"longitude":7.0,"zoom":10},$full}]""")
        layer<MapListLayerView>("list")
        val names = listOf("Köln", "Bonn", "Beuel", "Hamburg")
        // Keeps the order in which the names appear in the list view, so comparing with names
        // checks the sort.
        val shown = { texts(find(activity.window.decorView, LayerMapListView::class.java)!!.findViewById(R.id.list)).filter { it in names } }
        runCatching { until { shown() == names } }
        assertEquals(names, shown())

        // Bonn and Beuel lie 70 m apart: one marker without a title (the cluster) stands for both
        val map = activity.supportFragmentManager.findFragmentById(R.id.map_list_map)!!.requireView()
        // Maps every ImageView under the map fragment's view to its content description, null for
        // an untitled one such as the cluster marker.
        val markers = { all(map).filterIsInstance<ImageView>().map { it.contentDescription?.toString() } }
        runCatching { until { markers().size == 3 } }
        // Two single markers plus one cluster; a set is compared because the order of the markers
        // in the view tree is not part of the check.
        assertEquals(setOf("Köln", "Hamburg", null), markers().toSet())
    }

    @Test
    fun aMapListShowsItsMapThenItsFiltersThenItsEntriesAndTapsReachThem() {
        // Two parks and one lake; both kind filters start selected, so all three entries show at
        // first.
        file("tables/spots.json", """{"table":{"name":"spots","version":1,"primaryKey":["id"],
            "fields":[{"name":"id","type":"int"},{"name":"name","type":"string"},{"name":"kind","type":"string"},{"name":"lat","type":"double"},{"name":"lon","type":"double"}],
            "queries":{"all":{"orderBy":"id"}}},"data":[{"id":1,"name":"Mauerpark","kind":"park","lat":52.543,"lon":13.402},
            {"id":2,"name":"Tiergarten","kind":"park","lat":52.514,"lon":13.35},{"id":3,"name":"Wannsee","kind":"lake","lat":52.435,"lon":13.175}]}""")
        show("""[{"type":"mapList","name":"spots","table":"spots","query":"all","valueMap":{"latitude":"lat","longitude":"lon","title":"name"},
            "initialPosition":{"latitude":52.49,"longitude":13.41,"zoom":9},$full,
            "filters":[{"field":"kind","value":"park","initiallySelected":true},{"field":"kind","value":"lake","initiallySelected":true}]}]""")
        val layer = layer<MapListLayerView>("spots")
        val v = find(activity.window.decorView, LayerMapListView::class.java)!!
        val (map, filter, list) = listOf(R.id.map_list_map, R.id.filter, R.id.list).map { v.findViewById<ViewGroup>(it) }
        val names = { texts(list).filter { it in setOf("Mauerpark", "Tiergarten", "Wannsee") } }
        val markers = { all(map).filterIsInstance<ImageView>().map { it.contentDescription?.toString() }.toSet() }
        // Waits until the list, the markers and both filter buttons (one per filter entry) are
        // populated before any position is measured.
        until { names().size == 3 && markers().size == 3 && filter.childCount == 2 }
        // the map, then the filter row, then the list, none over another
        val top = { w: View -> IntArray(2).also { w.getLocationInWindow(it) }[1] }
        assertTrue("map ${top(map)}+${map.height}, filter ${top(filter)}+${filter.height}, list ${top(list)}",
            map.height > 0 && top(map) + map.height <= top(filter) && filter.height > 0 && top(filter) + filter.height <= top(list))
        // a finger on the lakes button leaves the parks; a finger on a row makes its entry the active one
        tapAt(filter.getChildAt(1))
        runCatching { until { names() == listOf("Mauerpark", "Tiergarten") && markers() == setOf("Mauerpark", "Tiergarten") } }
        assertEquals(listOf("Mauerpark", "Tiergarten") to setOf("Mauerpark", "Tiergarten"), names() to markers())
        // The tap goes to the row holding the text, not to the text view itself.
        val row = findText(list, "Tiergarten")!!.parent as View
        tapAt(row)
        // The result is read from the layer model's state rather than from the view.
        until { layer.model.state.activeEntry?.title == "Tiergarten" }
    }

    @Test
    fun aMapListWithATitleBarShowsItsEntriesOffTheMapToo() {
        // Alster lies near 53.56, 10.0, far outside a zoom-11 camera centred on 52.52, 13.38,
        // while both parks lie within a few km of that centre.
        file("tables/sights.json", """{"table":{"name":"sights","version":1,"primaryKey":["id"],
            "fields":[{"name":"id","type":"int"},{"name":"name","type":"string"},{"name":"lat","type":"double"},{"name":"lon","type":"double"}],
            "queries":{"all":{"orderBy":"id"}}},"data":[{"id":1,"name":"Mauerpark","lat":52.543,"lon":13.402},
            {"id":2,"name":"Tiergarten","lat":52.514,"lon":13.35},{"id":3,"name":"Alster","lat":53.56,"lon":10.0}]}""")
        show("""[{"type":"mapList","name":"sights","table":"sights","query":"all","valueMap":{"latitude":"lat","longitude":"lon","title":"name"},
            "initialPosition":{"latitude":52.52,"longitude":13.38,"zoom":11},"titleBar":{"title":"Sights"},$full}]""")
        layer<MapListLayerView>("sights")
        val list = find(activity.window.decorView, LayerMapListView::class.java)!!.findViewById<ViewGroup>(R.id.list)
        // below the title bar: the two parks on the map, the divider and Alster, which lies off the map
        val names = { texts(list).filter { it in setOf("Mauerpark", "Tiergarten", "Alster") } }
        runCatching { until { names() == listOf("Mauerpark", "Tiergarten", "Alster") } }
        assertEquals(listOf("Mauerpark", "Tiergarten", "Alster"), names())
    }

    @Test
    fun aMapLayersRouteDrawsItsPolyline() {
        show("""[{"type":"map","name":"map","route":[{"latitude":50.73,"longitude":7.10},{"latitude":50.94,"longitude":6.96}],
            "routeColor":"#FF0000",$full}]""")
        layer<MapLayerView>("map")
        var map: LayerMapView? = null
        // map is reassigned on every round because the view may not exist at first; the wait ends
        // once the layer has built a route.
        until { map = find(activity.window.decorView, LayerMapView::class.java); map!!.route != null }
        // The longitudes are compared in route order, so the check covers the order of the points
        // as well as their values.
        assertEquals(listOf(7.10, 6.96), map!!.route!!.points.map { it.longitude })
    }
}
