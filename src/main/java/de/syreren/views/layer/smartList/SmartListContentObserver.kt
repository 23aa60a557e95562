/*
 * Starts a SmartListContentUpdate in the activity's coroutine scope for each LiveData change. The
 * update gets this observer, whose request id, scroll flag, database and table it can read.
 */
package de.syreren.views.layer.smartList

import androidx.lifecycle.Observer
import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.database.Database
import kotlinx.coroutines.launch

internal class SmartListContentObserver<T>(
    val smartList: SmartList, val activity: NodeActivity,
    val requestId: Int, val shouldScrollToTop: Boolean,
    val database: Database, val table: String
) : Observer<T> {
    override fun onChanged(t: T) {
        activity.coroutineScope.launch { SmartListContentUpdate(this@SmartListContentObserver, t as Iterator<List<JSON>>).run() }
    }
}
