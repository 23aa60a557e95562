/*
 * Robolectric tests for the smartList layer, built on the LayerScreen base. Each test writes a
 * table file holding a schema, queries and rows, then shows a layer description that reads from
 * that table. It then polls with until until the RecyclerView's texts match an expected list. The
 * tests cover sections, search and filter narrowing, section labels at the right edge and tile
 * mode. They also cover a table replaced during an update pass, a row tap that opens a node, the
 * cache flag set when a source update fails, and the favourite toggle, whose result is read back
 * from the app's database.
 */
package de.syreren.views.layer

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import de.syreren.Mos
import de.syreren.StartAppDriver.Companion.findText
import de.syreren.StartAppDriver.Companion.tap
import de.syreren.StartAppDriver.Companion.tapAt
import de.syreren.R
import de.syreren.views.layer.smartFilter.FilterView
import de.syreren.views.layer.smartList.SmartList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Runs under Robolectric, so views lay out and the tests poll for state rather than waiting for
 * frames.
 */
@RunWith(RobolectricTestRunner::class)
class SmartListTest : LayerScreen() {

    /**
     * Writes a four-field table with two Fruit rows and one Veg row, then shows a smartList over
     * it. The custom query binds two arguments in order: an area regex, then a regex on the
     * lowercased title. Its fav column counts favourites whose id is the table name, a dot and the
     * row id, so Banana in table "places" is "places.2". The extra text is spliced in before
     * $full, so it must start with a comma.
     */
    private fun showList(table: String, extra: String = "") {
        // ORDER BY area, title yields Fruit (Apple, Banana) before Veg (Carrot), which gives the
        // order the first test expects.
        file("tables/$table.json", """{"table":{"name":"$table","version":1,"primaryKey":["id"],
            "fields":[{"name":"id","type":"int"},{"name":"title","type":"string"},{"name":"area","type":"string"},{"name":"rank","type":"int"}],
            "queries":{"all":{"custom":"SELECT p.*, (SELECT count(*) FROM _favorites f WHERE f.id = '$table.' || p.id) AS fav FROM $table p WHERE area REGEXP ? AND lower(title) REGEXP ? ORDER BY area, title"}}},
            "data":[{"id":1,"title":"Apple","area":"Fruit","rank":3},{"id":2,"title":"Banana","area":"Fruit","rank":1},
                    {"id":3,"title":"Carrot","area":"Veg","rank":2}]}""")
        // The valueMap ties list roles to columns: section comes from area and isFavorite from the
        // fav column. The one filter's regex "Veg" goes to the area argument.
        show("""[{"type":"smartList","name":"list","table":"$table","query":"all","standardLayout":"_small",
            "valueMap":{"itemId":"id","title":"title","section":"area","sortField":"rank","isFavorite":"fav"},
            "searchEnabled":true,"filters":[{"display":"Greens","filter":"Veg"}]$extra,$full}]""")
    }

    /**
     * Collects every text in the first RecyclerView under the window, so section headers appear in
     * the list alongside row titles.
     */
    private fun rows(): List<String> = texts(find(activity.window.decorView, RecyclerView::class.java)!!)

    @Test
    fun rowsShowInSectionsAndSearchAndAFilterNarrowThem() {
        showList("shelf")
        layer<SmartList>("list")
        // Each section header comes first, followed by its rows in title order.
        until { rows() == listOf("Fruit", "Apple", "Banana", "Veg", "Carrot") }
        // the list fills its layer, and a row's title takes the width its name needs
        val list = find(activity.window.decorView, RecyclerView::class.java)!!
        val apple = findText(list, "Apple")!!
        // Compares the list's width with its layer's view, and the Apple label's width with the
        // paint width of "Apple", so a squeezed title fails the check.
        until { list.width == layer<SmartList>("list").viewIfCreated!!.width && apple.width >= apple.paint.measureText("Apple") }

        // The search text "an" matches only "banana" among the lowercased titles. The Veg section
        // has no rows left, so its header vanishes too.
        activity.window.decorView.findViewById<SearchView>(R.id.search).setQuery("an", true)
        until { rows() == listOf("Fruit", "Banana") }
        // The search is cleared so that the filter check below narrows the full list by area
        // alone.
        activity.window.decorView.findViewById<SearchView>(R.id.search).setQuery("", true)

        // Selecting the filter binds "Veg" as the area regex, leaving one header and one row.
        find(activity.window.decorView, FilterView::class.java)!!.performClick()
        until { rows() == listOf("Veg", "Carrot") }
        // A second click deselects the filter, bringing back all three rows and both headers.
        find(activity.window.decorView, FilterView::class.java)!!.performClick()
        until { rows().size == 5 }
    }

