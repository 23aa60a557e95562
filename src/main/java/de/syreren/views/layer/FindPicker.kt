/*
 * Resolves a named picker and, if found, stores it on the insert view and calls pickerUpdated.
 */
package de.syreren.views.layer

import de.syreren.views.LayeredView
import de.syreren.views.layer.form.picker.PickerLayerView

// Looks the picker up in the grid first, then in the parent's container view.
internal suspend fun InsertLayerView.findPicker(grid: GridLayerView, pickerName: String) {
    val view = grid.getViewByName(pickerName, null, true)
    // A grid hit that is not a picker ends the search without checking the container.
    if (view != null) {
        if (view is PickerLayerView) {
            picker = view
            pickerUpdated()
        }
    } else {
        (parentView as? LayeredView)?.containerView?.getViewByName(pickerName, null, true)
            ?.let { pickerLayerView ->
                if (pickerLayerView is PickerLayerView) {
                    picker = pickerLayerView
                    pickerUpdated()
                }
            }
    }
}
