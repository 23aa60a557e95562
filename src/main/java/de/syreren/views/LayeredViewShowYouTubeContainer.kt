/*
 * Makes the given YouTube container visible when invoked.
 */
package de.syreren.views

import android.view.View
import android.widget.FrameLayout

internal class LayeredViewShowYouTubeContainer(private val youTubeViewContainer: FrameLayout) {
    operator fun invoke() {
        youTubeViewContainer.visibility = View.VISIBLE
    }
}
