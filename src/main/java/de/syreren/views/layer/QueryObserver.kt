package de.syreren.views.layer

import androidx.lifecycle.Observer
import de.syreren.JSON
import de.syreren.NodeActivity
import kotlinx.coroutines.launch

/**
 * Hands each query result to the view's onQueryResult (a GalleryLayerView or an InsertLayerView).
 */
class QueryObserver private constructor(
    private val onQueryResult: suspend (List<JSON>?) -> Unit,
    private val activity: NodeActivity
) : Observer<List<JSON>?> {

    constructor(view: GalleryLayerView, activity: NodeActivity) : this({ view.onQueryResult(it) }, activity)

    constructor(view: InsertLayerView, activity: NodeActivity) : this({ view.onQueryResult(it) }, activity)

    /**
     * onChanged returns without waiting; each result, null included, is handled in a coroutine on
     * the activity scope.
     */
    override fun onChanged(value: List<JSON>?) {
        activity.coroutineScope.launch {
            onQueryResult(value)
        }
    }

}
