/*
 * Refreshes each page's node in order, waiting one second before the first page and after each
 * page.
 */
package de.syreren.views

import kotlinx.coroutines.delay

suspend fun TabView.updateAllPages() {
    val tabView = this

    delay(1000)

    for (page in tabView.pages) {
        page.updateNode()

        delay(1000)
    }
}
