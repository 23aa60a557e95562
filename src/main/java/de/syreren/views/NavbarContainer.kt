/*
 * Renders a node's children as a horizontal bar of clickable items, or fills a sliding drawer menu
 * with them, depending on the style's preview layout for the current orientation. Callers use
 * setup or setupR, which store the activity, node, style, data and parent view, clear old items
 * through onUpdateBegin, and then build the bar in onUpdateComplete. View changes are wrapped in
 * Runnables that run on Dispatchers.Main. A click on a bar item either toggles the drawer or asks
 * the activity to show that item's node. A click on a drawer entry toggles the drawer and then
 * shows the entry's node with this container as handler.
 */
package de.syreren.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.orhanobut.logger.Logger
import de.syreren.AFNode
import de.syreren.AFStyle
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.enums.ActionType
import de.syreren.enums.PreviewLayout
import de.syreren.enums.TargetView
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.MergeContainer
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.ShowNodeContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NavbarContainer : LinearLayout, NodeTaskHandler {
    /**
     * When true, onUpdateComplete adds children last to first. Only setupR sets it, and nothing
     * here sets it back to false.
     */
    private var mRightToLeft = false
    var mActivity: NodeActivity? = null
    private var mParentView: AFView? = null
    var mNode: AFNode? = null
    var mStyle: AFStyle? = null
    var mData: JSON? = null
    var menu: NavigationView? = null
    /**
     * Cached by onUpdateComplete. clickItem reads it, so a click that comes before any completed
     * update falls into the show-node branch.
     */
    private var previewLayout: PreviewLayout? = null

    constructor(ctx: Context) : super(ctx) {
        init(ctx)
    }

    constructor(ctx: Context, set: AttributeSet) : super(ctx, set) {
        init(ctx)
    }

    /**
     * Inflates navbar_container and attaches it, so the child with id linearLayout becomes a
     * descendant that the add and remove Runnables look up by id.
     */
    private fun init(ctx: Context) {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.navbar_container, this, true)
    }

    /**
     * Stores every argument as given. When node is non-null, the node's own style is merged over
     * the given style, and the node's dataContent is merged into mData.
     */
    private fun setInfos(
            node: AFNode?, style: AFStyle?, data: JSON?, parentView: AFView?
    ) {
        mNode = node
        mParentView = parentView
        mData = data
        mStyle = style
        if (node == null) {
            return
        }
        mStyle = AFView.mergeStyles(style, node.style)
        node.extras.dataContent?.let {
            mData?.merge(it)
        }
    }


    suspend fun setup(
            activity: NodeActivity,
            node: AFNode,
            style: AFStyle?,
            data: JSON?,
            parentView: AFView?
    ) {
        // The activity must be set first, because onUpdateBegin and onUpdateComplete both do
        // nothing without it. Old items are cleared before new ones are added.
        mActivity = activity
        setInfos(node, style, data, parentView)
        onUpdateBegin(false)
        onUpdateComplete(node, null)
    }


    suspend fun setupR(
            activity: NodeActivity,
            node: AFNode,
            style: AFStyle?,
            data: JSON?,
            parentView: AFView?
    ) {
        mActivity = activity
        setInfos(node, style, data, parentView)
        // Setting this before the build reverses the order, e.g. children A, B, C appear as C, B,
        // A.
        mRightToLeft = true
        onUpdateBegin(false)
        onUpdateComplete(node, null)
    }

    override suspend fun onUpdateComplete(node: AFNode?, actionType: ActionType?) {
        // mNode is updated even when one of the early returns below stops the build.
        mNode = node
        if (mActivity == null) {
            return
        }
        if (node == null) {
            return
        }
        if (mParentView == null) {
            return
        }
        // Each NavbarItem receives this as its parent node, and clickItem later passes it on to
        // the activity.
        val parentNode = mParentView?.node
        val isLandscape = (mActivity?.application as Mos)
                .isLandscape()
        previewLayout = mStyle?.getPreviewLayout(isLandscape)
        // In itemsOnNavbar each child becomes its own bar item. In itemsOnMenu the children go
        // into the drawer and the bar gets a single item for the whole node.
        if (previewLayout == PreviewLayout.itemsOnNavbar) {
            Logger.d("Adding " + mNode?.nodes?.size + " elements to navbar")
            mNode?.nodes?.let { nodes ->
                if (!mRightToLeft) {
                    for (child in nodes) {
                        // Each item is added in its own switch to the main thread, since views are
                        // only changed there.
                        withContext(Dispatchers.Main) {
                            addChildToContainer(child, parentNode).run()
                        }
                    }
                } else {
                    for (i in nodes.indices.reversed()) {
                        withContext(Dispatchers.Main) {
                            addChildToContainer(nodes[i], parentNode).run()
                        }
                    }
                }
            }
        } else if (previewLayout == PreviewLayout.itemsOnMenu) {
            withContext(Dispatchers.Main) {
                setupMenuLeft(node).run()
            }

            withContext(Dispatchers.Main) {
                // This is the single bar item, with a null parent. Clicking it toggles the drawer,
                // because previewLayout is itemsOnMenu.
                addChildToContainer(mNode, null).run()
            }
        }
    }

    /**
     * Returned as a Runnable so the caller chooses the thread; onUpdateBegin runs it on Main.
     */
    private fun removeChildrenFromContainer(): Runnable {
        return Runnable {
            val linearLayout =
                    findViewById<LinearLayout>(R.id.linearLayout)
            linearLayout.removeAllViews()
            requestLayout()
        }
    }

    fun addChildToContainer(node: AFNode?, parentNode: AFNode?) = Runnable {
        val data = node?.extras?.dataContent
        // Each item's data is built from mData's JSON string instead of mData itself, and the
        // item's own dataContent is merged on top of it.
        val dd1_navbar = JSON(mData?.toJSONString())
        if (data != null) {
            dd1_navbar.merge(data)
        }

        val view = mActivity?.let {
            NavbarItem(
                    it,
                    node,
                    parentNode,
                    AFView.mergeStyles(mStyle, node?.style),
                    dd1_navbar
            )
        }

        // clickItem is suspending, so it is launched in the activity's coroutine scope.
        view?.setOnClickListener { mActivity?.coroutineScope?.launch { clickItem(view) } }
        val linearLayout =
                findViewById<LinearLayout>(R.id.linearLayout)
        linearLayout.addView(view)
        requestLayout()
    }

    private fun setupMenuLeft(node: AFNode) = Runnable {
        // The drawer view is looked up, and slidingmenu is inflated into it, only on the first
        // call. Later calls reuse menu and only rebuild its entries.
        if (menu == null) {
            menu = mActivity?.findViewById(R.id.menu_left)
            menu?.addView(mActivity?.layoutInflater?.inflate(R.layout.slidingmenu, menu, false))
        }

        val nodes = node.nodes
        val linearLayout = menu?.findViewById<LinearLayout>(R.id.linearLayout)
        val isLandscape = (mActivity?.application as Mos)
                .isLandscape()
        // The background color comes from the style for the current orientation, with #cccccc
        // passed to parseColor as the fallback.
        val backgroundColor = mStyle?.getContentBackgroundColor(isLandscape)
        if (linearLayout != null) {
            linearLayout.setBackgroundColor(
                    SystemHelper.parseColor(backgroundColor,
                            "#cccccc"))
            // Cleared so that repeated updates do not add the same entries twice.
            linearLayout.removeAllViews()

            for (child in nodes) {
                val activity = mActivity ?: continue
                val style = AFView.mergeStyles(mStyle, child.style)
                val item = MenuItem(
                        activity,
                        child,
                        style
                )
                // Drawer entries show their node through showNode, which also toggles the drawer.
                item.setOnClickListener { activity.coroutineScope.launch { showNode(child) } }
                linearLayout.addView(item)
            }
            linearLayout.requestLayout()
        }
    }

    /**
     * The reset flag is not used here. Items are cleared only once an activity is set.
     */
    override suspend fun onUpdateBegin(reset: Boolean) {
        if (mActivity != null) {
            Logger.d("Remove Navbar Items")
            withContext(Dispatchers.Main) { removeChildrenFromContainer().run() }
        }
    }

    override suspend fun onUpdateFailed() {
        // unimplemented
    }

    override val container: MergeContainer?
        get() = MergeContainer(mStyle, JSON(emptyMap<String, Any?>()))

    override fun resetFirstShown() {
        mParentView?.resetFirstShown()
    }

    override suspend fun showLoading(caller: AFView?) {
        // unimplemented
    }

    override suspend fun hideLoading(caller: AFView?) {
        // unimplemented
    }

    override val activity: BaseActivity?
        get() = mActivity as BaseActivity

    override val data: JSON?
        get() = mData

    override suspend fun setData(data: JSON?) {
        mData = data
    }

    override fun getPreloadedNode(url: String): AFNode? {
        // unimplemented
        return null
    }

    override suspend fun submitForm(params: String?) {
        // unimplemented
    }

    override suspend fun dataUpdated() {
        // unimplemented
    }

    override fun hasPreloadedNode(url: String): Boolean {
        // unimplemented
        return false
    }

    override fun onBeforeUpdateComplete(node: AFNode, actionType: ActionType?) {
        // unimplemented
    }

    /**
     * menu is cast to View, so this relies on setupMenuLeft having set it. The drawer is closed if
     * it is open and opened otherwise. Then the activity is asked to show the node in
     * TargetView.view, with mNode as parent and this container as handler.
     */
    suspend fun showNode(node: AFNode?) {
        val shownMenu = menu as View
        val activity = mActivity
        val drawerLayout =
                activity?.findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawerLayout != null &&
                drawerLayout.isDrawerOpen(shownMenu)) {
            drawerLayout.closeDrawer(shownMenu)
        } else {
            drawerLayout?.openDrawer(shownMenu)
        }
        mActivity?.showNode(
                ShowNodeContext(
                        node,
                        mNode,
                        this,
                        MergeContainer(mStyle, JSON(emptyMap<String, Any?>())),
                        false,
                        null,
                        TargetView.view,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null))
    }

    /**
     * Uses the previewLayout cached by the last onUpdateComplete to decide what a click does.
     */
    suspend fun clickItem(item: NavbarItem) {
        // In menu mode the bar's only item just toggles the drawer, using the same open-or-close
        // test as showNode.
        if (previewLayout == PreviewLayout.itemsOnMenu) {
            val shownMenu = menu as View
            val activity = mActivity
            val drawerLayout =
                    activity?.findViewById<DrawerLayout>(R.id.drawer_layout)
            if (drawerLayout != null &&
                    drawerLayout.isDrawerOpen(shownMenu)) {
                drawerLayout.closeDrawer(shownMenu)
            } else {
                drawerLayout?.openDrawer(shownMenu)
            }
        } else {
            // Otherwise the activity shows the clicked item's node. The item's parent node is
            // passed as parent, the parent view is the handler, and no target view is given.
            mActivity?.showNode(
                    ShowNodeContext(
                            item.node,
                            item.parentNode,
                            mParentView as NodeTaskHandler?,
                            MergeContainer(mStyle, JSON(emptyMap<String, Any?>())),
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null))
        }
    }
}
