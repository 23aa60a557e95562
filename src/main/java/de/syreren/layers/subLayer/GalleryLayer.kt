/*
 * Extends Layer with gallery settings: timer interval, page width and offset, circular scrolling,
 * an item list, and strings for layout, path, table, query, query parameters, template and scroll
 * event. A GalleryLayer is read from JSON, duplicated by copy, and combined by merge, which copies
 * the receiver and then lets another GalleryLayer override each field it sets. equals and hashCode
 * cover the base Layer plus all twelve gallery fields.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.layers.Layer

class GalleryLayer : Layer {
    /**
     * Private, and in the shown code only copy calls it, setting every field itself afterwards.
     */
    private constructor() : super()

    var timerInterval: Double? = null
    var galleryPageWidth: String? = null
    var galleryPageOffset: String? = null
    /**
     * This field is non-null and starts as an empty list, so merge treats an empty list as unset
     * instead of testing for null.
     */
    var galleryItems: List<GalleryItem> = mutableListOf()
    var scrollCircular: Boolean? = null
    var layout: String? = null
    var path: String? = null
    var table: String? = null
    var query: String? = null
    var queryParams: List<String>? = null
    var template: String? = null
    var scrollEvent: String? = null
    
    @Suppress("unused")
    constructor(json: JSON) : super(json) {
        json.run {
            timerInterval = getDouble("timerInterval")
            galleryPageWidth = getString("galleryPageWidth")
            galleryPageOffset = getString("galleryPageOffset")
            galleryItems = getListGalleryItem("galleryItems")
            scrollCircular = getBoolean("scrollCircular")
            layout = getString("layout")
            path = getString("path")
            table = getString("table")
            query = getString("query")
            queryParams = getListString("queryParams")
            template = getString("template")
            scrollEvent = getString("scrollEvent")
        }
    }
    
    /**
     * super.copy fills the base fields on the new instance first. galleryItems and queryParams are
     * assigned by reference, so the copy shares those lists with this layer.
     */
    override fun copy(): GalleryLayer {
        val layer = GalleryLayer()
        super.copy(layer)
        layer.timerInterval = timerInterval
        layer.galleryPageWidth = galleryPageWidth
        layer.galleryPageOffset = galleryPageOffset
        layer.galleryItems = galleryItems
        layer.scrollCircular = scrollCircular
        layer.layout = layout
        layer.path = path
        layer.table = table
        layer.query = query
        layer.queryParams = queryParams
        layer.template = template
        layer.scrollEvent = scrollEvent
        return layer
    }
    
    /**
     * Works on a copy, so this layer's gallery fields stay unchanged. A null field in other keeps
     * the copy's value: with timerInterval 5.0 here, a null in other leaves 5.0, while 2.0 in
     * other gives 2.0. If other is some other Layer type, only super.merge acts on the copy.
     */
    override fun merge(other: Layer): GalleryLayer {
        val layer = copy()
        super.merge(layer, other)
        if (other is GalleryLayer) {
            other.timerInterval?.let { layer.timerInterval = it }
            other.galleryPageWidth?.let { layer.galleryPageWidth = it }
            other.galleryPageOffset?.let { layer.galleryPageOffset = it }
            // An empty list in other counts as unset, so this layer's items survive a merge with a
            // layer that defines none.
            if (other.galleryItems.isNotEmpty()) {
                layer.galleryItems = other.galleryItems
            }
            other.scrollCircular?.let { layer.scrollCircular = it }
            other.layout?.let { layer.layout = it }
            other.path?.let { layer.path = it }
            other.table?.let { layer.table = it }
            other.query?.let { layer.query = it }
            other.queryParams?.let { layer.queryParams = it }
            other.template?.let { layer.template = it }
            other.scrollEvent?.let { layer.scrollEvent = it }
        }
        return layer
    }
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        // After an exact class match, the base Layer fields must be equal before the gallery
        // fields are checked.
        if (!super.equals(other)) return false
        
        other as GalleryLayer
        
        if (timerInterval != other?.timerInterval) return false
        if (galleryPageWidth != other?.galleryPageWidth) return false
        if (galleryPageOffset != other?.galleryPageOffset) return false
        // List equality is element by element, using GalleryItem.equals.
        if (galleryItems != other?.galleryItems) return false
        if (scrollCircular != other?.scrollCircular) return false
        if (layout != other?.layout) return false
        if (table != (other as GalleryLayer).table) return false
        if (query != (other as GalleryLayer).query) return false
        if (queryParams != (other as GalleryLayer).queryParams) return false
        if (template != (other as GalleryLayer).template) return false
        if (scrollEvent != (other as GalleryLayer).scrollEvent) return false
        if (path != other?.path) return false
        
        return true
    }
    
    override fun hashCode(): Int {
        // Starts from the base Layer hash, mirroring equals, which also requires super.equals
        // before comparing the gallery fields.
        var result = super.hashCode()
        result = 31 * result + (timerInterval?.hashCode() ?: 0)
        result = 31 * result + (galleryPageWidth?.hashCode() ?: 0)
        result = 31 * result + (galleryPageOffset?.hashCode() ?: 0)
        result = 31 * result + galleryItems.hashCode()
        result = 31 * result + (scrollCircular?.hashCode() ?: 0)
        result = 31 * result + (layout?.hashCode() ?: 0)
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (table?.hashCode() ?: 0)
        result = 31 * result + (query?.hashCode() ?: 0)
        result = 31 * result + (queryParams?.hashCode() ?: 0)
        result = 31 * result + (template?.hashCode() ?: 0)
        result = 31 * result + (scrollEvent?.hashCode() ?: 0)
        return result
    }
}
