/*
 * Copies the mutable properties of one object into an Android Parcel and back, using Kotlin
 * reflection instead of hand-written Parcelable code. Write and read walk the same property list
 * in the same order. Each handled property gets a presence byte, followed by its value only if the
 * value is non-null. The declared type picks the Parcel call used. Properties typed as the
 * generator itself, annotated @NoParcel or read-only are skipped on both sides, so nothing is
 * written or read for them and the two sides stay aligned. @ParcelClass supplies the element class
 * for collections and the class whose loader reads parcelables.
 */
package de.syreren

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.orhanobut.logger.Logger
import java.io.Serializable
import java.util.Date
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty1
import kotlin.reflect.full.declaredMemberProperties

/*
 * Writes the mutable declared properties of [any] to a Parcel and reads them back via reflection.
 * Properties annotated with @NoParcel are skipped; @ParcelClass names the element class used
 * for lists, maps and parcelables.
 */
class ParcelGenerator<T : Any>(val any : T) {

    /**
     * Holds the properties declared directly in the runtime class of any, not inherited ones,
     * gathered once at construction. readFromParcel and writeToParcel both iterate this
     * collection, so a parcel written by one generator can be read by another for the same class.
     */
    private val declaredMemberProperties : Collection<KProperty1<out T, Any?>>

    init {
        declaredMemberProperties = any::class.declaredMemberProperties
    }

    /**
     * Fills any from the parcel in property order. An exception stops the loop and is only logged.
     * Properties after the failing one keep their current values.
     */
    fun readFromParcel(parcel: Parcel) {
        try {
            declaredMemberProperties.forEach {
                readValue(parcel, it)
            }
        } catch (e: Exception) {
            Logger.e(e, "Error reading parcel")
        }
    }

    /**
     * Walks the properties declared in R instead of the runtime class, without a catch. It must be
     * paired with writeToParcelT of the same R so both sides use one property list.
     */
    inline fun <reified R : T> readFromParcelT(parcel: Parcel) {
        R::class.declaredMemberProperties.forEach {
            readValue(parcel, it)
        }
    }

