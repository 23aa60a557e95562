/*
 * Swaps the container's view into the host group and sizes the host to the height held in the
 * shared reference.
 */
package de.syreren.views.layer.smartList

import android.view.View
import android.view.ViewGroup
import de.syreren.views.layer.ContainerView
import kotlin.jvm.internal.Ref

class AdContainerLoader(private val container:ContainerView,private val view:ViewGroup,private val height : Ref.IntRef) {

fun load():View {

val v = container.viewSync


val vlp = view.layoutParams
vlp.height = height.element
view.layoutParams = vlp

view.removeAllViews()
v.visibility = View.VISIBLE
// The two -1 values are MATCH_PARENT, so the child fills the resized host in both directions.
view.addView(v,-1,-1)

return v

}

}
