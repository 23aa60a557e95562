/*
 * Drives Database on a Robolectric application. A table is defined and filled from one JSON body,
 * then changed by each insert mode and read through named, custom and raw queries. The tests also
 * cover favourites, read marks and settings with their listeners, ListManager.checkResult filling
 * the layout, template, style and translation stores, table versions that alter or recreate a
 * table, and the push history read through a named query. Each test runs in runBlocking, so the
 * suspend calls run in order.
 */
package de.syreren.database

import android.app.Activity
import android.util.JsonReader
import de.syreren.net.NetworkManager
import de.syreren.utils.SystemHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.StringReader

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {

    private val ctx = RuntimeEnvironment.getApplication()
    private val db = Database(ctx, NetworkManager(ctx, SystemHelper(ctx)), CoroutineScope(Dispatchers.IO))
    /**
     * Built without setup; it is only handed to the query overload that takes a table and a query
     * name.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).get()

    /**
     * Feeds insertIntoTable the JSON text as a stream, either an array of rows or an object with
     * update and deleted lists.
     */
    private fun reader(s: String) = JsonReader(StringReader(s))

    @Test
    fun tableFromJsonIsCreatedFilledAndQueried() = runBlocking {
        // The city column is filled from the nested address.city path named by its query entry;
        // byCity is a where clause with an order, and re is a custom SQL statement.
        val body = """{"hash":"h1","table":{"name":"poi","version":1,"primaryKey":["id"],
            "fields":[{"name":"id","type":"string"},{"name":"city","type":"string","query":"address.city"},
                      {"name":"n","type":"int"},{"name":"at","type":"datetime"}],
            "queries":{"byCity":{"where":"city = ?","order":"id"},
                       "re":{"custom":"SELECT id FROM poi WHERE city REGEXP ? ORDER BY id"}}},
            "data":[{"id":"a","address":{"city":"Bonn"},"n":1,"at":"2020-01-02 03:04:05 +0000"},
                    {"id":"b","address":{"city":"Köln"},"n":2}]}"""
        db.insertDataFromBytes("u1", body.toByteArray(), true)
        // The hash stored under the key u1 is h1, so the same hash counts as up to date.
        assertEquals(true, db.isUpToDate("u1", "h1"))
        val a = db.query("poi", "byCity", arrayOf("Bonn"), activity)
        assertEquals(listOf("a"), a.map { it.getString("id") })
        // The datetime value was given with a +0000 offset and reads back without it.
        assertEquals("2020-01-02 03:04:05", a[0].getString("at"))
        // 1: insert or replace, 0: plain insert (a duplicate key is skipped), 2: clear first, 4: update/deleted
        assertEquals(true, db.insertIntoTable("poi", reader("""[{"id":"a","address":{"city":"Bonn"},"n":5}]"""), 1))
        db.insertIntoTable("poi", reader("""[{"id":"a","n":9},{"id":"c","address":{"city":"Bonn"},"n":3}]"""), 0)
        // The replacing insert set a to 5. The plain insert then skipped its duplicate a, dropping
        // n 9, and added c with 3, so Bonn by id gives 5, 3.
        assertEquals(listOf(5L, 3L), db.query("poi", "byCity", arrayOf("Bonn"), activity).map { it.getLong("n") })
        db.insertIntoTable("poi", reader("""{"update":[{"id":"d","address":{"city":"Bonn"}}],"deleted":["a","b"]}"""), 4)
        // The update added d with no n and deleted a and b; c has n 3 > 2 and d a NULL n, so both
        // remain.
        assertEquals(listOf("c", "d"), db.query("SELECT id FROM poi WHERE n IS NULL OR n > ? ORDER BY id", arrayOf("2")).map { it.getString("id") })
        // REGEXP works in a custom query: ^B.nn$ matches Bonn, the city of both c and d.
        assertEquals(listOf("c", "d"), db.query("poi", "re", arrayOf("^B.nn$"), activity).map { it.getString("id") })
        // without location permission distance() answers ""
        assertEquals("", db.query("SELECT distance(50.7, 7.1) AS d").single().getString("d"))
        // Mode 2 empties the table before inserting, so only z is left.
        db.insertIntoTable("poi", reader("""[{"id":"z"}]"""), 2)
        assertEquals(1, db.query("SELECT id FROM poi").size)
    }

    @Test
    fun rowsKeepLargeIntegersLaterValuesAndTheFirstOfTwoSameNamedColumns() = runBlocking {
        val body = """{"hash":"h2","table":{"name":"ev","version":1,"primaryKey":["id"],
            "fields":[{"name":"id","type":"string"},{"name":"at","type":"int"}],
            "queries":{"all":{"order":"id"},"dup":{"custom":"SELECT id, 'other' AS id FROM ev ORDER BY id"}}},
            "data":[{"id":"a"},{"id":"b","at":1765000000000}]}"""
        db.insertDataFromBytes("u2", body.toByteArray(), true)
        // a millisecond timestamp keeps its digits, also in a row after one where the column is NULL
        assertEquals(listOf(null, 1765000000000L), db.query("SELECT at FROM ev ORDER BY id").map { it.getLong("at") })
        assertEquals(listOf(null, 1765000000000L), db.query("ev", "all", arrayOf(), activity).map { it.getLong("at") })
        // of two columns with the same name the first one counts
        assertEquals(listOf("a", "b"), db.query("ev", "dup", arrayOf(), activity).map { it.getString("id") })
    }

    @Test
    fun favouritesReadMarksAndSettingsWithListener() = runBlocking {
        db.toggleFavorite("f1", "c")
        assertEquals(true, db.isFavorite("f1"))
        db.toggleFavorite("f1", null)
        assertEquals(false, db.isFavorite("f1"))
        db.markAsRead("r1", "x")
        db.markAsRead("r2", null)
        db.markAsUnread("r2")
        // r2 was marked and then unmarked, so only r1 stays in _read.
        assertEquals(listOf("r1"), db.query("SELECT id FROM _read").map { it.getString("id") })
        // the others hear of the change at once, every listener again on the scope afterwards
        val heard = java.util.Collections.synchronizedList(mutableListOf<String>())
        // The list is synchronized because listeners called on the IO scope add to it from other
        // threads.
        val own: suspend () -> Unit = { heard.add("own") }
        val other: suspend () -> Unit = { heard.add("other") }
        Database.registerSettingsListener("k", own)
        Database.registerSettingsListener("k", other)
        db.setSetting("k", "v", own)
        assertEquals("v", db.getSettingString("k"))
        // Only the first entry is checked: other is heard at once, while the later calls on the
        // scope run in no fixed order.
        assertEquals("other", heard.first())
        db.setSetting("n", 7)
        assertEquals(7, db.getSettingInt("n"))
    }

    @Test
    fun checkResultRoutesEachPartIntoItsStore() = runBlocking {
        // The four stores are built on the same database and handed to ListManager, whose
        // checkResult writes each part of the response into its store.
        val layouts = de.syreren.layers.LayoutStore(db, ctx, false)
        val templates = TemplateStore(db, false)
        val styles = LayerStyleStore(db, ctx, false)
        val translations = TranslationStore(db, ctx, false)
        val lm = ListManager(NetworkManager(ctx, SystemHelper(ctx)), db, layouts, templates, styles, translations,
                BeaconStore(db), CoroutineScope(Dispatchers.IO))
        lm.checkResult(de.syreren.JSON("""{"response":{
            "layouts":{"l1":[{"type":"text"}]},"layoutHash":"lh",
            "templates":{"t1":{"type":"text","text":"{{a}}"}},"templateHash":"th",
            "layerStyles":{"s1":{"textColor":"#ff0000"}},"layerStyleHash":"sh",
            "translations":{"de":{"hello":"Hallo"}},"translationHash":"trh"}}"""))
        assertEquals(setOf("l1"), layouts.getLayoutNames())
        assertEquals("{{a}}", templates.getTemplate("t1")?.getString("text"))
        assertEquals(setOf("s1"), styles.getAllLayerStyleNames())
        assertEquals("Hallo", translations.getTranslation("\$lang(hello)\$", "de_AT"))
        assertEquals("th", db.getListHash(Database.TYPE_TEMPLATE))
        // a new hash replaces the whole list; the stored blob reads back in a store without a cache
        lm.checkResult(de.syreren.JSON("""{"response":{"layouts":{"l2":[{"type":"text"},{"type":"text"}]},"layoutHash":"lh2"}}"""))
        assertEquals(setOf("l2"), layouts.getLayoutNames())
        assertEquals(2, de.syreren.layers.LayoutStore(db, ctx, false).getLayout("l2")?.layers?.size)
    }

    @Test
    fun newVersionAltersOrRecreatesTheTableAndPushHistoryIsQueried() = runBlocking {
        fun table(v: Int, extra: String) = de.syreren.JSON("""{"name":"ver","version":$v,"primaryKey":["id"],
            "fields":[{"name":"id","type":"string"}$extra],"alter":{"1":["ALTER TABLE ver ADD COLUMN x TEXT"]}}""")
        // The second value of the returned pair is true when the table was made and false when the
        // same version is given again.
        assertEquals(true, db.createTable(table(1, ""))?.second)
        db.insertIntoTable("ver", listOf(de.syreren.JSON("""{"id":"a"}""")), 0)
        assertEquals(false, db.createTable(table(1, ""))?.second)
        // from version 1 the alter statements keep the rows, a change from version 2 starts the table empty
        db.createTable(table(2, """,{"name":"x","type":"string"}"""))
        // The alter map has one entry, keyed 1, adding column x, so row a stays with x NULL.
        assertEquals(listOf("a"), db.query("SELECT id FROM ver WHERE x IS NULL").map { it.getString("id") })
        db.createTable(table(3, """,{"name":"x","type":"string"},{"name":"y","type":"int"}"""))
        // No alter entry is keyed 2, so version 3 starts the table empty.
        assertEquals(0, db.query("SELECT id FROM ver").size)

        db.pushHistoryQueries = mapOf("unread" to Table.Query(de.syreren.JSON("""{"where":"read = ?","order":"id"}""")))
        db.addToPushHistory("p2", "T", "x", null, "c", "2020-01-01", 0)
        db.addToPushHistory("p1", "T", "x", null, "c", "2020-01-01", 1)
        // p2 was added with 0 in its last argument and p1 with 1, so only p2 matches read = 0.
        assertEquals(listOf("p2"), db.query("_push_history", "unread", arrayOf("0"), activity).map { it.getString("id") })
    }
}
