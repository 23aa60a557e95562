/*
 * Relays form data-change notifications to dataUpdated, which runs in a coroutine launched on the
 * activity's scope.
 */
package de.syreren.views

import de.syreren.views.layer.form.DataChangedListener
import kotlinx.coroutines.launch

class LayeredViewDataChangedListener(private val outer: LayeredView) : DataChangedListener {

    override fun dataChanged() {
        outer.mActivity.coroutineScope.launch {
            outer.dataUpdated()
        }
    }
}