    @Test
    fun aTapAtAFilterOrTheSearchIconAboveTheRowsNarrowsThem() {
        // This query uses a where clause instead of custom SQL, but it binds the same two
        // arguments in the same order: district regex, then name regex.
        file("tables/greens.json", """{"table":{"name":"greens","version":1,"primaryKey":["id"],"fields":[{"name":"id","type":"int"},{"name":"name","type":"string"},{"name":"district","type":"string"}],
            "queries":{"all":{"where":"district REGEXP ? AND lower(name) REGEXP ?","orderBy":"name"}}},
            "data":[{"id":1,"name":"Stadtpark","district":"North"},{"id":2,"name":"Volkspark","district":"West"},{"id":3,"name":"Zoogarten","district":"East"}]}""")
        // With a single-choice filter type, "All" (regex .*) starts selected, so every row shows
        // until another filter is picked.
        show("""[{"type":"smartList","name":"list","table":"greens","query":"all","standardLayout":"_small","valueMap":{"itemId":"id","title":"name"},"searchEnabled":true,"instantSearch":true,"filterOptions":{"filterType":"single"},
            "filters":[{"display":"North","filter":"North"},{"display":"West","filter":"West"},{"display":"All","filter":".*","isInitiallySelected":true}],$full}]""")
        // Lowercased, only "stadtpark" matches "stadt", and only Volkspark lies in West. The last
        // check expects all three rows again.
        filterAndSearch("West", { rows() == listOf("Volkspark") }, "stadt", { rows() == listOf("Stadtpark") }) { rows().size == 3 }
    }

    @Test
    fun aTapOnASectionsLabelAtTheRightEdgeScrollsToItsRows() {
        // Thirty rows: ids 1 to 14 are East, 15 to 29 are North and 30 is West. Ordered by
        // district, then id, Park 30 is the very last row.
        file("tables/districts.json", """{"table":{"name":"districts","version":1,"primaryKey":["id"],"fields":[{"name":"id","type":"int"},{"name":"name","type":"string"},{"name":"district","type":"string"}],
            "queries":{"all":{"orderBy":"district, id"}}},
            "data":[${(1..30).joinToString(",") { """{"id":$it,"name":"Park $it","district":"${if (it < 15) "East" else if (it < 30) "North" else "West"}"}""" }}]}""")
        // Search and filter are both off, so the query binds no arguments. displaysSectionsOnRight
        // puts the section labels in a column beside the list.
        show("""[{"type":"smartList","name":"list","table":"districts","query":"all","searchType":"none","filterType":"none","standardLayout":"_small",
            "valueMap":{"itemId":"id","title":"name","section":"district"},"displaysSectionsOnRight":true,$full}]""")
        // Looked up again on each call, because until re-evaluates its condition repeatedly.
        fun labels() = activity.window.decorView.findViewById<android.view.ViewGroup>(R.id.section_right_container)
        // Right edge in window coordinates: the view's window x plus its width.
        fun right(v: android.view.View) = IntArray(2).also { v.getLocationInWindow(it) }[0] + v.width
        // the labels stand in a column at the list's right edge
        until { findText(labels(), "West") != null && right(labels()) == right(find(activity.window.decorView, RecyclerView::class.java)!!) && "East" in rows() }
        // Park 30 is not among the laid-out rows before the tap, so the final check shows that the
        // tap scrolled the list.
        assertTrue("Park 30" !in rows())
        tapAt(findText(labels(), "West")!!)
        until { "Park 30" in rows() }
    }

    // (each test's app starts afresh, but the database's table list is static: a test of its own takes a table of its own)
    private fun parks(version: Int, fields: String, rows: String, source: String = "", table: String = "parks") =
        file("tables/$table.json", """{"table":{"name":"$table","version":$version,"primaryKey":["id"],
            "fields":[{"name":"id","type":"int"},{"name":"title","type":"string"}$fields],"queries":{"all":{"order":"title"}}}$source,
            "data":[$rows]}""")

    // no filter or search, so the query binds no arguments
    private fun parkList(table: String = "parks") = """[{"type":"smartList","name":"list","table":"$table","query":"all","searchType":"none","filterType":"none","standardLayout":"_small",
        "valueMap":{"itemId":"id","title":"title"},$full}]"""

