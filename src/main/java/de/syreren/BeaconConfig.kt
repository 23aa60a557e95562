/*
 * Holds the settings of one beacon region: its identifiers, an optional point and radius, the
 * display intervals in seconds, and the events with their actions. It is built either from a
 * region entry or from a JSON object. toJSON writes it back out. equals and hashCode cover all
 * eleven fields.
 */
package de.syreren

import de.syreren.enums.EventScope

class BeaconConfig {
    var uuid: String? = null

    var major: Int? = null

    var minor: Int? = null

    /**
     * In seconds whichever constructor fills it.
     */
    var showOnceInSeconds: Int? = null

    var showOnceInSecondsEnter: Int? = null

    var showOnceInSecondsExit: Int? = null

    /**
     * Latitude, longitude and radius are set only by the JSON constructor. After the region
     * constructor they stay null.
     */
    var latitude: Double? = null
    var longitude: Double? = null
    var radius: Int? = null

    /**
     * Also filled only from JSON, so it is null after the region constructor.
     */
    var showWhileInBackground: Boolean? = null

    /**
     * Starts empty. The region constructor appends three events to it, and the JSON constructor
     * replaces it with a new ArrayList of the parsed events.
     */
    var events = ArrayList<AFEvent>()

    /**
     * Always yields three events, in this order: nearBeacon, enterBeacon, exitBeacon.
     */
    constructor(region: AFRegionEntry) {
        this.uuid = region.uuid
        this.major = region.major
        this.minor = region.minor
        // The region holds milliseconds; the config, like its JSON, seconds.
        this.showOnceInSeconds = (region.showOnceInSeconds / 1_000).toInt()
        // The result truncates toward zero, so 1_500 becomes 1 and anything under 1_000 becomes 0.
        this.showOnceInSecondsEnter = (region.showOnceInSecondsEnter / 1_000).toInt()
        this.showOnceInSecondsExit = (region.showOnceInSecondsExit / 1_000).toInt()
        // Turns a single action entry of the region into the actions of an event
        val mapFunction = { action: Map<String, String> -> listOf(Action(JSON(action))) }
        val map = mapFunction

        // Each action map gives exactly one Action, so order and count follow the region's list.
        // An empty list still yields an event with no actions.
        var mapedList = region.actions.flatMap(map)
        // All three events use the preview scope.
        events.add(AFEvent("nearBeacon", EventScope.preview, mapedList))

        mapedList = region.enterRegionActions.flatMap(map)
        events.add(AFEvent("enterBeacon", EventScope.preview, mapedList))

        mapedList = region.exitRegionActions.flatMap(map)
        events.add(AFEvent("exitBeacon", EventScope.preview, mapedList))
    }

    /**
     * Unlike the region constructor, this also fills position, radius and showWhileInBackground.
     * It takes the intervals as already in seconds, with no conversion.
     */
    constructor(json: JSON) {
        this.uuid = json.getString("uuid")
        this.major = json.getInteger("major")
        this.minor = json.getInteger("minor")
        this.latitude = json.getDouble("latitude")
        this.longitude = json.getDouble("longitude")
        this.radius = json.getInteger("radius")
        this.showOnceInSeconds = json.getInteger("showOnceInSeconds")
        this.showOnceInSecondsEnter = json.getInteger("showOnceInSecondsEnter")
        this.showOnceInSecondsExit = json.getInteger("showOnceInSecondsExit")
        this.showWhileInBackground = json.getBoolean("showWhileInBackground")
        this.events = ArrayList(json.getEvents("events"))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BeaconConfig

        // Nullable fields compare equal when both sides are null.
        if (uuid != other.uuid) return false
        if (major != other.major) return false
        if (minor != other.minor) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (radius != other.radius) return false
        if (showOnceInSeconds != other.showOnceInSeconds) return false
        if (showOnceInSecondsEnter != other.showOnceInSecondsEnter) return false
        if (showOnceInSecondsExit != other.showOnceInSecondsExit) return false
        if (showWhileInBackground != other.showWhileInBackground) return false;
        // List equality is order-sensitive and relies on AFEvent.equals, so the same events in
        // another order are unequal.
        return if (events != other.events) false else true
    }

    /**
     * Null counts as 0, so null and 0 hash alike, while equals still tells them apart.
     */
    override fun hashCode(): Int {
        var result = uuid?.hashCode() ?: 0
        // Int fields are added directly rather than through hashCode.
        result = 31 * result + (major ?: 0)
        result = 31 * result + (minor ?: 0)
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (radius ?: 0)
        result = 31 * result + (showOnceInSeconds ?: 0)
        result = 31 * result + (showOnceInSecondsEnter ?: 0)
        result = 31 * result + (showOnceInSecondsExit ?: 0)
        result = 31 * result + (showWhileInBackground?.hashCode() ?: 0)
        result = 31 * result + events.hashCode()
        return result
    }

    /**
     * Null fields are left out of the output. events is always written, even as an empty list. put
     * takes the value first and the key second.
     */
    fun toJSON(): JSON {
        val json = JSON(emptyMap<String, Any?>())
        uuid?.let { json.put(it, "uuid") }
        major?.let { json.put(it, "major") }
        minor?.let { json.put(it, "minor") }
        latitude?.let { json.put(it, "latitude") }
        longitude?.let { json.put(it, "longitude") }
        radius?.let { json.put(it, "radius") }
        showOnceInSeconds?.let {
            json.put(it, "showOnceInSeconds")
        }
        showOnceInSecondsEnter?.let {
            json.put(it, "showOnceInSecondsEnter")
        }
        showOnceInSecondsExit?.let {
            json.put(it, "showOnceInSecondsExit")
        }
        showWhileInBackground?.let {
            json.put(it, "showWhileInBackground")
        }
        json.put(events.map { it.toJSON() }, "events")
        return json
    }
}
