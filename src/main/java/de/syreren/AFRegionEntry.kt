/*
 * Builds a region entry from a JSON object. The constructor reads uuid, major and minor as the
 * identity, multiplies the three showOnce intervals by 1000, and copies three action lists of
 * string maps. equals and hashCode both rely on uuid, major and minor alone, so entries can be
 * used as set or map keys.
 */
package de.syreren

import java.util.ArrayList

class AFRegionEntry(json: JSON) {
    internal var uuid: String? = ""
    private var showWhileInBackground = true
    internal var showOnceInSeconds = (10 * 1E6).toLong()   // wait 10000s after once shown
    internal var showOnceInSecondsEnter = (10 * 1E6).toLong()   // wait 10000s after once shown
    internal var showOnceInSecondsExit = (10 * 1E6).toLong()   // wait 10000s after once shown
    @ParcelClass(arg = String::class)
    val actions = ArrayList<Map<String, String>>()
    @ParcelClass(arg = String::class)
    val enterRegionActions = ArrayList<Map<String, String>>()
    @ParcelClass(arg = String::class)
    val exitRegionActions = ArrayList<Map<String, String>>()
    internal var major = 0
    internal var minor = 0

    init {
        uuid = json.getString("uuid")
        major = json.getInteger("major") ?: 0
        minor = json.getInteger("minor") ?: 0

        // A missing key gives false, although the field starts as true.
        showWhileInBackground = json.getBoolean("showWhileInBackground") ?: false
        // Each stored value is the JSON number times 1000, so 30 becomes 30000. A missing key
        // gives 0, which replaces the 10,000,000 initializer above.
        showOnceInSeconds = (json.getLong("showOnceInSeconds") ?: 0L) * 1_000
        showOnceInSecondsEnter = (json.getLong("showOnceInSecondsEnter") ?: 0L) * 1_000
        showOnceInSecondsExit = (json.getLong("showOnceInSecondsExit") ?: 0L) * 1_000

        fillActions(json.getListJSON("actions"), actions)
        fillActions(json.getListJSON("enterRegionActions"), enterRegionActions)
        fillActions(json.getListJSON("exitRegionActions"), exitRegionActions)
    }

    private fun fillActions(
        actionArray: List<JSON>?,
        actions: MutableList<Map<String, String>>
    ) {
        // A null list leaves the target unchanged. An entry that yields null or throws is skipped,
        // so the remaining entries still load in their original order.
        if (actionArray != null) {
            for (action in actionArray) {
                try {
                    action.getMapStringString()?.let { actions.add(it) }
                } catch (ignore: Exception) {
                }

            }
        }
    }

    fun getActions(): List<Map<String, String>> = actions

    internal fun getEnterRegionActions(): List<Map<String, String>> = enterRegionActions

    internal fun getExitRegionActions(): List<Map<String, String>> = exitRegionActions

    override fun equals(other: Any?): Boolean {
        return if (other is AFRegionEntry)
            // An entry whose uuid is null equals no entry, itself included.
            uuid != null && uuid == other.uuid && major == other.major && minor == other.minor
        else
            false
    }

    override fun hashCode(): Int {
        // It uses the same three fields that equals compares, so equal entries always hash alike.
        return (uuid?.hashCode() ?: 0) + major + minor
    }
}
