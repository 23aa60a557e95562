package de.syreren.views.layer

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import de.syreren.R
import de.syreren.views.layer.mapList.MapListLayerView
import de.syreren.views.layer.views.LayerMapListView
import de.syreren.views.layer.views.LayerMapView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapListTest : LayerScreen() {

    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun aMapListOrdersEntriesByDistanceFromTheDeviceAndClustersNearOnes() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 50.92; longitude = 6.95; time = System.currentTimeMillis() })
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
        val shown = { texts(find(activity.window.decorView, LayerMapListView::class.java)!!.findViewById(R.id.list)).filter { it in names } }
        runCatching { until { shown() == names } }
        assertEquals(names, shown())

        // Bonn and Beuel lie 70 m apart: one marker without a title (the cluster) stands for both
        val map = activity.supportFragmentManager.findFragmentById(R.id.map_list_map)!!.requireView()
        val markers = { all(map).filterIsInstance<ImageView>().map { it.contentDescription?.toString() } }
        runCatching { until { markers().size == 3 } }
        assertEquals(setOf("Köln", "Hamburg", null), markers().toSet())
    }

    @Test
    fun aMapLayersRouteDrawsItsPolyline() {
        show("""[{"type":"map","name":"map","route":[{"latitude":50.73,"longitude":7.10},{"latitude":50.94,"longitude":6.96}],
            "routeColor":"#FF0000",$full}]""")
        layer<MapLayerView>("map")
        var map: LayerMapView? = null
        until { map = find(activity.window.decorView, LayerMapView::class.java); map!!.route != null }
        assertEquals(listOf(7.10, 6.96), map!!.route!!.points.map { it.longitude })
    }
}
