/*
 * Keeps beacon configurations as parcel-marshalled byte arrays in list 2 of the database and
 * notifies registered listeners when they change. Reads turn each stored entry back into JSON and
 * then into a BeaconConfig keyed by the entry name. Writes take either a JSON object of named
 * beacons plus a hash, or a legacy AFBeaconConfig whose entries get numbered keys. Adding and
 * notifying listeners both go through one actor coroutine, so only that coroutine touches the
 * listener set.
 */
package de.syreren.database

import android.os.Parcel

import de.syreren.AFBeaconConfig
import de.syreren.BeaconConfig
import de.syreren.JSON

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.actor

class BeaconStore internal constructor(private val database: Database) {

    /**
     * Messages are handled in the order they are sent, so a listener added before an
     * InformListeners message gets that notification; the set ignores a listener added twice.
     */
    private val listenerActor = GlobalScope.actor<ListenerMessage> {
        var listeners: Set<BeaconStoreListener> = emptySet()

        for (message in channel) {
            when (message) {
                is AddListener -> {
                    listeners = listeners + message.listener
                }
                is InformListeners -> {
                    listeners.forEach {
                        it.beaconChanged()
                    }
                }
            }
        }
    }

    suspend fun getAllBeacons(): HashMap<String, BeaconConfig> {
        val beacons = HashMap<String, BeaconConfig>()

        database.getListEntryLike(2, "%").forEach {
            val parcel = Parcel.obtain()
            val data = it.data
            parcel.unmarshall(data, 0, data.size)
            // Unmarshalling leaves the read position at the end of the data, so it is rewound
            // before the JSON is read.
            parcel.setDataPosition(0)

            val json = JSON.CREATOR.readFromParcel(parcel)
            val beaconConfig = BeaconConfig(json)

            parcel.recycle()

            beacons[it.name] = beaconConfig
        }

        return beacons
    }

    internal suspend fun addBeacons(beaconsJSON: JSON?, hash: String?) {

        val beacons = beaconsJSON

        if (beacons == null) {
            return
        }

        val beaconObjects = HashMap<String, ByteArray>()

        beacons.toMapJSON().keys.forEach {
            // Keys whose value is not a JSON object are skipped and never stored.
            val beaconJSON = beacons.getJSON(it) ?: return@forEach

            val parcel = Parcel.obtain()
            beaconJSON.writeToParcel(parcel)
            parcel.setDataPosition(0)

            beaconObjects[it] = parcel.marshall()

            parcel.recycle()
        }

        // The old hash is read before the write so it can be compared with the new one afterwards.
        val oldHash = database.getListHash(2)

        database.writeListEntries(2, beaconObjects, hash)

        // A missing old hash or an unchanged one sends no notification: old "a" and new "b"
        // informs listeners, old null and new "b" does not.
        if (oldHash != null && oldHash != hash) {
            listenerActor.send(InformListeners)
        }
    }

    suspend fun addBeacons(beaconConfig: AFBeaconConfig) {

        val beaconDatabaseObjects = HashMap<String, ByteArray>()

        // Entries of a legacy config get generated, numbered keys
        var counter = 0
        beaconConfig.beacons.forEach {
            // Incremented before use, so three beacons are stored as deprecated_1, deprecated_2
            // and deprecated_3.
            counter ++
            val beacon = BeaconConfig(it)

            val parcel = Parcel.obtain()
            beacon.toJSON().writeToParcel(parcel)
            parcel.setDataPosition(0)

            beaconDatabaseObjects["deprecated_$counter"] = parcel.marshall()

            parcel.recycle()
        }

        // Legacy entries are stored with a null hash, and listeners are informed after every such
        // write.
        database.writeListEntries(2, beaconDatabaseObjects, null)
        listenerActor.send(InformListeners)
    }

    suspend fun addListener(listener: BeaconStoreListener) {
        listenerActor.send(AddListener(listener))
    }

    interface BeaconStoreListener {
        fun beaconChanged()
    }

    // the messages of listenerActor
    private sealed class ListenerMessage

    private class AddListener(val listener: BeaconStoreListener) : ListenerMessage()

    private object InformListeners : ListenerMessage()

}
