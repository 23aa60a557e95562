/*
 * Reacts to a ViewPager page selection inside a coroutine on the activity's scope. It syncs the
 * tab bar, title and current item, pauses the other pages, and reloads the selected page. Scroll
 * callbacks are left empty.
 */
package de.syreren.views

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.launch

class TabViewPageListener(private val tabView: TabView) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        tabView.mActivity.coroutineScope.launch {
            if (tabView.activeTabbar != null) {
                tabView.activeTabbar?.setActiveTab(position)
            }
            tabView.setTitle(position)
            // This must be set before the loop below, which compares each index against
            // currentItem to skip the newly selected page.
            tabView.currentItem = position

            // Pause every page except the newly selected one
            val count = tabView.pages.size
            for(i in 0 until count) {
                if (i != tabView.currentItem) {
                    tabView.pages[i].onPause()
                }
            }

            val view = tabView.currentView

            // When the TabView is inactive, the selected page is neither refreshed nor resumed.
            // The loop above has not paused it either, so its state is left untouched.
            if (tabView.active && view != null) {
                view.updateNode()
                view.load()
                view.onResume()
            }

            // The as? cast gives null if the service is not an InputMethodManager, and then no
            // keyboard is hidden.
            val imm = tabView.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(tabView.windowToken, 0)

        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
