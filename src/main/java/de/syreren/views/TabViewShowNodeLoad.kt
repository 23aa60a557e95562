/*
 * Builds a view for a node from its parent, style and data, pushes it onto the ViewStack of the
 * current pager page, resumes it, hides both side menus, then finishes the display in a coroutine.
 */
package de.syreren.views

import de.syreren.AFNode
import de.syreren.AFStyle
import de.syreren.JSON
import de.syreren.utils.MergeContainer
import de.syreren.utils.context.AppContext

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

internal suspend fun TabView.showNodeLoad(node: Ref.ObjectRef<AFNode>, parentNode: Ref.ObjectRef<AFNode>, container: Ref.ObjectRef<MergeContainer>, replace: Boolean) {
    val view = AFView.getView(AppContext(mActivity, node.element, parentNode.element, container.element.style?: AFStyle(), container.element.data?: JSON()))
    // When no view is built for the context, the call ends with no other effect.
    view?: return
    view.afParent = this
    view.hideNavbar()
    view.updateNode()
    // A missing pager gives -1, which the range check below turns into no push.
    val pos = viewPager?.currentItem?: -1
    if (pos in 0..<pages.size) {
        (pages[pos] as ViewStack).let {
            view.afParent = it
            it.push(view, replace)
        }
    }
    view.onResume()
    if(menuLeft!=null) menuLeft?.hide(true)
    if(menuRight!=null) menuRight?.hide(true)

    mActivity.coroutineScope.launch {
        showNodeInner(if(replace) parentNode else null, pos)
    }
}
