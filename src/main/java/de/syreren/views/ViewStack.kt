/*
 * Keeps a stack of AFView children and shows only the top one, sized to fill the whole container.
 * push and pop pause, destroy and resume views around each change. They touch the Android view
 * tree on the main dispatcher only when the stack was built from an Activity context. Title,
 * style, node and data come from the top view, with defaults when the stack is empty, and most
 * lifecycle, back, result and form calls go to that view too. The loaded flag is set by onResume
 * and cleared by onPause, and it decides whether a newly pushed view is resumed at once.
 */
package de.syreren.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.ViewGroup
import com.orhanobut.logger.Logger
import de.syreren.AFNode
import de.syreren.AFStyle
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.views.layer.ContainerView
import de.syreren.views.layer.form.FormLayerView
import java.util.Stack
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ViewStack : AFView {

    /**
     * The last element is the visible view, and most getters and forwarders read only peek().
     */
    internal var stack = Stack<AFView>()

    /**
     * True between this stack's onResume and onPause; push reads it so a new top view is resumed
     * only while the stack itself is active.
     */
    private val loaded = AtomicBoolean(false)

    val size: Int
        get() = stack.size

    /**
     * Set only when the constructor context is an Activity; without it push, pop and goToRoot
     * change the stack but never add or remove child views.
     */
    private var mNodeActivity: Activity? = null

    override val navbarContainer: ContainerView?
        get() {
            // When nested inside another AFView, that parent's container is used, so the navbar
            // container is looked up through the enclosing view.
            val parent = afParent
            return if (parent != null) {
                parent.navbarContainer
            } else {
                super.navbarContainer
            }
        }

    override val nodeTitle: String
        get() = if (stack.size > 0) stack.peek().nodeTitle else super.nodeTitle

    override var style: AFStyle
        get() = if (stack.size > 0) stack.peek().style else AFStyle()
        protected set(value) {
            super.style = value
        }

    override var node: AFNode
        get() = if (stack.size > 0) stack.peek().node else AFNode("")
        protected set(value) {
            super.node = value
        }

    constructor(ctx: Context) : super(ctx) {
        if (ctx is Activity)
            mNodeActivity = ctx
    }

    constructor(ctx: Context, set: AttributeSet) : super(ctx, set) {
        if (ctx is Activity)
            mNodeActivity = ctx
    }

    constructor(ctx: Context, set: AttributeSet, defStyleAttr: Int) : super(ctx, set, defStyleAttr) {
        if (ctx is Activity)
            mNodeActivity = ctx
    }

    /**
     * The top view's node can forbid further pushes through allowShowNode; a null value or an
     * empty stack allows them.
     */
    fun canPush(): Boolean {
        return if (stack.size > 0) {
            stack.peek().node.extras.allowShowNode ?: true
        } else {
            true
        }
    }

    /**
     * The old top is always paused first, and with replace it is also destroyed and popped, so the
     * size stays the same: pushing C onto [A,B] with replace gives [A,C].
     */
    suspend fun push(view: AFView, replace: Boolean = false) {
        if (stack.size > 0) {
            val topVC = stack.peek()
            topVC.onPause()

            if (replace) {
                topVC.onDestroy()
                stack.pop()
            }
        }

        stack.push(view)
        view.viewStack = this

        if (mNodeActivity != null) {
            withContext(Dispatchers.Main) {
                removeAllViews()
                addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }

        // A view pushed before the stack's own onResume stays unresumed here; onResume later
        // resumes only whatever is then on top.
        if (loaded.get()) {
            view.onResume()
        }
    }

    /**
     * The root view is never popped: with one or zero views this returns false, which
     * onBackPressed passes on to its caller.
     */
    suspend fun pop(): Boolean {
        if (stack.size <= 1) {
            return false
        }

        val alive = stack.pop()
        alive.unload()
        alive.onPause()
        alive.onDestroy()

        // The error reset and re-adding of the new top happen only with an Activity; exceptions
        // while re-adding are logged and not rethrown, so pop still returns true.
        mNodeActivity?.let { activity ->
            (activity.application as? Mos)?.resetError()

            withContext(Dispatchers.Main) {
                removeAllViews()

                try {
                    if (stack.size > 0) {
                        addView(stack.peek())
                        val topVC = stack.peek()
                        topVC.onResume()
                    }
                } catch (e: Exception) {
                    Logger.e(e, "Error popping view stack")
                }
            }
        }

        // Only a TabView parent gets its title refreshed, since nodeTitle now reads the new top
        // view.
        when (val parent = afParent) {
            is TabView -> {
                parent.updateTitle()
            }
        }

        return true
    }

    fun get(): AFView? {
        return if (stack.size > 0) stack.peek() else null
    }

    /**
     * Every view above the root is unloaded and destroyed, but only the visible one is paused,
     * since push paused the others when they were covered. With [A,B,C], C is paused, C and B are
     * destroyed, and A is re-added and resumed only when an Activity is present.
     */
    suspend fun goToRoot() {
        if (stack.size > 1) {
            val top = stack.peek()
            while (stack.size > 1) {
                val removed = stack.pop()
                removed.unload()
                if (removed === top) removed.onPause()
                removed.onDestroy()
            }

            if (mNodeActivity != null) {
                withContext(Dispatchers.Main) {
                    removeAllViews()
                    addView(stack.peek())

                    if (stack.size > 0) {
                        val topVC = stack.peek()
                        topVC.onResume()
                    }
                }
            }
        }
    }

    override suspend fun onResume() {
        super.onResume()
        loaded.set(true)

        if (stack.size > 0) {
            stack.peek().onResume()
        }

        navbar?.containerView?.onResume()
    }

    override suspend fun onPause() {
        super.onPause()
        loaded.set(false)

        if (stack.size > 0) {
            stack.peek().onPause()
        }

        navbar?.containerView?.onPause()
    }

    /**
     * Every stacked view is destroyed, not just the top, yet all of them stay in the stack.
     */
    override suspend fun onDestroy() {
        super.onDestroy()

        if (stack.size > 0) {
            stack.forEach { it.onDestroy() }
        }
    }

    /**
     * The top view gets the first chance to consume back; if it declines, a pop is tried.
     */
    override suspend fun onBackPressed(): Boolean {
        if (stack.size > 0) {
            val top = stack.peek()
            if (top.onBackPressed()) {
                return true
            }
        }

        return pop()
    }

    /**
     * Unlike most forwarders, this reaches hidden views as well as the top one.
     */
    override suspend fun orientationChanged(isLandscape: Boolean) {
        super.orientationChanged(isLandscape)

        stack.forEach {
            it.orientationChanged(isLandscape)
        }
    }

    override suspend fun updateNode() {
        if (stack.size > 0) {
            val vc = stack.peek()
            vc.updateNode()
        }
    }

    override val data: JSON
        get() = if (stack.size > 0) {
            stack.peek().data
        } else {
            JSON("{}")
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (stack.size > 0) {
            val viewController = stack.peek()
            viewController.onActivityResult(requestCode, resultCode, data)
        }
    }

    override suspend fun hideDisableOverlay() {
        super.hideDisableOverlay()

        if (stack.size > 0) {
            stack.peek().hideDisableOverlay()
        }
    }

    override suspend fun submitForm(params: String?) {
        if (stack.size > 0) {
            val vc = stack.peek()
            vc.submitForm(params)
        }
    }

    /**
     * Besides the top view, every form layer collected from the navbar container is also told the
     * data changed.
     */
    override suspend fun dataUpdated() {
        if (stack.size > 0) {
            stack.peek().dataUpdated()
        }

        val formLayers = ArrayList<FormLayerView>()
        navbarContainer?.getFormLayers(formLayers)
        formLayers.forEach { it.dataUpdated() }
    }
}
