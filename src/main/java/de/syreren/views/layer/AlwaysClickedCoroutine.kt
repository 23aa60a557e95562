package de.syreren.views.layer

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the layer view's alwaysClicked callback (before its actions, on every tap).
 */
internal class AlwaysClickedCoroutine(private val layerView: LayerView) {
    suspend fun run(scope: CoroutineScope) {
        layerView.alwaysClicked?.invoke()
    }
}
