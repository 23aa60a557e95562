package de.syreren

import de.syreren.database.Table
import de.syreren.enums.BeaconMode

/**
 * This class represents the configuration.
 * It is built up from a [JSON] response.
 *
 * @param jsonParameter The [JSON] response of the API.
 */
class AFContext(jsonParameter: JSON?) {
    /**
     * These values are what tamperedReaction holds after parsing, alongside null for an unknown
     * reaction.
     */
    companion object {
        /**
         * Do nothing on tampered app environment.
         */
        internal const val TAMPERED_REACTION_NONE: Int = 0
        /**
         * Show message on tampered app environment.
         */
        internal const val TAMPERED_REACTION_MESSAGE: Int = 1
        /**
         * Close app on tampered app environment.
         */
        internal const val TAMPERED_REACTION_CLOSE: Int = 2
    }

    /**
     * Is it allowed to show push notifications?
     */
    var enablePush: Boolean? = null
    /**
     * The URL for the push token registration.
     */
    var pushUrl: String? = null
    /**
     * Should we update the push token only if it has changed or with every update?
     */
    var updateOnlyNewPushTokens: Boolean? = null
    /**
     * The URLs to cache.
     */
    var cachedUrls: String? = null
    /**
     * The amount of disk storage used for cached JSON data.
     */
    var jsonCacheSize: Int? = null
    /**
     * The amount of disk storage used for cached web resources.
     */
    var webCacheSize: Int? = null
    /**
     * The amount of disk storage used for cached images.
     */
    var imageCacheSize: Int? = null
    /**
     * The settings for beacons.
     */
    @ParcelClass(AFBeaconConfig::class)
    var beacon: AFBeaconConfig = AFBeaconConfig()
    /**
     * The mode for beacons.
     */
    var beaconMode: BeaconMode? = null
    /**
     * The minimum duration for a splash screen in seconds.
     */
    var splashMinSeconds: Int? = null
    /**
     * Whether to show the splash screen when the app is resumed.
     */
    var splashOnResume: Boolean = false
    /**
     * The base URL for API calls.
     */
    var baseUrl: String? = null
    /**
     * The URL to update the configuration.
     */
    var updateUrl: String? = null
    /**
     * The timeout for updates while the app is starting.
     */
    var updateTimeoutDuringStart: Int? = null
    /**
     * The interval to update the configuration.
     */
    var updateInterval: Int? = null
    /**
     * The URL to upload favorite data.
     */
    var favoriteUploadUrl: String? = null
    /**
     * The URL to upload push history data.
     */
    var pushHistoryUploadUrl: String? = null
    /**
     * The queries for exporting push history data.
     */
    @NoParcel
    var pushHistoryQueries: Map<String, Table.Query>? = null
    /**
     * The URL to upload read data.
     */
    var readUploadUrl: String? = null
    /**
     * The URL to upload setting data.
     */
    var settingsUploadUrl: String? = null
    /**
     * The sound names mapped to the category names.
     */
    @ParcelClass(String::class)
    var notificationSounds: Map<String, String>? = null
    /**
     * The reaction when the app has been tampered.
     */
    var tamperedReaction: Int? = null
    /**
     * The title message when the app has been tampered.
     */
    var tamperedTitle: String? = null
    /**
     * The text message when the app has been tampered.
     */
    var tamperedText: String? = null
    /**
     * Whether the update mode is "directly".
     */
    var updateModeDirectly: Boolean? = null
    /**
     * The MatomoTracker tracking URL.
     */
    var matomoTrackingUrl: String? = null
    /**
     * The MatomoTracker tracking ID of this app.
     */
    var matomoTrackingId: Int? = null
    /**
     * The URL for the kiosk mode web app.
     */
    var kioskModeUrl: String? = null
    /**
     * The kiosk mode interval.
     */
    var kioskModeInterval: Int? = null
    /**
     * The event name which triggers the start of the kiosk web app.
     */
    var kioskModeMotionEvent: String? = null
    /**
     * The kiosk mode minimum time between one kiosk mode close and new start.
     */
    var kioskModeMotionDebounce: Int? = null
    /**
     * The URL of an updated font.
     */
    var fontUrl: String? = null

