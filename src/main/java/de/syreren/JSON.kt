/*
 * Wraps one JSON value so app code can read and edit it by key path, whatever form it arrived in:
 * text, org.json objects, Gson-decoded bytes, a streaming JsonReader, plain maps and lists, or a
 * Parcel. Text is turned into maps and lists by Gson only when first needed and is serialized back
 * on demand, with parsed numbers held as Double. Each typed getter resolves its vararg path
 * through getEntry and then converts or wraps what it finds, mostly returning null or a default
 * for a missing or mistyped entry. put, remove and merge replace the parsed map or list and drop
 * the cached text, and the Parcelable methods write and read the same tree using byte markers.
 */
package de.syreren

import android.os.Parcel
import android.os.Parcelable
import android.util.JsonReader
import android.util.JsonToken
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import de.syreren.database.Field
import de.syreren.database.Table
import de.syreren.enums.AFViewType
import de.syreren.enums.BeaconMode
import de.syreren.enums.DatePickerMode
import de.syreren.enums.InputType
import de.syreren.enums.KeyboardLayout
import de.syreren.enums.LayerScroll
import de.syreren.enums.LineBreakMode
import de.syreren.enums.Orientation
import de.syreren.enums.PreviewLayout
import de.syreren.enums.PreviewType
import de.syreren.enums.ReturnKeyType
import de.syreren.enums.ScaleType
import de.syreren.enums.Shape
import de.syreren.enums.TabbarLocation
import de.syreren.enums.TargetView
import de.syreren.enums.TextAlign
import de.syreren.layers.Layer
import de.syreren.layers.LayerCondition
import de.syreren.layers.LayerConstraint
import de.syreren.layers.LayerState
import de.syreren.layers.SourceParams
import de.syreren.layers.Value
import de.syreren.layers.enums.CalendarInitialSelect
import de.syreren.layers.enums.LayerType
import de.syreren.layers.enums.MediaType
import de.syreren.layers.enums.ReplayMode
import de.syreren.layers.enums.ScrollDirection
import de.syreren.layers.enums.ScrollOnAppear
import de.syreren.layers.subLayer.GalleryItem
import de.syreren.layers.subLayer.SwipeAction
import de.syreren.layers.subLayer.form.AutoComplete
import de.syreren.utils.FormatHelper
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject
import de.syreren.layers.Action as LayerAction

/**
 * Holds one JSON value in one of several forms: raw text in mJson, a parsed rawMap or rawList, or
 * a Double or Boolean. Text is parsed lazily by toMap/toList and the result is cached, under the
 * instance's lock, so threads that read one instance at once all see the parsed form; put and
 * remove read and replace the form under that lock too, so no thread's edit is lost. Edits
 * always assign new maps and lists instead of changing existing ones, so instances that share them
 * are not affected.
 */
class JSON : Parcelable {

    /**
     * The parsed object form that getEntry, put and remove work on. Values may be Double, Boolean,
     * String, null, nested maps and lists, or JSON instances when the object was built by the
     * JsonReader constructor.
     */
    private var rawMap: Map<String, Any?>? = null
    /**
     * Set once rawMap or rawList holds the value. toMap and toList return the cached form only
     * when this is set, and toJSONString serializes from it only while mJson is null.
     */
    private var parsed: Boolean = false
    /**
     * Either source text that has not been parsed yet or the serialization cached by toJSONString.
     * Parsing and every edit set it to null, so it never lags behind rawMap or rawList.
     */
    private var mJson: String? = null
    /**
     * Scalar forms, set only by the Any? and JsonReader constructors. No edit method changes them.
     */
    private var doubleValue: Double? = null
    private var booleanValue: Boolean? = null
    /**
     * The parsed array form. Elements may be JSON instances from copyJsonArray or from the
     * JsonReader path.
     */
    private var rawList: List<Any?>? = null

    /**
     * Starts as an empty object that counts as already parsed, so put works on it at once:
     * put(1.0, "a") gives {"a":1.0}.
     */
    constructor() {
        rawMap = emptyMap()
        parsed = true
    }

    /**
     * A null JSONObject leaves both forms null with parsed set, so toMap and toList return null.
     */
    constructor(obj: JSONObject?) {
        if (obj != null) {
            rawMap = copyJsonObject(obj)
        }
        parsed = true
    }

    constructor(arr: JSONArray?) {
        if (arr != null) {
            rawList = copyJsonArray(arr)
        }
        parsed = true
    }

    /**
     * Only the text is stored. Nothing is parsed until toMap, toList or a getter needs it.
     */
    constructor(json: String?) {
        mJson = json
    }

    constructor(any: Any?) {
        if (any is String) {
            mJson = any
        } else if (any is List<*>) {
            rawList = any
            parsed = true
        } else if (any is Map<*, *>) {
            // Keys are converted with toString, so an entry with key 1 is read back under "1".
            rawMap = any.entries.map { it.key.toString() to it.value }.toMap()
            parsed = true
        } else if (any is Double) {
            doubleValue = any
        } else if (any is Boolean) {
            booleanValue = any
        } else if (any is JSON) {
            // Copies every field under the source's lock, so a parse or edit running on the source
            // is never seen half done. Maps and lists are shared rather than copied; edits never
            // change them in place, because they assign new ones.
            synchronized(any) {
                mJson = any.mJson
                rawList = any.rawList
                rawMap = any.rawMap
                doubleValue = any.doubleValue
                booleanValue = any.booleanValue
                parsed = any.parsed
            }
        } else if (any is ByteArray) {
            try {
                // Tries an object first and then an array. If both fail, the instance holds
                // nothing and every getter returns null.
                rawMap = gson.fromJson(InputStreamReader(ByteArrayInputStream(any)), gsonTypeMap)
                parsed = true
            } catch (e: Exception) {
                try {
                    rawList = gson.fromJson(InputStreamReader(ByteArrayInputStream(any)), gsonTypeList)
                    parsed = true
                } catch (e: Exception) {
                }
            }
        } else if (any is Action) {
            // An Action is kept as a two-key map of its type and params.
            rawMap = mapOf("type" to any.type, "params" to any.params)
            parsed = true
        } else if (any != null) {
            // Any other value is kept as its toString text. For example, an Int 5 becomes the text
            // "5", which toMap and toList leave alone and getInteger() parses.
            mJson = any.toString()
        }
    }

