/*
 * Moves the list from its previous LiveData to a new one. The list stores the new LiveData so that
 * the next swap can detach it.
 */
package de.syreren.views.layer.smartList

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.utils.Optional

internal class SmartListObserverSwap(
    val smartList: SmartList,
    val activity: NodeActivity,
    val liveData: MediatorLiveData<Optional<Iterator<List<JSON>>>>?,
    val observer: Observer<Optional<Iterator<List<JSON>>>>
) {
    fun swap() {
        // This removes every observer that the activity owns on the old LiveData, not only this
        // one.
        smartList.lastLiveData?.removeObservers(activity)
        liveData?.observe(activity, observer)
        // A null value is stored as well, so the next swap has nothing to remove.
        smartList.lastLiveData = liveData
    }
}
