/*
 * Delegates a state check to the listener's layer view.
 */
package de.syreren.views.layer

internal class StateChangeCheckCoroutine(
    private val listener: StateChangeListenerCoroutine
) {
    suspend fun run() {
        listener.layerView.checkState()
    }
}
