/*
 * Builds image URLs from a set of per-image-type ImageCruncherConfig entries and one default
 * entry, all read from nested JSON objects. getImageUrl asks the three private resolvers for a
 * prefix, a protocol-removal flag and an encoding level for a type constant. Each resolver starts
 * from the default entry and replaces it with the type's entry when that entry holds a non-null
 * value. Because each setting is resolved on its own, a single URL can combine the prefix of the
 * type's entry with the encoding level of the default entry.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ImageCruncherComplexConfig(json: JSON) {
    var defaultConfig: ImageCruncherConfig? = null
    var image: ImageCruncherConfig? = null
    var favoriteImage: ImageCruncherConfig? = null
    var unreadImage: ImageCruncherConfig? = null
    var centerImage: ImageCruncherConfig? = null
    var cellActionImage: ImageCruncherConfig? = null
    var leftImage: ImageCruncherConfig? = null


    init {
        // The JSON key "default" fills defaultConfig. A slot is only built when getJSON yields a
        // nested object, and otherwise it stays null.
        json.getJSON("default")?.let { defaultConfig = ImageCruncherConfig(it) }
        json.getJSON("image")?.let { image = ImageCruncherConfig(it) }
        json.getJSON("favoriteImage")?.let { favoriteImage = ImageCruncherConfig(it) }
        json.getJSON("unreadImage")?.let { unreadImage = ImageCruncherConfig(it) }
        json.getJSON("centerImage")?.let { centerImage = ImageCruncherConfig(it) }
        json.getJSON("cellActionImage")?.let { cellActionImage = ImageCruncherConfig(it) }
        json.getJSON("leftImage")?.let { leftImage = ImageCruncherConfig(it) }
    }

    /**
     * Type constants with no matching branch, and types whose entry or prefix is null, fall back
     * to defaultConfig's prefix. For example, a default prefix "p/" and an image entry with no
     * prefix give "p/" for TYPE_IMAGE.
     */
    private fun getPrefix(type: Int): String? {
        var prefix = defaultConfig?.prefix
        if (type == TYPE_IMAGE)
            image?.prefix?.let {
                prefix = it
            }
        else if (type == TYPE_FAVORITE_IMAGE)
            favoriteImage?.prefix?.let {
                prefix = it
            }
        else if (type == TYPE_UNREAD_IMAGE)
            unreadImage?.prefix?.let {
                prefix = it
            }
        else if (type == TYPE_CENTER_IMAGE)
            centerImage?.prefix?.let {
                prefix = it
            }
        else if (type == TYPE_CELL_ACTION_IMAGE)
            cellActionImage?.prefix?.let {
                prefix = it
            }
        else if (type == TYPE_LEFT_IMAGE)
            leftImage?.prefix?.let {
                prefix = it
            }
        return prefix
    }

    /**
     * Uses the same default-then-override rule as getPrefix. A null result later counts as zero
     * encoding passes.
     */
    private fun getEncodingLevel(type: Int): Int? {
        var encodingLevel = defaultConfig?.encodingLevel
        if (type == TYPE_IMAGE)
            image?.encodingLevel?.let {
                encodingLevel = it
            }
        else if (type == TYPE_FAVORITE_IMAGE)
            favoriteImage?.encodingLevel?.let {
                encodingLevel = it
            }
        else if (type == TYPE_UNREAD_IMAGE)
            unreadImage?.encodingLevel?.let {
                encodingLevel = it
            }
        else if (type == TYPE_CENTER_IMAGE)
            centerImage?.encodingLevel?.let {
                encodingLevel = it
            }
        else if (type == TYPE_CELL_ACTION_IMAGE)
            cellActionImage?.encodingLevel?.let {
                encodingLevel = it
            }
        else if (type == TYPE_LEFT_IMAGE)
            leftImage?.encodingLevel?.let {
                encodingLevel = it
            }
        return encodingLevel
    }

    /**
     * Uses the same default-then-override rule. Only an explicit true from either source triggers
     * stripping in getImageUrl.
     */
    private fun getRemoveProtocol(type: Int): Boolean? {
        var removeProtocol = defaultConfig?.removeProtocol
        if (type == TYPE_IMAGE)
            image?.removeProtocol?.let {
                removeProtocol = it
            }
        else if (type == TYPE_FAVORITE_IMAGE)
            favoriteImage?.removeProtocol?.let {
                removeProtocol = it
            }
        else if (type == TYPE_UNREAD_IMAGE)
            unreadImage?.removeProtocol?.let {
                removeProtocol = it
            }
        else if (type == TYPE_CENTER_IMAGE)
            centerImage?.removeProtocol?.let {
                removeProtocol = it
            }
        else if (type == TYPE_CELL_ACTION_IMAGE)
            cellActionImage?.removeProtocol?.let {
                removeProtocol = it
            }
        else if (type == TYPE_LEFT_IMAGE)
            leftImage?.removeProtocol?.let {
                removeProtocol = it
            }
        return removeProtocol
    }

    /**
     * When no prefix resolves, the URL is returned with the scheme kept and no encoding at all,
     * even if the other settings are configured.
     */
    fun getImageUrl(url: String?, type: Int): String? {
        url ?: return null

        var imageUrl = url

        val prefix = getPrefix(type) ?: return imageUrl

        val removeProtocol = getRemoveProtocol(type)
        if (removeProtocol == true) {
            val index = imageUrl.indexOf("://")
            if ((index > 0) && (imageUrl.length > index + 3))
                imageUrl = imageUrl.substring(index + 3)
        }

        // Each level runs URLEncoder once more over the previous output. For example, two levels
        // turn "a b" into "a+b" and then "a%2Bb". Zero or negative levels skip the loop.
        var levels = getEncodingLevel(type) ?: 0
        while (levels > 0) {
            levels -= 1
            try {
                imageUrl = URLEncoder.encode(imageUrl, "UTF-8")
            }
            catch (e: UnsupportedEncodingException) { }
        }

        // The prefix is joined directly with no separator, so it must carry its own trailing "/"
        // or "=" if one is needed.
        return prefix + imageUrl
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ImageCruncherComplexConfig

        if (defaultConfig != other.defaultConfig) return false
        if (image != other.image) return false
        if (favoriteImage != other.favoriteImage) return false
        if (unreadImage != other.unreadImage) return false
        if (centerImage != other.centerImage) return false
        if (cellActionImage != other.cellActionImage) return false
        if (leftImage != other.leftImage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = defaultConfig?.hashCode() ?: 0
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (favoriteImage?.hashCode() ?: 0)
        result = 31 * result + (unreadImage?.hashCode() ?: 0)
        result = 31 * result + (centerImage?.hashCode() ?: 0)
        result = 31 * result + (cellActionImage?.hashCode() ?: 0)
        result = 31 * result + (leftImage?.hashCode() ?: 0)
        return result
    }

    /**
     * These are the values callers pass as the type to getImageUrl. Any other integer resolves
     * only through defaultConfig.
     */
    companion object {
        const val TYPE_IMAGE = 1
        const val TYPE_FAVORITE_IMAGE = 2
        const val TYPE_UNREAD_IMAGE = 3
        const val TYPE_CENTER_IMAGE = 4
        const val TYPE_CELL_ACTION_IMAGE = 5
        const val TYPE_LEFT_IMAGE = 6
    }
}
