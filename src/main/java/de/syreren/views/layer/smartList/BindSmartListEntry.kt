/*
 * Binds one smart list entry into a RecyclerView row. The adapter's template is filled with the
 * entry's JSON, wrapped in a LayerContext and turned into a ContainerView. The container's init
 * job is awaited, then its state is checked and it is resumed on the caller's dispatcher. Only the
 * final view swap switches to the Main dispatcher.
 */
package de.syreren.views.layer.smartList

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import de.syreren.AFNode
import de.syreren.JSON
import de.syreren.R
import de.syreren.TemplateManager
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.ContainerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SmartListAdapter.bindSmartListEntry(entry: SmartListItem, innerPosition: Int, smartHolder: SmartListViewHolder, holder: RecyclerView.ViewHolder) {
    val localActivity = activity
    val localBackendService = smartList.backendService
    val localPlaceholderNode = node ?: AFNode("")
    val localParentStack = parentNode
    val template = smartList.backendService.templateStore?.getTemplate(this.template)
    // Placeholders in both the "{{ }}" and "{[ ]}" delimiter forms are filled from the entry's
    // JSON.
    val templateJson = TemplateManager.applyTemplateJson(template, entry.json, listOf(Pair("{{", "}}"), Pair("{[", "]}")))
    val json = JSON(templateJson)
    val layerContext = LayerContext(localActivity, localBackendService, localPlaceholderNode, localParentStack, json, smartList.parentView)
    // With no standardLayout the function returns before the holder's container is set, so the row
    // keeps whatever it showed before.
    val dataLayout = standardLayout ?: return
    val container = ContainerView(layerContext, dataLayout)
    // The container must finish initialising before checkState and onResume run on it.
    container.initJob?.await()

    (holder as SmartListViewHolder).container = container
    // The cell goes into the R.id.content frame of a swipe or card wrapper (a SwipeLayout is a
    // FrameLayout too, whose other children are the swipe buttons), else into the bare frame.
    val holderItemView = (holder.itemView.findViewById<View>(R.id.content) ?: holder.itemView) as FrameLayout

    container.checkState()
    container.onResume()

    withContext(Dispatchers.Main) {
        container.let {
            val params = holder.itemView.layoutParams
            // Layout params are only written back when the width differs, so a row that is already
            // full width triggers no extra layout request.
            if (params.width != RecyclerView.LayoutParams.MATCH_PARENT) {
                params.width = RecyclerView.LayoutParams.MATCH_PARENT
                holder.itemView.setLayoutParams(params)
            }
            val view = it.viewSync
            // A recycled row still holds the previous entry's view, which is cleared before the
            // new one is added.
            holderItemView.removeAllViews()
            holderItemView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
