package de.syreren.events.actions

import android.app.Activity
import android.bluetooth.le.AdvertiseSettings
import android.os.SystemClock
import android.view.View
import de.syreren.BackendService
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.net.NetworkOptions
import de.syreren.utils.Quuppa
import de.syreren.utils.context.EventContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Starts Quuppa tracking: the device's tag is advertised over BLE and the positioning backend is
 * polled (see MakeRequestCallback).
 *
 * parameter: an object containing following fields:
 *  url - the backend asked for the position
 *  onPosition - event fired with every position answer
 *  onError - event fired once triesTillError answers in a row failed
 *  updateFrequency - seconds between two requests (default 1)
 *  triesTillError - failed answers tolerated before onError fires (default 0)
 *  advertisingMode, txPowerLevel - AdvertiseSettings values of the broadcast (default balanced, high)
 */
class StartTrackingAction(private val quuppa: Quuppa) : Action {

    override suspend fun perform(context: EventContext) {
        val ctx = context.ctx
        val activity = ctx as? Activity ?: return
        val parameter = JSON(context.parameter ?: return)
        val url = parameter.getString("url") ?: return
        val onPosition = parameter.getString("onPosition")
        val onError = parameter.getString("onError")
        val updateFrequency = parameter.getDouble("updateFrequency") ?: 1.0
        val triesTillError = parameter.getInteger("triesTillError") ?: 0
        val advertisingMode = parameter.getInteger("advertisingMode") ?: AdvertiseSettings.ADVERTISE_MODE_BALANCED
        val txPowerLevel = parameter.getInteger("txPowerLevel") ?: AdvertiseSettings.ADVERTISE_TX_POWER_HIGH

        val mos = ctx.applicationContext as? Mos ?: return
        val backendService = mos.getBackendService(StartTrackingOnBackendReady(this, ctx, context)) ?: return
        val view = activity.findViewById<View>(android.R.id.content) ?: return
        // Only a fresh start begins polling; an advertisement already running is polled already,
        // and a failed start has shown its message.
        if (quuppa.startDFPacketAdv(activity, view, advertisingMode, txPowerLevel) != Quuppa.Status.Started) return
        makeRequest(context, backendService, NetworkOptions(url), onPosition, updateFrequency, triesTillError, onError, 0)
    }

    /**
     * Posted under the "Quuppa" token, so StopTrackingAction drops a request not made yet; once
     * tracking has stopped, no further request is made.
     */
    fun makeRequest(
        context: EventContext,
        backendService: BackendService,
        options: NetworkOptions,
        onPosition: String?,
        updateFrequency: Double,
        triesTillError: Int,
        onError: String?,
        errorCounter: Int
    ) {
        val ctx = context.ctx
        val mos = ctx.applicationContext as? Mos ?: return
        if (!quuppa.dfPacketAdvRunning) return
        val callback = MakeRequestCallback(
            this, onError, errorCounter, triesTillError, ctx, context,
            Ref.IntRef().also { it.element = errorCounter },
            onPosition, updateFrequency, backendService, options
        )
        mos.handler?.postAtTime({
            mos.eventsScope?.launch {
                backendService.networkManager?.getData(options, callback)
            }
        }, "Quuppa", SystemClock.uptimeMillis())
    }

    companion object {
        fun init(quuppa: Quuppa) {
            AFEventHandling.registerAction(ActionType.startTracking, StartTrackingAction(quuppa))
        }
    }
}
