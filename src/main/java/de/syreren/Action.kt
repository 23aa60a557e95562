/*
 * Represents an action as an ActionType plus an optional params string. It can be built from JSON,
 * from two strings or from a Parcel, and written back to JSON or a Parcel. Every constructor
 * starts at noAction and keeps it when the type name is missing or is not an enum constant, so an
 * Action always holds a valid type.
 */
package de.syreren

import android.os.Parcel
import android.os.Parcelable
import de.syreren.enums.ActionType

class Action : Parcelable {
    lateinit var type: ActionType
    var params: String? = null

    constructor() {
        type = ActionType.noAction
    }

    constructor(jo: JSON) {
        type = ActionType.noAction
        // The key "type" is preferred, and "action" is read only when "type" gives null. The same
        // fallback applies to "params" and "param" below.
        val st = jo.getString("type") ?: jo.getString("action")
        if (st != null) {
            try {
                type = ActionType.valueOf(st)
            } catch (ignore: Exception) {
            }

        }
        params = jo.getString("params") ?: jo.getString("param")
    }

    constructor(type: String, params: String) {
        this.type = ActionType.noAction
        try {
            this.type = ActionType.valueOf(type)
        } catch (ignore: Exception) {
        }

        this.params = params
    }

    /**
     * Reads the fields in the order writeToParcel writes them: the type name first, then params.
     * Changing one side without the other breaks unparceling.
     */
    constructor(parcel: Parcel) : this() {
        val st = parcel.readString()
        if (st != null) {
            try {
                type = ActionType.valueOf(st)
            } catch (ignore: Exception) {
            }
        }

        params = parcel.readString()
    }

    fun toJSON() : JSON {
        val result = JSON(emptyMap<String,Any>())
        result.put(type.toString(), "type")
        val params = this.params
        // A null params is left out of the JSON rather than stored.
        if (params != null) {
            result.put(params, "params")
        }

        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Action

        if (type != other.type) return false
        if (params != other.params) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Combines the two fields that equals compares, so equal actions share a hash.
        result = 31 * result + (params?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.toString())
        parcel.writeString(params)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Action> {
        override fun createFromParcel(parcel: Parcel): Action {
            return Action(parcel)
        }

        override fun newArray(size: Int): Array<Action?> {
            return arrayOfNulls(size)
        }
    }
}
