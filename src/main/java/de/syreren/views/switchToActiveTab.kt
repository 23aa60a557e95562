/*
 * Switches the TabView to whichever tab index its activeTab field holds.
 */
package de.syreren.views

suspend fun TabView.switchToActiveTab() {
    val tabView = this

    switchTab(tabView.activeTab)
}
