/*
 * Holds a UTM position (easting, northing, zone number and zone letter) with value equality over
 * all four fields.
 */
package de.syreren.utils

class UTM(var easting: Double, var northing: Double, var zone: Int, var letter: Char) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UTM

        if (easting != other.easting) return false
        if (northing != other.northing) return false
        if (zone != other.zone) return false
        if (letter != other.letter) return false

        return true
    }

    /**
     * The hash combines the same four fields as equals; because the fields are mutable, changing
     * one alters the hash of an object already in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = easting.hashCode()
        result = 31 * result + northing.hashCode()
        result = 31 * result + zone
        result = 31 * result + letter.hashCode()
        return result
    }
}
