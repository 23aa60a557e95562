/*
 * Delegates to the layer view's checkState, returning its result unchanged.
 */
package de.syreren.views.layer

internal suspend fun LayerView.addFromNodeCheckState() = checkState()
