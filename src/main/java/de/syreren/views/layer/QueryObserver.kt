package de.syreren.views.layer

import androidx.lifecycle.Observer
import de.syreren.JSON
import de.syreren.NodeActivity
import kotlinx.coroutines.launch

class QueryObserver(
    private val view: GalleryLayerView,
    private val activity: NodeActivity
) : Observer<List<JSON>> {
    /**
     * onChanged returns without waiting; each result is handled in a coroutine on the activity
     * scope.
     */
    override fun onChanged(t: List<JSON>?) {
        activity.coroutineScope.launch {
            view.onQueryResult(t)
        }
    }

}
