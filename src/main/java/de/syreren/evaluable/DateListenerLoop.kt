package de.syreren.evaluable

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits one interval before the first call, so 1000 gives calls at about 1s, 2s and 3s. Cancelling
 * the scope ends the loop at a delay.
 */
internal suspend fun CoroutineScope.runDateListener(updateIntervalMillis: Long, listener: WeakReference<suspend () -> Boolean>) {
    delay(updateIntervalMillis)
    // stops once the listener is collected or returns false
    while (listener.get()?.invoke() == true) {
        delay(updateIntervalMillis)
    }
}
