/*
 * Leaves YouTube full-screen on click by launching youTubeExitFullScreen on the activity's
 * coroutine scope.
 */
package de.syreren.views

import android.view.View
import kotlinx.coroutines.launch

internal class LayeredViewYouTubeCloseListener(private val outer: LayeredView) : View.OnClickListener {

    override fun onClick(view: View) {
        outer.mActivity.coroutineScope.launch {
            outer.youTubeExitFullScreen()
        }
    }
}
