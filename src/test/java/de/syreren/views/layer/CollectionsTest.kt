/*
 * Tests gallery, auto-play gallery, pagination and grid layers. pages writes one layout per name,
 * each holding only a text of that name, so a shown page can be recognised by its text. show
 * renders a JSON layer list. Assertions read the gallery's index field, the pagination model,
 * RecyclerView span sizes, and the scroll position after a simulated drag.
 */
package de.syreren.views.layer

import android.view.MotionEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CollectionsTest : LayerScreen() {

    /**
     * A text layer with a 14-point font, placed by the given constraint box, which defaults to
     * full.
     */
    private fun text(value: String, box: String = full) = """{"type":"text","fontSize":"14","value":{"value":"$value"},$box}"""

    private fun pages(vararg names: String) = names.forEach { file("layouts/$it.json", "[${text(it)}]") }

    /**
     * Runs getField inside runBlocking so the test can read the gallery's index field
     * synchronously, as a string.
     */
    private fun index(gallery: GalleryLayerView) = runBlocking { gallery.getField("index", null) }

    @Test
    fun aGalleryPagesThroughItsItemsAndThePaginationAndASiblingsLayerStatusTextFollow() {
        // The pagination layer names gallery g, and the text layer reads g:index from the
        // layerStatus context. Both must follow every page change.
        pages("One", "Two", "Three")
        show("""[{"type":"gallery","name":"g","galleryItems":[{"layoutName":"One"},{"layoutName":"Two"},{"layoutName":"Three"}],${size("100%", "80%")}},
            {"type":"pagination","name":"dots","gallery":"g","color":"#888888","activeColor":"#000000",
             "constraints":[{"type":"pos","anchor":"sw","x":"0","y":"0"},{"type":"size","width":"100%","height":"20"}]},
            {"type":"text","name":"gIndex","value":{"context":"layerStatus","field":"g:index"},
             "constraints":[{"type":"pos","anchor":"sw","x":"0","y":"30"},{"type":"size","width":"100%","height":"25"}]}]""")
        val gallery = layer<GalleryLayerView>("g")
        val dots = layer<PaginationLayerView>("dots")
        val indexText = layer<LayerView>("gIndex").viewSync
        until { texts(gallery.viewSync).contains("One") && texts(indexText) == listOf("0") }
        gallery.goDelta(1)
        // After one step forward, the field, the dots' page position and the sibling text must all
        // read 1.
        until { index(gallery) == "1" && dots.childModel.pagePosition.get()?.position == 1 && texts(indexText) == listOf("1") }
        // The pagination model counts the gallery's three items.
        assertEquals(3, dots.childModel.pagePosition.get()?.size)
        gallery.goDelta(-1)
        until { index(gallery) == "0" && dots.childModel.pagePosition.get()?.position == 0 }
    }

    @Test
    fun anAutoPlayGalleryAdvancesOnItsTimer() {
        pages("One", "Two")
        show("""[{"type":"autoPlayGallery","name":"g","timerInterval":2,"galleryItems":[{"layoutName":"One"},{"layoutName":"Two"}],$full}]""")
        val gallery = layer<AutoPlayGalleryLayerView>("g")
        until { texts(gallery.viewSync).contains("One") }
        // One second into the 2-second timerInterval, the gallery must still be on its first page.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("0", index(gallery))
        // A further 1.5 s brings the total to 2.5 s, past the interval, so the index must reach 1.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS)
        until { index(gallery) == "1" }
    }

    @Test
    fun aGridLaysOutItsColumnsAndAnInsertAddsTheCellsAUrlReturns() {
        file("layouts/cell.json", "[${text("{{t}}", size(80, 30))}]")
        // The node's content is a JSON array, stored as an escaped string, and the insert makes
        // one cell per element, filling {{t}} in each.
        file("nodes/cells.json", """{"title":"cells","url":"{{BASE}}/cells","isComplete":true,
            "content":"[{\"t\":\"X\"},{\"t\":\"Y\"},{\"t\":\"Z\"}]"}""")
        // The grid has two columns, and the insert gives each of its cells a columnSpan of 4.
        show("""[{"type":"grid","name":"grid","columns":2,"children":[${text("A", size(100, 30))},${text("B", size(100, 30))},
            {"type":"insert","name":"more","sourceParams":{"url":"{{BASE}}/cells","layout":"cell","columnSpan":4}}],$full}]""")
        val grid = layer<GridLayerView>("grid")
        val recycler = find(grid.viewSync, RecyclerView::class.java)!!
        until { texts(recycler) == listOf("A", "B", "X", "Y", "Z") }
        // 12 spans a row: the two children take half a row each, the inserted cells their columnSpan of 4
        val grid12 = recycler.layoutManager as GridLayoutManager
        assertEquals(12, grid12.spanCount)
        // Example: 12 / 2 columns = 6 spans for each direct child, then 4 for each of X, Y and Z.
        assertEquals(listOf(6, 6, 4, 4, 4), (0 until 5).map { grid12.spanSizeLookup.getSpanSize(it) })
    }

    @Test
    fun aGridChildSpansItsColSpanAndASidewaysGridChildItsRowSpan() {
        fun cell(t: String, span: String = "") = """{"type":"text","fontSize":"14","value":{"value":"$t"},"constraints":[$span]}"""
        // down is a vertical three-column grid whose first cell has colSpan 2. across scrolls
        // horizontally and its first cell has rowSpan 2.
        show("""[{"type":"grid","name":"down","columns":3,"children":[${cell("A", """{"type":"grid","colSpan":"2"}""")},${cell("B")},${cell("C")}],${size("100%", "50%")}},
            {"type":"grid","name":"across","columns":3,"scrollDirection":"horizontal","children":[${cell("D", """{"type":"grid","rowSpan":"2"}""")},${cell("E")}],
             "constraints":[{"type":"pos","anchor":"sw","relativeAnchor":"sw","x":"0","y":"0"},{"type":"size","width":"100%","height":"40%"}]}]""")
        // Waits until the grid has laid out children, then returns the span size of every adapter
        // item.
        fun spans(name: String): List<Int> {
            val recycler = find(layer<GridLayerView>(name).viewSync, RecyclerView::class.java)!!
            until { recycler.childCount > 0 }
            val grid = recycler.layoutManager as GridLayoutManager
            return (0 until recycler.adapter!!.itemCount).map { grid.spanSizeLookup.getSpanSize(it) }
        }
        // 12 spans across a row of three columns (down the rows of a sideways grid): two columns take 8
        assertEquals(listOf(8, 4, 4), spans("down"))
        // In the sideways grid, the rowSpan of 2 takes the same 8 of 12 spans as colSpan does in
        // the vertical one.
        assertEquals(listOf(8, 4), spans("across"))
    }

    @Test
    fun aPagingGridSettlesWithACellInItsMiddleAfterADrag() {
        file("layouts/cell.json", "[${text("{{t}}")}]")
        file("nodes/cells.json", """{"title":"cells","url":"{{BASE}}/cells","isComplete":true,
            "content":"[{\"t\":\"X\"},{\"t\":\"Y\"},{\"t\":\"Z\"}]"}""")
        // With paging enabled, each inserted cell is 600 px tall.
        show("""[{"type":"grid","name":"grid","pagingEnabled":true,
            "children":[{"type":"insert","name":"more","sourceParams":{"url":"{{BASE}}/cells","layout":"cell","height":"600"}}],$full}]""")
        val recycler = find(layer<GridLayerView>("grid").viewSync, RecyclerView::class.java)!!
        until { texts(recycler).containsAll(listOf("X", "Y")) }
        // a slow finger drags the cells up by 100 px and lifts
        val at = IntArray(2).also { recycler.getLocationInWindow(it) }
        // Step i is sent at i × 50 ms, 10 px higher each time, so ten moves drag 100 px over 500
        // ms. The events go through the root view, as a real touch would.
        fun drag(action: Int, i: Int) = MotionEvent.obtain(0, i * 50L, action, at[0] + 10f, at[1] + 300f - i * 10, 0).also { recycler.rootView.dispatchTouchEvent(it) }.recycle()
        drag(MotionEvent.ACTION_DOWN, 0)
        for (i in 1..10) drag(MotionEvent.ACTION_MOVE, i)
        drag(MotionEvent.ACTION_UP, 10)
        // Passes once scrolling has stopped past the top and some child's center lies within 1 px
        // of the list's center.
        val middle = recycler.height / 2
        until { recycler.scrollState == RecyclerView.SCROLL_STATE_IDLE && recycler.computeVerticalScrollOffset() > 0 &&
            (0 until recycler.childCount).map { recycler.getChildAt(it) }.any { Math.abs((it.top + it.bottom) / 2 - middle) <= 1 } }
    }
}
