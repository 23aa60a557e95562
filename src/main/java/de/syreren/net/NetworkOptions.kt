/*
 * Holds the settings of one network call as mutable fields with defaults, filled through one of
 * three constructors or by direct assignment. The settings cover the URL, the POST body and
 * binaries, caching, headers, method and timeout. The nested AdditionalHeader can be passed
 * through a Parcel and can also be built from a list of JSON objects.
 */
package de.syreren.net

import android.os.Parcel
import android.os.Parcelable
import de.syreren.JSON

open class NetworkOptions {
        var url: String? = null
        internal var isPost: Boolean = false
        internal var postParameter: JSON? = null
        internal var postBinaries: Map<String, Map<String, FileWrapper>>? = null
        var highPriority: Boolean = false
        var ignoreCache: Boolean = false
        var isJson: Boolean = false
        var useInvalid: Boolean = true
        var addMosHeaders: Boolean = true
        var followRedirects: Boolean = false
        var addUpdateHeaders:Boolean = false
        var headers: Map<String, String>? = null
        var additionalHeaders: List<AdditionalHeader>? = null
        var method:String?=null
        var timeout:Int?=null

        constructor()

        constructor(url: String?) {
                this.url = url
        }

        /**
         * isJson defaults to false, so callers passing five arguments get the same value as the
         * field default.
         */
        constructor(
                url: String,
                isPost: Boolean,
                postParameter: JSON?,
                postBinaries: Map<String, Map<String, FileWrapper>>?,
                highPriority: Boolean,
                isJson: Boolean = false
        ) {
                this.url = url
                this.isPost = isPost
                this.postParameter = postParameter
                this.postBinaries = postBinaries
                this.highPriority = highPriority
                this.isJson = isJson
        }

    data class AdditionalHeader(val type:String?, internal val headerName:String?,val key:String?): Parcelable{
        /**
         * Reads the three strings in the same order writeToParcel writes them; changing one order
         * without the other would swap the fields.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeString(headerName)
            parcel.writeString(key)
        }

        /**
         * No special objects such as file descriptors are written, so no content flags are
         * reported.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AdditionalHeader> {
            override fun createFromParcel(parcel: Parcel): AdditionalHeader {
                return AdditionalHeader(parcel)
            }

            override fun newArray(size: Int): Array<AdditionalHeader?> {
                return arrayOfNulls(size)
            }

            /**
             * A null input gives an empty list; each JSON entry becomes one header whose fields
             * are read from the keys type, headerName and key.
             */
            fun fromJson(array: List<JSON>?): List<AdditionalHeader>{
                val list = mutableListOf<AdditionalHeader>()
                array?.let {
                    for (i in it){
                        list.add(AdditionalHeader(i.getString("type"), i.getString("headerName"), i.getString("key")))
                    }
                }
                return list
            }
        }
    }
}
