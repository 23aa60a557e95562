/*
 * A suspend wrapper that sets the TabView's title for the given item index.
 */
package de.syreren.views

suspend fun TabView.setTitleForItem(item: Int) {
    setTitle(item)
}
