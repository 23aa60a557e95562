package de.syreren.database

import android.util.JsonReader
import com.orhanobut.logger.Logger
import io.requery.android.database.sqlite.SQLiteDatabase
import kotlin.jvm.internal.Ref

internal suspend inline fun insertIntoTableData(name:String, writableDb:Ref.ObjectRef<Any?>, data:JsonReader, type:Int, mapping:Map<String, String>?):Boolean {
    try{
        return (Database.tables[name] as Table?)?.insertData(writableDb.element as SQLiteDatabase, data, type, mapping) ?: false
    }catch(e:Exception){
        Logger.e(e, "Error inserting data")
        return false
    }
}
