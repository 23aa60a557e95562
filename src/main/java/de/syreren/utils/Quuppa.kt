/*
 * Broadcasts a Bluetooth LE advertisement whose manufacturer data is a 24-byte packet built from
 * the device's tag id and the chosen mode and transmit power. startDFPacketAdv gets the id through
 * getTagId, builds the packet with createBytesWithQuuppaDFPacket and createQuuppaAddress, then
 * startAdvertising checks the adapter and starts the advertiser. dfPacketAdvRunning is shared
 * state: set when the start request is issued, cleared by onStartFailure or stopDFPacketAdv.
 * context and view are stored during a start and later read by the callback and the error
 * messages.
 */
package de.syreren.utils

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.content.Context
import android.util.Log
import android.view.View

import de.syreren.Mos
import de.syreren.R

class Quuppa {

    private var context: Context? = null
    private var bluetoothLeAdvertiser: BluetoothLeAdvertiser? = null
    private val advModes = arrayOf("ADVERTISE_MODE_LOW_POWER", "ADVERTISE_MODE_BALANCED", "ADVERTISE_MODE_LOW_LATENCY")
    private val advTxPowers = arrayOf("ADVERTISE_TX_POWER_ULTRA_LOW", "ADVERTISE_TX_POWER_LOW", "ADVERTISE_TX_POWER_MEDIUM", "ADVERTISE_TX_POWER_HIGH")


    var dfPacketAdvRunning: Boolean = false
    /**
     * The same callback instance must be passed when stopping. onStartSuccess reads the context
     * stored by startAdvertising, and it indexes the name arrays by the platform constants, which
     * run 0 to 2 for modes and 0 to 3 for power levels.
     */
    private val dfPacketAdvCallback: AdvertiseCallback = object : AdvertiseCallback() {
        override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
            Log.d("AdvCallback", "DF Broadcast started with tagID: " + getTagId(this@Quuppa.context!!).id + ", " + advModes[settingsInEffect.mode] + ", " + advTxPowers[settingsInEffect.txPowerLevel]);
        }

