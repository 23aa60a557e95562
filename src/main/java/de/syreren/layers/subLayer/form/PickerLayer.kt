/*
 * Holds the nullable settings of a form layer and moves them through four operations: building
 * from a JSON object, copying, merging with another layer, and comparing by value. The JSON
 * constructor reads each field after the superclass has read its own. copy and merge first call
 * the superclass helpers for the base fields, then handle the fields declared here. merge works on
 * a copy of the receiver, so this layer's fields are not reassigned. equals and hashCode start
 * from the superclass result before folding in these fields.
 */
package de.syreren.layers.subLayer.form

import de.syreren.JSON
import de.syreren.layers.Layer
import de.syreren.layers.enums.MediaType

class PickerLayer : FormLayer {
    var mediaType: MediaType? = null
    var mediaTypes: List<MediaType>? = null
    var allowCapture: Boolean? = null
    var previewKey: String? = null
    var allowsMultipleSelection: Boolean? = null
    var enableCrop: Boolean? = null
    var maxDimension: Int? = null
    var desiredWidth: Int? = null
    var desiredHeight: Int? = null
    var fileNameKey: String? = null
    var fileTypeKey: String? = null
    var onPicked: String? = null

    constructor(json: JSON) : super(json) {
        mediaType = json.getMediaType("mediaType")
        mediaTypes = json.getListMediaType("mediaTypes")
        allowCapture = json.getBoolean("allowCapture")
        previewKey = json.getString("previewKey")
        // The key without the extra "s" is read first, and the other spelling is consulted only
        // when that read yields null, so when both keys are present the first one wins.
        allowsMultipleSelection = json.getBoolean("allowMultipleSelection") ?: json.getBoolean("allowsMultipleSelection")
        enableCrop = json.getBoolean("enableCrop")
        maxDimension = json.getInteger("maxDimension")
        desiredWidth = json.getInteger("desiredWidth")
        desiredHeight = json.getInteger("desiredHeight")
        fileNameKey = json.getString("fileNameKey")
        fileTypeKey = json.getString("fileTypeKey")
        onPicked = json.getString("onPicked")
    }

    /**
     * Used only by copy, which sets every base and picker field itself after building the empty
     * instance.
     */
    private constructor() : super()

    /**
     * The base fields are filled by super.copy(newLayer), then each picker field is assigned
     * directly; mediaTypes is assigned by reference, so the copy and the source share one list
     * instance.
     */
    override fun copy(): PickerLayer {
        val newLayer = PickerLayer()
        super.copy(newLayer)
        newLayer.mediaType = mediaType
        newLayer.allowCapture = allowCapture
        newLayer.previewKey = previewKey
        newLayer.allowsMultipleSelection = allowsMultipleSelection
        newLayer.enableCrop = enableCrop
        newLayer.maxDimension = maxDimension
        newLayer.desiredWidth = desiredWidth
        newLayer.desiredHeight = desiredHeight
        newLayer.mediaTypes = mediaTypes
        newLayer.fileNameKey = fileNameKey
        newLayer.fileTypeKey = fileTypeKey
        newLayer.onPicked = onPicked
        return newLayer
    }

    /**
     * Only when other is also a PickerLayer does any picker field change, and then only where
     * other's value is non-null. For example, this.maxDimension = 1024 with other.maxDimension =
     * null keeps 1024, while other.maxDimension = 2048 gives 2048. Any other layer type affects
     * only the base fields, through the base merge.
     */
    override fun merge(other: Layer): PickerLayer {
        val newLayer: PickerLayer = copy()
        merge(newLayer, other)

        if (other is PickerLayer) {
            other.mediaType?.let { newLayer.mediaType = it }
            other.allowCapture?.let { newLayer.allowCapture = it }
            other.previewKey?.let { newLayer.previewKey = it }
            other.allowsMultipleSelection?.let { newLayer.allowsMultipleSelection = it }
            other.enableCrop?.let { newLayer.enableCrop = it }
            other.maxDimension?.let { newLayer.maxDimension = it }
            other.desiredWidth?.let { newLayer.desiredWidth = it }
            other.desiredHeight?.let { newLayer.desiredHeight = it }
            // An empty list counts as absent, so other cannot clear mediaTypes; a non-empty list
            // replaces the whole list rather than adding to it.
            other.mediaTypes?.let { if (it.isNotEmpty()) newLayer.mediaTypes = other.mediaTypes }
            other.fileNameKey?.let { newLayer.fileNameKey = it }
            other.fileTypeKey?.let { newLayer.fileTypeKey = it }
            other.onPicked?.let { newLayer.onPicked = it }
        }

        return newLayer
    }

    /**
     * Requires the exact same runtime class, so an instance of a subclass never equals a
     * PickerLayer. The base fields are compared through super.equals before any picker field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != (other?.javaClass)) return false
        if (!super.equals(other)) return false

        other as PickerLayer
        if (mediaType != other.mediaType) return false
        if (mediaTypes != other.mediaTypes) return false
        if (allowCapture != other.allowCapture) return false
        if (previewKey != other.previewKey) return false
        if (allowsMultipleSelection != other.allowsMultipleSelection) return false
        if (enableCrop != other.enableCrop) return false
        if (maxDimension != other.maxDimension) return false
        if (desiredWidth != other.desiredWidth) return false
        if (desiredHeight != other.desiredHeight) return false
        if (fileNameKey != other.fileNameKey) return false
        if (fileTypeKey != other.fileTypeKey) return false
        if (onPicked != other.onPicked) return false
        return true
    }

    /**
     * Folds fields into the base hash with the usual multiply-by-31 step, counting null as 0; Int
     * fields are added by their value.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (mediaType?.hashCode() ?: 0)
        result = 31 * result + (mediaTypes?.hashCode() ?: 0)
        result = 31 * result + (allowCapture?.hashCode() ?: 0)
        result = 31 * result + (previewKey?.hashCode() ?: 0)
        result = 31 * result + (allowsMultipleSelection?.hashCode() ?: 0)
        result = 31 * result + (enableCrop?.hashCode() ?: 0)
        result = 31 * result + (maxDimension ?: 0)
        result = 31 * result + (desiredWidth ?: 0)
        result = 31 * result + (desiredHeight ?: 0)
        result = 31 * result + (maxDimension ?: 0)
        result = 31 * result + (desiredWidth ?: 0)
        result = 31 * result + (desiredHeight ?: 0)
        result = 31 * result + (fileNameKey?.hashCode() ?: 0)
        result = 31 * result + (fileTypeKey?.hashCode() ?: 0)
        result = 31 * result + (onPicked?.hashCode() ?: 0)
        return result
    }
}
