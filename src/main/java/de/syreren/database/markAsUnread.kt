package de.syreren.database

import io.requery.android.database.sqlite.SQLiteDatabase
import kotlin.jvm.internal.Ref

internal suspend inline fun markAsUnread(id:String?, writableDb:Ref.ObjectRef<Any?>):Int{
    return (writableDb.element as SQLiteDatabase).delete("_read", "id = ?", arrayOf(id))
}
