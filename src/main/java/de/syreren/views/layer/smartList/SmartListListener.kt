/*
 * Reacts to a callback of permission names and result codes: when the first two codes are both 0,
 * it sorts the adapter's content in a coroutine on the activity's scope and hands the sorted list
 * back to the adapter on the main dispatcher.
 */
package de.syreren.views.layer.smartList

import de.syreren.NodeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Re-sorts the adapter content once the first two results are 0.
 */
internal class SmartListListener(private val smartList: SmartList): (Array<String>, IntArray) -> Unit {
    override fun invoke(permissions: Array<String>, result: IntArray) {
        // Guards the read of result[1]; an array with fewer than two codes changes nothing.
        if (result.size>1) {
            if (result[0]==0 && result[1] == 0) {
                (smartList.activity.get() as? NodeActivity)?.coroutineScope?.launch {
                    val list = (smartList.model.adapter.get() as? SmartListAdapter)?.content ?: return@launch
                    // A null from sort ends the coroutine and leaves the adapter as it is.
                    val sortedList = smartList.sort(list) ?: return@launch
                    // The adapter is fetched again here, so the update is skipped if it is no
                    // longer a SmartListAdapter.
                    withContext(Dispatchers.Main) {
                        (smartList.model.adapter.get() as? SmartListAdapter)?.update(sortedList)
                    }
                }
            }
        }
    }
}
