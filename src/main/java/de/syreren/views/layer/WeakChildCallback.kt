/*
 * Calls the wrapped child callback only while its weak reference still holds it.
 */
package de.syreren.views.layer

import java.lang.ref.WeakReference

class WeakChildCallback(
    private val weakChild: WeakReference<() -> Unit>

) : () -> Unit {
    override fun invoke() {
        weakChild.get()?.invoke()
    }
}
