/*
 * Packs a section's style, its dynamic merge data, a style to restore and an error flag into one
 * Parcelable object. Styles travel as their orig JSON and are rebuilt as AFStyle on reading, while
 * data travels as a JSON string. CREATOR reads the fields back in the same order that
 * writeToParcel writes them.
 */
package de.syreren.utils

import android.os.Parcel
import android.os.Parcelable
import de.syreren.AFStyle
import de.syreren.JSON

/**
 * Simple Container for Section Properties
 */
class MergeContainer : Parcelable {

    var style: AFStyle? = null
    var restoreStyle: AFStyle? = null
    var data: JSON? = null

    var fromError = false

    constructor() {}

    /**
     *
     * @param style Section-Properties
     * @param data Dynamic Merge-Data
     */
    constructor(style: AFStyle?, data: JSON?) {
        this.style = style
        this.data = data
    }

    constructor(parcel: Parcel) {

        val propertiesJson = parcel.readParcelable<JSON>(JSON::class.java.classLoader)
        if (propertiesJson != null) {
            style = AFStyle(propertiesJson)
        }

        val preRestoreJson = parcel.readParcelable<JSON>(JSON::class.java.classLoader)
        if (preRestoreJson != null) {
            restoreStyle = AFStyle(preRestoreJson)
        }

        fromError = parcel.readByte() != 0.toByte()

    }

    /**
     * The order must match createFromParcel: style JSON first, then data as a string, then the
     * restore style JSON and the fromError flag. A null style is read back as no style.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(style?.orig, flags)
        // createFromParcel hands the string it reads, null included, to the JSON constructor, so
        // data is set on every successful read even when none was written.
        out.writeString(data?.toJSONString())
        out.writeParcelable(restoreStyle?.orig, flags)
        // The flag is stored as one byte, 1 for true and 0 for false; reading treats any nonzero
        // byte as true.
        out.writeByte(if (fromError) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MergeContainer> {
        override fun createFromParcel(parcel: Parcel): MergeContainer {
            val wrapper = MergeContainer()

            val jsonProperties = parcel.readParcelable<JSON>(JSON::class.java.classLoader)
            if (jsonProperties != null) {
                wrapper.style = AFStyle(jsonProperties)
            }

            val jsonData = JSON(parcel.readString())
            wrapper.data = jsonData

            val jsonRestore = parcel.readParcelable<JSON>(JSON::class.java.classLoader)
            if (jsonRestore != null) {
                wrapper.restoreStyle = AFStyle(jsonRestore)
            }
            wrapper.fromError = parcel.readByte() != 0.toByte()

            return wrapper
        }

        /**
         * Returns an array of the requested size filled with nulls, for the platform to fill.
         */
        override fun newArray(i: Int): Array<MergeContainer?> {
            return arrayOfNulls(i)
        }
    }

}
