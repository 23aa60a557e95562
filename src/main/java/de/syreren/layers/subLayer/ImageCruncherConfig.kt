/*
 * Holds one image URL rule (a prefix, an optional protocol strip and a count of URL-encoding
 * passes) read from JSON, and applies it to a URL. ImageCruncherComplexConfig uses these as its
 * default entry and its per-type entries.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ImageCruncherConfig(json: JSON) {
    var prefix: String? = json.getString("prefix")
    var encodingLevel: Int? = json.getInteger("encodingLevel")
    var removeProtocol: Boolean? = json.getBoolean("removeProtocol")

    /**
     * No prefix means the URL is returned untouched. Otherwise it applies the same stripping,
     * repeated UTF-8 encoding and direct prefix concatenation as the per-type resolver, but only
     * from this object's fields.
     */
    fun getImageUrl(url: String?): String? {
        url ?: return null

        var imageUrl = url

        val prefix = this.prefix ?: return imageUrl

        val removeProtocol = this.removeProtocol
        if (removeProtocol == true) {
            val index = imageUrl.indexOf("://")
            // A scheme is only removed when "://" appears after position 0 and is followed by at
            // least one character.
            if ((index > 0) && (imageUrl.length > index + 3))
                imageUrl = imageUrl.substring(index + 3)
        }

        var levels = encodingLevel ?: 0
        while (levels > 0) {
            levels -= 1
            try {
                imageUrl = URLEncoder.encode(imageUrl, "UTF-8")
            }
            catch (e: UnsupportedEncodingException) { }
        }

        return prefix + imageUrl
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ImageCruncherConfig

        if (prefix != other.prefix) return false
        if (encodingLevel != other.encodingLevel) return false
        if (removeProtocol != other.removeProtocol) return false

        return true
    }

    override fun hashCode(): Int {
        var result = prefix?.hashCode() ?: 0
        // The Int value itself serves as its hash, with null counting as 0.
        result = 31 * result + (encodingLevel ?: 0)
        result = 31 * result + (removeProtocol?.hashCode() ?: 0)
        return result
    }
}
