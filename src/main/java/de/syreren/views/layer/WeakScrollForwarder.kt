package de.syreren.views.layer

import androidx.recyclerview.widget.GridLayoutManager
import java.lang.ref.WeakReference

/**
 * Forwards scroll callbacks to a weakly referenced listener, so the listener
 * is not kept alive by this forwarder.
 */
internal class WeakScrollForwarder(
    private val weakScroll: WeakReference<((GridLayoutManager) -> Unit)?>,
) : ((GridLayoutManager) -> Unit) {
    override fun invoke(scroll: GridLayoutManager) {
        // After the listener is garbage-collected, get() returns null and scroll callbacks are
        // dropped.
        weakScroll.get()?.invoke(scroll)
    }
}
