/*
 * Suspends until the layer view's checkState finishes, discarding its result.
 */
package de.syreren.views.layer

internal suspend fun LayerView.initCheckState() {
    checkState()
}
