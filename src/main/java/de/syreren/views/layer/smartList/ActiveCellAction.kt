/*
 * Mutable holder of an optional image string, an optional Action list and an active flag,
 * defaulting to null, null and false.
 */
package de.syreren.views.layer.smartList

import de.syreren.layers.Action

data class ActiveCellAction(

    var image : String? = null,

    var actions : List<Action>? = null,

    var isHasActive : Boolean = false

)
