/*
 * Moves the gallery's observer from the last LiveData onto a new one tied to the activity
 * lifecycle, then records the new source.
 */
package de.syreren.views.layer

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import de.syreren.JSON
import de.syreren.NodeActivity
import kotlin.jvm.internal.Ref

class SwapLiveData(
    private val view: GalleryLayerView,
    private val activity: NodeActivity,
    private val liveData: Ref.ObjectRef<MediatorLiveData<MutableList<JSON>>?>,
    private val observer: Ref.ObjectRef<Observer<List<JSON>>>
) {
    private fun _run(){
        // This drops every observer the activity registered on the old source. A null new source
        // observes nothing and clears lastLiveData.
        view.lastLiveData?.removeObservers(activity)
        liveData.element?.observe(activity, observer.element)
        view.lastLiveData = liveData.element
    }
    fun run() { _run() }
}
