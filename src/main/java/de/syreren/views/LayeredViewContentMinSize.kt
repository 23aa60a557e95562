/*
 * Applies minimum sizes to the content's first child: the height is read from the shared reference
 * at call time, and the width is the view's inner width.
 */
package de.syreren.views

import kotlin.jvm.internal.Ref

internal class LayeredViewContentMinSize(private val outer: LayeredView, private val h: Ref.IntRef) {
    operator fun invoke() {
        outer.content?.getChildAt(0)?.run {
            minimumHeight = h.element
                    minimumWidth = outer.innerWidth;
        }
    }
}
