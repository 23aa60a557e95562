/*
 * Calls the wrapped preview callback only while its weak reference still holds it.
 */
package de.syreren.views.layer

import java.lang.ref.WeakReference

class WeakPreviewCallback(
    private val weakPreview: WeakReference<() -> Unit>
) : () -> Unit {
    override fun invoke() {
        weakPreview.get()?.invoke()
    }
}
