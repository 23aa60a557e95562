/*
 * Robolectric tests of the map layer on LayerScreen. They cover markers built from table rows and
 * their placement within the map, a route through the markers, the info window that runs item
 * actions, and narrowing by filter and search. Markers are only those titled ImageViews found
 * under the map_layer view.
 */
package de.syreren.views.layer

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import de.syreren.views.layer.views.LayerMapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapTest : LayerScreen() {

    /**
     * Pre-order flattening of a view tree: the view first, then each child's subtree.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /** The markers the map shows: image views titled by their marker, on the map itself. */
    private fun markers(map: View) = all(map.findViewById(de.syreren.R.id.map_layer)).filter { it is ImageView && it.contentDescription != null }

    @Test
    fun markersFromATableShowInsideTheCameraAndATapRunsTheirActionAndTheyMakeARoute() {
        // The query returns rows only while both bound parameters are non-null; the test expects
        // all three rows, so the layer has to bind both.
        file("tables/pois.json", """{"table":{"name":"pois","version":1,"primaryKey":["id"],
            "fields":[{"name":"id","type":"int"},{"name":"name","type":"string"},{"name":"lat","type":"double"},{"name":"lon","type":"double"}],
            "queries":{"all":{"custom":"SELECT * FROM pois WHERE ? IS NOT NULL AND ? IS NOT NULL ORDER BY id"}}},
            "data":[{"id":1,"name":"Bonn","lat":50.73,"lon":7.10},{"id":2,"name":"Köln","lat":50.94,"lon":6.96},
                    {"id":3,"name":"Aachen","lat":50.78,"lon":6.08}]}""")
        show("""[{"type":"map","name":"map","table":"pois","query":"all","makeRouteOfMarkers":true,"routeColor":"#FF0000",
            "valueMap":{"latitude":"lat","longitude":"lon","title":"name"},
            "itemActions":[{"type":"setValueToUserSetting","param":"picked={{name}}"}],$full}]""")
        layer<MapLayerView>("map")
        var map: LayerMapView? = null
        until { map = find(activity.window.decorView, LayerMapView::class.java); markers(map!!).size == 3 }
        val shown = markers(map!!)
        assertEquals(setOf("Bonn", "Köln", "Aachen"), shown.map { it.contentDescription.toString() }.toSet())
        // Each marker's translated box must lie within the map view's width and height.
        val inside = { shown.all { it.translationX >= 0 && it.translationX + it.width <= map!!.width && it.translationY >= 0 && it.translationY + it.height <= map!!.height } }
        runCatching { until(inside) }
        assertTrue(shown.map { "${it.translationX},${it.translationY} in ${map!!.width}x${map!!.height}" }.toString(), inside())

        until { map!!.route != null }
        // Route points follow the query's id order: Bonn 7.10, Köln 6.96, Aachen 6.08.
        assertEquals(listOf(7.10, 6.96, 6.08), map!!.route!!.points.map { it.longitude })

        shown.first { it.contentDescription == "Köln" }.performClick()
        // After the marker tap, the info window is taken to be the last clickable view in
        // pre-order whose texts include Köln. Clicking it runs the item action, whose param stores
        // picked=Köln.
        val window = all(map!!).last { it.hasOnClickListeners() && "Köln" in texts(it) }
        window.performClick()
        until { pref("picked") == "Köln" }
    }

    @Test
    fun aTapAtAFilterOrTheSearchIconAboveTheMapNarrowsItsMarkers() {
        // The first query parameter is matched against region and the second against the
        // lower-cased name. So the filter value .* matches every region, and the search text koe
        // matches only koeln.
        file("tables/towns.json", """{"table":{"name":"towns","version":1,"primaryKey":["id"],"fields":[{"name":"id","type":"int"},{"name":"name","type":"string"},{"name":"lat","type":"double"},{"name":"lon","type":"double"},{"name":"region","type":"string"}],
            "queries":{"all":{"where":"region REGEXP ? AND lower(name) REGEXP ?","orderBy":"id"}}},
            "data":[{"id":1,"name":"Bonn","lat":50.73,"lon":7.10,"region":"Rhein"},{"id":2,"name":"Koeln","lat":50.94,"lon":6.96,"region":"Rhein"},{"id":3,"name":"Aachen","lat":50.78,"lon":6.08,"region":"Eifel"}]}""")
        show("""[{"type":"map","name":"map","table":"towns","query":"all","valueMap":{"latitude":"lat","longitude":"lon","title":"name"},"searchEnabled":true,"instantSearch":true,"filterOptions":{"filterType":"single"},
            "filters":[{"display":"Rhein","filter":"Rhein"},{"display":"Eifel","filter":"Eifel"},{"display":"All","filter":".*","isInitiallySelected":true}],$full}]""")
        val names = { markers(find(activity.window.decorView, LayerMapView::class.java)!!).map { it.contentDescription.toString() } }
        // Pairs the Eifel filter with Aachen alone and the search koe with Koeln alone; the
        // trailing condition expects all three markers.
        filterAndSearch("Eifel", { names() == listOf("Aachen") }, "koe", { names() == listOf("Koeln") }) { names().size == 3 }
    }
}
