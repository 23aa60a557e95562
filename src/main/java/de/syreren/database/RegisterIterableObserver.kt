package de.syreren.database

import android.app.Activity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import de.syreren.JSON
import de.syreren.utils.Optional
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

internal class RegisterIterableObserver(internal val database: Database,
                                        internal val tables: Map<String, Table?>,
                                        internal val tableName: String,
                                        internal val activity: Activity?,
                                        internal val liveData: MediatorLiveData<Optional<Iterator<List<JSON>>>>,
                                        internal val queryName: String,
                                        internal val queryParams: Array<String>?,
                                        internal val limit: Int) : Observer<Table>{
    override fun onChanged(table: Table?){
        val tableRef = Ref.ObjectRef<Table?>()
        tableRef.element = Database.tables[tableName] ?: this.tables[this.tableName]
        database.currentActivity = WeakReference(activity)
        database.currentTable = tableName
        database.scope.launch {
            liveData.postValue(Optional(RegisterIterableIterator(this@RegisterIterableObserver, tableRef), database.tableSourceManager.staleSince(tableName)))
        }
    }
}
