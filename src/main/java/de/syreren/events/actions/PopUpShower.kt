/*
 * Shows a given view as a dialog sized relative to the screen and optionally offset. It first
 * dismisses the popup tracked by the Mos application, then tracks the new one, so each new popup
 * replaces the last tracked one.
 */
package de.syreren.events.actions

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.utils.UnitSize
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

internal class PopUpShower(
    private val activity: NodeActivity,
    private val isCancelable: Boolean,
    private val containerView: View,
    private val popUpWidth: UnitSize,
    private val screenWidth: Double,
    private val popUpHeight: UnitSize,
    private val screenHeight: Double,
    private val deltaX: Int,
    private val deltaY: Int
) {
    operator fun invoke() {
        (activity.applicationContext as? Mos)?.lastPopup?.get()?.dismiss()
        Dialog(activity, R.style.mosDialog)
            .apply {
                setCancelable(isCancelable)
                setContentView(
                    containerView,
                    ViewGroup.LayoutParams(
                        popUpWidth.getSize(screenWidth).roundToInt(),
                        popUpHeight.getSize(screenHeight).roundToInt()
                    )
                )
                // Offsets are set only when at least one is nonzero; otherwise the window keeps
                // its default position.
                if (deltaX != 0 || deltaY != 0) {
                    window?.attributes?.apply {
                        x = deltaX
                        y = deltaY
                    }
                }
                show()
                (activity.applicationContext as? Mos)?.lastPopup =
                    WeakReference<Dialog>(this)
            }
    }
}
