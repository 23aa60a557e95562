/*
 * Gson serializer for the JSON wrapper. It emits the wrapped value as a list, then a map, then a
 * string, taking the first form that is not null. If none applies, it emits JSON null.
 */
package de.syreren

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class JSONAdapter : JsonSerializer<JSON> {

    override fun serialize(src: JSON?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        if (src == null) {
            return JsonNull.INSTANCE;
        } else {
            val list = src.toList()
            if (list != null) {
                return JSON.gson.toJsonTree(list, List::class.java)
            } else {
                val map = src.toMap()
                if (map != null) {
                    return JSON.gson.toJsonTree(map, Map::class.java)
                } else {
                    // This is reached only when the value is neither list nor map. The text is
                    // emitted as a JSON string and is not parsed.
                    val s = src.toJSONString()
                    if (s != null) {
                        return JSON.gson.toJsonTree(s, String::class.java)
                    } else {
                        return JsonNull.INSTANCE
                    }
                }
            }
        }
    }

}
