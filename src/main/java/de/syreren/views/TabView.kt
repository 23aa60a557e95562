package de.syreren.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.orhanobut.logger.Logger
import de.syreren.AFNode
import de.syreren.AFStyle
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.R
import de.syreren.adapter.PageAdapter
import de.syreren.enums.ActionType
import de.syreren.enums.TabbarLocation
import de.syreren.utils.MergeContainer
import de.syreren.utils.context.AppContext
import de.syreren.utils.context.ShowNodeContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A node of viewType tabView: a ViewPager with one ViewStack per child node, and an AFTabbar of
 * TabItems at the top or the bottom, as the style's tabbarLocation says.
 */
class TabView(context: AppContext) : AFView(context) {
    var viewPager: ViewPager? = null
    var pagerAdapter: PageAdapter? = null
    val pages = ArrayList<ViewStack>()
    var currentItem = 0
    var activeTab = 0
    var active = false
    var tabbarTop: AFTabbar? = null
    var tabbarBottom: AFTabbar? = null
    var tabbarheight = 0

    /** The page shown by the pager, or null before the tabs are built. */
    val currentView: ViewStack?
        get() = pages.getOrNull(viewPager?.currentItem ?: currentItem)

    /** Top unless the style asks for Top; the other bar stays hidden. */
    val activeTabbar: AFTabbar?
        get() = if (style.getContentTabbarLocation((mActivity.application as Mos).isLandscape()) == TabbarLocation.Top) tabbarTop else tabbarBottom

    init {
        LayoutInflater.from(mActivity).inflate(R.layout.view_tab, this, true)
        viewPager = findViewById(R.id.pager)
        tabbarTop = findViewById(R.id.tabbarTop)
        tabbarBottom = findViewById(R.id.tabbarBottom)
        viewPager?.addOnPageChangeListener(TabViewPageListener(this))
    }

    override suspend fun onUpdateComplete(node: AFNode?, actionType: ActionType?) {
        super.onUpdateComplete(node, actionType)
        node ?: return
        // The pages are built once, from the node's children.
        if (pages.isNotEmpty() || node.nodes.isEmpty()) {
            return
        }
        for (child in node.nodes) {
            val stack = ViewStack(mActivity)
            stack.afParent = this
            val context = AppContext(mActivity, child, node, AFView.mergeStyles(style, child.style) ?: AFStyle(), JSON(mData.toJSONString()))
            context.inTabView = true
            val view = AFView.getView(context)
            if (view != null) {
                view.afParent = stack
                view.hideNavbar()
                stack.push(view)
                view.updateNode()
            }
            pages.add(stack)
        }
        withContext(Dispatchers.Main) {
            // Sets the tab bar height, which the tab bar setup below reads.
            orientationChanged((mActivity.application as Mos).isLandscape())
            pagerAdapter = PageAdapter(pages)
            node.extras.preloadPageCount?.let { viewPager?.offscreenPageLimit = it }
            (viewPager as? TabPager)?.swipe = node.extras.allowSwipeBetweenTabs != false
            val shown = activeTabbar
            tabbarTop?.visibility = if (shown === tabbarTop) View.VISIBLE else View.GONE
            tabbarBottom?.visibility = if (shown === tabbarBottom) View.VISIBLE else View.GONE
            TabViewRebuildTabs(this@TabView, Ref.ObjectRef<List<AFNode>>().also { it.element = node.nodes }, node)()
        }
        switchToActiveTab()
        setTitle(activeTab)
    }

    suspend fun switchTab(item: Int) {
        if (item < 0 || item >= pages.size) {
            return
        }
        // With rootOnTabChange, a tab is shown from its root when switched to.
        if (node.extras.rootOnTabChange == true && item != currentItem) {
            pages[item].goToRoot()
        }
        withContext(Dispatchers.Main) {
            switchTabCurrentView(item, false)
        }
    }

    fun getViewStack(item: Int): ViewStack? {
        return pages.getOrNull(item)
    }

    suspend fun goToRoot() {
        currentView?.goToRoot()
        updateTitle()
    }

    /** The navbar shows the node on top of the page's stack. */
    suspend fun setTitle(item: Int) {
        val page = pages.getOrNull(item) ?: return
        navbar?.setup(mActivity, page.node, AFView.mergeStyles(style, page.style), mData, this)
    }

    suspend fun updateTitle() {
        setTitle(currentItem)
    }

    /**
     * Pushes the context's node onto the current page. Returns false when nothing was shown: no
     * node, or an implicit show onto a page whose top view does not allow it.
     */
    suspend fun showNode(context: ShowNodeContext, replace: Boolean, explicit: Boolean): Boolean {
        val node = context.node ?: return false
        if (!explicit && currentView?.canPush() == false) {
            return false
        }
        val nodeRef = Ref.ObjectRef<AFNode>().also { it.element = node }
        val parentRef = Ref.ObjectRef<AFNode>().also { it.element = context.parentNode ?: this.node }
        val containerRef = Ref.ObjectRef<MergeContainer>().also { it.element = context.container ?: MergeContainer() }
        showNodeLoad(nodeRef, parentRef, containerRef, replace)
        return true
    }

    suspend fun showNodeInner(parent: Ref.ObjectRef<AFNode>?, pos: Int) {
        Logger.d("Tab %d shows a node; replaced under %s", pos, parent?.element?.title)
        TabViewShowNodeTitle(TabViewTitleHolder(this), pos)()
        hideLoading(null)
    }

    override suspend fun onResume() {
        super.onResume()
        active = true
        resumeActiveTab()
        currentView?.onResume()
    }

    override suspend fun onPause() {
        super.onPause()
        active = false
        for (page in pages) {
            page.onPause()
        }
    }

    override suspend fun onDestroy() {
        super.onDestroy()
        for (page in pages) {
            page.onDestroy()
        }
    }

    override suspend fun onBackPressed(): Boolean {
        return super.onBackPressed() || currentView?.onBackPressed() == true
    }

    override suspend fun orientationChanged(isLandscape: Boolean) {
        orientationChangedWithoutUpdateLayout(isLandscape)
        TabViewApplyOrientationStyle(this, isLandscape)()
        for (page in pages) {
            page.orientationChanged(isLandscape)
        }
    }

    override suspend fun dataUpdated() {
        for (page in pages) {
            page.dataUpdated()
        }
    }
}

/** Holds the tab view for the tab item click listeners. */
class TabViewItemClickHolder(val tabView: TabView)

/** Holds the tab view for the title step of showNode. */
class TabViewTitleHolder(val tabView: TabView)

/** A click on the tab added as [index] switches to that tab. */
internal class TabViewTabOverlayClick(private val outer: TabViewRebuildTabs, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        TabViewItemClickListener(TabViewItemClickHolder(outer.view), index).onClick(view)
    }
}

/** The tabs' pager: a sideways swipe changes the tab unless the node's allowSwipeBetweenTabs is false. */
class TabPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    var swipe = true
    override fun onInterceptTouchEvent(ev: MotionEvent) = swipe && super.onInterceptTouchEvent(ev)
    override fun onTouchEvent(ev: MotionEvent) = swipe && super.onTouchEvent(ev)
}
