/*
 * Holds observable state for a smart list layer. This covers refresh, content and scroll
 * callbacks, list and tile layout choices, item and empty-state styling, the adapter with its
 * sections, and status flags for updating, error, cached data and no-data text. Filter state is
 * kept separately in a SmartFilterModel instance.
 */
package de.syreren.views.layer.views

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.syreren.layers.subLayer.Style
import de.syreren.utils.ObservableDeltaBoolean
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaInt
import de.syreren.utils.UnitSize
import de.syreren.views.layer.smartList.SmartListAdapter
import de.syreren.views.layer.smartList.SmartListItemSection
import java.lang.ref.WeakReference

class LayerSmartListViewModel : LayerViewBaseModel() {

    /**
     * The layout manager is held through a WeakReference, so this model does not keep it alive.
     * The state object itself is a plain field rather than an observable one, so changing it
     * notifies nobody.
     */
    data class SmartListState(var listManager: WeakReference<LinearLayoutManager>?)

    val state = SmartListState(null)
    val refreshListener = ObservableDeltaField<(() -> Unit)?>()
    /**
     * Unlike the other flags here, pull-to-refresh is given an explicit starting value of true.
     */
    val pullToRefreshEnabled = ObservableDeltaBoolean(true)
    val getContent = ObservableDeltaField<(() -> Unit)?>()
    val scrollListener = ObservableDeltaField<RecyclerView.OnScrollListener?>()
    val layout = ObservableDeltaField<String?>()
    val itemStyle = ObservableDeltaField<Int?>()
    val tileLayout = ObservableDeltaField<String?>()
    val standardNoDataText = ObservableDeltaField<String?>()
    val noDataStyle = ObservableDeltaField<Style?>()
    val isTileMode = ObservableDeltaBoolean()
    val tileWidth = ObservableDeltaField<UnitSize?>()
    val filterModel = SmartFilterModel()
    val adapter = ObservableDeltaField<SmartListAdapter?>()
    val sections = ObservableDeltaField<List<SmartListItemSection>?>()
    val updating = ObservableDeltaBoolean()
    val error = ObservableDeltaBoolean()
    val showingCached = ObservableDeltaBoolean()
    val displaysSectionsOnRight = ObservableDeltaBoolean()
    val showNoDataText = ObservableDeltaBoolean()
    /**
     * Starts at -1 rather than a list position.
     */
    val scrollToTop = ObservableDeltaInt(-1)
}