    /**
     * Initialises a [AFContext] from a [JSON] response, using its "settings" object if present.
     *
     * @param jsonParameter The [JSON] response of the API.
     */
    init {
        // Without JSON, every nullable field stays null, beacon keeps its default AFBeaconConfig()
        // and splashOnResume stays false.
        jsonParameter?.let { json ->
            val resolvedJson = json.getJSON("settings") ?: json
            this.enablePush = resolvedJson.getBoolean("enablePush")
            this.pushUrl = resolvedJson.getString("pushUrl")
            this.updateOnlyNewPushTokens = resolvedJson.getBoolean("updateOnlyNewPushTokens")
            this.cachedUrls = resolvedJson.getString("cachedUrls")
            this.jsonCacheSize = resolvedJson.getInteger("jsonCacheSize")
            this.webCacheSize = resolvedJson.getInteger("webCacheSize")
            this.imageCacheSize = resolvedJson.getInteger("imageCacheSize")
            // The beacon settings are always replaced, even when "beacon" is absent. In that case
            // AFBeaconConfig receives null.
            this.beacon = AFBeaconConfig(resolvedJson.getJSON("beacon"))
            this.beaconMode = resolvedJson.getBeaconMode("beaconMode")
            this.splashMinSeconds = resolvedJson.getInteger("splashMinSeconds")
            // This flag is non-nullable, so a missing key defaults to false instead of null.
            this.splashOnResume = resolvedJson.getBoolean("splashOnResume") ?: false
            this.baseUrl = resolvedJson.getString("baseUrl")
            this.updateUrl = resolvedJson.getString("updateUrl")
            this.updateTimeoutDuringStart = resolvedJson.getInteger("updateTimeoutDuringStart")
            this.updateInterval = resolvedJson.getInteger("updateInterval")
            // The JSON key is "favoritesUploadUrl", with an "s", even though the property is
            // singular. Renaming either side alone stops the value from being read.
            this.favoriteUploadUrl = resolvedJson.getString("favoritesUploadUrl")
            this.pushHistoryUploadUrl = resolvedJson.getString("pushHistoryUploadUrl")
            this.pushHistoryQueries = resolvedJson.getMapTableQueries("pushHistoryQueries")
            this.readUploadUrl = resolvedJson.getString("readUploadUrl")
            this.settingsUploadUrl = resolvedJson.getString("settingsUploadUrl")
            this.notificationSounds = resolvedJson.getMapStringString("notificationSounds")
            // The match is exact and case-sensitive. A missing value or any unrecognised string,
            // such as "Close", leaves tamperedReaction null rather than falling back to
            // TAMPERED_REACTION_NONE.
            this.tamperedReaction = when (resolvedJson.getString("tamperedReaction")) {
                "none" -> TAMPERED_REACTION_NONE
                "message" -> TAMPERED_REACTION_MESSAGE
                "close" -> TAMPERED_REACTION_CLOSE
                else -> null
            }
            this.tamperedTitle = resolvedJson.getString("tamperedTitle")
            this.tamperedText = resolvedJson.getString("tamperedText")
            this.fontUrl = resolvedJson.getString("fontUrl")
            // Unlike the other nullable fields, this one is never null after parsing a response. A
            // missing or different "updateMode" gives false. It stays null only for a context
            // built without JSON.
            this.updateModeDirectly = resolvedJson.getString("updateMode") == "directly"
            this.matomoTrackingUrl = resolvedJson.getString("matomoTrackingUrl")
            this.matomoTrackingId = resolvedJson.getInteger("matomoTrackingId")
            this.kioskModeUrl = resolvedJson.getString("kioskModeUrl")
            this.kioskModeInterval = resolvedJson.getInteger("kioskModeInterval")
            this.kioskModeMotionEvent = resolvedJson.getString("kioskModeMotionEvent")
            this.kioskModeMotionDebounce = resolvedJson.getInteger("kioskModeMotionDebounce")
        }
    }

    /**
     * Creates an empty context.
     */
    constructor() : this(null)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means only instances of exactly AFContext can be equal.
        if (javaClass != other?.javaClass) return false

        other as AFContext

