/*
 * Tests that a horizontal drag opens a SwipeLayout, on a smartList row and on a container, and
 * that the button it reveals runs its setValueToUserSetting action, checked through pref. Both
 * tests drag the same way: down 10 px inside the right edge, ten moves 40 px apart, and up 400 px
 * to the left of where they started.
 */
package de.syreren.views.layer

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import de.syreren.R
import de.syreren.StartAppDriver
import de.syreren.views.layer.smartList.SmartList
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SwipeRowTest : LayerScreen() {

    /**
     * Builds a single-pointer event with the same down and event time at the view's vertical
     * middle, hands it to the view and recycles it.
     */
    private fun touch(v: View, action: Int, x: Float) {
        val t = SystemClock.uptimeMillis()
        MotionEvent.obtain(t, t, action, x, v.height / 2f, 0).also { v.dispatchTouchEvent(it) }.recycle()
    }

    @Test
    fun aRowSwipedOpenRunsTheTappedAction() {
        // A two-row table sorted by title, so Banana is the second row.
        file("tables/fruit.json", """{"table":{"name":"fruit","version":1,"primaryKey":["id"],
            "fields":[{"name":"id","type":"int"},{"name":"title","type":"string"}],
            "queries":{"all":{"custom":"SELECT * FROM fruit ORDER BY title"}}},
            "data":[{"id":1,"title":"Apple"},{"id":2,"title":"Banana"}]}""")
        // The action's {{title}} takes the swiped row's title, so swiping Banana should store
        // picked=Banana.
        show("""[{"type":"smartList","name":"list","table":"fruit","query":"all","searchType":"none","filterType":"none","overlayAlign":"center",
            "valueMap":{"itemId":"id","title":"title"},
            "swipeLeftActions":[{"title":"Pick","backgroundColor":"#cc0000","actions":[{"type":"setValueToUserSetting","param":"picked={{title}}"}]}],$full}]""")
        layer<SmartList>("list")
        // Both lambdas look views up afresh on each call, because rows can be rebound while the
        // test waits.
        val recycler = { find(activity.window.decorView, RecyclerView::class.java)!! }
        // The row's root view is cast to SwipeLayout; the drag and the openStatus check act on it.
        val row = { (0 until recycler().childCount).map { recycler().getChildAt(it) }.first { "Banana" in texts(it) } as SwipeLayout }
        // Waits for a width above zero, since the drag coordinates are computed from it.
        until { texts(recycler()).containsAll(listOf("Apple", "Banana")) && row().width > 0 }

        val swipe = row()
        val w = swipe.width.toFloat()
        // The drag starts at w - 10. The moves run from w - 50 to w - 410, and the up lands at w -
        // 410.
        touch(swipe, MotionEvent.ACTION_DOWN, w - 10)
        for (i in 1..10) touch(swipe, MotionEvent.ACTION_MOVE, w - 10 - i * 40)
        touch(swipe, MotionEvent.ACTION_UP, w - 410)
        // The layout settles into Open after the up, so the status is polled rather than checked
        // once.
        until { swipe.openStatus == SwipeLayout.Status.Open }

        // The first child of the left_swipe container is the Pick button revealed by the drag.
        val button = swipe.findViewById<android.view.ViewGroup>(R.id.left_swipe).getChildAt(0)
        touch(button, MotionEvent.ACTION_DOWN, 5f)
        touch(button, MotionEvent.ACTION_UP, 5f)
        // The stored value shows that {{title}} was filled from the Banana row.
        until { pref("picked") == "Banana" }
    }

    @Test
    fun aContainersSwipeButtonRunsItsActions() {
        // A container with the same swipe action, whose param holds no template.
        show("""[{"type":"container","name":"row","swipeLeftActions":[{"title":"Pick","backgroundColor":"#cc0000",
            "actions":[{"type":"setValueToUserSetting","param":"picked=row"}]}],
            "children":[{"type":"text","value":{"value":"Row"},$full}],${size("100%", "20%")}}]""")
        layer<ContainerView>("row")
        // Elvis binds tighter than >, so a missing SwipeLayout counts as width 0 and the wait goes
        // on.
        until { find(activity.window.decorView, SwipeLayout::class.java)?.width ?: 0 > 0 && "Row" in texts(activity.window.decorView) }
        val swipe = find(activity.window.decorView, SwipeLayout::class.java)!!
        val w = swipe.width.toFloat()
        touch(swipe, MotionEvent.ACTION_DOWN, w - 10)
        for (i in 1..10) touch(swipe, MotionEvent.ACTION_MOVE, w - 10 - i * 40)
        touch(swipe, MotionEvent.ACTION_UP, w - 410)
        until { swipe.openStatus == SwipeLayout.Status.Open }
        // Taps the view holding the text "Pick" inside the opened layout.
        StartAppDriver.tapAt(StartAppDriver.findText(swipe, "Pick")!!)
        until { pref("picked") == "row" }
    }
}
