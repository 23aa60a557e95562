package de.syreren.database

import android.content.ContentValues
import io.requery.android.database.sqlite.SQLiteDatabase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref

internal suspend inline fun markAsRead(id:String?, writableDb:Ref.ObjectRef<Any?>, custom:String?){
    val cursor = (writableDb.element as SQLiteDatabase).query("_read", arrayOf("id"), "id = ?", arrayOf(id), null, null, null)
    val inserted = cursor.moveToFirst()
    cursor.close()
    val dateFormat = SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US)
    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    val dateStr = dateFormat.format(Date())
    val values = ContentValues(1)
    values.put("id", id)
    values.put("custom", custom)
    values.put("timestamp", dateStr)
    if (!inserted){
        (writableDb.element as SQLiteDatabase).insert("_read", "", values)
    } else {
        (writableDb.element as SQLiteDatabase).update("_read", values, "id = ?", arrayOf(id))
    }
}
