/*
 * Calls the wrapped callback only while its weak reference still holds it.
 */
package de.syreren.views.layer

import java.lang.ref.WeakReference

class WeakCallback(private val weakIndex: WeakReference<() -> Unit>) : () -> Unit {
    override fun invoke() {
        weakIndex.get()?.invoke()
    }
}
