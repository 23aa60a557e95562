package de.syreren.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import de.syreren.Mos
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Registered by NodeActivity while resumed for the location mode (or providers) change broadcast:
 * tells the app's location listeners (the "locationEnabled" device state) that the state changed.
 * A listener that answers false is dropped.
 */
class LocationChangedListener : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val mos = context.applicationContext as? Mos ?: return
        GlobalScope.launch {
            val dropped = mos.locationListeners.filter { it.get()?.invoke() != true }.toSet()
            if (dropped.isNotEmpty()) mos.locationListeners = mos.locationListeners.filter { it !in dropped }
        }
    }
}
