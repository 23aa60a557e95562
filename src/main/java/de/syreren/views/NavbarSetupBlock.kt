/*
 * Configures a navbar from style values that are already resolved, in one suspending pass. A
 * disabled navbar is hidden and nothing else is done. Otherwise the height and background color
 * are applied, then either a clickable logo image or a styled title text is shown, then the right
 * and left menus are built from the node's named child nodes. Finally a background image and its
 * scale type are set, and a new layout is requested.
 */
package de.syreren.views

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.orhanobut.logger.Logger
import de.syreren.AFNode
import de.syreren.AFStyle
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.enums.ScaleType
import de.syreren.utils.EnumConverter
import de.syreren.utils.ImageHelper
import de.syreren.utils.StyleHelper
import de.syreren.utils.SystemHelper

internal class NavbarSetupBlock(
    private val navbar: Navbar,
    private val navbarBackgroundColor: String?,
    private val navbarImage: String?,
    private val navbarPreferText: Boolean,
    private val node: AFNode,
    private val title: String?,
    private val navbarForegroundColor: String?,
    private val finalStyle: AFStyle,
    private val isLandscape: Boolean,
    private val ctx: NodeActivity,
    private val data: JSON,
    private val parentView: AFView,
    private val navbarBackgroundImage: String?,
    private val navbarBackgroundImageView: ImageView?,
    private val navbarBackgroundImageScaleType: ScaleType?
) {
    suspend fun setup() {
        // GONE removes the navbar from layout entirely, and requestLayout makes the parent measure
        // again without it.
        if (this.navbar.navbarDisabled) {
            this.navbar.visibility = View.GONE
            this.navbar.requestLayout()
            return
        }
        this.navbar.visibility = View.VISIBLE

        // If the params are not ConstraintLayout params, setup ends here with the navbar visible
        // but with no height, color, title or menus applied.
        val params = this.navbar.layoutParams as? ConstraintLayout.LayoutParams ?: return
        params.height = this.navbar.navbarHeight
        // Assigning the params back is what makes the new height take effect.
        this.navbar.layoutParams = params

        // White is passed as the default background color.
        this.navbar.setBackgroundColor(SystemHelper.Companion.parseColor(this.navbarBackgroundColor, "#ffffff"))

        val activity = this.navbar.mActivity
        val view = this.navbar.navbarImageView
        // The image replaces the title only when a non-empty image is given, text is not preferred,
        // and the view, the activity and its system helper exist; otherwise the title text is shown.
        if (this.navbarImage != null && this.navbarImage.isNotEmpty() && !this.navbarPreferText && this.navbar.navbarImageView != null && activity != null && activity.systemHelper != null && view != null) {
            this.navbar.navbarImageView?.visibility = View.VISIBLE
            try {
                val systemHelper = activity.systemHelper
                val currentActivity = this.navbar.mActivity
                val parentView = this.navbar.parentView
                // The image and the click listener are applied only when the navbar's own
                // parentView is also non-null; otherwise the image view is made visible without an
                // image being set.
                if (this.navbarImage.isNotEmpty() && systemHelper != null) {
                    if (currentActivity != null) {
                        if (parentView != null) {
                            ImageHelper.setImage(view, this.navbarImage, activity as BaseActivity, systemHelper, null, null)
                            // Tapping the logo is handled by NavbarLogoClickListener, which
                            // receives the node and both activity references.
                            this.navbar.navbarImageView?.setOnClickListener(
                                NavbarLogoClickListener(
                                    this.node,
                                    activity,
                                    currentActivity,
                                    parentView
                                )
                            )
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any failure while loading the image or attaching the listener is logged and
                // swallowed, so the menus and the background image are still set up.
                Logger.e(e, "Problem with ImageLoader")
            }
        } else {
            // This is the text path; the title may be null.
            this.navbar.navbarText?.visibility = View.VISIBLE
            this.navbar.navbarText?.text = this.title
            this.navbar.navbarText?.setTextColor(SystemHelper.Companion.parseColor(this.navbarForegroundColor,"#000000"))

            // The size is chosen by orientation; the whole call is skipped when the activity or
            // its system helper is null.
            this.navbar.mActivity?.systemHelper?.setFontSize(
                this.navbar.navbarText, StyleHelper.getNavbarFontSize(
                    this.navbar.mActivity, this.finalStyle, 28.0, this.isLandscape
                )
            )
            // The font is chosen by orientation and applied only when one is named. The
            // application context must be a Mos, or the cast throws.
            val navbarFontStr = this.finalStyle.getContentNavbarFont(this.isLandscape)

            if (navbarFontStr != null) {
                (this.ctx.applicationContext as Mos).backendService?.let {
                    it.typefaceManager?.setTypeface(this.navbar.navbarText, navbarFontStr)
                }
            }
        }
        // Each cast to AFNode throws if the entry is not an AFNode.
        this.node.namedNodes.let { nn ->
            if (nn.containsKey("menuRight")) {
                this.navbar.navbarRight?.setupR(
                    this.ctx,
                    nn["menuRight"] as AFNode,
                    this.finalStyle,
                    this.data,
                    this.parentView
                )
            }
            if (nn.containsKey("menu")) {
                this.navbar.navbarLeft?.setup(
                    this.ctx,
                    nn["menu"] as AFNode,
                    this.finalStyle,
                    this.data,
                    this.parentView
                )
            }
            // Both "menu" and "menuLeft" configure navbarLeft; when both keys exist, "menuLeft" is
            // set up second.
            if (nn.containsKey("menuLeft")) {
                this.navbar.navbarLeft?.setup(
                    this.ctx,
                    nn["menuLeft"] as AFNode,
                    this.finalStyle,
                    this.data,
                    this.parentView
                )
            }
        }

        // The background image is independent of the logo/title choice and needs a non-empty path,
        // its view and the activity.
        if (this.navbarBackgroundImage != null && this.navbarBackgroundImage.isNotEmpty() && this.navbarBackgroundImageView != null && activity != null) {
            val systemHelper = activity.systemHelper
            if (systemHelper != null) {
                ImageHelper.setImage(
                    this.navbarBackgroundImageView,
                    this.navbarBackgroundImage,
                    activity as BaseActivity,
                    systemHelper,
                    null,
                    null
                )
                // The scale type is set after the image is requested and is converted from the
                // given enum, which may be null.
                this.navbarBackgroundImageView.scaleType =
                    EnumConverter.getImageScaleType(this.navbarBackgroundImageScaleType)
            }
        }
        // A final layout request picks up the visibility, height and child-view changes made
        // above.
        this.navbar.requestLayout()
    }
}
