/*
 * Holds a checkbox form layer's scale type, image strings and values, read from JSON or filled in
 * by copy and merge. translate rewrites images through the translation store and keeps the
 * untranslated list in origImages, so later calls start again from the originals. merge overlays
 * another CheckBoxLayer's set, non-empty fields onto a copy. equals and hashCode compare
 * scaleType, images and values but not origImages.
 */
package de.syreren.layers.subLayer.form

import de.syreren.JSON
import de.syreren.database.TranslationStore
import de.syreren.enums.ScaleType
import de.syreren.layers.Layer
import de.syreren.layers.Value

class CheckBoxLayer: FormLayer {
    var scaleType: ScaleType? = null
    var images: List<String>? = listOf()
    /**
     * Null until translate replaces at least one image; merge resets it to null when it takes new
     * images.
     */
    var origImages: List<String>? = null
    var values: List<Value>? = listOf()

    private constructor() : super()

    constructor(jsonObject: JSON) : super(jsonObject) {
        this.scaleType = jsonObject.getAFScaleType("scaleType")
        this.images = jsonObject.getListString("images")
        // origImages is not read from JSON, so a freshly parsed layer counts as untranslated.
        this.values = jsonObject.getListValue("values")?.toMutableList()
    }

    override suspend fun translate(translationStore: TranslationStore, language: String): Boolean {
        var keysChanged = super.translate(translationStore, language)

        // Translate from the untranslated originals when a previous translation exists
        val images: List<String>? = (this.origImages ?: this.images)

        var containsTranslation = false
        // Only entries that contain a translation are replaced; all others pass through unchanged,
        // and a null list stays null.
        val images2 = images?.map {
            var ii = it
            if(TranslationStore.containsTranslation(ii)) {
                containsTranslation = true
                ii = translationStore.replaceInString(ii, language)
            }
            ii
        }

        this.images = images2
        // When nothing was translated, origImages keeps its previous value.
        if(containsTranslation) {
            this.origImages = images
            keysChanged = true
        }

        return keysChanged
    }

    override fun copy(): CheckBoxLayer {
        val c = CheckBoxLayer()
        super.copy(c)
        c.scaleType = this.scaleType
        // The same list references are assigned, so the copy and this layer share them.
        c.images = this.images
        c.origImages = this.origImages
        c.values = this.values
        return c
    }

    override fun merge(other: Layer): CheckBoxLayer {
        val c = this.copy()
        super.merge(c, other)

        if (other is CheckBoxLayer) {
            if (other.scaleType != null)
                c.scaleType = other.scaleType
            // An empty list counts as unset and keeps c's images; new images are untranslated, so
            // origImages is cleared.
            if (other.images != null && other.images!!.size > 0) {
                c.images = other.images
                c.origImages = null
            }
            if (other.values != null && other.values!!.size > 0)
                c.values = other.values
        }

        return c
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        if (!super.equals(other)) return false

        other as CheckBoxLayer

        // origImages is left out, matching hashCode below.
        if (scaleType != other.scaleType) return false
        if (images != null) {
            if (images != other.images) return false
        } else if (other.images != null) return false
        if (values != null) {
            if (values != other.values) return false
        } else if (other.values != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (scaleType?.hashCode() ?: 0)
        result = 31 * result + (images?.hashCode() ?: 0)
        result = 31 * result + (values?.hashCode() ?: 0)
        return result
    }
}
