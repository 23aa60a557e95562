/*
 * Holds a set of optional view, map, caching and navigation settings that can be read from a JSON
 * object, layered with merge and compared by value. The JSON constructor reads each setting once
 * and turns enum names into constants. merge copies every set value from another instance over
 * this one, so later layers win field by field. equals and hashCode read the same fields, which
 * keeps equal instances hashing alike.
 */
package de.syreren

import de.syreren.enums.MapMarkerType
import de.syreren.enums.MapTransportType
import de.syreren.enums.ReloadMode
import de.syreren.enums.TargetView
import java.util.Date

class AFExtras {

    /**
     * A null in any nullable field means unset. merge skips such values, so an unset field never
     * hides a value from an earlier layer, and merge can never reset a field back to null.
     */
    var activeTab: Int? = null
    var allowShowNode: Boolean? = null
    var allowSwipeBetweenTabs: Boolean? = null
    var cachingReloadMode: ReloadMode? = null
    var cachingReloadWithoutViewUpdate: Boolean? = null
    /**
     * The two caching dates are read and merged like the other caching fields, but equals and
     * hashCode leave them out, so two instances that differ only in these dates compare equal.
     */
    var cachingExpires: Date? = null
    var cachingDeleteAfter: Date? = null
    var cachingClearOnDeleted: Boolean? = null
    var containerHandlesTouch: Boolean? = null
    /**
     * Never null: it starts as a default AFContext, and both the JSON constructor and merge
     * replace it with another instance rather than leaving it unset.
     */
    @ParcelClass(arg = AFContext::class)
    var context: AFContext = de.syreren.AFContext()
    @ParcelClass(arg = JSON::class)
    var dataContent: JSON? = null
    var dataUrl: String? = null
    var hideBackButton: Boolean? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var mapDefaultTransportType: MapTransportType? = null
    var mapMarkerData: String? = null
    var mapMarkerType: MapMarkerType? = null
    var nodePurpose: String? = null
    var preloadPageCount: Int? = null
    var preloadUrlHash: String? = null
    var rootOnTabChange: Boolean? = null
    /**
     * Non-null and empty by default, so it has no unset state to skip during merge.
     */
    @ParcelClass(arg = String::class)
    var specialNodesMap: Map<String, String> = mapOf()
    var subTitle: String? = null
    var target: TargetView? = null
    var manualKeyboardMode: Boolean? = null
    var testId: String? = null
    var webViewBaseUrl: String? = null
    var webViewUrlSuffix: String? = null
    var webViewUrlParameter: String? = null

    /**
     * Leaves every nullable field null, context at its default and the map empty, which makes the
     * result a neutral base for merge.
     */
    constructor() {}

    /**
     * Fills each field from its key in json. Only the enum fields get converted here; the other
     * values are assigned as the JSON getters return them.
     */
    constructor(json: JSON) {
        testId = json.getString("testId")
        allowShowNode = json.getBoolean("allowShowNode")
        allowSwipeBetweenTabs = json.getBoolean("allowSwipeBetweenTabs")
        containerHandlesTouch = json.getBoolean("containerHandlesTouch")
        dataContent = json.getJSON("dataContent")
        dataUrl = json.getString("dataUrl")
        hideBackButton = json.getBoolean("hideBackButton")
        latitude = json.getDouble("latitude")
        longitude = json.getDouble("longitude")
        // unknown enum names are ignored and leave the value unset
        mapDefaultTransportType = json.getString("mapDefaultTransportType")?.let { try { MapTransportType.valueOf(it) } catch (e: Exception) { null } }
        mapMarkerData = json.getString("mapMarkerData")
        mapMarkerType = json.getString("mapMarkerType")?.let { try { MapMarkerType.valueOf(it) } catch (e: Exception) { null } }
        nodePurpose = json.getString("nodePurpose")
        preloadPageCount = json.getInteger("preloadPageCount")
        preloadUrlHash = json.getString("preloadUrlHash")
        // Falls back to an empty map when the getter returns null, which keeps the field non-null.
        specialNodesMap = json.getMapStringString("specialNodesMap") ?: mapOf()
        subTitle = json.getString("subTitle")
        target = json.getString("target")?.let { try { TargetView.valueOf(it) } catch (e: Exception) { null } }
        webViewBaseUrl = json.getString("webViewBaseUrl")
        webViewUrlSuffix = json.getString("webViewUrlSuffix")
        webViewUrlParameter = json.getString("webViewUrlParameter")
        activeTab = json.getInteger("activeTab")
        // The caching settings are read with two keys, the first always "caching". The reload mode
        // goes through the same valueOf guard as the other enums, so an unknown mode leaves it
        // null.
        cachingReloadMode = json.getString("caching", "reloadMode")?.let { try { ReloadMode.valueOf(it) } catch (e: Exception) { null } }
        cachingReloadWithoutViewUpdate = json.getBoolean("caching", "reloadWithoutViewUpdate")
        cachingExpires = json.getDate("caching", "expires")
        cachingDeleteAfter = json.getDate("caching", "deleteAfter")
        cachingClearOnDeleted = json.getBoolean("caching", "clearOnDeleted")
        // Always replaces the field's default with an AFContext built from the "context" entry,
        // whatever that entry holds.
        context = AFContext(json.getJSON("context"))
        rootOnTabChange = json.getBoolean("rootOnTabChange")
        manualKeyboardMode = json.getBoolean("manualKeyboardMode")
    }

