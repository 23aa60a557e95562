/*
 * Layer that groups child layers and adds zoom limits, a double-tap scale, a scroll mode and swipe
 * action lists, all read from JSON. merge starts from copy, which hands over the same list
 * references rather than new lists, and then lets the other layer's set fields win. equals and
 * hashCode cover every field, so comparing containers also compares their child layers element by
 * element.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.enums.LayerScroll
import de.syreren.layers.Layer

class ContainerLayer : Layer {
    /**
     * Starts as an empty list for instances built by the private constructor, but the JSON
     * constructor overwrites it with whatever getListLayer returns.
     */
    var children: List<Layer>? = ArrayList()
    var minScale: Double? = null
    var maxScale: Double? = null
    var initialScale: Double? = null
    var doubleTapScale: String? = null
    var scroll: LayerScroll? = null
    var swipeLeftActions: List<SwipeAction>? = null
    var swipeRightActions: List<SwipeAction>? = null

    /**
     * Only copy uses this, so outside code must build containers from JSON.
     */
    private constructor() : super()

    constructor(json: JSON) : super(json) {
        children = json.getListLayer("children")
        minScale = json.getDouble("minScale")
        maxScale = json.getDouble("maxScale")
        initialScale = json.getDouble("initialScale")
        doubleTapScale = json.getString("doubleTapScale")
        scroll = json.getScroll("scroll")
        swipeLeftActions = json.getSwipeActions("swipeLeftActions")
        swipeRightActions = json.getSwipeActions("swipeRightActions")
    }

    override fun copy(): ContainerLayer {
        val copyElem = ContainerLayer()
        super.copy(copyElem)
        // The copy and the source share these list objects, so a change through one list is seen
        // by the other if the list is mutable.
        copyElem.children = children
        copyElem.minScale = minScale
        copyElem.maxScale = maxScale
        copyElem.initialScale = initialScale
        copyElem.doubleTapScale = doubleTapScale
        copyElem.scroll = scroll
        copyElem.swipeLeftActions = swipeLeftActions
        copyElem.swipeRightActions = swipeRightActions
        return copyElem
    }

    override fun merge(other: Layer): ContainerLayer {
        val copyElem = copy()
        super.merge(copyElem, other)
        if (other is ContainerLayer) {
            // Children are replaced only by a non-empty list, so an empty or null child list in
            // other keeps this container's children. For example, if this has two children and
            // other has none, the result keeps the two.
            if (!other.children.isNullOrEmpty()) {
                copyElem.children = other.children
            }
            if (other.minScale != null) {
                copyElem.minScale = other.minScale
            }
            if (other.maxScale != null) {
                copyElem.maxScale = other.maxScale
            }
            if (other.initialScale != null) {
                copyElem.initialScale = other.initialScale
            }
            if (other.doubleTapScale != null) {
                copyElem.doubleTapScale = other.doubleTapScale
            }
            if (other.scroll != null) {
                copyElem.scroll = other.scroll
            }
            // Unlike children, swipe lists replace even when empty, so other can clear them with
            // an empty list but not with null.
            if (other.swipeLeftActions != null) {
                copyElem.swipeLeftActions = other.swipeLeftActions
            }
            if (other.swipeRightActions != null) {
                copyElem.swipeRightActions = other.swipeRightActions
            }
        }
        return copyElem
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ContainerLayer

        if (children != other.children) return false
        if (minScale != other.minScale) return false
        if (maxScale != other.maxScale) return false
        if (initialScale != other.initialScale) return false
        if (doubleTapScale != other.doubleTapScale) return false
        if (scroll != other.scroll) return false
        if (swipeLeftActions != other.swipeLeftActions) return false
        if (swipeRightActions != other.swipeRightActions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (children?.hashCode() ?: 0)
        result = 31 * result + (minScale?.hashCode() ?: 0)
        result = 31 * result + (maxScale?.hashCode() ?: 0)
        result = 31 * result + (initialScale?.hashCode() ?: 0)
        result = 31 * result + (doubleTapScale?.hashCode() ?: 0)
        result = 31 * result + (scroll?.hashCode() ?: 0)
        result = 31 * result + (swipeLeftActions?.hashCode() ?: 0)
        result = 31 * result + (swipeRightActions?.hashCode() ?: 0)
        return result
    }
}
