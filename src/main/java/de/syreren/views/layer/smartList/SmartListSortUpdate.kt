/*
 * Gives the sorted items in the shared reference to the adapter, if it still exists.
 */
package de.syreren.views.layer.smartList

import kotlin.jvm.internal.Ref

internal class SmartListSortUpdate(
    val smartList: SmartList,
    val sorted: Ref.ObjectRef<List<SmartListItem>>
) {
    fun execute() {
        smartList.model.adapter.get()?.update(sorted.element)
    }
}
