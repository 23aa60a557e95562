/*
 * Bundles what an evaluation receives: an Android context plus an optional parameter, view, layer
 * and JSON data.
 */
package de.syreren.evaluable

import android.content.Context
import de.syreren.JSON
import de.syreren.views.AFView
import de.syreren.views.layer.LayerView

data class EvaluateContext (
    val context: Context,
    val parameter:String?=null,
    val view:AFView?=null,
    val layer:LayerView?=null,
    val data:JSON?=null){
}
