/*
 * Handles a click on a tab by launching a coroutine on the activity's scope that switches the
 * TabView to this listener's stored index.
 */
package de.syreren.views

import android.view.View
import kotlinx.coroutines.launch

class TabViewItemClickListener(private val outer: TabViewItemClickHolder, private val index: Int): View.OnClickListener {
    override fun onClick(view: View) {
        outer.tabView.mActivity.coroutineScope.launch {
            outer.tabView.switchTab(index)
        }
    }
}
