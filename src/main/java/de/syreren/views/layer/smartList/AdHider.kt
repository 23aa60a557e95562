/*
 * Collapses the host group to zero height without removing its children.
 */
package de.syreren.views.layer.smartList

import android.view.ViewGroup

class AdHider(private val view: ViewGroup) {

fun hide() {

val vlp = view.layoutParams
vlp.height = 0
view.layoutParams = vlp

}

}
