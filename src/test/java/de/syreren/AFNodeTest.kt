/*
 * Checks that one AFNode built from a nested JSON response exposes its title, URL, view type,
 * completeness, ordered and named child nodes, extras with context settings and beacon regions,
 * style and events. The fixture is parsed once into the object under "response", and the single
 * test reads every part of it through AFNode, BeaconConfig and AFStyle. Its last step expects two
 * nodes built from the same JSON to compare equal.
 */
package de.syreren

import de.syreren.enums.ActionType
import de.syreren.enums.AFViewType
import de.syreren.enums.EventScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AFNodeTest {

    /**
     * The top node and the second child set isComplete but the first child does not. The beacon
     * action uses "type"/"params" while the event's action uses "action"/"param", and the asserts
     * expect both spellings to be read.
     */
    private val response = JSON("""{"response":{"title":"Home","url":"home","viewType":"tabView","isComplete":true,
        "nodes":[{"title":"Tab 1","url":"t1"},{"title":"Tab 2","url":"t2","isComplete":true}],
        "namedNodes":{"menu":{"title":"Menu","url":"menu"}},
        "extras":{"activeTab":1,"caching":{"reloadMode":"onFocus"},
          "context":{"settings":{"baseUrl":"https://b.example/","splashMinSeconds":2,
            "beacon":{"beacons":[{"uuid":"u-1","major":1,"minor":2,"actions":[{"type":"showNode","params":"n"}]}]}}}},
        "style":{"content":{"default":{"layoutName":{"default":"L"}}}},
        "events":[{"type":"didStart","scope":"node","actions":[{"action":"showNode","param":"x"}],
          "elseActions":[{"type":"call","params":"1"}]}]}}""").getJSON("response")!!

    @Test
    fun nodeResponseGivesTitleChildrenExtrasContextAndEvents() {
        val node = AFNode(response)
        assertEquals("Home", node.title)
        assertEquals("home", node.url)
        assertEquals(AFViewType.tabView, node.viewType)
        assertTrue(node.isComplete)
        assertEquals(listOf("t1", "t2"), node.nodes.map { it.url })
        // No isComplete key on this child, so the expected value is false.
        assertFalse(node.nodes[0].isComplete)
        assertEquals("Menu", node.namedNodes["menu"]!!.title)
        assertEquals(1, node.extras.activeTab)
        assertEquals("https://b.example/", node.extras.context.baseUrl)
        assertEquals(2, node.extras.context.splashMinSeconds)
        val region = node.extras.context.beacon.beacons.single()
        // BeaconConfig turns the region into events; the test picks the one of type nearBeacon and
        // expects it to carry the region's single action.
        val beacon = BeaconConfig(region)
        assertEquals("u-1", beacon.uuid)
        assertEquals(listOf(Action("showNode", "n")), beacon.events.first { it.getEventType() == "nearBeacon" }.getActions())
        // The argument false reads the portrait side; the value comes from
        // content.default.layoutName.default.
        assertEquals("L", node.style.getContentLayoutNameDefault(false))

        val event = node.events.single()
        assertEquals("didStart", event.getEventType())
        assertEquals(EventScope.node, event.getScope())
        assertEquals(ActionType.showNode, event.getActions().single().type)
        // getActionsByType keeps only the showNode actions (the else branch holds a call)
        assertEquals(listOf("x"), event.getActionsByType().map { it.params })
        // A second node from the same JSON must be equal, so AFNode equality compares content, not
        // identity.
        assertEquals(node, AFNode(response))
    }
}
