/*
 * Binds a select-box layer to a spinner view through a LayerSelectBoxViewModel. Its options come
 * from the layer's static values, or from a live database query rendered through a template when
 * table, query and template are all set. When the model reports a chosen value, the callback
 * passes it to putData, which finds its index and updates the model; for user changes with actions
 * present, each action is dispatched in the application's events scope. Setup runs base init, own
 * init, afterInit and checkData asynchronously, and dataUpdated re-selects the stored or standard
 * value.
 */
package de.syreren.views.layer.form

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.R
import de.syreren.TemplateManager
import de.syreren.databinding.LayerSpinnerBinding
import de.syreren.enums.ScaleType
import de.syreren.events.AFEventHandling
import de.syreren.layers.Layer
import de.syreren.layers.Value
import de.syreren.layers.subLayer.form.SelectBoxLayer
import de.syreren.utils.ReplaceHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerSelectBoxView
import de.syreren.views.layer.views.LayerSelectBoxViewModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectBoxLayerView constructor(context: LayerContext, layer: SelectBoxLayer) : FormLayerView(context, layer) {
    /**
     * Read by setData: valueActionPerformed fires only while this is true, so programmatic
     * selections never trigger it.
     */
    private var fromUser: Boolean = false

    private var standardValue: String? = null

    private val model = LayerSelectBoxViewModel()

    init {
        // -1 keeps the spinner unselected until setData finds a matching option.
        model.index.set(-1)

        model.dataCallback.set {
            // Copied before launching because the coroutine runs later, and it is cleared right
            // after putData so later programmatic updates are not treated as user changes.
            fromUser = model.state.userChanged
            activity.get()?.coroutineScope?.launch {
                putData(it)
                fromUser = false

                if (actions.isEmpty()) {
                    return@launch
                }

                val nodeActivity = activity.get() ?: return@launch
                (nodeActivity.application as? Mos)?.eventsScope?.launch {
                    for (action in actions) {
                        // The event context uses parentNode when present and falls back to this
                        // view's node.
                        val context = EventContext(action.actionType, action.param, nodeActivity, parentView, parentNode
                                ?: node, this@SelectBoxLayerView, parentView?.mData, parentView?.mData)
                        AFEventHandling.handleAction(context)
                    }
                }
            }
        }
    }

    /**
     * Order matters: the base init must set up shared state before this class's init reads layer
     * fields, and checkData runs last on the finished model.
     */
    override val initJob: Deferred<Unit>? = activity.get()?.coroutineScope?.async {
        super.init(layer)
        init(layer)
        afterInit(layer)
        checkData(context)
    }

    /**
     * Holds the previous query source so a re-run of fillValues can detach its observers before
     * attaching to the new one.
     */
    private var lastLiveData: LiveData<List<JSON>>? = null

    private suspend fun fillValues() {
        val nodeActivity = activity.get() ?: return
        val table = table ?: return
        val query = query ?: return

        val stringTemplate = backendService.templateStore?.getTemplate(template ?: return) ?: return

        // Each emission replaces the whole option list, rendering every row through the template
        // into a Value.
        val observer = Observer<List<JSON>> { list ->
            model.values.set(list.map { Value(JSON(TemplateManager.applyTemplateJson(stringTemplate, it.toMap()))) })
        }

        val liveDatabase = backendService.database ?: return

        // Query parameters are resolved against the activity and parent view on every call, so
        // placeholders reflect current data.
        val resolvedParams = queryParams?.map { ReplaceHelper.replaceInString(nodeActivity, it, true, parentView, false) }?.toTypedArray()

        val liveData = liveDatabase.registerLiveData(table, query, resolvedParams, nodeActivity) ?: return

        // LiveData observers have to be registered on the main thread
        withContext(Dispatchers.Main) {
            // Without this removal, a re-init from update would leave the old query still writing
            // into model.values alongside the new one.
            lastLiveData?.removeObservers(nodeActivity)
            liveData.observe(nodeActivity, observer)
            lastLiveData = liveData
        }
    }


    private suspend fun init(layer: SelectBoxLayer) {
        model.font.set(layer.font)
        val fontColor = layer.fontColor
        model.fontColor.set(SystemHelper.parseColor(fontColor, Color.BLACK))
        model.scaleType.set(layer.scaleType ?: ScaleType.alignLeft)
        model.fontSize.set(layer.fontSize)
        model.arrowIndicator.set(layer.arrowIndicator)
        model.lineBreakInfo.set(LayerSelectBoxViewModel.LineBreakInfo(layer.lineBreakMode, layer.maxLines ?: 1))

        table = layer.table
        query = layer.query
        queryParams = layer.queryParams
        template = layer.template

        // The layer's default value after dynamic resolution; used below to choose standardValue.
        val standardValue2 = getDynamicValue(layer.value)

        if (table == null || query == null || template == null) {
            val inValues = layer.values ?: emptyList()
            model.values.set(inValues)

            val inStrValues = inValues.mapNotNull { it.value }
            // Example: options a and b with default c gives standardValue a, and a currentValue
            // still equal to c is moved to a; a default of b, or an empty option list, keeps the
            // default as is.
            if (inStrValues.isNotEmpty() && !inStrValues.contains(standardValue2)) {
                standardValue = inStrValues.first()

                if (currentValue == standardValue2) {
                    currentValue = standardValue
                }

            } else {
                standardValue = standardValue2
            }
        } else {
            // fetch values from db
            fillValues()
        }
    }

    override val childModel: LayerSelectBoxViewModel get() {
        return model
    }


    override val innerView: View get() {
        val nodeActivity = activity.get() ?: return View(activity.get())
        val binding: LayerSpinnerBinding = DataBindingUtil.inflate(nodeActivity.layoutInflater,
                R.layout.layer_spinner, nodeActivity.rootView as ViewGroup, false)

        binding.data = model
        binding.lifecycleOwner = nodeActivity

        val root = binding.root
        (root as? LayerSelectBoxView)?.initViews()
        return root
    }

    private var query: String? = null
    private var table: String? = null
    private var queryParams: List<String>? = null
    private var template: String? = null
    private var selectValue: String? = null

    override suspend fun update(context: LayerContext, layer: Layer) {
        val oldLayer = this.layer
        super.update(context, layer)
        // An unchanged layer skips re-initialisation, avoiding a fresh database registration.
        if (oldLayer == layer) {
            return
        }

        when (layer) {
            is SelectBoxLayer -> {
                init(layer)
            }
        }
    }

    override suspend fun putData(value: String?) {
        super.putData(value)

        setData(value)
    }

    suspend fun setData(value: String?) {
        if (value == null) {
            return
        }

        try {

            // A repeated value is ignored, and a value matching no option leaves selectValue and
            // the index unchanged.
            if (value != selectValue) {
                val values = model.values.get() ?: emptyList()
                for (i in values.indices) {
                    if (value == values[i].value) {
                        selectValue = value
                        if (fromUser) {
                            valueActionPerformed(i)
                        }
                        // UI Update:
                        model.index.set(i)
                        break
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(e, "Impossible exception")
        }
    }

    override suspend fun dataUpdated() {
        super.dataUpdated()

        // Falls back to the standard value when no value is stored, so the default option is
        // shown.
        val value = getValue() ?: standardValue
        setData(value)
    }


    override fun disableActions(): Boolean {
        return true
    }
}
