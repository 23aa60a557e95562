/*
 * Shows the title for the given tab index on the holder's tab view.
 */
package de.syreren.views

internal class TabViewShowNodeTitle(
    private val outer: TabViewTitleHolder,
    private val item: Int
) {

    suspend operator fun invoke() {
        outer.tabView.setTitle(item)
    }
}
