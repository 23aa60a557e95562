/*
 * Holds one swipe action read from a JSON object: its colors, title, image, layout, attached data,
 * actions and whether it fires on a long swipe. Missing colors and the long-swipe flag get fixed
 * defaults. The image cruncher settings are built only when a nested "imageCruncher" object is
 * present. equals and hashCode compare by value over every property.
 */
package de.syreren.layers.subLayer

import de.syreren.Action
import de.syreren.JSON

class SwipeAction(json: JSON) {
    var backgroundColor: String? = json.getString("backgroundColor") ?: "#ffffff"
    var title: String? = json.getString("title")
    var textColor: String? = json.getString("textColor") ?: "#000000"
    var imageUrl: String? = json.getString("imageUrl")
    var imageCruncher: ImageCruncherConfig? = null
    var layout: String? = json.getString("layout")
    var data: JSON? = json.getJSON("data")
    var actions: List<Action>? = json.getActions("actions")
    /**
     * Defaults to false, so the property declared nullable stays non-null when built from JSON.
     */
    var activeOnLongSwipe: Boolean? = json.getBoolean("activeOnLongSwipe") ?: false

    /**
     * The init block runs after the property initializers above it, and imageCruncher stays null
     * without the nested object.
     */
    init {
        json.getJSON("imageCruncher")?.let {
            imageCruncher = ImageCruncherConfig(it)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SwipeAction

        if (backgroundColor != other.backgroundColor) return false
        if (title != other.title) return false
        if (textColor != other.textColor) return false
        if (imageUrl != other.imageUrl) return false
        if (imageCruncher != other.imageCruncher) return false
        if (layout != other.layout) return false
        if (data != other.data) return false
        if (actions != other.actions) return false
        if (activeOnLongSwipe != other.activeOnLongSwipe) return false

        return true
    }

    /**
     * Uses the same nine properties as equals, so equal actions always get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = backgroundColor?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (textColor?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (imageCruncher?.hashCode() ?: 0)
        result = 31 * result + (layout?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (actions?.hashCode() ?: 0)
        result = 31 * result + (activeOnLongSwipe?.hashCode() ?: 0)
        return result
    }
}
