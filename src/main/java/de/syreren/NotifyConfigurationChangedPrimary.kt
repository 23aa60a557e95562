package de.syreren

import java.lang.ref.WeakReference

/**
 * Notify that the configuration has changed.
 *
 * @param mySelf Weak reference to the function to call.
 */
suspend fun notifyConfigurationChangedPrimary(mySelf: WeakReference<suspend () -> Boolean?>) {
	// Once the function has been collected, nothing runs. Its Boolean? result is discarded.
	val f = mySelf.get() ?: return
	f()
}
