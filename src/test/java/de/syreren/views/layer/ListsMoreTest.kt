/*
 * Tests for list-like layers, a calendar, a multi layout, a smart list with sort and filter, and a
 * chat, run on the LayerScreen rig. Each test writes a table file with its rows and an all query,
 * plus any templates or row layouts, into the temporary folder, then calls show. It then polls
 * with until on the texts shown and asserts on order, placement or selection.
 */
package de.syreren.views.layer

import androidx.recyclerview.widget.RecyclerView
import de.syreren.JSON
import de.syreren.R
import de.syreren.views.layer.smartFilter.FilterView
import de.syreren.views.layer.smartList.SmartList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListsMoreTest : LayerScreen() {

    /**
     * The table gets an int id primary key plus the given fields; the all query orders by id
     * unless the test passes its own.
     */
    private fun table(name: String, fields: String, rows: String, query: String = """{"order":"id"}""") =
        file("tables/$name.json", """{"table":{"name":"$name","version":1,"primaryKey":["id"],
            "fields":[{"name":"id","type":"int"},$fields],"queries":{"all":$query}},"data":[$rows]}""")

    @Test
    fun theCalendarShowsAMonthsEventsAndMovesAMonth() {
        // without a start date the calendar opens on this month; initialSelected marks today
        val today = java.time.LocalDate.now()
        // Day 15 of next month exists in every month and lands on a different calendar page from
        // today.
        val next = today.plusMonths(1).withDayOfMonth(15)
        table("events", """{"name":"title","type":"string"},{"name":"at","type":"string"}""",
            """{"id":1,"title":"Dentist","at":"$today 09:00:00"},{"id":2,"title":"Picnic","at":"$next 12:00:00"}""")
        file("templates/event.json", """{"date":"{{at}}","text":"{{title}}","color":"#ffcc00"}""")
        show("""[{"type":"calendar","name":"cal","table":"events","query":"all","template":"event",
            "monthFormat":"MM/yyyy","initialSelected":"today",$full}]""")
        val pager = find(layer<CalendarLayerView>("cal").viewSync, RecyclerView::class.java)!!
        // The test reads the shown month at adapter position 1, both before and after the swipe.
        fun page() = pager.findViewHolderForAdapterPosition(1)!!.itemView
        fun month(d: java.time.LocalDate) = "%02d/%d".format(d.monthValue, d.year)
        // Mo and Su are weekday headers; 28 appears in every month, so it only shows the day grid
        // is filled.
        until { texts(page()).containsAll(listOf(month(today), "Mo", "Su", "28", "Dentist")) }
        assertTrue("Picnic" !in texts(page()))
        // The event text's grandparent is taken as the day cell; its first child is the mark that
        // initialSelected shows.
        val cell = find(page(), android.widget.TextView::class.java, "Dentist")!!.parent.parent as android.view.ViewGroup
        assertTrue("today's cell is selected", cell.getChildAt(0).isShown)

        // a swipe that settles on the next page moves the calendar a month on
        pager.scrollToPosition(2)
        until { texts(page()).containsAll(listOf(month(next), "Picnic")) }
    }

    /**
     * Like the rig's find, but also needs the exact text; only shown views match.
     */
    private fun <T : android.widget.TextView> find(v: android.view.View, type: Class<T>, text: String): T? = when {
        type.isInstance(v) && v.isShown && (v as android.widget.TextView).text.toString() == text -> type.cast(v)
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type, text) }
        else -> null
    }

    @Test
    fun aMultiLayoutShowsItsLayoutForEachRow() {
        table("parks", """{"name":"name","type":"string"},{"name":"district","type":"string"}""",
            """{"id":1,"name":"Stadtpark","district":"North"},{"id":2,"name":"Volkspark","district":"West"}""")
        file("templates/park.json", """{"label":"{{name}}","area":"{{district}}"}""")
        file("layouts/parkRow.json", """[{"type":"text","value":{"context":"data","field":"label"},${size("100%", "20")}},
            {"type":"text","value":{"context":"data","field":"area"},${size("100%", "20")}}]""")
        // multiLayout inflates parkRow for each row of the query, with the park template mapping
        // name and district to the data fields label and area.
        show("""[{"type":"multiLayout","name":"rows","table":"parks","query":"all","templateName":"park","value":"parkRow",$full}]""")
        val rows = layer<MultiLayoutLayerView>("rows")
        until { texts(rows.viewSync).containsAll(listOf("Stadtpark", "North", "Volkspark", "West")) }
    }

    @Test
    fun aSortChangesTheOrderAndAFilterKeepsIt() {
        table("crops", """{"name":"title","type":"string"},{"name":"area","type":"string"},{"name":"rank","type":"int"}""",
            """{"id":1,"title":"Apple","area":"A","rank":3},{"id":2,"title":"Banana","area":"A","rank":1},
               {"id":3,"title":"Cherry","area":"A","rank":2},{"id":4,"title":"Date","area":"B","rank":4}""",
            """{"custom":"SELECT * FROM crops WHERE area REGEXP ? AND lower(title) REGEXP ? ORDER BY title"}""")
        show("""[{"type":"smartList","name":"list","table":"crops","query":"all","standardLayout":"_small",
            "valueMap":{"itemId":"id","title":"title","sortField":"rank"},"filters":[{"display":"Only A","filter":"A"}],$full}]""")
        val list = layer<SmartList>("list")
        // The list's texts without the filter's own label.
        val rows = { texts(find(activity.window.decorView, RecyclerView::class.java)!!).filter { it != "Only A" } }
        until { rows() == listOf("Apple", "Banana", "Cherry", "Date") }
        runBlocking { list.layerAction(JSON("""[{"type":"setSort","params":{"sort":"field","sortOrder":"desc"}}]""")) }
        // Descending by rank, the sortField: Date 4, Apple 3, Cherry 2, Banana 1.
        until { rows() == listOf("Date", "Apple", "Cherry", "Banana") }
        // the filter's reload keeps the sort
        find(activity.window.decorView, FilterView::class.java)!!.performClick()
        // The filter Only A drops Date and keeps the descending rank order.
        until { rows() == listOf("Apple", "Cherry", "Banana") }
        // Only sortOrder is given; the rows come back ascending by rank: Banana 1, Cherry 2, Apple
        // 3.
        runBlocking { list.layerAction(JSON("""[{"type":"setSort","params":{"sortOrder":"asc"}}]""")) }
        until { rows() == listOf("Banana", "Cherry", "Apple") }
    }

    @Test
    fun chatRowsSpanTheListSoSystemMessagesStandCentredAndOwnOnesRight() {
        table("talk", """{"name":"body","type":"string"},{"name":"mine","type":"int"},{"name":"kind","type":"string"}""",
            """{"id":1,"body":"Welcome","mine":0,"kind":"system"},{"id":2,"body":"Mine","mine":1,"kind":"text"}""")
        show("""[{"type":"chat","name":"chat","channel":"c","table":"talk","query":"all",
            "valueMap":{"id":"id","message":"body","fromMe":"mine","type":"kind"},$full}]""")
        layer<ChatLayerView>("chat")
        val list = activity.findViewById<RecyclerView>(R.id.messageList)
        fun bubble(text: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { text in texts(it) }?.findViewById<android.view.View>(R.id.container)
        until { bubble("Mine") != null && bubble("Welcome") != null && list.width > 0 }
        val system = bubble("Welcome")!!
        assertEquals(list.width, (system.parent as android.view.View).width)
        // The system bubble's centre lies within 2 px of the list's centre; the own bubble's right
        // edge lies past three quarters of the width.
        assertEquals(list.width / 2.0, (system.left + system.right) / 2.0, 2.0)
        assertTrue(bubble("Mine")!!.right > list.width * 3 / 4)
    }
}