    fun readValue(parcel: Parcel, property: KProperty1<*, *>) {
        // The classifier of any ParcelGenerator<...> type equals the generator's class, so
        // properties of that type are skipped here and in writeValue.
        if (property.returnType.classifier != ParcelGenerator(any)::class) {
            if (property.annotations.find{ it is NoParcel } == null) {
                // Read-only properties are skipped entirely, with no presence byte, matching
                // writeValue, which also writes nothing for them.
                if (property is KMutableProperty<*>) {
                    // A leading byte tells whether a non-null value was written
                    val present = parcel.readByte() > 0
                    // Null is only assigned to nullable properties. An absent value for a
                    // non-nullable property leaves the field as it was.
                    if (!present && property.returnType.isMarkedNullable) {
                        property.setter.call(any, null)
                    }
                    if (present) {
                        // Dispatch goes by the declared type, not the runtime value. A property
                        // declared as Any, for example, falls through to the else branch.
                        when (property.returnType.classifier) {
                            String::class -> {
                                property.setter.call(any, parcel.readString())
                                return
                            }
                            Boolean::class -> {
                                // Booleans travel as one byte. writeValue stores 1 for true and 0
                                // for false, and any positive byte reads back as true.
                                property.setter.call(any, parcel.readByte() > 0)
                                return
                            }
                            Int::class -> {
                                property.setter.call(any, parcel.readInt())
                                return
                            }
                            Double::class -> {
                                property.setter.call(any, parcel.readDouble())
                                return
                            }
                            Float::class -> {
                                property.setter.call(any, parcel.readFloat())
                                return
                            }
                            Date::class -> {
                                // Dates travel as milliseconds since the epoch, from Date.time on
                                // the write side.
                                property.setter.call(any, Date(parcel.readLong()))
                                return
                            }
                            ArrayList::class ->  {
                                // The annotation's arg picks the element class, and its class
                                // loader is handed to the Parcel read call.
                                val pc : ParcelClass? = property.annotations
                                        .find { it is ParcelClass }
                                        as ParcelClass?
                                val arr = pc?.arg
                                if (arr != null) {
                                    when (arr) {
                                        // JSON elements are stored as a count followed by one
                                        // string per element, mirroring writeValue. A two-element
                                        // list reads an int 2, then two strings, each wrapped in a
                                        // new JSON.
                                        JSON::class -> {
                                            val size =  parcel.readInt()
                                            property.setter.call(any, (0 until size).map {
                                                JSON(parcel.readString())
                                            })
                                        }
                                        else -> {
                                            property.setter.call(any, parcel.readArrayList(arr.java.classLoader))
                                        }
                                    }
                                    return
                                } else {
                                    property.setter.call(any, parcel.readArrayList(null))
                                    return
                                }
                            }
                            // A property declared as List is filled into a fresh ArrayList by
                            // readList, with the same JSON special case as the ArrayList branch.
                            List::class ->  {
                                val pc : ParcelClass? = property.annotations
                                        .find { it is ParcelClass }
                                        as ParcelClass?
                                val arr = pc?.arg
                                if (arr != null) {
                                    when (arr) {
                                        JSON::class -> {
                                            val size =  parcel.readInt()
                                            property.setter.call(any, (0 until size).map {
                                                JSON(parcel.readString())
                                            })
                                        }
                                        else -> {
                                            val list = arrayListOf<Any>()
                                            parcel.readList(list, arr.java.classLoader)

                                            property.setter.call(any, list)
                                        }
                                    }
                                    return
                                } else {
                                    val list = arrayListOf<Any>()
                                    parcel.readList(list, null)

                                    property.setter.call(any, list)
                                    return
                                }
                            }
                            // Maps are read into a new mutable map. The annotation only selects
                            // the class loader, because writeValue writes every map with writeMap.
                            Map::class ->  {
                                val pc : ParcelClass? = property.annotations
                                        .find { it is ParcelClass }
                                        as ParcelClass?
                                val map = pc?.arg
                                if (map != null) {
                                    val newMap = mutableMapOf<Any, Any>()
                                    parcel.readMap(newMap, map.java.classLoader)

                                    property.setter.call(any, newMap)
                                    return
                                } else {
                                    val newMap = mutableMapOf<Any, Any>()
                                    parcel.readMap(newMap, null)

                                    property.setter.call(any, newMap)
                                    return
                                }
                            }
                            // A single JSON value is stored as the string from toJSONString and
                            // rebuilt from that string.
                            JSON::class -> {
                                property.setter.call(any, JSON(parcel.readString()))
                                return
                            }
                            else -> {
                                // The write side chooses by runtime type, so the read side must
                                // agree. A Parcelable property needs @ParcelClass so
                                // readParcelable is used here. Enums and other Serializable values
                                // need no annotation and are read with readSerializable.
                                val pc : ParcelClass? = property.annotations
                                        .find { it is ParcelClass }
                                        as ParcelClass?
                                val map = pc?.arg
                                if (map != null) {
                                    property.setter.call(any, parcel.readParcelable(map.java.classLoader))
                                } else {
                                    property.setter.call(any, parcel.readSerializable())
                                }
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both Exception and Error are caught and logged. The parcel keeps whatever was written before
     * the failure.
     */
    fun writeToParcel(parcel: Parcel, flags: Int) {
        try {
            declaredMemberProperties.forEach {
                writeValue(parcel, flags, it)
            }
        } catch (e: Exception) {
            Logger.e(e, "Error writing parcel")
        }
        catch (error: Error) {
            Logger.e(error, "Error writing parcel")
        }
    }

    /**
     * Writes only the properties declared in R. It must be read back with readFromParcelT of the
     * same R.
     */
    inline fun <reified R : T> writeToParcelT(parcel: Parcel, flags: Int) {
        R::class.declaredMemberProperties.forEach {
            writeValue(parcel, flags, it)
        }
    }

    fun writeValue(parcel: Parcel, flags: Int, property: KProperty1<*, *>) {
        if (property.returnType.classifier != ParcelGenerator(any)::class) {
            if (property.annotations.find{ it is NoParcel } == null) {
                if (property is KMutableProperty<*>) {
                    // The getter is invoked reflectively on any, so the value is taken at write
                    // time.
                    val value = property.getter.call(any)
                    // The presence byte is written before the type switch, so it is present for
                    // every handled property, including null ones, which get nothing more.
                    parcel.writeByte(if (value != null) 1 else 0)
                    value?.let {
                        when (property.returnType.classifier) {
                            String::class -> {
                                parcel.writeString(value as String)
                                return
                            }
                            Boolean::class -> {
                                parcel.writeByte(if (value as Boolean) 1 else 0)
                                return
                            }
                            Int::class -> {
                                parcel.writeInt(value as Int)
                                return
                            }
                            Double::class -> {
                                parcel.writeDouble(value as Double)
                                return
                            }
                            Float::class -> {
                                parcel.writeFloat(value as Float)
                                return
                            }
                            Date::class -> {
                                parcel.writeLong((value as Date).time)
                                return
                            }
                            // ArrayList and List share one encoding. JSON elements are written as
                            // a count plus strings so readValue can rebuild them. Other lists go
                            // through writeList.
                            ArrayList::class, List::class -> {
                                val pc : ParcelClass? = property.annotations
                                        .find { it is ParcelClass }
                                        as ParcelClass?
                                val arr = pc?.arg
                                if (arr != null) {
                                    when (arr) {
                                        JSON::class -> {
                                            value as List<JSON>
                                            parcel.writeInt(value.size)
                                            value.forEach {
                                                parcel.writeString(it.toJSONString())
                                            }
                                        }
                                        else -> {
                                            parcel.writeList(value as List<*>)
                                        }
                                    }
                                    return
                                } else {
                                    parcel.writeList(value as List<*>)
                                    return
                                }
                            }
                            Map::class -> {
                                parcel.writeMap(value as Map<*, *>)
                                return
                            }
                            JSON::class -> {
                                parcel.writeString((value as JSON).toJSONString())
                                return
                            }
                            else -> {
                                // The runtime type is checked in order, so a value that is both
                                // Parcelable and Serializable is written as a parcelable. Enums
                                // are Serializable, so their branch writes the same way as the
                                // next one.
                                when(value) {
                                    is Parcelable -> {
                                        parcel.writeParcelable(value, flags)
                                    }
                                    is Enum<*> -> {
                                        parcel.writeSerializable(value as Serializable)
                                    }
                                    is Serializable -> {
                                        parcel.writeSerializable(value)
                                    }
                                    else -> {
                                        // For other types only a log line is produced, and nothing
                                        // follows the presence byte already written.
                                        Log.e("ParcelGenerator", "Unknown Class to write - $value")
                                    }
                                }
                                return
                            }
                        }
                    }
                }
            }
        }
    }
}