    /**
     * Overlays other onto this instance in place, and other itself is not changed. For each
     * nullable field other wins when its value is non-null. For example, if this has
     * hideBackButton = true and other has null, the value stays true; if other has false, it
     * becomes false. Calling a.merge(b) then a.merge(c) gives c priority over b over a.
     */
    fun merge(other: AFExtras) {
        if (other.testId != null) testId = other.testId
        if (other.allowShowNode != null) allowShowNode = other.allowShowNode
        if (other.allowSwipeBetweenTabs != null) allowSwipeBetweenTabs = other.allowSwipeBetweenTabs
        if (other.containerHandlesTouch != null) containerHandlesTouch = other.containerHandlesTouch
        if (other.dataContent != null) dataContent = other.dataContent
        if (other.dataUrl != null) dataUrl = other.dataUrl
        if (other.hideBackButton != null) hideBackButton = other.hideBackButton
        if (other.latitude != null) latitude = other.latitude
        if (other.longitude != null) longitude = other.longitude
        if (other.mapDefaultTransportType != null) mapDefaultTransportType = other.mapDefaultTransportType
        if (other.mapMarkerData != null) mapMarkerData = other.mapMarkerData
        if (other.mapMarkerType != null) mapMarkerType = other.mapMarkerType
        if (other.nodePurpose != null) nodePurpose = other.nodePurpose
        if (other.preloadPageCount != null) preloadPageCount = other.preloadPageCount
        if (other.preloadUrlHash != null) preloadUrlHash = other.preloadUrlHash
        // Always taken from other, even when other's map is empty. Merging an instance built from
        // JSON without "specialNodesMap" therefore clears the map here.
        specialNodesMap = other.specialNodesMap
        if (other.subTitle != null) subTitle = other.subTitle
        if (other.target != null) target = other.target
        if (other.webViewBaseUrl != null) webViewBaseUrl = other.webViewBaseUrl
        if (other.webViewUrlSuffix != null) webViewUrlSuffix = other.webViewUrlSuffix
        if (other.webViewUrlParameter != null) webViewUrlParameter = other.webViewUrlParameter

        if (other.activeTab != null) activeTab = other.activeTab
        if (other.cachingReloadMode != null) cachingReloadMode = other.cachingReloadMode
        if (other.cachingReloadWithoutViewUpdate != null) cachingReloadWithoutViewUpdate = other.cachingReloadWithoutViewUpdate
        if (other.cachingExpires != null) cachingExpires = other.cachingExpires
        if (other.cachingDeleteAfter != null) cachingDeleteAfter = other.cachingDeleteAfter
        if (other.cachingClearOnDeleted != null) cachingClearOnDeleted = other.cachingClearOnDeleted

        // Always taken from other with no check, since context is never null. Any context this
        // instance held is dropped, not combined.
        context = other.context
        if (other.rootOnTabChange != null) rootOnTabChange = other.rootOnTabChange

        if (other.manualKeyboardMode != null) manualKeyboardMode = other.manualKeyboardMode

    }

