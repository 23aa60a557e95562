/*
 * Overlays a semi-transparent log panel on the view and refreshes it through a registered log
 * listener.
 */
package de.syreren.views

import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import de.syreren.Mos
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun displayLogs(afView: AFView) {
	val logsView = TextView(afView.mActivity).apply {
		setBackgroundColor(Color.argb(50, 0, 0, 0))
		gravity = Gravity.BOTTOM
	}

	// The panel is 800 by 800 pixels and pinned to the top-right corner.
	val layoutParams = FrameLayout.LayoutParams(800, 800).apply {
		gravity = Gravity.TOP or Gravity.END
	}

	afView.addView(logsView, layoutParams)

	val logListener: (List<String>) -> Unit = { logs ->
		val logText = logs.joinToString(separator = "\n")
		afView.mActivity.coroutineScope.launch(Dispatchers.Main) {
			logsView.text = logText
		}
	}
	afView.logListener = logListener
	(afView.mActivity.application as? Mos)?.registerLogListener(logListener)
}
