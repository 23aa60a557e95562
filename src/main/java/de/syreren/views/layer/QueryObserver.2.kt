package de.syreren.views.layer

import androidx.lifecycle.Observer
import de.syreren.JSON
import de.syreren.NodeActivity
import kotlinx.coroutines.launch

class QueryObserver(private val view: InsertLayerView, private val activity: NodeActivity) :
    Observer<List<JSON>?> {
    override fun onChanged(value: List<JSON>?) {
        // Returns at once; onQueryResult runs later in the activity scope, null included.
        activity.coroutineScope.launch { view.onQueryResult(value) }
    }

}
