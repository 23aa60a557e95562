package de.syreren.views.layer.smartList

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import de.syreren.NodeActivity
import kotlin.jvm.internal.Ref

internal class SmartListObserverSwap(
    val smartList: SmartList,
    val activity: NodeActivity,
    val liveData: Ref.ObjectRef<MediatorLiveData<Any>?>,
    val observer: Ref.ObjectRef<Observer<Any>>
) {
    fun swap() {
        // Old observers are removed before the new source attaches, so only one source updates the
        // list.
        smartList.lastLiveData?.removeObservers(activity)
        liveData.element?.observe(activity, observer.element)
        // Stored even when null, so the next swap has nothing to detach.
        smartList.lastLiveData = liveData.element
    }
}
