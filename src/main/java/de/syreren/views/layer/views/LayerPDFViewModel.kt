/*
 * Holds the observable state of a PDF layer, together with the click, link and page-change
 * listeners given to its constructor. This state covers the source URL and file, the progress and
 * error display, page jump requests, zoom and scroll options, font settings, and how link taps are
 * routed. State and GoTo are the plain data types used for the current page position and for jump
 * requests.
 */
package de.syreren.views.layer.views

import android.graphics.Color
import android.view.View

import de.syreren.JSON
import de.syreren.layers.enums.ScrollDirection
import de.syreren.utils.ObservableDeltaBoolean
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaInt

import java.io.File
import java.util.regex.Pattern

class LayerPDFViewModel(
    val clickListener: ()->Unit,
    val linkListener: (String, JSON)->Unit,
    val indexListener: ()->Unit
): LayerViewBaseModel() {
    val url = ObservableDeltaField<String>()
    val pdfFile = ObservableDeltaField<File>()
    /**
     * A plain mutable object, not an observable, so changes to its fields notify nobody.
     */
    val state = State(0, 0)
    val progressVisible = ObservableDeltaInt(View.GONE)
    val progressBarVisible = ObservableDeltaInt(View.GONE)
    val progress = ObservableDeltaInt(0)
    val errorVisible = ObservableDeltaInt(View.GONE)
    val goDelta = ObservableDeltaField<GoTo>()
    val goToIndex = ObservableDeltaField<GoTo>()
    val zoomable = ObservableDeltaBoolean(false)
    val scrollDirection = ObservableDeltaField(ScrollDirection.horizontal)
    val font = ObservableDeltaField<String>()
    val fontSize = ObservableDeltaField<String>()
    val fontColor = ObservableDeltaInt(Color.BLACK)
    val errorMessage = ObservableDeltaField<String>()
    val linkEvent = ObservableDeltaField<String>()
    val linkRegex = ObservableDeltaField<Pattern>()

    /**
     * index is the current page, counted from zero, and size is the page count.
     */
    data class State(
        var index: Int,
        var size: Int
    )

    /**
     * position is a page offset or an absolute index, depending on which field carries it.
     * iteration lets a request for the same position again differ from the last one, which
     * LayerPDFView would otherwise ignore.
     */
    data class GoTo(
        val position: Int,
        val iteration: Int
    )
}
