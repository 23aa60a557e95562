package de.syreren.custom

import android.content.Context
import android.os.Looper
import android.view.WindowManager
import android.widget.PopupWindow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * A custom class to use it better than the standard pop up window
 */
class ExtendedPopUpWindow(width: Int, height: Int, private var isCancelable: Boolean) : PopupWindow(width, height) {

    // dismiss all pop up windows
    companion object {

        /**
         * Holds the single open pop up. Each new instance closes the previous one first, so at
         * most one is shown.
         */
        var popUpObject:ExtendedPopUpWindow? = null

        suspend fun close() {
            withContext(Dispatchers.Main) {
                // Set first so that a non-cancelable pop up also passes the check in dismiss.
                popUpObject?.shouldDismiss = true
                popUpObject?.dismiss()
            }
        }

    }

    init {
        runBlocking {
            // close switches to the main thread, which this would block, so on the main thread the
            // previous pop up is dismissed directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                popUpObject?.shouldDismiss = true
                popUpObject?.dismiss()
            } else {
                close()
            }
            popUpObject = this@ExtendedPopUpWindow
            // Clears the shared reference once this pop up is gone, so close does nothing
            // afterwards.
            popUpObject?.setOnDismissListener {
                popUpObject = null
            }
            popUpObject?.isFocusable = true
            if (!isCancelable) {
                // Touches outside the window bounds are consumed, so they cannot close a
                // non-cancelable pop up.
                popUpObject?.setTouchInterceptor { view, event ->
                    if (event.x < 0 || event.x > view.width || event.y < 0 || event.y > view.height) {
                        return@setTouchInterceptor true
                    }
                    return@setTouchInterceptor false
                }
            }
        }
    }

    var shouldDismiss = false

    override fun dismiss() {
        // Dismissal is ignored unless the pop up is cancelable or close has run.
        if (isCancelable || shouldDismiss) {
            super.dismiss()
        }
    }

    // dim the background behind the pop up
    fun dim() {
        val container = (contentView?.rootView)
        container?.apply {
            val context = contentView?.context ?: return@apply
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Falls back to default parameters if the root view does not carry window layout
            // parameters.
            val params = container.layoutParams as? WindowManager.LayoutParams ?: WindowManager.LayoutParams()
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            params.dimAmount = 0.3f
            wm.updateViewLayout(container, params)
        }
    }
}