        override fun onStartFailure(errorCode: Int) {
            Log.e("AdvCallback", "Start broadcast failed error code: $errorCode");
            dfPacketAdvRunning = false
        }
    };

    /**
     * isDeviceMac selects the high bits of the format byte; id supplies the six address bytes.
     */
    inner class TagID {
        var id: String = ""
        var isDeviceMac: Boolean = false
    }

    /**
     * The format byte combines 0x10 or 0x20 from isDeviceMac, bits 2 and 3 from the power level
     * and bits 0 and 1 from the mode. For example, no MAC, high power (0x0C) and balanced mode
     * (0x01) give 0x1D. Unknown values leave their bits clear.
     */
    private fun createBytesWithQuuppaDFPacket(tagID: TagID, advertiseMode: Int, advTxLevel: Int): ByteArray? {
        var format: Byte = 0x10;
        if (tagID.isDeviceMac) {
            format = 0x20;
        }
        when (advTxLevel) {
            AdvertiseSettings.ADVERTISE_TX_POWER_ULTRA_LOW -> format = (format.toInt() or 0x00).toByte()
            AdvertiseSettings.ADVERTISE_TX_POWER_LOW -> format = (format.toInt() or 0x04).toByte()
            AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM -> format = (format.toInt() or 0x08).toByte()
            AdvertiseSettings.ADVERTISE_TX_POWER_HIGH -> format = (format.toInt() or 0x0C).toByte()
            else -> {
            }
        }
        when (advertiseMode) {
            AdvertiseSettings.ADVERTISE_MODE_LOW_POWER -> format = (format.toInt() or 0x00).toByte()
            AdvertiseSettings.ADVERTISE_MODE_BALANCED -> format = (format.toInt() or 0x01).toByte()
            AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY -> format = (format.toInt() or 0x02).toByte()
            else -> {
            }
        }
        // Bytes 3 to 8 are overwritten by the address below, and byte 9 by the checksum.
        val dataBytes = ByteArray(24)
        dataBytes[0] = 0x01
        dataBytes[1] = 0x21
        dataBytes[2] = format
        dataBytes[3] = dataBytes[0]
        dataBytes[4] = 0x02
        dataBytes[5] = 0x03
        dataBytes[6] = 0x04
        dataBytes[7] = 0x05
        dataBytes[8] = 0x06
        dataBytes[9] = 0xB4.toByte()
        dataBytes[10] = 0x67
        dataBytes[11] = 0xF7.toByte()
        dataBytes[12] = 0xDB.toByte()
        dataBytes[13] = 0x34
        dataBytes[14] = 0xC4.toByte()
        dataBytes[15] = 0x03
        dataBytes[16] = 0x8E.toByte()
        dataBytes[17] = 0x5C
        dataBytes[18] = 0x0B
        dataBytes[19] = 0xAA.toByte()
        dataBytes[20] = 0x97.toByte()
        dataBytes[21] = 0x30
        dataBytes[22] = 0x56
        dataBytes[23] = 0xE6.toByte()
        try {
            val quuppaAddress = createQuuppaAddress(tagID.id)
            // Copies the six address bytes into positions 3 to 8.
            System.arraycopy(quuppaAddress, 0, dataBytes, 3, 6)
            // Byte 9 becomes a CRC over bytes 1 to 8, since the end index is exclusive. If any of
            // this throws, no packet is built and the caller reports NoAddressPack.
            dataBytes[9] = CRC8.simpleCRC(dataBytes.copyOfRange(1,9))
        } catch (e:Exception) {
            return null
        }
        return dataBytes
    }

    /**
     * Reads the first twelve characters as six hex pairs, e.g. "0A1B2C3D4E5F" gives 0x0A, 0x1B and
     * so on. Pairs above 7F become negative bytes. A shorter or non-hex id such as "unknown"
     * throws here, and the caller catches it.
     */
    private fun createQuuppaAddress(tagID: String): ByteArray {
        val deviceAddr = ByteArray(6)
        deviceAddr[0] = tagID.substring(0, 2).toInt(16).toByte()
        deviceAddr[1] = tagID.substring(2, 4).toInt(16).toByte()
        deviceAddr[2] = tagID.substring(4, 6).toInt(16).toByte()
        deviceAddr[3] = tagID.substring(6, 8).toInt(16).toByte()
        deviceAddr[4] = tagID.substring(8, 10).toInt(16).toByte()
        deviceAddr[5] = tagID.substring(10, 12).toInt(16).toByte()

        return deviceAddr
    }

    /**
     * Falls back to "unknown" when the context is not an Activity, the application is not Mos, the
     * id is null, or any exception occurs.
     */
    fun getTagId(context: Context): TagID {
        val tagID = TagID()
        try {
            val app = (context as? Activity)?.application as? Mos
            tagID.id = app?.systemHelper?.id ?: "unknown" // <uniqueTagID>: 12 bytes MAC-48 address or another 12 bytes uniqueTagId (please use only HEXa, A-F, 0-9 characters)
        } catch (e: java.lang.Exception) {
            tagID.id = "unknown"
        }
        return tagID
    }

    /**
     * Parses id as hex and emits base-62 digits (0-9, a-z, A-Z), least significant first. For
     * example, "40" is 64, which gives remainder 2 and then 1, so the result is "21". Zero or
     * negative values give an empty string, and input that is not hex or overflows a Long is
     * returned unchanged.
     */
    fun convertId (id:String):String {
        var longId = id.toLongOrNull(16)

        var output = ""

        if (longId != null) {
            var longDivider = 62L
            while (longId > 0) {
                val rest = longId % longDivider
                longId /= longDivider

                if (rest < 10) {
                    output += rest
                } else if (rest < 36) {
                    output += 'a' + (rest - 10L).toInt()
                } else {
                    output += 'A' + (rest - 36L).toInt()
                }
            }
        } else {
            output = id
        }
        return output
    }

    fun startDFPacketAdv(context: Context, view: View, advertisingMode: Int, advertisingTxLevel: Int): Status {
        // The view is stored before the running check so that startAdvertising can show messages
        // on it.
        this.view = view
        if (!dfPacketAdvRunning) {
            val tagID = getTagId(context)
            val advData = createBytesWithQuuppaDFPacket(tagID, advertisingMode, advertisingTxLevel)
            if (advData != null) {
                return startAdvertising(context, advertisingMode, advertisingTxLevel, advData, dfPacketAdvCallback)
            } else {
                Log.e("Quuppa", "Couldn't create address packet")
                return Status.NoAddressPack
            }
        }
        // An advertisement that is already active is left untouched, and no new packet is built.
        return Status.Running
    }

    fun stopDFPacketAdv() {
        if (dfPacketAdvRunning) {
            stopAdvertising(dfPacketAdvCallback)
            dfPacketAdvRunning = false
        }
    }

    private var view: View? = null

    private fun startAdvertising(context: Context, advertisingMode: Int, advertisingTxLevel: Int, advData: ByteArray, advCallback: AdvertiseCallback): Status {

        this.context = context
        // The context must be an Activity, since this cast sits outside the try.
        val activity = context as Activity

        try {
            val bluetoothManager = activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
            val bluetoothAdapter = bluetoothManager?.adapter
            // A missing or disabled adapter shows the bluetoothOff message and returns
            // BluetoothError.
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
                Log.d("AdvCallback", "Start Bluetooth failed. Maybe turn it on?")
                val view = this.view
                val app = activity.application as? Mos
                if (view != null && app != null) {
                    app.showMessage(activity, view, "Tracking", activity.getString(R.string.bluetoothOff), null, true, false)
                }
                return Status.BluetoothError
            }
            val settingsBuilder = AdvertiseSettings.Builder().setAdvertiseMode(advertisingMode).setTxPowerLevel(advertisingTxLevel).setConnectable(true)
            val advSettings = settingsBuilder.build()
            val advBuilder = AdvertiseData.Builder().setIncludeTxPowerLevel(false)

            advBuilder.addManufacturerData(0xC7, advData)

            // This shadows the advData parameter; from here on, the name refers to the built
            // AdvertiseData.
            val advData = advBuilder.build()
            bluetoothLeAdvertiser = bluetoothAdapter.bluetoothLeAdvertiser
            if (bluetoothLeAdvertiser != null) {
                bluetoothLeAdvertiser!!.startAdvertising(advSettings, advData, advCallback)
                // The flag is set on request, but the real outcome arrives asynchronously in
                // dfPacketAdvCallback, which clears the flag on failure.
                dfPacketAdvRunning = true
                return Status.Started
            }
        } catch (exception: Exception) {
            Log.d("AdvCallback", "Start Bluetooth failed. " + exception.message)
        }
        // Reached after an exception or when no LE advertiser is available. The message is shown only when both a view and a Mos
        // application are available.
        val view = this.view
        val app = activity.application as? Mos
        if (view != null && app != null) {
            app.showMessage(activity, view, "Tracking", activity.getString(R.string.bluetoothAdvertisingError), null, true, false)
        }
        return Status.Unsupported
    }

    /**
     * Does nothing if no advertiser was ever obtained.
     */
    private fun stopAdvertising(advCallback: AdvertiseCallback) {
        if (bluetoothLeAdvertiser == null) {
            return
        }
        bluetoothLeAdvertiser!!.stopAdvertising(advCallback)
    }

    /**
     * Started means a request was issued, Running means advertising was already active,
     * BluetoothError means the adapter is off or missing, NoAddressPack means packet building
     * failed, and Unsupported means an exception occurred or there is no LE advertiser.
     */
    enum class Status {
        Started, Running, BluetoothError, NoAddressPack, Unsupported
    }
}
