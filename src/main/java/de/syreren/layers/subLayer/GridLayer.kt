/*
 * Represents a grid layer that holds child layers along with its column, paging and scroll
 * settings, read from JSON by the public constructor. copy makes a field-by-field clone that
 * shares the children list, and merge lays another GridLayer's values over such a clone. Scalar
 * settings override when non-null, while children override only when the other list actually has
 * entries. equals and hashCode cover the same seven fields plus Layer's.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.enums.LayerScroll
import de.syreren.layers.Layer

class GridLayer : Layer {

    /**
     * Starts as an empty list, but the JSON constructor and copy both replace it, so it can still
     * end up null.
     */
    var children: List<Layer>? = ArrayList()
    var columns: Int? = null
    var isPagingEnabled: Boolean? = null
    var scrollDirection: LayerScroll? = null
    var scrollOnAppear: Int? = null
    var scrollEvent: String? = null
    var fullyVisible: Boolean? = null


    /**
     * Only copy uses this constructor; it delegates to Layer's no-argument constructor, and copy
     * then sets every field.
     */
    private constructor() : super()
    constructor(json: JSON) : super(json) {
        children = json.getListLayer("children")
        columns = json.getInteger("columns")
        // Read from the key pagingEnabled, which differs from the property name isPagingEnabled.
        isPagingEnabled = json.getBoolean("pagingEnabled")
        scrollDirection = json.getScroll("scrollDirection")
        scrollOnAppear = json.getScrollOnAppear("scrollOnAppear")
        scrollEvent = json.getString("scrollEvent")
        fullyVisible = json.getBoolean("fullyVisible")
    }

    override fun copy(): GridLayer {
        GridLayer().apply {
            super.copy(this)
            children = this@GridLayer.children
            columns = this@GridLayer.columns
            isPagingEnabled = this@GridLayer.isPagingEnabled
            scrollDirection = this@GridLayer.scrollDirection
            scrollOnAppear = this@GridLayer.scrollOnAppear
            scrollEvent = this@GridLayer.scrollEvent
            fullyVisible = this@GridLayer.fullyVisible
            return this
        }
    }

    override fun merge(other: Layer): GridLayer {
        val copy = copy()
        super.merge(copy, other)
        if (other is GridLayer) {
            // Unlike the other fields, an empty children list counts as unset: if the receiver has
            // three children and other has an empty list, the merged result keeps the three.
            if (!other.children.isNullOrEmpty()) copy.children = other.children
            other.columns?.let { copy.columns = it }
            other.isPagingEnabled?.let { copy.isPagingEnabled = it }
            other.scrollDirection?.let { copy.scrollDirection = it }
            other.scrollOnAppear?.let { copy.scrollOnAppear = it }
            other.scrollEvent?.let { copy.scrollEvent = it }
            other.fullyVisible?.let { copy.fullyVisible = it }
        }
        return copy
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact runtime class comparison means a subclass instance never equals a plain GridLayer.
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        other as GridLayer

        if (children != other.children) return false
        if (columns != other.columns) return false
        if (isPagingEnabled != other.isPagingEnabled) return false
        if (scrollDirection != other.scrollDirection) return false
        if (scrollEvent != other.scrollEvent) return false
        if (fullyVisible != other.fullyVisible) return false
        // The checks run in a different order than in hashCode, which does not matter because
        // every field is compared either way.
        if (scrollOnAppear != other.scrollOnAppear) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null children list hashes to 0; a non-null list combines its elements' hashes, which
        // matches the list equality used in equals.
        result = 31 * result + children.hashCode()
        result = 31 * result + (columns ?: 0)
        result = 31 * result + (isPagingEnabled?.hashCode() ?: 0)
        result = 31 * result + (scrollDirection?.hashCode() ?: 0)
        result = 31 * result + (scrollOnAppear ?: 0)
        result = 31 * result + (scrollEvent?.hashCode() ?: 0)
        result = 31 * result + (fullyVisible?.hashCode() ?: 0)
        return result
    }


}