    /**
     * Compares field by field and returns false at the first difference, covering the same fields
     * that hashCode mixes in.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Uses the exact runtime class, so an AFExtras and an instance of a subclass never compare
        // equal, even with identical fields.
        if (other?.javaClass != javaClass) return false

        other as AFExtras

        if (testId != other.testId) return false
        if (allowShowNode != other.allowShowNode) return false
        if (allowSwipeBetweenTabs != other.allowSwipeBetweenTabs) return false
        if (containerHandlesTouch != other.containerHandlesTouch) return false
        if (dataContent != other.dataContent) return false
        if (dataUrl != other.dataUrl) return false
        if (hideBackButton != other.hideBackButton) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (mapDefaultTransportType != other.mapDefaultTransportType) return false
        if (mapMarkerData != other.mapMarkerData) return false
        if (mapMarkerType != other.mapMarkerType) return false
        if (nodePurpose != other.nodePurpose) return false
        if (preloadPageCount != other.preloadPageCount) return false
        if (preloadUrlHash != other.preloadUrlHash) return false
        if (specialNodesMap != other.specialNodesMap) return false
        if (subTitle != other.subTitle) return false
        if (target != other.target) return false
        if (webViewBaseUrl != other.webViewBaseUrl) return false
        if (webViewUrlSuffix != other.webViewUrlSuffix) return false
        if (webViewUrlParameter != other.webViewUrlParameter) return false

        if (activeTab != other.activeTab) return false
        if (cachingReloadMode != other.cachingReloadMode) return false
        if (cachingReloadWithoutViewUpdate != other.cachingReloadWithoutViewUpdate) return false
        if (cachingClearOnDeleted != other.cachingClearOnDeleted) return false

        if (context != other.context) return false
        if (rootOnTabChange != other.rootOnTabChange) return false
        if (manualKeyboardMode != other.manualKeyboardMode) return false

        //todo datum mÃ¼sste als long verglichen werden
        return true
    }

    /**
     * Uses a 31-multiplier rolling hash over the same fields and order as equals. Adding a field
     * to one of the two methods without the other would let equal objects hash differently.
     */
    override fun hashCode(): Int {
        var hash = 0
        // On a nullable receiver, Kotlin's Any?.hashCode() returns 0 for null. So with testId null
        // and every other field null too, each step adds 0 and the running hash stays 0 until a
        // non-null field is reached. Int overflow simply wraps.
        hash = 31 * hash + testId.hashCode()
        hash = 31 * hash + allowShowNode.hashCode()
        hash = 31 * hash + allowSwipeBetweenTabs.hashCode()
        hash = 31 * hash + containerHandlesTouch.hashCode()
        hash = 31 * hash + dataContent.hashCode()
        hash = 31 * hash + dataUrl.hashCode()
        hash = 31 * hash + hideBackButton.hashCode()
        hash = 31 * hash + latitude.hashCode()
        hash = 31 * hash + longitude.hashCode()
        hash = 31 * hash + mapDefaultTransportType.hashCode()
        hash = 31 * hash + mapMarkerData.hashCode()
        hash = 31 * hash + mapMarkerType.hashCode()
        hash = 31 * hash + nodePurpose.hashCode()
        hash = 31 * hash + preloadPageCount.hashCode()
        hash = 31 * hash + preloadUrlHash.hashCode()
        hash = 31 * hash + specialNodesMap.hashCode()
        hash = 31 * hash + subTitle.hashCode()
        hash = 31 * hash + target.hashCode()
        hash = 31 * hash + webViewBaseUrl.hashCode()
        hash = 31 * hash + webViewUrlSuffix.hashCode()
        hash = 31 * hash + webViewUrlParameter.hashCode()

        hash = 31 * hash + activeTab.hashCode()
        hash = 31 * hash + cachingReloadMode.hashCode()
        hash = 31 * hash + cachingReloadWithoutViewUpdate.hashCode()
        hash = 31 * hash + cachingClearOnDeleted.hashCode()

        // This relies on AFContext's own hashCode, which must agree with its equals for the field
        // comparison in equals to stay consistent with this hash.
        hash = 31 * hash + context.hashCode()
        hash = 31 * hash + rootOnTabChange.hashCode()
        hash = 31 * hash + manualKeyboardMode.hashCode()

        return hash
    }
}