    @Test
    fun aTileListWithTilesWiderThanItselfShowsOneTileARow() {
        // The table name "tiles" is used by no other test in this class.
        parks(1, "", """{"id":1,"title":"Apple"},{"id":2,"title":"Banana"}""", table = "tiles")
        // A tileWidth of 300% makes each tile three times the list's width.
        show("""[{"type":"smartList","name":"list","table":"tiles","query":"all","searchType":"none","filterType":"none",
            "initialMode":"tile","tileWidth":"300%","valueMap":{"itemId":"id","title":"title"},$full}]""")
        layer<SmartList>("list")
        until { rows() == listOf("Apple", "Banana") }
        // Tiles wider than the list still leave one column, so the grid's span count stays at 1
        // rather than dropping to 0.
        assertTrue((find(activity.window.decorView, RecyclerView::class.java)!!.layoutManager as androidx.recyclerview.widget.GridLayoutManager).spanCount == 1)
    }

    @Test
    fun anUpdateThatReplacesTheTableShowsItsRows() {
        parks(1, "", """{"id":1,"title":"Apple"},{"id":2,"title":"Banana"}""")
        // An updateInterval of 1 in the settings makes update passes run often enough for until to
        // see the replacement.
        show(parkList(), settings = ""","updateInterval":1""")
        layer<SmartList>("list")
        until { rows() == listOf("Apple", "Banana") }
        // the next update pass finds a new table file: the table is made anew (another field) with other rows
        parks(2, """,{"name":"note","type":"string"}""", """{"id":1,"title":"Apricot"},{"id":3,"title":"Cherry"}""")
        // Banana is gone and Apricot replaces Apple, so the old rows were not merged with the new
        // ones.
        until { rows() == listOf("Apricot", "Cherry") }
    }

    @Test
    fun aRowsTapShowsItsNode() {
        parks(1, "", """{"id":1,"title":"Apple"},{"id":2,"title":"Banana"}""", table = "orchards")
        // The node file's path and url match what showNode yields for Banana (id 2). Its layout
        // name points at the park layout written next.
        file("nodes/park/2.json", """{"title":"Banana","url":"{{BASE}}/park/2","viewType":"layered","isComplete":true,
            "style":{"content":{"default":{"layoutName":{"default":"park"}}}},"extras":{"dataContent":{"about":"About Banana, park 2"}}}""")
        // The park layout shows the node's data field "about", which is the text the last check
        // looks for.
        file("layouts/park.json", """[{"type":"text","value":{"context":"data","field":"about"},$full}]""")
        // Inserts a showNode template ahead of valueMap. {{id}} takes the tapped row's id, so
        // Banana gives {{BASE}}/park/2.
        show(parkList("orchards").replace("\"valueMap\"", "\"showNode\":\"{{BASE}}/park/{{id}}\",\"valueMap\""))
        layer<SmartList>("list")
        until { rows() == listOf("Apple", "Banana") }
        val recycler = find(activity.window.decorView, RecyclerView::class.java)!!
        // Taps the laid-out child whose texts include Banana, not a fixed position, since the
        // order of children is not relied on.
        tap((0 until recycler.childCount).map { recycler.getChildAt(it) }.first { "Banana" in texts(it) })
        until { "About Banana, park 2" in texts(activity.window.decorView) }
    }

    @Test
    fun aListFromATableWhoseSourceIsOverdueSaysItShowsACache() {
        // the source's update (every 60 s) fails, so the rows are those of the table file, never brought up to date
        parks(1, "", """{"id":1,"title":"Apple"}""", ""","source":{"type":"insert","request":{"url":"{{BASE}}/sources/gone.json"},
            "update":{"type":"polling","durations":{"normal":60},"standardDuration":"normal"}}""", "gardens")
        // Gardens is a table name used by no other test here.
        show(parkList("gardens"))
        val list = layer<SmartList>("list")
        // The flag is read straight from the list's model; the row alone can't tell cached data
        // from fresh data.
        until { rows() == listOf("Apple") && list.model.showingCached.get() == true }
    }

    @Test
    fun theFavouriteToggleMarksARow() {
        // Passes the two favourite images through the extra parameter, giving each row a favourite
        // toggle.
        showList("places", ""","activeFavoriteImage":"on.png","inactiveFavoriteImage":"off.png"""")
        layer<SmartList>("list")
        until { rows().contains("Banana") }
        val recycler = find(activity.window.decorView, RecyclerView::class.java)!!
        val banana = (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { texts(it).contains("Banana") }
        // Clicks only Banana's toggle, so Apple and Carrot stay unmarked.
        banana.findViewById<android.view.View>(R.id.favorite_image).performClick()
        // Reaches the database through the application object's backend service.
        val db = (activity.application as Mos).backendService!!.database!!
        // The key has the same form as in the fav subquery: table name, a dot, then the row id.
        until { runBlocking { db.isFavorite("places.2") } }
    }
}
