/*
 * Pairs a raw value string with the text displayed for it. The string constructor uses one text
 * for both, and the JSON constructor fills in gaps so neither ends up null. Only value and display
 * take part in equality and hashing; origDisplay does not.
 */
package de.syreren.layers

import de.syreren.JSON

class Value {
    var value: String? = null
    var display: String? = null
    var origDisplay: String? = null

    constructor(value: String) {
        this.display = value
        this.value = value
    }

    constructor(jo: JSON) {
        this.value = jo.getString("value")
        this.display = jo.getString("display")
        if (this.value == null && this.display == null)
            // When neither key is present, the object's whole JSON text becomes the value, so
            // {"id":3} gives value and display both equal to that text.
            this.value = jo.toJSONString()
        if (this.value == null) this.value = ""
        if (this.display == null) this.display = this.value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as Value

        if (display != other.display) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = display.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }
}
