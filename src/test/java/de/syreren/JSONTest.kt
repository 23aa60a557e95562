/*
 * Tests the JSON wrapper's path access, in which each key is a map key or a list index written as
 * text and may pass through lists and strings that hold JSON objects. Further tests cover put,
 * remove and both merges, conversions to lists and maps, a Parcel round trip, and two threads
 * using one instance. A plain Application replaces the app's own for these runs.
 */
package de.syreren

import android.app.Application
import android.os.Parcel
import android.util.JsonReader
import java.io.StringReader
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JSONTest {

    /**
     * The list holds an object and a string with JSON text; "n" is a number.
     */
    private fun sample() = JSON("""{"a":{"list":[{"id":7},"{\"x\":true}"],"n":2.5},"s":"t"}""")

    @Test
    fun pathGetCrossesMapsListsAndTextHeldObjects() {
        val json = sample()
        assertEquals(7, json.getInteger("a", "list", "0", "id"))
        // Index "1" is a string, read as the object it holds.
        assertEquals(true, json.getBoolean("a", "list", "1", "x"))
        assertEquals("2.5", json.getString("a", "n"))
        // Index 5 beyond the list's 2 elements and a missing key both give null instead of an
        // error.
        assertNull(json.getString("a", "list", "5", "id"))
        assertNull(json.getString("a", "missing", "id"))
    }

    @Test
    fun putRemoveAndMergeFollowThePath() {
        val json = sample()
        json.put("new", "a", "list", "0", "id")
        // Index 9 is past the end, so the value is appended and found at index 2.
        json.put("appended", "a", "list", "9")
        // The parent "nope" does not exist, so put creates nothing.
        json.put("ignored", "nope", "deeper")
        assertEquals("new", json.getString("a", "list", "0", "id"))
        assertEquals("appended", json.getString("a", "list", "2"))
        assertNull(json.getEntry("nope"))
        // Removing index 1 drops the text-held object and moves "appended" to index 1.
        json.remove("a", "list", "1")
        // The first element is a map with id "new"; the second is a scalar whose getString("id")
        // is null, so its text is used.
        assertEquals(listOf("new", "appended"), json.getJSONList("a", "list")!!.map { it.getString("id") ?: it.toString() })

        // a JSON put into a map is written out through JSONAdapter
        json.put(JSON("""{"z":["w"]}"""), "obj")
        assertEquals("w", JSON(json.toString()).getString("obj", "z", "0"))

        json.merge(JSON("""{"s":"u","b":1}"""))
        assertEquals("u", json.getString("s"))
        assertEquals(1, json.getInteger("b"))
        // negativeMerge keeps existing keys ("s" stays "keep") and adds only missing ones ("c").
        val back = JSON("""{"s":"keep"}""").apply { negativeMerge(JSON("""{"s":"lost","c":3}""")) }
        assertEquals("keep", back.getString("s"))
        assertEquals(3, back.getInteger("c"))
    }

    @Test
    fun putAndRemoveFollowThePathThroughReaderParsedObjects() {
        // The same path operations must work on the structure that JsonReader parsing produces.
        val json = JSON(JsonReader(StringReader("""{"a":{"b":1,"c":2},"l":[{"d":3,"e":4}]}""")))
        json.put("x", "a", "b")
        json.put("y", "l", "0", "d")
        json.remove("a", "c")
        json.remove("l", "0", "e")
        assertEquals("x", json.getString("a", "b"))
        assertEquals("y", json.getString("l", "0", "d"))
        assertNull(json.getEntry("a", "c"))
        assertNull(json.getEntry("l", "0", "e"))
    }

    @Test
    fun toJSONObjectKeepsTextThatIsNoObject() {
        val list = JSON("[1,2]")
        assertNull(list.toJSONObject())
        // An array gives no JSONObject, and its numbers come back as doubles: 1.0 and 2.0.
        assertEquals(listOf(1.0, 2.0), list.toList())
        val text = JSON("plain")
        assertNull(text.toJSONObject())
        assertEquals("plain", text.toJSONString())
    }

    @Test
    fun listIntegerDropsElementsThatAreNoInteger() {
        // 1.5 and "x" are not integers and are left out; 1 and 2 stay in order.
        assertEquals(listOf(1, 2), JSON(JSONArray("""[1,1.5,"x",2]""")).getListInteger())
    }

    @Test
    fun listOfMapsGivesNumbersAndBooleansAsText() {
        // "skip" is no map and is dropped; 5 and true become "5" and "true".
        val list = JSON("""{"t":[{"startName":"a","n":5,"b":true},"skip"]}""").getListMapStringString("t")
        assertEquals(listOf(mapOf("startName" to "a", "n" to "5", "b" to "true")), list)
    }

    @Test
    fun arrayOfScalarsGivesItsValuesByIndexAndAsIntegers() {
        val json = JSON(JSONArray("""["a",5]"""))
        assertEquals("a", json.getString("0"))
        assertEquals(5, json.getInteger("1"))
    }

    @Test
    fun parcelRoundTripKeepsMapsListsAndScalars() {
        val json = JSON("""{"m":{"d":1.5,"b":false,"z":null,"t":"x"},"l":[{"k":"v"},["y"]]}""")
        val parcel = Parcel.obtain()
        json.writeToParcel(parcel, 0)
        // The read must start where the write began.
        parcel.setDataPosition(0)
        val read = JSON.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(json, read)
        assertEquals(1.5, read.getDouble("m", "d")!!, 0.0)
        assertEquals(false, read.getBoolean("m", "b"))
        assertEquals("v", read.getString("l", "0", "k"))
        assertEquals("y", read.getString("l", "1", "0"))
    }

    @Test
    fun twoThreadsAtOnceBothReadTheParsedTextAndBothPutsStay() {
        // a translated layer's value is new text, hashed by its container while the view's own init reads it;
        // then a form's fields write their values into the one form data from the pool at once
        val pool = java.util.concurrent.Executors.newFixedThreadPool(2)
        try {
            // 20000 rounds give the threads many chances to collide.
            repeat(20000) {
                val json = JSON("""{"value":"Welcome"}""")
                val start = java.util.concurrent.CountDownLatch(1)
                // Both tasks block on the latch, so their read and put start as close together as
                // possible.
                val reads = List(2) { i -> pool.submit<String?> { start.await(); json.getString("value").also { json.put("v$i", "field$i") } } }
                start.countDown()
                assertEquals(listOf("Welcome", "Welcome"), reads.map { it.get() })
                // Neither thread's put may be lost.
                assertEquals(listOf("v0", "v1"), listOf(json.getString("field0"), json.getString("field1")))
            }
        } finally {
            // In finally, so the pool's threads end even when an assert fails.
            pool.shutdown()
        }
    }
}
