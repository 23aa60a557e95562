package de.syreren

import java.lang.ref.WeakReference

/**
 * Notify that the configuration has changed.
 *
 * @param mySelf Weak reference to the function to call.
 */
suspend fun notifyConfigurationChangedSecondary(mySelf: WeakReference<suspend () -> Boolean>) {
	// Does nothing once the referent is collected. The Boolean result is discarded.
	val f = mySelf.get() ?: return
	f()
}
