/*
 * Serves as the base FrameLayout for views whose lifecycle and update hooks are suspend functions.
 * Every hook has an empty default, so subclasses override only the ones they need. The three
 * constructors follow the standard view constructor forms, and each one stores the given Context.
 */
package de.syreren.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import de.syreren.AFNode
import de.syreren.enums.ActionType

open class AFAbstract : FrameLayout {

    private val afContext: Context
    var internalIdentifier: String = ""
        get() = field

    constructor(ctx: Context)
            : super(ctx) {
        this.afContext = ctx
    }

    constructor(ctx: Context, set: AttributeSet)
            : super(ctx, set) {
        this.afContext = ctx
    }

    constructor(ctx: Context, set: AttributeSet, i: Int)
            : super(ctx, set, i) {
        this.afContext = ctx
    }

    open suspend fun onDestroy() {}
    open suspend fun onPause() {}
    open suspend fun onResume() {}
    open suspend fun onUpdateBegin(reset: Boolean) {}
    open suspend fun onUpdateComplete(node: AFNode?, actionType: ActionType?) {}
    open suspend fun onUpdateFailed() {}
    open suspend fun updateNode() {}
    open suspend fun updateNode(force: Boolean, first: Boolean) {}
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
