package de.syreren.database

import com.orhanobut.logger.Logger
import de.syreren.JSON
import io.requery.android.database.sqlite.SQLiteDatabase
import kotlin.jvm.internal.Ref

internal suspend inline fun insertIntoTableList(name:String, writableDb:Ref.ObjectRef<Any?>, data:List<JSON>, type:Int, mapping:Map<String, String>?):Boolean{
    try{
        return (Database.tables[name] as Table?)?.insertData(writableDb.element as SQLiteDatabase, data, type, mapping) ?: false
    }catch(e:Exception){
        Logger.e(e, "Error inserting data")
        return false
    }
}