    /**
     * Reads exactly one value from the stream, so a caller can build one instance per element or
     * member. Tokens that are not an array, an object or a scalar are passed to skipValue, which
     * leaves an instance with no value.
     */
    constructor(jsonReader: JsonReader) {
        when (jsonReader.peek()) {
            JsonToken.BEGIN_ARRAY -> fromArray(jsonReader)
            JsonToken.BEGIN_OBJECT -> fromObject(jsonReader)
            JsonToken.BOOLEAN -> booleanValue = jsonReader.nextBoolean()
            JsonToken.END_ARRAY -> jsonReader.skipValue()
            JsonToken.END_DOCUMENT -> jsonReader.skipValue()
            JsonToken.END_OBJECT -> jsonReader.skipValue()
            JsonToken.NAME -> jsonReader.skipValue()
            JsonToken.NULL -> jsonReader.skipValue()
            JsonToken.NUMBER -> doubleValue = jsonReader.nextDouble()
            JsonToken.STRING -> mJson = jsonReader.nextString()
        }
    }

    /**
     * Nested arrays and objects become JSON instances built recursively, so the map mixes plain
     * values with JSON ones, which getEntry and plain unwrap. A JSON null is kept as a null entry
     * and every number is read as Double: {"n":3,"x":null} gives n=3.0 and x=null.
     */
    private fun fromObject(jsonReader: JsonReader) {
        jsonReader.beginObject()
        var newMap = emptyMap<String, Any?>()
        while (jsonReader.hasNext()) {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue()
                continue
            }
            val name = jsonReader.nextName()
            when (jsonReader.peek() ?: JsonToken.NULL) {
                JsonToken.BEGIN_ARRAY -> newMap += (name to JSON(jsonReader))
                JsonToken.BEGIN_OBJECT -> newMap += (name to JSON(jsonReader))
                JsonToken.BOOLEAN -> newMap += (name to jsonReader.nextBoolean())
                JsonToken.END_ARRAY -> jsonReader.skipValue()
                JsonToken.END_DOCUMENT -> jsonReader.skipValue()
                JsonToken.END_OBJECT -> break
                JsonToken.NAME -> jsonReader.skipValue()
                JsonToken.NULL -> newMap += (name to null)
                JsonToken.NUMBER -> newMap += (name to jsonReader.nextDouble())
                JsonToken.STRING -> newMap += (name to jsonReader.nextString())
            }
        }
        // The map is assigned only after the whole object has been read.
        rawMap = newMap
        parsed = true
        // endObject consumes the closing brace, so the reader is left just past this value for the
        // caller's next peek.
        jsonReader.endObject()
    }

    /**
     * Works like fromObject for arrays, except that null elements are skipped. So [1,null,2] gives
     * [1.0,2.0], and every index after a null shifts down by one.
     */
    private fun fromArray(jsonReader: JsonReader) {
        jsonReader.beginArray()
        var newList = emptyList<Any?>()
        while (jsonReader.hasNext()) {
            when (jsonReader.peek() ?: JsonToken.NULL) {
                JsonToken.BEGIN_ARRAY -> newList += JSON(jsonReader)
                JsonToken.BEGIN_OBJECT -> newList += JSON(jsonReader)
                JsonToken.BOOLEAN -> newList += jsonReader.nextBoolean()
                JsonToken.END_ARRAY -> break
                JsonToken.END_DOCUMENT -> jsonReader.skipValue()
                JsonToken.END_OBJECT -> jsonReader.skipValue()
                JsonToken.NAME -> jsonReader.skipValue()
                JsonToken.NULL -> jsonReader.skipValue()
                JsonToken.NUMBER -> newList += jsonReader.nextDouble()
                JsonToken.STRING -> newList += jsonReader.nextString()
            }
        }
        rawList = newList
        parsed = true
        jsonReader.endArray()
    }

    /**
     * Reads each member back as text with getString and reparses it through a new JSON. Nested
     * objects and arrays become maps and lists with Double numbers, while a scalar member is
     * stored as its text: {"n":5,"o":{"m":1}} gives n="5" and o={m=1.0}. A member whose read
     * throws is logged and left out.
     */
    private fun copyJsonObject(obj: JSONObject): MutableMap<String, Any?> {
        val names = obj.names()
        val newMap = mutableMapOf<String, Any?>()
        if (names != null) {
            for (i in 0 until names.length()) {
                try {
                    val name = names.getString(i)
                    val newJSON = JSON(obj.getString(name))
                    val newJSONMap = newJSON.toMap()
                    val newJSONList = newJSON.toList()
                    val newValue: Any? = when {
                        newJSONMap != null -> newJSONMap
                        newJSONList != null -> newJSONList
                        newJSON.booleanValue != null -> newJSON.booleanValue ?: false
                        newJSON.doubleValue != null -> newJSON.doubleValue ?: 0.0
                        else -> newJSON.toJSONString() ?: ""
                    }
                    newMap[name] = newValue
                } catch (e: Exception) {
                    Logger.e(e, "Exception")
                }
            }
        }
        return newMap
    }

    /**
     * Every element, whatever its kind, is kept as a JSON over its own text and parsed only when
     * read: [1,{"a":2}] gives JSON("1") and JSON of the object text. getEntry unwraps these while
     * walking a path.
     */
    private fun copyJsonArray(obj: JSONArray): MutableList<JSON> {
        val newList = mutableListOf<JSON>()
        for (i in 0 until obj.length()) {
            try {
                newList += JSON(obj.getString(i))
            } catch (e: Exception) {
                Logger.e(e, "Exception")
            }
        }
        return newList
    }

    /**
     * Returns the cached text when there is one. Otherwise it serializes the parsed map, or else
     * the list, with Gson, and caches the result until the next edit clears it. A Double is
     * written without a fraction when it is whole: 3.0 gives "3" and 2.5 gives "2.5".
     * Serialization failures, including Error subclasses, are logged and leave the result null.
     */
    @Synchronized
    fun toJSONString(): String? {
        if (mJson == null) {
            if (parsed) {
                try {
                    val map = rawMap
                    val list = rawList

                    mJson = when {
                        map != null -> gson.toJson(map)
                        list != null -> gson.toJson(list)
                        else -> null
                    }
                } catch (e: Exception) {
                    Logger.e(e, "Error during update JSON")
                } catch (e: Error) {
                    Logger.e(e, "Error during update JSON")
                }
            } else if (doubleValue != null) {
                val value = doubleValue ?: 0.0
                mJson = if (value % 1 == 0.0) value.toLong().toString()
                else value.toString()
            }
        }
        return mJson
    }

    /**
     * Writes marker 1 and the size, then each element in turn. Maps and lists recurse and write
     * their own markers. Any other element is written as marker 2 plus its toString text, so it
     * comes back as a String: 2.0 returns as "2.0".
     */
    private fun writeListToParcel(list: List<Any?>, dest: Parcel) {
        dest.writeByte(1)
        dest.writeInt(list.size)
        for (value in list) {
            when (value) {
                is Map<*, *> -> writeMapToParcel(value, dest)
                is List<*> -> writeListToParcel(value, dest)
                else -> {
                    dest.writeByte(2)
                    dest.writeString(value.toString())
                }
            }
        }
    }

    /**
     * The keys go first as one list, then one marker and value per key in the same order.
     * readMapFromParcel pairs keys and values by position, so both loops must keep that order.
     */
    private fun writeMapToParcel(map: Map<*, *>, dest: Parcel) {
        dest.writeByte(0)

        // The keys are copied into a list once, so keys and values are written in one fixed order.
        val keys = map.keys.toList()
        dest.writeList(keys)

        // Type markers: 0 = map, 1 = list, 2 = double, 3 = boolean, 4 = null, 5 = string
        val values = keys.map { key -> map[key] }
        for (value in values) {
            when (value) {
                is Map<*, *> -> writeMapToParcel(value, dest)
                is List<*> -> writeListToParcel(value, dest)
                is Double -> {
                    dest.writeByte(2)
                    dest.writeDouble(value)
                }
                is Boolean -> {
                    dest.writeByte(3)
                    dest.writeByte((if (value) 1 else 0).toByte())
                }
                // A null value writes only its marker. Values that are not maps, lists, Doubles or
                // Booleans, such as JSON instances or strings, fall through to marker 5 with their
                // toString text.
                null -> dest.writeByte(4)
                else -> {
                    dest.writeByte(5)
                    dest.writeString(value.toString())
                }
            }
        }
    }

    /**
     * A null Parcel is ignored.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.let { writeToParcel(it) }
    }

    /**
     * toMap runs before toList, so text is parsed as needed and an object takes precedence. A
     * scalar or text that is not a container is written as marker 2 plus its text, which the
     * fallback branch of readFromParcel turns back into a text JSON. For example, a Double 3.0 is
     * written as "3".
     */
    fun writeToParcel(parcel: Parcel) {
        val map = toMap()
        val list = toList()
        when {
            map != null -> writeMapToParcel(map, parcel)
            list != null -> writeListToParcel(list, parcel)
            else -> {
                parcel.writeByte(2)
                parcel.writeString(toJSONString())
            }
        }
    }

    /**
     * Parses only text that, once trimmed, starts with '[' and ends with ']'. On success the text
     * is dropped and the list is cached. On a parse error the error is logged and the text is
     * kept. For example, "[1, 2]" gives [1.0, 2.0].
     */
    @Synchronized
    fun toList(): List<Any?>? {
        if (parsed && rawList != null) return rawList

        mJson?.trim()?.let { json ->
            if (json.startsWith("[") && json.endsWith("]")) {
                try {
                    rawList = gson.fromJson(mJson, gsonTypeList)
                    parsed = true
                    mJson = null
                    return rawList
                } catch (e: Exception) {
                    Logger.e(e, "Exception")
                }
            }
        }

        return null
    }

    /**
     * Parses text that, once trimmed, is wrapped in braces, unless it begins with "{%", "{[" or
     * "{$". Such text stays text and the method returns null. On success the text is dropped and
     * the map is cached: "{\"a\":1}" gives {a=1.0}.
     */
    @Synchronized
    fun toMap(): Map<String, Any?>? {
        if (parsed && rawMap != null) return rawMap

        mJson?.trim()?.let { json ->
            if (json.startsWith("{") &&
                json.endsWith("}") &&
                !json.startsWith("{%") &&
                !json.startsWith("{[") &&
                !json.startsWith("{$")
            ) {
                try {
                    rawMap = gson.fromJson(mJson, gsonTypeMap)
                    parsed = true
                    mJson = null
                    return rawMap
                } catch (e: Exception) {
                    Logger.e(e, "Exception")
                    mJson = null
                }
            }
        }

        return null
    }

    /**
     * Goes through the text, so the result is a new org.json object. It is null when there is no
     * text or org.json rejects it, as it does for array text.
     */
    fun toJSONObject(): JSONObject? {
        return try {
            JSONObject(toJSONString() ?: return null)
        } catch (e: Exception) {
            Logger.e(e, "Exception")
            null
        }
    }

    /**
     * Wraps each element in its own JSON. The result is empty when this instance is not a list.
     */
    fun toListJSON(): List<JSON> {
        return toList()?.map { value -> JSON(value) } ?: emptyList()
    }

    /**
     * Wraps each value in its own JSON under its key. The result is empty when this instance is
     * not an object.
     */
    fun toMapJSON(): Map<String, JSON> {
        return toMap()?.map { entry -> entry.key to JSON(entry.value) }?.toMap() ?: emptyMap()
    }

    /**
     * Returns null when the path finds nothing. Otherwise the map, list, number or text found is
     * wrapped again; a Double, for example, gives a JSON with doubleValue set.
     */
    fun getJSON(vararg name: String): JSON? {
        return getEntry(*name)?.let { JSON(it) }
    }

    /**
     * Every name except the last steps into a map by key or into a list by a numeric index. A
     * value held as JSON or as JSON text is turned into a map or list so the walk can continue.
     * The last name then selects the result, and a JSON result comes back as its map, list or
     * text. For {"a":[{"b":1}]}, the path "a","0","b" goes from map to list to map and returns
     * 1.0.
     */
    @Suppress("UNCHECKED_CAST")
    fun getEntry(vararg name: String): Any? {
        if (name.isNotEmpty()) {
            var newValue = toMap()
            var newList = toList()
            // A missing key, or a value that is neither a container nor JSON text, sets both forms
            // to null. Every later step and the result are then null.
            if (name.size > 1) {
                for (key in name.take(name.size - 1)) {
                    when {
                        newValue != null -> {
                            val value = newValue[key]
                            newList = value as? List<Any?>
                            newValue = value as? Map<String, Any?>
                            if (newList == null && newValue == null && value is JSON) {
                                newList = value.toList()
                                newValue = value.toMap()
                            }
                            if (newList == null && newValue == null && value is String) {
                                val json = JSON(value)
                                newValue = json.toMap()
                                newList = json.toList()
                            }
                        }
                        newList != null -> {
                            val index = key.toIntOrNull()
                            if (index != null && index >= 0 && index < newList.size) {
                                val value = newList[index]
                                newValue = value as? Map<String, Any?>
                                newList = value as? List<Any?>
                                if (newList == null && newValue == null && value is JSON) {
                                    newList = value.toList()
                                    newValue = value.toMap()
                                }
                                if (newList == null && newValue == null && value is String) {
                                    val json = JSON(value)
                                    newValue = json.toMap()
                                    newList = json.toList()
                                }
                            }
                        }
                    }
                }
            }
            return when {
                newValue != null -> {
                    when (val value = newValue[name[name.size - 1]]) {
                        is JSON -> value.toMap() ?: value.toList() ?: value.toJSONString()
                        else -> value
                    }
                }
                newList != null -> {
                    name[name.size - 1].toIntOrNull()?.let { index ->
                        if (index >= 0 && index < newList.size) {
                            when (val value = newList[index]) {
                                is JSON -> value.toMap() ?: value.toList() ?: value.toJSONString()
                                else -> value
                            }
                        } else null
                    }
                }
                else -> null
            }
        }
        // With no names, the whole value is returned, preferring the map, then the list, the
        // Double, the Boolean and finally the raw text.
        return toMap() ?: toList() ?: doubleValue ?: booleanValue ?: mJson
    }

    fun getJSONObject(vararg name: String): JSON? = getJSON(*name)

    @Suppress("UNCHECKED_CAST")
    fun getJSONList(vararg name: String): List<JSON>? {
        // Accepts a list, or text holding an array. Any other entry gives null.
        val entry = getEntry(*name)
        return (entry as? List<Any?>)?.map { JSON(it) } ?: (entry as? String)?.let { JSON(it).toList()?.map { value -> JSON(value) } }
    }

    /**
     * Converts through the shared toString helper. Text is returned as it is, a whole Double loses
     * its fraction (5.0 gives "5"), and maps and lists become Gson JSON text.
     */
    fun getString(vararg table: String): String? {
        return getEntry(*table)?.let { toString(it) }
    }

    // MARK: Optionals Values
    fun getInteger(vararg table: String): Int? {
        // Numbers are truncated toward zero, so 2.9 gives 2. Text must be a plain integer, so
        // "2.9" and "" give null.
        val entry = getEntry(*table)
        return when (entry) {
            is Number -> entry.toInt()
            is String -> entry.toIntOrNull()
            else -> null
        } ?: (entry as? JSON)?.getInteger()
    }

    fun getLong(vararg table: String): Long? {
        // Works like getInteger but with Long, so whole values beyond the Int range keep their
        // size: 3000000000.0 gives 3000000000.
        val entry = getEntry(*table)
        return when (entry) {
            is Number -> entry.toLong()
            is String -> entry.toLongOrNull()
            else -> null
        } ?: (entry as? JSON)?.getLong()
    }

    fun getDouble(vararg table: String): Double? {
        val entry = getEntry(*table)
        return when (entry) {
            is Number -> entry.toDouble()
            is String -> entry.toDoubleOrNull()
            else -> null
        } ?: (entry as? JSON)?.getDouble()
    }

    fun getBoolean(vararg table: String): Boolean? {
        // Text goes through toBoolean, which is true only for "true" in any letter case. Any other
        // text, such as "yes" or "1", gives false rather than null. Numbers give null.
        val entry = getEntry(*table)
        return when (entry) {
            is Boolean -> entry
            is String -> entry.toBoolean()
            else -> null
        } ?: (entry as? JSON)?.getBoolean()
    }

    fun getDate(vararg table: String): Date? {
        // Only text entries are handed to FormatHelper.stringToDate. Entries of any other kind
        // give null.
        return (getEntry(*table) as? String)?.let { FormatHelper.stringToDate(it) }
    }

    // MARK: - Optionals Lists
    @Suppress("UNCHECKED_CAST")
    fun getListString(vararg name: String): List<String>? {
        // Elements pass through the same helper as getString, so [1, "a", null] gives ["1", "a"].
        return (getEntry(*name) as? List<Any?>)?.mapNotNull { toString(it) }
    }

    @Suppress("UNCHECKED_CAST")
    fun getListInteger(vararg name: String): List<Int>? {
        // Int and Double elements convert directly. Other elements go through toString and
        // toIntOrNull, so text such as "1.5" gives null. Nulls and such text are dropped by
        // mapNotNull.
        return (getEntry(*name) as? List<Any?>)?.mapNotNull {
            when (it) {
                is Int -> it
                is Double -> it.toInt()
                else -> toString(it)?.toIntOrNull()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getMapStringString(vararg name: String): Map<String, String>? {
        val entry = getEntry(*name)
        // Nested values become Gson JSON text and scalars use their own toString. Unlike
        // getString, a Double keeps its fraction here: {"a":1,"b":{"c":true}} gives a="1.0" and
        // b="{\"c\":true}". Pairs with a null key or value are dropped.
        return (entry as? Map<*, *> ?: (entry as? JSON)?.toMap())?.entries?.map {
            it.key?.toString() to when (it.value) {
                is JSON -> (it.value as JSON).toJSONString()
                is Map<*, *> -> gson.toJson(it.value)
                is List<*> -> gson.toJson(it.value)
                else -> it.value?.toString()
            }
        }?.mapNotNull { if (it.first == null || it.second == null) null else it.first!! to it.second!! }?.toMap()
    }

    @Suppress("UNCHECKED_CAST")
    fun getMapStringListString(vararg name: String): Map<String, List<String>>? {
        // Each value must be a list or a JSON holding one. Any other value maps to null and its
        // pair is dropped. Within a list, null elements are dropped and containers become JSON
        // text.
        return (getEntry(*name) as? Map<*, *>)?.entries?.map {
            it.key?.toString() to (it.value as? List<*> ?: (it.value as? JSON)?.toList()).let { list ->
                list?.mapNotNull { entry ->
                    when (entry) {
                        is String -> entry
                        is JSON -> entry.toJSONString()
                        is Map<*, *> -> gson.toJson(entry)
                        is List<*> -> gson.toJson(entry)
                        else -> entry?.toString()
                    }
                }
            }
        }?.mapNotNull { if (it.first == null || it.second == null) null else it.first!! to it.second!! }?.toMap()
    }

    /**
     * Elements that are not maps are dropped. Values are given as text as by getString, and null
     * values are dropped.
     */
    @Suppress("UNCHECKED_CAST")
    fun getListMapStringString(vararg name: String): List<Map<String, String>>? = getEntry(*name)?.let { (it as? List<Any?>)?.mapNotNull { entry -> (entry as? Map<*, *>)?.entries?.mapNotNull { e -> toString(e.value)?.let { value -> e.key.toString() to value } }?.toMap() } }

    fun getMapStringInteger(vararg path: String): Map<String, Int>? {
        // Numbers are truncated and text is parsed, and entries that cannot be read are dropped:
        // {"a":3.0,"b":"4","c":"x"} gives {a=3, b=4}.
        return (getEntry(*path) as? Map<*, *>)?.entries?.map {
            it.key?.toString() to ((it.value as? Number)?.toInt() ?: it.value?.toString()?.toIntOrNull())
        }?.mapNotNull { if (it.first == null || it.second == null) null else it.first!! to it.second!! }?.toMap()
    }

    /**
     * Looks the entry up twice. A text entry is parsed, and its whole list is returned through
     * getJSONList with no path.
     */
    @Suppress("UNCHECKED_CAST")
    fun getListJSON(vararg name: String): List<JSON>? = (getEntry(*name) as? List<Any?>)?.map { JSON(it) } ?: (getEntry(*name) as? String)?.let { JSON(it).getJSONList() }

    /**
     * Reads each element as a list of Action with an empty path. An element that is not a list
     * gives null in the outer list.
     */
    fun getListListActions(vararg name: String) = getJSONList(*name)?.map { it.getActions() }

    /**
     * Wraps each element and passes it to Field. An exception from Field is not caught here, and
     * an entry that is not a list gives null.
     */
    @Suppress("UNCHECKED_CAST")
    fun getTableFields(vararg name: String): List<Field>? = (getEntry(*name) as? List<Any?>)?.map { Field(JSON(it)) }

    /**
     * Entries whose value is null are dropped before a Table.Query is built.
     */
    fun getMapTableQueries(vararg name: String): Map<String, Table.Query>? {
        return (getEntry(*name) as? Map<*, *>)?.entries?.map {
            it.key?.toString() to (it.value?.let { entry -> Table.Query(JSON(entry)) })
        }?.mapNotNull { if (it.first == null || it.second == null) null else it.first!! to it.second!! }?.toMap()
    }

    // MARK: - Optionals Objects
    fun getLayerType(vararg name: String): LayerType? {
        // The entry must be text naming a LayerType constant exactly, in the same letter case.
        // Otherwise, and when the second attempt through a JSON entry also fails, the result is
        // null.
        return try { (getEntry(*name) as String).let { LayerType.valueOf(it) } } catch (e: Exception) { try { (getEntry(*name) as JSON).toJSONString()?.let { LayerType.valueOf(it) } } catch (e: Exception) { null } }
    }

    /**
     * Accepts a list, or text holding a list, which is parsed and read with no path. Anything else
     * gives an empty list, never null.
     */
    @Suppress("UNCHECKED_CAST")
    fun getListConstraint(vararg name: String): List<LayerConstraint> {
        return (getEntry(*name) as? List<Any?>)?.map { LayerConstraint(JSON(it)) } ?: getEntry(*name)?.let { (it as? String)?.let { string -> JSON(string).getListConstraint() }}  ?: emptyList()
    }

    /**
     * Entries with a null value are dropped. Each remaining value is wrapped and passed to
     * LayerState.
     */
    fun getMapStringState(vararg name: String): Map<String, LayerState>? {
        return (getEntry(*name) as? Map<*, *>)?.entries?.map {
            it.key?.toString() to (it.value?.let { entry -> LayerState(JSON(entry)) })
        }?.mapNotNull { if (it.first == null || it.second == null) null else it.first!! to it.second!! }?.toMap()
    }

    @Suppress("UNCHECKED_CAST")
    fun getListCondition(vararg name: String): List<LayerCondition>? = (getEntry(*name) as? List<Any?>)?.map { LayerCondition(JSON(it)) }

    /**
     * The enum getters all work the same way: a missing or non-text entry makes the cast throw, an
     * unknown name makes valueOf throw, and both are caught, giving null.
     */
    fun getDatePickerMode(vararg name: String): DatePickerMode? = try { (getEntry(*name) as String).let { DatePickerMode.valueOf(it) } } catch (e: Exception) { null }

    fun getMediaType(vararg name: String): MediaType? = try { (getEntry(*name) as String).let { MediaType.valueOf(it) } } catch (e: Exception) { null }

    /**
     * Unknown names and non-text elements are dropped, so the result can be shorter than the
     * source list.
     */
    @Suppress("UNCHECKED_CAST")
    fun getListMediaType(vararg name: String): List<MediaType>? = (getEntry(*name) as? List<Any?>)?.mapNotNull { try { (it as? String)?.let { string -> MediaType.valueOf(string) } } catch (e: Exception) { null } }

    fun getShape(vararg name: String): Shape? = try { (getEntry(*name) as String).let { Shape.valueOf(it) } } catch (e: Exception) { null }

    /**
     * Each element goes through Layer.getLayer. Unlike getActions, exceptions are not caught here.
     */
    @Suppress("UNCHECKED_CAST")
    fun getListLayer(vararg name: String): List<Layer>? = (getEntry(*name) as? List<Any?>)?.map { Layer.getLayer(JSON(it)) }

    fun getScroll(vararg name: String): LayerScroll? = try { (getEntry(*name) as String).let { LayerScroll.valueOf(it) } } catch (e: Exception) { null }

    fun getScrollDirection(vararg name: String): ScrollDirection? = try { (getEntry(*name) as String).let { ScrollDirection.valueOf(it) } } catch (e: Exception) { null }

    fun getCalendarInitialSelect(vararg name: String): CalendarInitialSelect? = try { (getEntry(*name) as String).let { CalendarInitialSelect.valueOf(it) } } catch (e: Exception) { null }

    @Suppress("UNCHECKED_CAST")
    fun getListGalleryItem(vararg name: String): List<GalleryItem> {
        // Accepts a list, or text holding one. Anything else gives an empty list.
        return (getEntry(*name) as? List<Any?> ?: (getEntry(*name) as? String)?.let { JSON(it).toList() })?.map { GalleryItem(JSON(it)) } ?: emptyList()
    }

    /**
     * Only text entries reach ScrollOnAppear.parseValue, and the result is an Int, not an enum.
     */
    fun getScrollOnAppear(vararg name: String): Int? = (getEntry(*name) as? String)?.let { ScrollOnAppear.parseValue(it) }

    fun getAFScaleType(vararg name: String): ScaleType? = try { (getEntry(*name) as String).let { ScaleType.valueOf(it) } } catch (e: Exception) { null }

    /**
     * Any non-null entry, whatever its kind, is wrapped and passed to SourceParams.
     */
    fun getSourceParams(vararg name: String): SourceParams? = getEntry(*name)?.let { SourceParams(JSON(it)) }

    fun getTextAlign(vararg name: String): TextAlign? = try { (getEntry(*name) as String).let { TextAlign.valueOf(it) } } catch (e: Exception) { null }

    fun getAFLineBreakMode(vararg name: String): LineBreakMode? = try { (getEntry(*name) as String).let { LineBreakMode.valueOf(it) } } catch (e: Exception) { null }

    fun getReplayMode(vararg name: String): ReplayMode? = try { (getEntry(*name) as String).let { ReplayMode.valueOf(it) } } catch (e: Exception) { null }

    @Suppress("UNCHECKED_CAST")
    fun getListValue(vararg name: String): List<Value>? = (getEntry(*name) as? List<Any?>)?.map { Value(JSON(it)) }

    fun getAutoComplete(vararg name: String): AutoComplete? = getEntry(*name)?.let { AutoComplete(JSON(it)) }

    fun getAFInputType(vararg name: String): InputType? = try { (getEntry(*name) as String).let { InputType.valueOf(it) } } catch (e: Exception) { null }

    fun getAFKeyboardLayout(vararg name: String): KeyboardLayout? = try { (getEntry(*name) as String).let { KeyboardLayout.valueOf(it) } } catch (e: Exception) { null }

    fun getAFReturnKeyType(vararg name: String): ReturnKeyType? = try { (getEntry(*name) as String).let { ReturnKeyType.valueOf(it) } } catch (e: Exception) { null }

    /**
     * Reads the fixed key "viewType" and takes no path.
     */
    fun getAFViewType(): AFViewType? = try { (getEntry("viewType") as String).let { AFViewType.valueOf(it) } } catch (e: Exception) { null }

    /**
     * Falls back to PreviewType.image instead of null when the entry is missing, not text, or not
     * a known name.
     */
    fun getAFPreviewType(vararg name: String): PreviewType = try { (getEntry(*name) as String).let { PreviewType.valueOf(it) } } catch (e: Exception) { PreviewType.image }

    /**
     * Entries with a null value are dropped. Each remaining value is wrapped and passed to AFNode.
     */
    fun getMapStringAFNode(vararg name: String): Map<String, AFNode>? {
        return (getEntry(*name) as? Map<*, *>)?.entries?.map {
            it.key?.toString() to (it.value?.let { entry -> AFNode(JSON(entry)) })
        }?.mapNotNull { if (it.first == null || it.second == null) null else it.first!! to it.second!! }?.toMap()
    }

    /**
     * Reads the fixed key "nodes" and gives an empty list when it is missing or not a list.
     */
    @Suppress("UNCHECKED_CAST")
    fun getListAFNode(): List<AFNode> = (getEntry("nodes") as? List<Any?>)?.map { AFNode(JSON(it)) } ?: emptyList()

    /**
     * Returns a default AFExtras when "extras" is missing. getAFStyle below does the same for
     * "style".
     */
    fun getAFExtras(): AFExtras = getEntry("extras")?.let { AFExtras(JSON(it)) } ?: AFExtras()

    fun getAFStyle(): AFStyle = getEntry("style")?.let { AFStyle(JSON(it)) } ?: AFStyle()

    fun getAFOrientation(vararg name: String): Orientation? = try { (getEntry(*name) as String).let { Orientation.valueOf(it) } } catch (e: Exception) { null }

    fun getAFPreviewLayout(vararg name: String): PreviewLayout? = try { (getEntry(*name) as String).let { PreviewLayout.valueOf(it) } } catch (e: Exception) { null }

    fun getAFTabbarLocation(vararg name: String): TabbarLocation? = try { (getEntry(*name) as String).let { TabbarLocation.valueOf(it) } } catch (e: Exception) { null }

    fun getAFTarget(vararg name: String): TargetView? = try { (getEntry(*name) as String).let { TargetView.valueOf(it) } } catch (e: Exception) { null }

    fun getBeaconMode(vararg name: String): BeaconMode? = try { (getEntry(*name) as String).let { BeaconMode.valueOf(it) } } catch (e: Exception) { null }

    /**
     * Unlike getActions, an exception from the LayerAction constructor is not caught here.
     */
    @Suppress("UNCHECKED_CAST")
    fun getLayerActions(vararg name: String): List<LayerAction>? = (getEntry(*name) as? List<Any?>)?.map { LayerAction(JSON(it)) }

    /**
     * Inner elements that are not lists are dropped.
     */
    @Suppress("UNCHECKED_CAST")
    fun getLayerActionsListList(vararg name: String): List<List<LayerAction>>? = (getEntry(*name) as? List<Any?>)?.mapNotNull { (it as? List<Any?>)?.map { json -> LayerAction(JSON(json)) } }

    /**
     * Elements whose Action constructor throws are dropped without logging.
     */
    @Suppress("UNCHECKED_CAST")
    fun getActions(vararg name: String): List<Action>? = (getEntry(*name) as? List<Any?>)?.mapNotNull { try { Action(JSON(it)) } catch (e: Exception) { null } }

    /**
     * Gives an empty list when the entry is missing or not a list.
     */
    @Suppress("UNCHECKED_CAST")
    fun getEvents(vararg name: String): List<AFEvent> = (getEntry(*name) as? List<Any?>)?.map { AFEvent(JSON(it)) } ?: emptyList()

    /**
     * Elements whose SwipeAction constructor throws are dropped.
     */
    @Suppress("UNCHECKED_CAST")
    fun getSwipeActions(vararg name: String): List<SwipeAction>? = (getEntry(*name) as? List<Any?>)?.mapNotNull { try { SwipeAction(JSON(it)) } catch (e: Exception) { null } }

    /**
     * Works on whichever form toMap or toList returns, so text is parsed first. Clearing mJson
     * makes the next toJSONString serialize again. For example, remove("a","1") on
     * {"a":["x","y","z"]} gives {"a":["x","z"]}. A missing key, a bad index, or an instance that
     * is neither a map nor a list leaves it unchanged.
     */
    @Synchronized
    fun remove(vararg key: String) {
        if (key.isNotEmpty()) {
            toMap()?.let { map ->
                rawMap = removeFromMap(map, *key).map { it.key to it.value }.toMap()
                mJson = null
            } ?: toList()?.let { list ->
                rawList = removeFromList(list, *key)
                mJson = null
            }
        }
    }

    /**
     * A nested object or array held as a JSON, as after parsing from a JsonReader, is given as its
     * map or list, so the path walkers below can go into it.
     */
    private fun plain(value: Any?): Any? = (value as? JSON)?.let { json -> json.toMap() ?: json.toList() } ?: value

    /**
     * The index must be numeric and in range; otherwise the list is returned unchanged. A final
     * index removes one element and shifts the later ones down, so removing "0" from [a,b] gives
     * [b]. For a longer path, only the element at the index is rebuilt.
     */
    @Suppress("UNCHECKED_CAST")
    private fun removeFromList(obj: List<Any?>, vararg key: String): List<Any?> {
        return if (key.isEmpty()) {
            obj
        } else if (key.size == 1) {
            key[0].toIntOrNull()?.let {
                if (it >= 0 && it < obj.size) {
                    val firstPart = obj.subList(0, it)
                    val secondPart = if (it < obj.size - 1) obj.subList(it + 1, obj.size) else emptyList()
                    firstPart + secondPart
                } else obj
            } ?: obj
        } else {
            key[0].toIntOrNull()?.let {
                if (it >= 0 && it < obj.size) {
                    when (val value = plain(obj[it])) {
                        is Map<*, *> -> removeFromMap(value as Map<String, Any?>, *key.drop(1).toTypedArray())
                        is List<*> -> removeFromList(value as List<Any?>, *key.drop(1).toTypedArray())
                        else -> value
                    }.let { entry ->
                        val firstPart = obj.subList(0, it)
                        val secondPart = if (it < obj.size - 1) obj.subList(it + 1, obj.size) else emptyList()
                        firstPart + entry + secondPart
                    }
                } else null
            } ?: obj
        }
    }

    /**
     * The last name drops that key. For a longer path, only the value under the first name is
     * rebuilt, and a scalar found there is left as it is.
     */
    @Suppress("UNCHECKED_CAST")
    private fun removeFromMap(obj: Map<String, Any?>, vararg key: String): Map<String, Any?> {
        return if (key.isEmpty()) {
            obj
        } else if (key.size == 1) {
            obj - key[0]
        } else {
            val newKey = key[0]
            val newList = obj.map {
                // plain unwraps a JSON value, so after the edit this branch holds plain maps and
                // lists instead of JSON instances.
                it.key to if (it.key != newKey) it.value else when (val value = plain(it.value)) {
                    is Map<*, *> -> removeFromMap(value as Map<String, Any?>, *key.drop(1).toTypedArray())
                    is List<*> -> removeFromList(value as List<Any?>, *key.drop(1).toTypedArray())
                    else -> value
                }
            }
            newList.map { it.first to it.second }.toMap()
        }
    }

    /**
     * put("v","a","b") on {"a":{}} gives {"a":{"b":"v"}}, but on {} it adds nothing. Only the last
     * name may be new, because intermediate maps are never created. Nothing happens when the
     * instance is neither a map nor a list.
     */
    @Synchronized
    fun put(value: Any, vararg key: String) {
        if (key.isNotEmpty()) {
            toMap()?.let { map ->
                rawMap = putToMap(map, value, *key).map { it.key to it.value }.toMap()
                mJson = null
            } ?: toList()?.let { list ->
                rawList = putToList(list, value, *key)
                mJson = null
            }
        }
    }

    /**
     * A final index in range replaces that element, and an out-of-range or non-numeric one
     * appends. On [a,b], key "1" gives [a,v] and key "7" gives [a,b,v].
     */
    @Suppress("UNCHECKED_CAST")
    private fun putToList(obj: List<Any?>, value: Any, vararg key: String): List<Any?> {
        return if (key.isEmpty()) {
            obj
        } else if (key.size == 1) {
            key[0].toIntOrNull()?.let {
                if (it >= 0 && it < obj.size) {
                    val firstPart = obj.subList(0, it)
                    val secondPart = if (it < obj.size - 1) obj.subList(it + 1, obj.size) else emptyList()
                    firstPart + value + secondPart
                } else obj + value
            } ?: (obj + value)
        } else {
            key[0].toIntOrNull()?.let {
                if (it >= 0 && it < obj.size) {
                    when (val newValue = plain(obj[it])) {
                        is Map<*, *> -> putToMap(newValue as Map<String, Any?>, value, *key.drop(1).toTypedArray())
                        is List<*> -> putToList(newValue as List<Any?>, value, *key.drop(1).toTypedArray())
                        else -> newValue
                    }.let { entry ->
                        val firstPart = obj.subList(0, it)
                        val secondPart = if (it < obj.size - 1) obj.subList(it + 1, obj.size) else emptyList()
                        firstPart + entry + secondPart
                    }
                } else null
            } ?: obj
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun putToMap(obj: Map<String, Any?>, value: Any, vararg key: String): Map<String, Any?> {
        return if (key.isEmpty()) {
            obj
        } else if (key.size == 1) {
            val newKey = key[0]
            // Adds the key, or replaces its value; a replaced key keeps its position in the map's
            // order.
            obj + (newKey to value)
        } else {
            val newKey = key[0]
            // A longer path descends only into an existing key. A missing first name leaves the
            // map as it was, and a scalar under it is kept.
            obj.map {
                if (it.key == newKey) {
                    when (val newValue = plain(it.value)) {
                        is Map<*, *> -> it.key to putToMap(newValue as Map<String, Any?>, value, *key.drop(1).toTypedArray())
                        is List<*> -> it.key to putToList(newValue as List<Any?>, value, *key.drop(1).toTypedArray())
                        else -> it.key to newValue
                    }
                } else {
                    it.key to it.value
                }
            }.map { it.first to it.second }.toMap()
        }
    }

    /**
     * Returns the keys in the map's order. The result is empty for lists, scalars and text that is
     * not an object.
     */
    fun keys() = toMap()?.keys?.toList() ?: emptyList()

    /**
     * For maps, the other's values take precedence on shared keys: {a:1,b:2} merged with {b:3}
     * gives {a:1,b:3}. Lists are joined with this one's elements first. Mismatched kinds, or an
     * other that is not a container, leave this instance unchanged.
     */
    fun merge(other: JSON) {
        val map = toMap()
        val list = toList()
        if (map != null) {
            other.toMap()?.let { otherMap ->
                rawMap = map + otherMap
                mJson = null
            }
        } else if (list != null) {
            other.toList()?.let { otherList ->
                rawList = list + otherList
                mJson = null
            }
        }
    }

    /**
     * This instance's values take precedence on shared keys: {a:1,b:2} with {b:3,c:4} gives b=2,
     * c=4, a=1, in that order. For lists, the other's elements come first.
     */
    fun negativeMerge(other: JSON) {
        val map = toMap()
        val list = toList()
        if (map != null) {
            other.toMap()?.let { otherMap ->
                rawMap = otherMap + map
                mJson = null
            }
        } else if (list != null) {
            other.toList()?.let { otherList ->
                rawList = otherList + list
                mJson = null
            }
        }
    }

    /**
     * toMap runs first and may parse text. Whichever form exists is replaced by an empty one of
     * the same kind, so a text object becomes {} and serializes as "{}".
     */
    fun reset() {
        if (toMap() != null) rawMap = emptyMap()
        if (toList() != null) rawList = emptyList()
    }

    /**
     * The other value is first wrapped with the Any? constructor, so a JSON can equal a String or
     * a Map with the same content. JSON("{\"a\":1}") equals the text "{ \"a\": 1 }", since both
     * parse to {a=1.0}. Forms are compared in the order map, list, Double, Boolean, raw text, and
     * the comparison may parse and cache text on both sides.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        val newJson = try { JSON(other) } catch (e: Exception) { return false }
        return when {
            toMap() != null && toMap() == newJson.toMap() -> true
            toList() != null && toList() == newJson.toList() -> true
            doubleValue != null && doubleValue == newJson.doubleValue -> true
            booleanValue != null && booleanValue == newJson.booleanValue -> true
            mJson != null && mJson == newJson.mJson -> true
            else -> false
        }
    }

    /**
     * Uses the same order of forms as equals, so instances whose parsed maps are equal have the
     * same hash.
     */
    override fun hashCode(): Int {
        return toMap()?.hashCode() ?: toList()?.hashCode() ?: doubleValue?.hashCode() ?: booleanValue?.hashCode() ?: mJson?.hashCode() ?: 0
    }

    /**
     * Object's default text is used only when toJSONString gives null.
     */
    override fun toString(): String {
        return toJSONString() ?: return super.toString()
    }

    /**
     * Drops the text, map and list but leaves doubleValue, booleanValue and parsed as they are, so
     * a Double instance still reports its number.
     */
    fun clear() {
        mJson = null
        rawMap = null
        rawList = null
    }

    /**
     * No file descriptors are written, so no flags are set.
     */
    override fun describeContents(): Int = 0

    /**
     * Holds the shared Gson setup and also serves as the Parcelable creator, which Android looks
     * up under the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<JSON> {

        /**
         * The TypeTokens keep the generic types that erasure would lose, so Gson builds maps and
         * lists of Any? values, with numbers as Double.
         */
        private val gsonTypeList: Type = object : TypeToken<List<Any?>>() {}.type
        private val gsonTypeMap: Type = object : TypeToken<Map<String, Any?>>() {}.type

        /**
         * serializeNulls keeps null-valued keys in the output, so {"a":null} is written instead of
         * {}. JSON values nested in maps and lists are written by JSONAdapter.
         */
        internal val gson = GsonBuilder().serializeNulls().registerTypeAdapter(JSON::class.java, JSONAdapter()).create()

        override fun createFromParcel(parcel: Parcel): JSON = readFromParcel(parcel)

        override fun newArray(size: Int): Array<JSON?> = arrayOfNulls(size)

        /**
         * Mirrors writeListToParcel: marker 0 or 1 recurses, and any other marker is read as a
         * string. Elements that read as null are left out.
         */
        private fun readListFromParcel(parcel: Parcel): List<Any?> {
            val list = mutableListOf<Any?>()

            val size = parcel.readInt()
            for (i in 0 until size){
                val value = when (parcel.readByte().toInt()) {
                    0 -> readMapFromParcel(parcel)
                    1 -> readListFromParcel(parcel)
                    else -> parcel.readString()
                }
                if (value != null) list.add(value)
            }

            return list
        }

        /**
         * Reads the keys first as one list, then one marker and value per key in the same order,
         * using the markers of writeMapToParcel. An unknown marker is read as a string.
         */
        private fun readMapFromParcel(parcel: Parcel): Map<String, Any?> {
            val keysList = mutableListOf<String>()
            parcel.readList(keysList, String::class.java.classLoader)
            val map = keysList.map {
                val value = when (parcel.readByte().toInt()) {
                    0 -> readMapFromParcel(parcel)
                    1 -> readListFromParcel(parcel)
                    2 -> parcel.readDouble()
                    3 -> parcel.readByte() > 0
                    4 -> null
                    else -> parcel.readString()
                }
                it to value
            }
            return map.toMap()
        }

        // Leading marker byte: 0 = map, 1 = list, otherwise a plain string
        fun readFromParcel(parcel: Parcel): JSON = when (parcel.readByte().toInt()) {
            0 -> JSON(readMapFromParcel(parcel))
            1 -> JSON(readListFromParcel(parcel))
            else -> JSON(parcel.readString())
        }

        /**
         * Shared by getString and the list and map getters. A whole Double loses its fraction, so
         * 4.0 gives "4", and containers become Gson JSON text. A conversion error is logged and
         * gives null.
         */
        private fun toString(entry: Any?): String? = if (entry == null) null else try { when (entry) {
            is String -> entry
            is Map<*, *> -> gson.toJson(entry)
            is List<*> -> gson.toJson(entry)
            is Double -> if (entry % 1 == 0.0) entry.toLong().toString() else entry.toString()
            else -> entry.toString()
        } } catch (e: Exception) { Logger.e(e, "Error during get String"); null }
    }
}
