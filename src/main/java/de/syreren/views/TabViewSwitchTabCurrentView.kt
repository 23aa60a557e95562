/*
 * Marks a tab active in the tab bar and pager, then returns currentView.
 */
package de.syreren.views

suspend fun TabView.switchTabCurrentView(item: Int, animated: Boolean): ViewStack? {
    activeTabbar?.setActiveTab(item)
    viewPager?.setCurrentItem(item, animated)
    return currentView
}
