/*
 * Runs the weakly held preview callback if it is still reachable; otherwise does nothing.
 */
package de.syreren.views.layer

import java.lang.ref.WeakReference

internal class AutoPlayGalleryInitPreviewCallback(val weakPreview: WeakReference<() -> Unit>): () -> Unit {
    override fun invoke() {
        weakPreview.get()?.invoke()
    }
}
