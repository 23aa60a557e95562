/*
 * Computes the conditional styles for one smart list row and passes each result to the matching
 * setter on SmartListViewHolder. bind builds one evaluation context around the item's JSON and
 * activity, then handles the text parts in a fixed order, rewriting "_value" before each
 * LayerStyleHelper lookup.
 */
package de.syreren.views.layer.smartList

import androidx.recyclerview.widget.RecyclerView

import de.syreren.JSON
import de.syreren.evaluable.EvaluateContext
import de.syreren.layers.subLayer.Style
import de.syreren.utils.LayerStyleHelper
import de.syreren.views.AFView

/**
 * Resolves the conditional styles for each text part of a smart list row,
 * evaluating every style against the part's current value stored under "_value".
 */
class SmartListStyleBinder(
    private val entry: SmartListItem,
    private val styles: List<Style>,
    private val adapter: SmartListAdapter,
    private val innerPosition: Int,
    private val smartHolder: SmartListViewHolder,
    private val holder: RecyclerView.ViewHolder
) {
    /**
     * Suspending, so it must be called from a coroutine. All lookups share one JSON object and
     * context, so every "_value" write must come before its own style lookup and after the
     * previous one.
     */
    suspend fun bind() {
        val json = JSON(entry.json)
        val viewContext = EvaluateContext(
            adapter.activity,
            null,
            adapter.callback as? AFView,
            adapter.smartList,
            json
        )

        // A null part is written as an empty string, so a condition never sees a value left over
        // from the part before.
        json.put(entry.title ?: "", "_value")
        smartHolder.setTitleStyle(LayerStyleHelper.getStyle(styles, "title", adapter.styleConditions, viewContext))
        // Header has no field of its own, so its style is evaluated while "_value" still holds the
        // title.
        smartHolder.setHeaderStyle(LayerStyleHelper.getStyle(styles, "header", adapter.styleConditions, viewContext))
        json.put(entry.subTitle ?: "", "_value")
        smartHolder.setSubTitleStyle(LayerStyleHelper.getStyle(styles, "subTitle", adapter.styleConditions, viewContext))
        json.put(entry.text ?: "", "_value")
        smartHolder.setTextStyle(LayerStyleHelper.getStyle(styles, "text", adapter.styleConditions, viewContext))
        json.put(entry.rightText ?: "", "_value")
        smartHolder.setRightTextStyle(LayerStyleHelper.getStyle(styles, "rightText", adapter.styleConditions, viewContext))
        json.put(entry.imageText ?: "", "_value")
        smartHolder.setImageTextStyle(LayerStyleHelper.getStyle(styles, "imageText", adapter.styleConditions, viewContext))
        json.put(entry.centerFirstLine ?: "", "_value")
        // The style key is centerImageFirstLine, not the field name centerFirstLine; the second
        // line below uses centerImageSecondLine the same way.
        smartHolder.setCenterFirstLineStyle(LayerStyleHelper.getStyle(
            styles,
            "centerImageFirstLine",
            adapter.styleConditions,
            viewContext
        ))
        json.put(entry.centerSecondLine ?: "", "_value")
        smartHolder.setCenterSecondLineStyle(LayerStyleHelper.getStyle(
            styles,
            "centerImageSecondLine",
            adapter.styleConditions,
            viewContext
        ))
    }
}
