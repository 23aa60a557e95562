/*
 * Wraps a no-argument callback that launches buildLayout on the activity's coroutine scope each
 * time it is invoked.
 */
package de.syreren.views

import kotlinx.coroutines.launch

internal class LayeredViewBuildLayoutOnBackendReady(private val outer: LayeredView) : Function0<Unit> {

    override fun invoke() {
        outer.mActivity.coroutineScope.launch {
            outer.buildLayout()
        }
    }
}
