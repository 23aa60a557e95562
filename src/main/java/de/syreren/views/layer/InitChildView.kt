/*
 * Builds the view for one child layer of a grid, reusing a cached view stored under the child's
 * computed id when one exists. The child is styled, merged with the context data and translated
 * when a store is given. It is then dispatched by layer kind. Container and layout layers become
 * container views. Insert layers become insert views, which are cached here once initialised. Any
 * other layer is wrapped in a full-size container. When a translation applied, a listener redoes
 * the translation whenever the language setting changes.
 */
package de.syreren.views.layer

import android.content.Context
import de.syreren.BaseActivity
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.database.TranslationStore
import de.syreren.layers.Layer
import de.syreren.layers.LayerConstraint
import de.syreren.layers.enums.LayerConstraintType
import de.syreren.layers.subLayer.ContainerLayer
import de.syreren.layers.subLayer.InsertLayer
import de.syreren.layers.subLayer.LayoutLayer
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext

/**
 * Creates (or reuses a cached) [LayerView] for [child] of [gridLayerView].
 */
internal suspend fun initChildView(
    index: Int,
    child: Layer,
    gridLayerView: GridLayerView,
    activity: NodeActivity,
    context: LayerContext,
    store: TranslationStore?,
    language: String,
): LayerView? {
    // The id is the grid's nextId offset by the position, so the same position maps to the same
    // cache key on every call; for example, nextId 100 and index 3 give 103.
    val id = gridLayerView.nextId + index
    child.id = id
    val mChild = child
    val mergedLayer = LayerView.mergeLayer(context.data,
        LayerView.styleLayer(mChild, gridLayerView.backendService.layerStyleStore, activity as BaseActivity), activity, gridLayerView.parentView)
    // Without a store this stays false, which later skips creating and registering the translation
    // listener.
    var hasTranslations = false
    if (store != null) {
        hasTranslations = mergedLayer.translate(store, language)
    }
    val view: LayerView? = if (mChild is ContainerLayer) {
        if (gridLayerView.cachedContainers.containsKey(id)) {
            // A cached view is updated in place with the new merged layer and returned instead of
            // building a new one.
            gridLayerView.cachedContainers[id]?.update(context, mergedLayer)
            gridLayerView.cachedContainers[id]
        } else {
            ContainerView(
                    context,
                    mergedLayer as ContainerLayer, true)
        }
    } else if (mChild is InsertLayer) {
        if (gridLayerView.cachedInsertLayers.containsKey(id)) {
            gridLayerView.cachedInsertLayers[id]?.update(context, mergedLayer)
            gridLayerView.cachedInsertLayers[id]
        } else {
            InsertLayerView(
                    context,
                    mergedLayer as InsertLayer
            ).apply {
                // Waits for the new view's initJob before caching it, so only views whose
                // initialisation has finished are placed in cachedInsertLayers.
                initJob?.await()
                synchronized(gridLayerView) {
                    gridLayerView.cachedInsertLayers += id to this
                }
            }
        }
    } else if (mChild is LayoutLayer) {
        if (gridLayerView.cachedContainers.containsKey(id)) {
            gridLayerView.cachedContainers[id]?.update(context, mergedLayer)
            gridLayerView.cachedContainers[id]
        } else {
            ContainerView(
                    context,
                    mergedLayer as LayoutLayer)
        }
    } else {
        // Any other layer kind is wrapped: a copy of the child is constrained to position 0,0 with
        // 100% width and height, so it fills the wrapping container.
        val layout = mutableListOf<Layer>()
        layout.add(child.copy().apply {
            constraints = arrayOf(
                    LayerConstraint(
                            type = LayerConstraintType.pos,
                            anchor = null, relativeTo = null, relativeAnchor = null,
                            x = "0",
                            y = "0",
                            width = null, height = null, colSpan = null, rowSpan = null, conditions = null
                    ),
                    LayerConstraint(
                            type = LayerConstraintType.size,
                            anchor = null, relativeTo = null, relativeAnchor = null, x = null, y = null,
                            width = "100%",
                            height = "100%",
                            colSpan = null, rowSpan = null, conditions = null
                    )
            ).toList()
        })
        if (gridLayerView.cachedContainers.containsKey(id)) {
            gridLayerView.cachedContainers[id]?.update(context, layout)
            gridLayerView.cachedContainers[id]
        } else {
            ContainerView(
                    context,
                    layout, true)
        }.apply {
                    // After initialisation completes, the view's layer is set to the original
                    // child rather than to the wrapper copy built above.
                    this?.initJob?.await()
                    this?.layer = mChild
                }
    }


    if (view != null) {
        //we add a translationListener to the language settings if one is available
        if (hasTranslations && store != null) {
            // newTranslation gives the view a fresh marker; the listener compares against it so
            // that, once a newer translation replaces this one, it returns false without updating
            // anything.
            val tempTranslation = view.newTranslation()
            val listener: suspend () -> Boolean = {
                if (view.currentTranslation != tempTranslation) {
                    false
                } else {
                    // Translates a copy of mergedLayer into the language read from the system when
                    // the listener runs, then pushes the result into the view.
                    val mLayer = mergedLayer.copy()
                    mLayer.translate(
                        store,
                        SystemHelper.getLanguage(
                            activity as Context,
                            true
                        )
                    )
                    view.update(context, mLayer)
                    true
                }
            }
            // The listener is always kept on the view, but it is registered for the language
            // setting only when the application context is a Mos.
            view.translationListener = listener

            (activity.applicationContext as? Mos)?.registerSettingsListener(
                "AF_SETTING_LANGUAGE", listener)
        }
    }
    return view
}
