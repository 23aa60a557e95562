/*
 * A tab bar view that inflates its layout when constructed, takes its activity and height in
 * setup, then has tabs appended one at a time. setup must run before addTab, since addTab returns
 * null while no activity is stored. Tabs live in a list whose order matches the container's
 * children, and setActiveTab picks a tab by that position.
 */
package de.syreren.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import de.syreren.AFNode
import de.syreren.AFStyle
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.utils.SystemHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AFTabbar : FrameLayout {
    private var mActivity: NodeActivity? = null
    private val mTabs = mutableListOf<TabItem>()

    constructor(ctx: Context) : super(ctx) {
        init(ctx)
    }

    constructor(ctx: Context, set: AttributeSet) : super(ctx, set) {
        init(ctx)
    }

    constructor(ctx: Context, set: AttributeSet, flags: Int) : super(ctx, set, flags) {
        init(ctx)
    }

    private fun init(ctx: Context) {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.tabbar, this, true)
    }

    fun setup(ctx: NodeActivity, style: AFStyle, tabbarHeight: Int) {
        mActivity = ctx
        // The cast requires the parent to be a ConstraintLayout, or it throws.
        val params = layoutParams as ConstraintLayout.LayoutParams
        params.height = tabbarHeight
        setBackgroundColor(SystemHelper.parseColor(style.getContentTabbarBackgroundColor((ctx.application as Mos).isLandscape()), "#343434"))
        layoutParams = params
    }

    fun addTab(node: AFNode, view: AFView, parent: AFNode, style: AFStyle, data: JSON): AFItem? {
        return mActivity?.let { app ->
            val container = findViewById<LinearLayout>(R.id.tabbarContainer)
            val mergedStyles = AFView.mergeStyles(style, node.style)
            // The node's own data is merged into the caller's JSON object before the tab is built,
            // so the caller sees the change.
            node.extras.dataContent?.let { dataContent ->
                data.merge(dataContent)
            }
            val tabItem = TabItem(app, view, node, parent, mergedStyles, data)
            tabItem.load()
            mTabs.add(tabItem)
            container.addView(tabItem)
            val params = tabItem.layoutParams as LinearLayout.LayoutParams
            // Weight 1 on every tab gives equal shares, e.g. four tabs get a quarter each.
            params.weight = 1f
            tabItem.layoutParams = params
            container.requestLayout()
            tabItem
        }
    }

    fun clearTabs() {
        // The list and the child views are cleared together so list positions keep matching the
        // tabs.
        mTabs.clear()
        findViewById<LinearLayout>(R.id.tabbarContainer).removeAllViews()
    }

    suspend fun setActiveTab(id: Int) {
        withContext(Dispatchers.Main) {
            // id is a list position: only the tab at that index becomes active, and an id out of
            // range leaves none active.
            mTabs.forEachIndexed { index, item -> item.setActive(id == index) }
        }
    }
}