        if (enablePush != other.enablePush) return false
        if (pushUrl != other.pushUrl) return false
        if (updateOnlyNewPushTokens != other.updateOnlyNewPushTokens) return false
        if (cachedUrls != other.cachedUrls) return false
        if (jsonCacheSize != other.jsonCacheSize) return false
        if (webCacheSize != other.webCacheSize) return false
        if (imageCacheSize != other.imageCacheSize) return false
        if (beacon != other.beacon) return false
        if (beaconMode != other.beaconMode) return false
        if (splashMinSeconds != other.splashMinSeconds) return false
        if (splashOnResume != other.splashOnResume) return false
        if (baseUrl != other.baseUrl) return false
        if (updateUrl != other.updateUrl) return false
        if (updateTimeoutDuringStart != other.updateTimeoutDuringStart) return false
        if (updateInterval != other.updateInterval) return false
        if (favoriteUploadUrl != other.favoriteUploadUrl) return false
        if (pushHistoryUploadUrl != other.pushHistoryUploadUrl) return false
        if (pushHistoryQueries != other.pushHistoryQueries) return false
        if (readUploadUrl != other.readUploadUrl) return false
        if (settingsUploadUrl != other.settingsUploadUrl) return false
        if (notificationSounds != other.notificationSounds) return false
        if (tamperedReaction != other.tamperedReaction) return false
        if (tamperedTitle != other.tamperedTitle) return false
        if (tamperedText != other.tamperedText) return false
        if (fontUrl != other.fontUrl) return false
        if (updateModeDirectly != other.updateModeDirectly) return false
        if (matomoTrackingUrl != other.matomoTrackingUrl) return false
        if (matomoTrackingId != other.matomoTrackingId) return false
        if (kioskModeUrl != other.kioskModeUrl) return false
        if (kioskModeInterval != other.kioskModeInterval) return false
        if (kioskModeMotionEvent != other.kioskModeMotionEvent) return false
        return kioskModeMotionDebounce == other.kioskModeMotionDebounce
    }

    /**
     * The fields are hashed with the usual 31-multiplier scheme, and a null field contributes 0.
     * For example, with only enablePush = true set, the result is true.hashCode() multiplied by 31
     * once for each following field. pushHistoryQueries and pushHistoryUploadUrl are taken in a
     * different order than in equals. That is harmless, because only the set of fields has to
     * match for equal objects to share a hash.
     */
    override fun hashCode(): Int {
        var result = enablePush?.hashCode() ?: 0
        result = 31 * result + (pushUrl?.hashCode() ?: 0)
        result = 31 * result + (updateOnlyNewPushTokens?.hashCode() ?: 0)
        result = 31 * result + (cachedUrls?.hashCode() ?: 0)
        result = 31 * result + (jsonCacheSize?.hashCode() ?: 0)
        result = 31 * result + (webCacheSize?.hashCode() ?: 0)
        result = 31 * result + (imageCacheSize?.hashCode() ?: 0)
        // beacon is non-nullable, so it is hashed directly without a null fallback.
        result = 31 * result + beacon.hashCode()
        result = 31 * result + (beaconMode?.hashCode() ?: 0)
        result = 31 * result + (splashMinSeconds?.hashCode() ?: 0)
        // splashOnResume is a plain Boolean and always contributes its own hash.
        result = 31 * result + splashOnResume.hashCode()
        result = 31 * result + (baseUrl?.hashCode() ?: 0)
        result = 31 * result + (updateUrl?.hashCode() ?: 0)
        result = 31 * result + (updateTimeoutDuringStart?.hashCode() ?: 0)
        result = 31 * result + (updateInterval?.hashCode() ?: 0)
        result = 31 * result + (favoriteUploadUrl?.hashCode() ?: 0)
        result = 31 * result + (pushHistoryQueries?.hashCode() ?: 0)
        result = 31 * result + (pushHistoryUploadUrl?.hashCode() ?: 0)
        result = 31 * result + (readUploadUrl?.hashCode() ?: 0)
        result = 31 * result + (settingsUploadUrl?.hashCode() ?: 0)
        result = 31 * result + (notificationSounds?.hashCode() ?: 0)
        result = 31 * result + (tamperedReaction?.hashCode() ?: 0)
        result = 31 * result + (tamperedTitle?.hashCode() ?: 0)
        result = 31 * result + (tamperedText?.hashCode() ?: 0)
        result = 31 * result + (fontUrl?.hashCode() ?: 0)
        result = 31 * result + (updateModeDirectly?.hashCode() ?: 0)
        result = 31 * result + (matomoTrackingUrl?.hashCode() ?: 0)
        result = 31 * result + (matomoTrackingId?.hashCode() ?: 0)
        result = 31 * result + (kioskModeUrl?.hashCode() ?: 0)
        result = 31 * result + (kioskModeInterval?.hashCode() ?: 0)
        result = 31 * result + (kioskModeMotionEvent?.hashCode() ?: 0)
        result = 31 * result + (kioskModeMotionDebounce?.hashCode() ?: 0)
        return result
    }
}
