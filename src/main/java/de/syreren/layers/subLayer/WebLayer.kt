/*
 * Describes a web content layer that is built from JSON and combined with other layers through
 * copy and merge. The JSON constructor reads each setting and turns the web layer type and
 * navigation type strings into integer codes. The private no-argument constructor serves copy,
 * which fills a fresh instance through the base copy and then assigns every field. Merge starts
 * from a copy of this layer and lets the base class merge the shared fields. Only when the other
 * layer is also a WebLayer does it then overwrite each field that the other layer actually sets.
 */
package de.syreren.layers.subLayer

import de.syreren.JSON
import de.syreren.layers.Layer
import de.syreren.layers.enums.WebLayerType
import de.syreren.layers.enums.WebNavigationType

class WebLayer : Layer {

    /**
     * Integer code from WebLayerType.parseValue, where -1 is the unset value; merge takes only
     * codes of zero or more from the other layer.
     */
    var webLayerType: Int = -1
    var baseUrl: String? = null
    var urlSuffix: String? = null
    var urlParameter: String? = null
    var noViewerText: String? = null
    var shownExternallyText: String? = null
    /**
     * Uses the same convention as webLayerType, so merging another layer whose navigationType is
     * -1 keeps this layer's value, for example 2 stays 2.
     */
    var navigationType: Int = -1
    /**
     * Starts empty and is replaced by the JSON constructor with whatever getListString returns.
     */
    var allowedUrls: List<String>? = ArrayList()
    var blockedUrls: List<String>? = ArrayList()
    var trustedUrls: List<String>? = ArrayList()
    var loadingOverlay: Boolean? = null

    private constructor() : super()

    constructor(json: JSON) : super(json) {
        webLayerType = WebLayerType.parseValue(json.getString("webLayerType"))
        baseUrl = json.getString("baseUrl")
        urlSuffix = json.getString("urlSuffix")
        urlParameter = json.getString("urlParameter")
        noViewerText = json.getString("noViewerText")
        shownExternallyText = json.getString("shownExternallyText")
        navigationType = WebNavigationType.parseValue(json.getString("navigationType"))
        allowedUrls = json.getListString("allowedUrls")
        blockedUrls = json.getListString("blockedUrls")
        trustedUrls = json.getListString("trustedUrls")
        loadingOverlay = json.getBoolean("loadingOverlay")
    }

    override fun copy(): WebLayer {
        val result = WebLayer()

        super.copy(result)

        result.webLayerType = webLayerType
        result.baseUrl = baseUrl
        result.urlSuffix = urlSuffix
        result.urlParameter = urlParameter
        result.noViewerText = noViewerText
        result.shownExternallyText = shownExternallyText
        result.navigationType = navigationType
        // The three URL lists are assigned by reference, so the copy and this layer share the same
        // list objects.
        result.allowedUrls = allowedUrls
        result.blockedUrls = blockedUrls
        result.trustedUrls = trustedUrls
        result.loadingOverlay = loadingOverlay

        return result
    }

    override fun merge(other: Layer): WebLayer {
        val result: WebLayer = this.copy()
        super.merge(result, other)

        if (other is WebLayer) {
            val webLayer: WebLayer = other

            if (webLayer.webLayerType >= 0) {
                result.webLayerType = webLayer.webLayerType
            }
            if (webLayer.baseUrl != null) {
                result.baseUrl = webLayer.baseUrl
            }
            if (webLayer.urlSuffix != null) {
                result.urlSuffix = webLayer.urlSuffix
            }
            if (webLayer.urlParameter != null) {
                result.urlParameter = webLayer.urlParameter
            }
            if (webLayer.noViewerText != null) {
                result.noViewerText = webLayer.noViewerText
            }
            if (webLayer.shownExternallyText != null) {
                result.shownExternallyText = webLayer.shownExternallyText
            }
            if (webLayer.navigationType >= 0) {
                result.navigationType = webLayer.navigationType
            }
            // Only a non-null, non-empty list replaces the current one, so merging cannot clear a
            // list by supplying an empty one.
            if (webLayer.allowedUrls != null && webLayer.allowedUrls!!.isNotEmpty()) {
                result.allowedUrls = webLayer.allowedUrls
            }
            if (webLayer.blockedUrls != null && webLayer.blockedUrls!!.isNotEmpty()) {
                result.blockedUrls = webLayer.blockedUrls
            }
            if (webLayer.trustedUrls != null && webLayer.trustedUrls!!.isNotEmpty()) {
                result.trustedUrls = webLayer.trustedUrls
            }
            if (webLayer.loadingOverlay != null) {
                result.loadingOverlay = webLayer.loadingOverlay
            }
        }

        return result
    }
}
