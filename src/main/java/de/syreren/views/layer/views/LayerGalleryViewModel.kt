package de.syreren.views.layer.views

import de.syreren.utils.ObservableDeltaBoolean
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.UnitSize
import de.syreren.views.layer.ContainerView
import de.syreren.views.layer.PaginationLayerView

class LayerGalleryViewModel : LayerViewBaseModel()
{
    /**
     * Either part may be null.
     */
    data class PageConfiguration(
        val pageWidth: UnitSize?,
        val pageOffset: UnitSize?
    )

    data class IndexIteration(
        val index: Int,
        val iteration: Int
    )

    /**
     * Fields are var so the one state instance is updated in place; both start at -1 until set.
     */
    data class GalleryState(
        var currentIndex: Int,
        var size: Int
    )


    // --- Delta fields ---

    //time interval between animations
    val timerInterval = ObservableDeltaField<Double>()

    //configuration of the pages
    val pageConfiguration = ObservableDeltaField<PageConfiguration>()

    //allow wrap to first view if last reached
    val scrollCircular = ObservableDeltaBoolean()

    val childContainer = ObservableDeltaField<List<ContainerView>>()

    val paginationLayerView = ObservableDeltaField<PaginationLayerView>()

    //scroll by a certain delta
    val goDelta = ObservableDeltaField<IndexIteration>()

    //scroll to index
    val goToIndex = ObservableDeltaField<IndexIteration>()

    //index update listener
    val indexListener = ObservableDeltaField<()->Unit>()

    //click listener on current view
    val onClickListener = ObservableDeltaField<()->Unit>()

    //Current state of the gallery
    val state = GalleryState(-1, -1)
}
