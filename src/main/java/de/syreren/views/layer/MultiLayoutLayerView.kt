/*
 * Fills a container with one child ContainerView per row of a database query result, building each
 * child from a template applied to that row. On init and on each re-layout, update registers
 * LiveData for the layer's table, query and params and moves the observer to it on the main
 * thread. Each emission runs under a mutex in the activity's coroutine scope. It trims or appends
 * children to match the row count, refreshes every child with its row's data, and publishes the
 * list to childModel.
 */
package de.syreren.views.layer

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.NodeActivity
import de.syreren.TemplateManager
import de.syreren.layers.Layer
import de.syreren.layers.enums.LayerType
import de.syreren.layers.subLayer.MultiLayoutLayer
import de.syreren.utils.context.LayerContext
import java.util.Random
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class MultiLayoutLayerView(context: LayerContext, layer: MultiLayoutLayer) :
    ContainerView(context, layer) {

    /**
     * Holds one child per row, in row order. After each emission it is kept the same length as
     * layerViews and layers.
     */
    val containerList: MutableList<ContainerView> = mutableListOf()

    /**
     * Holds the row count of the last handled emission. The next emission compares against it to
     * decide whether to trim or append.
     */
    private var oldSize = 0

    /**
     * Serializes emissions so that one finishes its removals, additions and awaits before the next
     * one reads oldSize. Without it, two launched coroutines could both append starting from the
     * same oldSize.
     */
    private val emissionMutex = Mutex()

    override val initJob: Deferred<Unit>? = (activity.get() as NodeActivity?)?.coroutineScope?.async {
        // the container's own (empty) layers are set first, so they can't take the rows' place
        super.initJob?.await()
        update(context, layer)
    }

    /** A re-layout runs the query again with the new layer (ContainerView's update leaves the rows alone). */
    override suspend fun update(context: LayerContext, layer: Layer) {
        super.update(context, layer)
        // Only a MultiLayoutLayer reruns the query; other layer types get just the container
        // update.
        if (layer is MultiLayoutLayer) update(context, layer)
    }

    /**
     * Holds the LiveData currently observed. Its observers are removed before a new query's
     * LiveData is observed, so results of the old query stop reaching this view.
     */
    var lastLiveData: LiveData<List<JSON>>? = null

    suspend fun update(context: LayerContext, layer: MultiLayoutLayer) {
        // Copied so that the per-row data assignments below leave the caller's context untouched.
        val baseContext = context.copy()

        val table: String? = layer.table
        val query: String? = layer.query
        val queryParams: List<String>? = layer.queryParams
        val templateName: String? = layer.templateName

        // Returns without registering anything, so any previously observed LiveData stays active.
        if(table == null || query == null || templateName == null) return


        try {
            val params = queryParams?.toTypedArray() ?: emptyArray()

            val template: JSON  = backendService.templateStore?.getTemplate(templateName) ?: return

            val observer = Observer<List<JSON>> {

                (activity.get() as NodeActivity?)?.coroutineScope?.launch { emissionMutex.withLock {

                    //remove views if list is smaller
                    if (it.size <= oldSize) {
                        if (it.size < oldSize) {
                            // Removes from the end downward so the remaining indices stay valid.
                            // For example, with oldSize 5 and a new size of 3, it removes index 4
                            // and then index 3.
                            for (i in oldSize - 1 downTo it.size) {
                                containerList.removeAt(i)
                                layerToLayerView -= layers[i]
                            }

                            layerViews = layerViews.slice(0 until it.size)
                            layers = layers.slice(0 until it.size)
                        }
                    } else {

                        //add views if needed
                        it.subList(oldSize, it.size).forEach {
                            // Runs only for rows past the old count. For example, with oldSize 2
                            // and 5 rows, rows 2, 3 and 4 get new containers.
                            val jsonContent = getTemplateJSON(template, it)
                            // each new container gets its own copy of the base context with its row's data
                            // (with one shared context, every row loaded its layers with the last row's data)
                            containerList.add(ContainerView(baseContext.copy().apply { data = jsonContent ?: JSON() }, getDynamicValue(layer.value) ?: ""))
                        }

                        // Waits for each container to finish initializing; each row's container,
                        // with all the layers of its layout, is the row's view.
                        layerViews = containerList.map { view ->
                            view.baseInitJob?.await()
                            // Awaits both the base and the own init job, so only fully initialized
                            // containers are published.
                            view.initJob?.await()
                            view
                        }

                        // Only views beyond the current layers count get a new Layer, each
                        // registered in layerToLayerView against its view.
                        layers = layers + layerViews.drop(layers.size).map { layerView ->
                            Layer(
                                (Random().nextInt() * System.currentTimeMillis()).toString(),
                                mutableListOf(),
                                LayerType.container
                            ).also {
                                layerToLayerView += Pair(it, layerView)
                            }
                        }

                    }

                    // Re-applies every row, old ones included, so changed content in an existing
                    // row reaches the container at the same index.
                    it.forEachIndexed { index, json ->
                        val jsonContent = getTemplateJSON(template, json)
                        val newContext =
                            baseContext.copy().apply { data = jsonContent ?: JSON() }
                        containerList[index].update(newContext, getDynamicValue(layer.value) ?: "")
                    }

                    oldSize = it.size
                    childModel.childLayers.set(layerViews)

                } }
            }
            val liveData = backendService.database?.registerLiveData(table, query, params, activity.get())
            val nodeActivity = (activity.get() as NodeActivity?)
            // LiveData observe and removeObservers must be called on the main thread.
            withContext(Dispatchers.Main) {

                if(nodeActivity != null) {
                    lastLiveData?.removeObservers(nodeActivity)
                    liveData?.observe(nodeActivity, observer)
                    lastLiveData = liveData
                }
            }

        } catch (e: Exception) {
            // Failures in template lookup or registration are logged and swallowed, leaving the
            // view as it was.
            Logger.e(e, "Error during get query data")
        }
    }

    private fun getTemplateJSON(template: JSON, data: JSON): JSON {
        return JSON(
            TemplateManager.applyTemplateJson(template,data)
        )
    }

}
