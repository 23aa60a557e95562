/*
 * Hosts an AFView built from a node inside one side drawer of the activity's DrawerLayout. setNode
 * builds a new view and sizes the drawer when the node's url differs from the one shown. When the
 * view's updateNode callback fires while the drawer is closed, setNode runs again. That second
 * call takes the same-url branch, which resumes the view and opens the drawer. hide closes the
 * drawer and pauses the view, and hideLoading forwards to the view.
 */
package de.syreren.views

import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.orhanobut.logger.Logger
import de.syreren.AFNode
import de.syreren.AFStyle
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.MergeContainer
import de.syreren.utils.StyleHelper
import de.syreren.utils.UnitSize
import de.syreren.utils.context.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * left selects the menu_left NavigationView, otherwise menu_right; menu stays null if the activity
 * or that view is absent.
 */
class MenuView(private val mActivity: NodeActivity?, private val mParent: AFView, left: Boolean) {

    private var menu: NavigationView? = null
    private var layout: RelativeLayout? = null

    /**
     * Url of the node whose view sits in layout; setNode rebuilds when it differs and only opens
     * the drawer when it matches.
     */
    private var urlShown: String? = null
    private var view: AFView? = null

    init {
        menu = ( if (left) mActivity?.findViewById<NavigationView>(R.id.menu_left) else mActivity?.findViewById<NavigationView>(R.id.menu_right))
                ?.also { menu ->
                    menu.fitsSystemWindows = true
                    menu.setPadding(0,- 20, 0, 0)
                    menu.elevation = 100f
                }
        // layout is only created when systemHelper exists; otherwise it stays null and the view is
        // never attached.
        if (mActivity?.systemHelper != null) {
            RelativeLayout(mActivity).also {
                layout = it
                menu?.addView(it, FrameLayout.LayoutParams(-1, -1))
            }
        }
    }

    suspend fun setNode(node: AFNode?, parentNode: AFNode?, container: MergeContainer?) {
        mActivity ?: return
        val drawerLayout = withContext(Dispatchers.Main) {
            mActivity.findViewById<DrawerLayout>(R.id.drawer_layout)
        }
        val menu = this.menu ?: return

        /////////////////////////////////////
        // set width
        /////////////////////////////////////

        if (urlShown == null || urlShown != node?.url) {
            // new url: create view, set width and add to menu

            val style = container?.style

            // The view is built on the main thread, with empty defaults for a missing node, style
            // or data.
            view = withContext(Dispatchers.Main) {
                AFView.getView(
                    AppContext(
                        mActivity,
                        node ?: AFNode(""),
                        parentNode,
                        style ?: AFStyle(),
                        container?.data ?: JSON()
                    )
                )
            }
            view ?: return

            // The width comes from the style's menu width, defaulting to "80%", sized against the
            // device width (1080 px if unknown). The fallback 864 equals 80% of 1080.
            val width = if (style != null) {
                val mos = mActivity.application as? Mos
                val landscape = mos?.isLandscape() ?: false
                val menuWidthStyle = StyleHelper.getContentMenuWidth(mActivity, style, "80%", landscape)
                val ws = UnitSize(menuWidthStyle, mActivity.systemHelper)
                ws.getSize(mActivity.systemHelper?.deviceWidthPx?.toDouble() ?: 1080.0).toInt()
            } else {
                mActivity.systemHelper?.menuWidth ?: 864
            }

            // The params are reassigned only when the width changed, and on the main thread, since
            // that requests a new layout.
            menu.layoutParams?.let { l ->
                if (l.width != width) {
                    l.width = width
                    withContext(Dispatchers.Main) {
                        menu.layoutParams = l
                    }
                }
            }
        } else {
            // Same url: the view is kept, so only resume it and open the drawer if it is not open
            // already.
            if (drawerLayout.isDrawerOpen(menu)) { return }
            view?.onResume()

            withContext(Dispatchers.Main) {
                drawerLayout.openDrawer(menu)
                Logger.d("Menu shown.")
            }

            return
        }
        view?.let { v ->
            v.setIsInMenu()
            v.setMenu(this)
            v.hideNavbar()
            v.afParent = mParent

            withContext(Dispatchers.Main) {
                layout?.removeAllViews()
                layout?.addView(v)
            }

            // This is set after attaching, so the re-entrant setNode below matches the url and
            // opens the drawer instead of rebuilding.
            urlShown = node?.url

            // After a 1 ms delay on the main thread, a resumed activity reopens via setNode;
            // otherwise the view is only resumed and the drawer stays closed.
            v.updateNode {
                if (!drawerLayout.isDrawerOpen(menu)) {
                    withContext(Dispatchers.Main) {
                        delay(1)
                        if (mActivity.resumed) {
                            setNode(node, parentNode, container)
                        } else {
                            view?.onResume()
                        }
                        Logger.d("Menu shown.")
                    }
                }
            }

            Logger.d("View added.")
        }
    }

    /**
     * Returns true only when the drawer is visible and a close was requested; otherwise it returns
     * false, including when the menu's parent is not a DrawerLayout.
     */
    suspend fun hide(animation: Boolean): Boolean {
        mActivity ?: return false
        return menu?.let { m ->
            val drawer = m.parent as? DrawerLayout

            drawer?.let {
                if (drawer.isDrawerVisible(m)) {
                    withContext(Dispatchers.Main) {
                        drawer.closeDrawer(m, animation)
                        view?.onPause()
                    }
                    true
                } else { false }
            } ?: false
        } ?: false
    }

    internal suspend fun hideLoading() {
        view?.let { (it as NodeTaskHandler).hideLoading() }
    }
}
