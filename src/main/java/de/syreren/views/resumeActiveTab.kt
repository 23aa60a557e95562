/*
 * Re-applies the stored current item to the tab bar and pager without animation, skipping either
 * one when it is null.
 */
package de.syreren.views

suspend fun TabView.resumeActiveTab () {
    val tabView = this

    tabView.activeTabbar?.setActiveTab(tabView.currentItem)

    tabView.viewPager?.setCurrentItem(tabView.currentItem, false)
}
