package de.syreren.database

import de.syreren.JSON
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking

class RegisterIterableIterator internal constructor(private val observer: RegisterIterableObserver, private val table: Ref.ObjectRef<Table?>): Iterator<List<JSON>> {

    var hasNext = true
    var skip = 0

    override fun hasNext(): Boolean {
        return hasNext
    }

    override fun next(): List<JSON> {
        return runBlocking{
            val db = observer.database.getReadableDb()
            if(db == null || !db.isOpen){
                hasNext = false
                emptyList()
            } else {
                try{
                    val list = table.element?.query(db, observer.queryName, observer.queryParams ?: emptyArray(), observer.limit, skip)?.toList() ?: emptyList()
                    if(list.size == observer.limit){
                        skip += observer.limit
                    } else {
                        hasNext = false
                    }
                    list
                }catch(e:Exception){
                    hasNext = false
                    emptyList()
                }
            }
        }
    }
}
