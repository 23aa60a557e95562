/*
 * Restyles a tab view for portrait or landscape by applying the style's background colour,
 * optional background image and tab bar height, then re-running tab bar setup and layout. The same
 * content background colour is read twice, with white as the fallback for the view and black for
 * the pager.
 */
package de.syreren.views

import android.content.Context
import android.widget.ImageView
import de.syreren.BaseActivity
import de.syreren.Mos
import de.syreren.R
import de.syreren.utils.ImageHelper
import de.syreren.utils.StyleHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.UnitSize
import kotlin.math.roundToInt

internal class TabViewApplyOrientationStyle(
    private val view: TabView,
    private val isLandscape: Boolean
) {

    suspend operator fun invoke() {
        view.setBackgroundColor(
            SystemHelper.parseColor(
                view.style.getContentBackgroundColor(isLandscape),
                "#FFFFFF"
            )
        )
        val bgImagePath =
            view.style.getContentBackgroundImage(isLandscape)
        // Without a system helper, only the first background colour is applied; the image, height,
        // tab bar setup and layout are all skipped.
        val systemHelper = view.mActivity.systemHelper ?: return
        if (bgImagePath != null && bgImagePath.length > 0) {
            val bgImage = view.findViewById<ImageView>(R.id.backgroundImage)
            ImageHelper.setImage(
                bgImage,
                bgImagePath,
                view.mActivity as BaseActivity,
                systemHelper,
                null,
                null,
                true
            )
        }
        val tabbarHeight = StyleHelper.getContentTabbarHeight(
            view.mActivity as Context,
            view.style,
            isLandscape
        )
        // The height falls back to 70dp when the style gives none, and the converted size is
        // rounded to an integer.
        view.tabbarheight = UnitSize(tabbarHeight ?: "70dp", systemHelper).getSize(1).roundToInt()
        view.viewPager?.setBackgroundColor(
            SystemHelper.parseColor(
                view.style.getContentBackgroundColor(isLandscape),
                "#000000"
            )
        )
        // Must run after the height assignment, because it is passed the new tabbarheight.
        view.activeTabbar?.setup(view.mActivity, view.style, view.tabbarheight)
        view.setupLayout()
    }
}
