/*
 * Callbacks and state that a view offers to loading code. NodeTask calls onBeforeUpdateComplete
 * and then onUpdateComplete for a fetched or cached node, and calls onUpdateFailed when nothing
 * came back.
 */
package de.syreren.tasks

import de.syreren.AFNode
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.utils.MergeContainer
import de.syreren.views.AFView

interface NodeTaskHandler {

    suspend fun onUpdateBegin(reset: Boolean)

    fun onBeforeUpdateComplete(node: AFNode, actionType: ActionType?)

    /**
     * NodeTask always passes a non-null node here, even though the type allows null.
     */
    suspend fun onUpdateComplete(node: AFNode?, actionType: ActionType?)

    suspend fun onUpdateFailed()

    val container: MergeContainer?

    suspend fun setData(data: JSON?)

    suspend fun dataUpdated()

    val activity: BaseActivity?

    val data: JSON?

    fun resetFirstShown()

    suspend fun submitForm(params: String?)

    fun hasPreloadedNode(url: String): Boolean

    fun getPreloadedNode(url: String): AFNode?

    suspend fun showLoading(caller: AFView? = null)

    suspend fun hideLoading(caller: AFView? = null)

}
