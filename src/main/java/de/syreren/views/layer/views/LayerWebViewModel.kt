package de.syreren.views.layer.views

import android.content.Context
import android.view.View
import de.syreren.AFNode
import de.syreren.R
import de.syreren.utils.ObservableDeltaField
import de.syreren.utils.ObservableDeltaInt
import de.syreren.views.LayeredView
import de.syreren.views.layer.WebLayerView

/**
 * Holds the observable fields a web layer view reads. The no viewer and shown externally texts are
 * resolved from string resources once, when the model is built with the given context.
 */
class LayerWebViewModel(context: Context) : LayerViewBaseModel() {

    /**
     * Groups the parent web layer view, its layered view and node so all three are published
     * together through one field.
     */
    data class ParentInformation(
        val parent: WebLayerView,
        val view: LayeredView,
        val node: AFNode
    )

    /**
     * Plain mutable values, not observable, so assigning them notifies nobody. Starts with no pdf
     * showing and onStack at 0.
     */
    data class WebState(
        var pdfShowing: Boolean = false,
        var onStack: Int = 0
    )

    // last state (not delta fields)
    val state = WebState()

    // parent information
    val parentInformation = ObservableDeltaField<ParentInformation>()

    // base url
    val baseUrl = ObservableDeltaField<String>()

    // url suffix
    val urlSuffix = ObservableDeltaField<String>()

    // url parameters
    val urlParameter = ObservableDeltaField<String>()

    // navigation type
    val navigationType = ObservableDeltaInt(0)

    // web layer type
    val webLayerType = ObservableDeltaInt(0)

    // list of allowed urls
    val allowedUrls = ObservableDeltaField<List<String>>()

    // list of blocked urls
    val blockedUrls = ObservableDeltaField<List<String>>()

    // trusted urls
    val trustedUrls = ObservableDeltaField<List<String>>()

    // no viewer text
    val noViewerText = ObservableDeltaField<String>(context.getString(R.string.noViewer))

    // shown externally text
    val shownExternallyText = ObservableDeltaField<String>(context.getString(R.string.shownExternally))

    // current selected value or entered text
    val value = ObservableDeltaField<String>()

    // show progress
    val showProgress = ObservableDeltaInt(View.GONE)

    // show selection or edit view
    val showOverlay = ObservableDeltaInt(View.GONE)

    // show no viewer hint
    val showNoViewer = ObservableDeltaInt(View.GONE)

    // show web view
    val showWebView = ObservableDeltaInt(View.VISIBLE)

    // show shown externally hint
    val showExternally = ObservableDeltaInt(View.GONE)

    // show you tube player
    val youTubePlayerVisible = ObservableDeltaInt(View.GONE)

    // reload
    val reload = ObservableDeltaInt(-1)

    // trigger loading of a pdf
    val loadPdf = ObservableDeltaField<String>()

    // closes a pdf view
    val closePdf = ObservableDeltaInt(-1)

    // go back
    val goBack = ObservableDeltaInt(-1)
}
