/*
 * Rebuilds a tab view's tabs from a node list by clearing the top and bottom bars, reattaching the
 * pager adapter and adding one tab per node to the active bar. Each tab's overlay gets a click
 * handler that carries the tab's index, and then the node's stored active tab is restored.
 */
package de.syreren.views

import de.syreren.AFNode
import de.syreren.Mos
import kotlin.jvm.internal.Ref

internal class TabViewRebuildTabs(
    internal val view: TabView,
    private val nodes: Ref.ObjectRef<List<AFNode>>,
    private val node: AFNode
) {

    operator fun invoke() {
        view.activeTabbar?.setup(view.mActivity, view.style, view.tabbarheight)
        view.tabbarTop?.clearTabs()
        view.tabbarBottom?.clearTabs()
        view.viewPager?.setAdapter(view.pagerAdapter)
        var i = 0
        val j = nodes.element!!.size
        while (i < j) {
            val item = nodes.element!![i]
            val tab = (view.activeTabbar
                ?.addTab(
                    item,
                    view as AFView,
                    node,
                    view.style,
                    view.mData
                ))
            val overlay = tab?.getItemOverlay()
            // The click handler receives this object and the loop index i of the tab it belongs
            // to.
            overlay?.setOnClickListener(TabViewTabOverlayClick(this, i))
            if (tab is TabItem) {
                tab.setHighlightColor(
                    view.style.getContentTabbarHighlightColor((view.mActivity.getApplication() as Mos).isLandscape()))
            }
            i += 1
        }
        // A missing index defaults to 0; with three nodes, a stored 3 or -1 is also reset to 0.
        view.activeTab = node.extras.activeTab ?: 0
        // Fall back to the first tab when the stored index is out of range
        if (view.activeTab > nodes.element!!.size - 1 || view.activeTab < 0) {
            // With an empty list the check always fires, but the result is still 0.
            view.activeTab = 0
        }
    }
}
