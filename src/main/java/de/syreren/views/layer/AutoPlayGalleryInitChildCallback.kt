/*
 * Invokes a weakly held callback and does nothing once that callback has been collected.
 */
package de.syreren.views.layer

import java.lang.ref.WeakReference

internal class AutoPlayGalleryInitChildCallback(private val weakChild: WeakReference<() -> Unit>): () -> Unit {
    override fun invoke() {
        weakChild.get()?.invoke()
    }
}
