/*
 * Binds a TextBoxLayer's settings into a LayerTextBoxModel that the inflated layer_text_box layout
 * reads, and supplies suggestions through AutocompleteAdapter. Construction registers data, size
 * and return listeners on the model, then starts an async init job that runs the base init, the
 * local init, afterInit and checkData in that order; update repeats the local init for later
 * TextBoxLayer values. Requests such as focus and closeKeyboard are signalled by storing the next
 * value of a shared counter. The adapter loads rows from a database query or a URL on the filter's
 * worker thread and maps them through templates into items. It renders each row with a
 * ContainerView, and a tap writes the item's text into the model and stores it as layer data.
 */
package de.syreren.views.layer.form

import android.hardware.camera2.CameraAccessException
import android.os.Handler
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.databinding.LayerTextBoxBinding
import de.syreren.enums.InputType
import de.syreren.enums.KeyboardLayout
import de.syreren.enums.ReturnKeyType
import de.syreren.enums.ScaleType
import de.syreren.layers.Layer
import de.syreren.layers.Query
import de.syreren.layers.subLayer.form.AutoComplete
import de.syreren.layers.subLayer.form.TextBoxLayer
import de.syreren.utils.EnumConverter
import de.syreren.utils.SystemHelper
import de.syreren.utils.UnitSize
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.views.LayerTextBoxModel
import de.syreren.views.layer.views.LayerTextBoxView

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import android.widget.AbsListView
import android.widget.AutoCompleteTextView
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import de.syreren.AFNode
import de.syreren.BackendService
import de.syreren.TemplateManager
import de.syreren.net.NetworkOptions
import de.syreren.views.AFView
import de.syreren.views.layer.ContainerView
import kotlin.math.roundToInt
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class TextBoxLayerView(context: LayerContext, layer: TextBoxLayer): FormLayerView(context, layer) {

   /**
    * Taken from the Mos application on each init; it stays null if the activity is gone or its
    * application is not a Mos.
    */
   private var handler: Handler? = null

   /**
    * The same instance is bound to each inflated layout and is exposed as childModel, so values
    * set here reach whichever view is bound.
    */
   internal val model = LayerTextBoxModel()

   /**
    * These fields hold the last autocomplete settings applied, so configureAutocomplete builds a
    * new adapter only when one of them changes. Because resultTemplateSet starts null and a usable
    * config needs a non-null resultTemplate, the first usable config always builds one. The
    * defaults 3 and 3.0 match the fallbacks used in configureAutocomplete.
    */
   private var querySet: Query? = null
   private var autoCompleteUrlSet: String? = null
   private var resultTemplateSet: String? = null
   private var displayTemplateSet: String? = null
   private var displayLayoutSet: String? = null
   private var autoCompleteResultPathSet: String? = null
   private var minCharactersSet: Int = 3
   private var aspectRatioSet: Double = 3.0
   private var forceSelectionSet: Boolean = false

   /**
    * The getter reads internalInitJob on each access, so it returns the job created at
    * construction, or null if no NodeActivity was available then.
    */
   override val initJob: Deferred<Unit>?
      get() = internalInitJob

   /**
    * These values are chosen from layer.automaticCapitalisation in init: "all", "word" and
    * "sentence" map to their constant, and any other string or null maps to CAPS_NONE.
    */
   companion object {
      const val CAPS_NONE = 0
      const val CAPS_SENTENCE = 1
      const val CAPS_WORD = 2
      const val CAPS_ALL = 3
   }

   /**
    * Each read inflates a new binding. The focus and closeKeyboard signals are reset to -1 first,
    * so the new view starts from that value rather than the last counter value stored.
    */
   override val innerView: View get() {
      this.model.focus.set(-1)
      this.model.closeKeyboard.set(-1)
      activity.get()?.let { activity ->
         val binding = DataBindingUtil.inflate<LayerTextBoxBinding>(activity.layoutInflater, R.layout.layer_text_box, activity.rootView as ViewGroup, false).apply {
            this.data = model
            this.lifecycleOwner = activity
         }
         val view = binding.root
         val backendService = (activity.applicationContext as? Mos)?.backendService

         // initViews runs only when the application is a Mos with a backend service and the root
         // is a LayerTextBoxView.
         backendService?.let {  (view as? LayerTextBoxView)?.initViews(backendService)  }

         return view
      }
      return View(activity.get())
   }

   /**
    * Each signal stores iteration++, so a repeated focus or closeKeyboard request still stores a
    * value that differs from the previous one.
    */
   internal var iteration = 0

   /**
    * The base update runs first; the local settings are re-read only when the new layer is a
    * TextBoxLayer.
    */
   override suspend fun update(context: LayerContext, layer: Layer) {
      super.update(context, layer)
      if (layer is TextBoxLayer) this.init(layer)
   }

   /**
    * Every nullable layer setting falls back to a default. For example, maxLines null becomes 1
    * and gives a single-line keyboard type. An explicit inputType wins; otherwise isPassword true
    * gives password and anything else gives text. The username flag is true only when inputType is
    * explicitly username.
    */
   private fun init(layer: TextBoxLayer) {
      this.handler = (activity.get()?.application as? Mos)?.handler

      model.readOnly.set(layer.isReadOnly ?: false)
      model.hasClearButton.set(layer.hasClearButton ?: true)
      model.font.set(layer.font)
      model.fontSize.set(layer.fontSize)
      model.fontColor.set(SystemHelper.parseColor(layer.fontColor, "#000000"))
      model.gravity.set(EnumConverter.getGravity(layer.scaleType ?: ScaleType.alignLeft))
      model.lineBreak.set(LayerTextBoxModel.LineBreak(
            layer.lineBreakMode,
            layer.maxLines ?: 1,
            EnumConverter.getReturnKeyType(layer.returnKeyType ?: ReturnKeyType.Default)))
      model.keyboardConfig.set(LayerTextBoxModel.KeyboardConfig(
         EnumConverter.getKeyboardType(layer.keyboardLayout ?: KeyboardLayout.Default, (layer.maxLines ?: 1) > 1),
         EnumConverter.getInputType(layer.inputType ?: if (layer.isPassword ?: false) InputType.password else InputType.text),
         when(layer.automaticCapitalisation) {
            "all" -> CAPS_ALL
            "word" -> CAPS_WORD
            "sentence" -> CAPS_SENTENCE
            else -> CAPS_NONE
         },
            (layer.inputType ?: InputType.text) == InputType.username
      ))
      model.hint.set(layer.hint ?: "")
      model.hintFontColor.set(SystemHelper.parseColor(layer.hintFontColor, "#555555"))
      model.scaleToFit.set(layer.scaleToFit ?: false)
      model.useBackground.set(layer.isUseBackground ?: false)
      model.closeKeyboardOnReturn.set(layer.closeKeyboardOnReturn ?: false)
      // Runs on every init, so removing the layer's autocomplete later also clears it from the
      // model.
      configureAutocomplete(layer.autoComplete)

   }

   private fun configureAutocomplete(autocomplete: AutoComplete?) {
      // With no autocomplete config, the model's autocomplete is cleared and the tracked result
      // template is reset, so a later config rebuilds the adapter.
      if (autocomplete == null) {
         model.autocomplete.set(null)
         resultTemplateSet = null
         return
      }

      val query = autocomplete.query
      val url = autocomplete.url
      val autoCompleteResultPath = autocomplete.resultPath
      val resultTemplate = autocomplete.resultTemplate
      val displayTemplate = autocomplete.displayTemplate
      val layout = autocomplete.displayLayout
      // These defaults equal the initial values of the tracked fields, so leaving them unset
      // compares equal to a prior config that also left them unset.
      val minCharacters = autocomplete.minCharacters ?: 3
      val aspectRatio = autocomplete.displayAspectRatio ?: 3.0
      val forceSelection = autocomplete.forceSelection ?: false
      val additionalHeaders = autocomplete.additionalHeaders
      // Offsets become UnitSize values using the activity's systemHelper, or stay null when unset.
      val horizontalOffset = autocomplete.horizontalOffset?.let { UnitSize(it, activity.get()?.systemHelper) }
      val verticalOffset = autocomplete.verticalOffset?.let { UnitSize(it, activity.get()?.systemHelper) }

      // With no activity, or when the config lacks both query and url or any of resultTemplate,
      // displayTemplate and layout, nothing changes and the model keeps any previous adapter.
      activity.get()?.let { activity ->

         if ((query != null || url != null) && resultTemplate != null && displayTemplate != null && layout != null) {

            // Only these nine settings are compared; additionalHeaders and the offsets are applied
            // only when one of them differs.
            if (query != querySet || url != autoCompleteUrlSet || resultTemplate != resultTemplateSet || displayTemplate != displayTemplateSet || layout != displayLayoutSet || autoCompleteResultPath != autoCompleteResultPathSet || minCharacters != minCharactersSet || aspectRatio != aspectRatioSet || forceSelection != forceSelectionSet) {
               // The tracked fields are updated before the coroutine is launched, so a second call
               // made before it runs sees the settings as applied and launches nothing.
               querySet = query
               autoCompleteUrlSet = url
               resultTemplateSet = resultTemplate
               displayTemplateSet = displayTemplate
               displayLayoutSet = layout
               autoCompleteResultPathSet = autoCompleteResultPath
               minCharactersSet = minCharacters
               aspectRatioSet = aspectRatio
               forceSelectionSet = forceSelection

               activity.coroutineScope.launch(Dispatchers.Main) {
                  val adapter = AutocompleteAdapter(
                        selectionListener = {
                           model.closeKeyboard.set(iteration++)
                           model.value.set(it)
                           // the box shows the pick as set from outside, so it is stored here
                           internalDataListener(it)
                        },
                        query = query,
                        url = url,
                        additionalHeaders = additionalHeaders,
                        autoCompleteResultPath = autoCompleteResultPath,
                        resultTemplate = resultTemplate,
                        displayTemplate = displayTemplate,
                        layout = layout,
                        aspectRatio = aspectRatio,
                        parentView = parentView,
                        parentNode = node,
                        parentLayerNode = parentNode,
                        backendService = backendService,
                        activity = activity,
                        context = container)
                  // The adapter and its minimum character count go into the model together, so the
                  // view reads both from one value.
                  model.autocomplete.set(LayerTextBoxModel.Autocomplete(
                     adapter = adapter,
                     minChars = minCharacters))
                  model.horizontalOffset.set(horizontalOffset)
                  model.verticalOffset.set(verticalOffset)
                  model.forceSelection.set(forceSelection)
               }
            }
         }
      }
   }

   /**
    * The parameter is read as a list. For each entry, its "type" (or "action" when type is
    * missing) picks the step, and unknown names are skipped here. The whole parameter is then
    * passed to the base class. clearText only empties the model value and does not call putData.
    */
   @Throws(CameraAccessException::class)
   override suspend fun layerAction(parameter: JSON) {
      for (json in parameter.toListJSON()) {
         when (json.getString("type") ?: json.getString("action")) {
            "focus"           -> model.focus.set(iteration++)
            "closeKeyboard"   -> model.closeKeyboard.set(iteration++)
            "clearText"       -> model.value.set("")
         }
      }

      super.layerAction(parameter)
   }

   override suspend fun dataUpdated() {
      super.dataUpdated()
      // After the base class refreshes, the box shows the value currently stored for the layer.
      model.value.set(getValue())
   }

   override fun disableActions() = true

   override val childModel: LayerTextBoxModel
      get() = model

   /**
    * This and the other listeners are declared before the init block, because Kotlin runs property
    * initializers and init blocks in declaration order; declared later, they would still be null
    * when the init block registers them. It stores the text through putData on the NodeActivity
    * scope, and does nothing if there is no NodeActivity.
    */
   private val internalDataListener = fun(text: String) {
      (activity.get() as? NodeActivity)?.coroutineScope?.launch { putData(text) }
   }
   /**
    * A measured size is adopted only for a dimension the layouter leaves undefined, only when it
    * is positive, and only when it differs from the current content size. For example, width 0 is
    * ignored, and width 250 against a current 250 causes no update.
    */
   private val internalSizeListener = fun(width: Int, height: Int) {
      layouter?.let {
         (activity.get() as? NodeActivity)?.coroutineScope?.launch {
            if (!it.widthDefined && width > 0 && width != it.getWidth(true)) it.setContentWidth(width)
            if (!it.heightDefined && height > 0 && height != it.getHeight(true)) it.setContentHeight(height)
         }
      }
   }

   /**
    * The return action runs first; the keyboard closes afterwards only if closeKeyboardOnReturn
    * was set by init.
    */
   private val internalReturnListener = fun() {
      (activity.get() as? NodeActivity)?.coroutineScope?.launch {
         returnActionPerformed()
         if (model.closeKeyboardOnReturn.get()) {
            model.closeKeyboard.set(iteration++)
         }
      }
   }

   init {
      model.dataListener.set(internalDataListener)
      model.sizeListener.set(internalSizeListener)
      model.returnListener.set(internalReturnListener)
   }

   /**
    * Declared after the listeners and the init block, so the model already has its listeners when
    * the job starts. It is null when the activity is not a NodeActivity.
    */
   private val internalInitJob = (activity.get() as? NodeActivity)?.coroutineScope?.async{
      super.init(layer)
      this@TextBoxLayerView.init(layer)
      this@TextBoxLayerView.afterInit(layer)
      checkData(context)
   }

   /**
    * Refreshing is launched rather than awaited, so onResume returns before the model value is
    * reloaded.
    */
   override suspend fun onResume() {
      super.onResume()
      (activity.get() as? NodeActivity)?.coroutineScope?.launch {
        dataUpdated()
      }
   }
}

/**
 * Suggestions of a textBox's AutoComplete config. The typed text (as {{text}}) fills the query's
 * args or the url; each result row (under autoCompleteResultPath for a url) is turned into item
 * data by the template store's resultTemplate, shown in the displayLayout at width/aspectRatio,
 * and displayTemplate over that data gives the text a tap puts into the box. As validator it
 * accepts only a suggested text, the value set from outside, or an empty box.
 */
class AutocompleteAdapter(
        private val selectionListener: (String) -> Unit,
        private val query: Query?,
        private val url: String?,
        private val additionalHeaders: List<NetworkOptions.AdditionalHeader>?,
        private val autoCompleteResultPath: String?,
        private val resultTemplate: String,
        private val displayTemplate: String,
        private val layout: String,
        private val aspectRatio: Double,
        private val parentView: AFView?,
        private val parentNode: AFNode,
        private val parentLayerNode: AFNode?,
        private val backendService: BackendService,
        private val activity: NodeActivity,
        private val context: ContainerView?
) : BaseAdapter(), Filterable, AutoCompleteTextView.Validator {

    /**
     * toString returns the display text, so anything that converts an item to a string shows that
     * text.
     */
    class Item(val text: String, val data: JSON) {
        override fun toString() = text
    }

    private var items: List<Item> = emptyList()
    /**
     * Stays 0 until setWidth is called; row height is derived from it.
     */
    private var width = 0
    /**
     * Text set from outside that isValid accepts even when it is not among the suggestions.
     */
    private var externalValue: String? = null

    /**
     * Rows are redrawn only when the width actually changes.
     */
    fun setWidth(width: Int) {
        if (this.width == width) return
        this.width = width
        notifyDataSetChanged()
    }

    fun setExternalValue(value: String?) {
        externalValue = value
    }

    override fun getCount() = items.size

    override fun getItem(position: Int): Item = items[position]

    override fun getItemId(position: Int) = position.toLong()

    /**
     * A new FrameLayout is made on every call and convertView is not reused. Height is width
     * divided by aspectRatio, for example 300 / 3.0 = 100; a ratio of 0 or less gives
     * WRAP_CONTENT. The frame is returned empty and filled once the ContainerView, built over the
     * item's data, has been initialised.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val height = if (aspectRatio > 0) (width / aspectRatio).roundToInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        val frame = FrameLayout(activity)
        frame.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        frame.setOnClickListener { selectionListener(item.text) }

        val layerContext = LayerContext(activity, backendService, parentNode, parentLayerNode, item.data, parentView)
        layerContext.container = context
        val container = ContainerView(layerContext, layout)
        // The steps run in this order: await the container's init, create and attach its view on
        // Main, then apply the size, check the state, resume, and load into the created view.
        activity.coroutineScope.launch {
            container.initJob?.await()
            val view = withContext(Dispatchers.Main) {
                container.createView().also { frame.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
            }
            container.setWidthAndHeight(width, height)
            container.checkState()
            container.onResume()
            container.load(view)
        }
        return frame
    }

    /**
     * For a query, a missing table or name, or no database, gives no items, and each arg is
     * templated with text set to the typed string, keeping the raw arg when templating yields
     * null. For a url, the body is decoded as UTF-8 and resultPath is split on dots with empty
     * segments dropped, so "data..items" reads data, then items; no path means the top-level list.
     * Each row then goes through resultTemplate, falling back to the raw row, and displayTemplate
     * gives its text, or "" when that yields null.
     */
    private suspend fun load(text: String): List<Item> {
        val params = mapOf("text" to text)
        val rows: List<JSON> = if (query != null) {
            val table = query.table ?: return emptyList()
            val name = query.name ?: return emptyList()
            val args = query.args.map { TemplateManager.applyTemplate(it, params) ?: it }.toTypedArray()
            backendService.database?.query(table, name, args, activity) ?: emptyList()
        } else {
            val options = NetworkOptions(TemplateManager.applyTemplate(url, params))
            options.additionalHeaders = additionalHeaders
            val content = backendService.networkManager?.getDataSynchronous(options)?.content ?: return emptyList()
            val result = JSON(String(content, Charsets.UTF_8))
            val path = autoCompleteResultPath?.split(".")?.filter { it.isNotEmpty() }
            if (path.isNullOrEmpty()) result.toListJSON() else result.getListJSON(*path.toTypedArray()) ?: emptyList()
        }
        val template = backendService.templateStore?.getTemplate(resultTemplate)
        return rows.map { row ->
            val data = TemplateManager.applyTemplateJson(template, row) ?: row
            Item(TemplateManager.applyTemplate(displayTemplate, data) ?: "", data)
        }
    }

    private val filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // performFiltering runs on the Filter's worker thread, so runBlocking holds only that
            // thread until load finishes; a null constraint gives no results.
            val found = constraint?.toString()?.let { runBlocking { load(it) } } ?: emptyList()
            return FilterResults().apply {
                values = found
                count = found.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            items = (results?.values as? List<Item>) ?: emptyList()
            // An empty result invalidates the list, while any other result reports changed data.
            if (items.isEmpty()) notifyDataSetInvalidated() else notifyDataSetChanged()
        }

        // A chosen suggestion is turned back into its display text, and anything that is not an
        // Item becomes empty text.
        override fun convertResultToString(resultValue: Any?): CharSequence = (resultValue as? Item)?.text ?: ""
    }

    override fun getFilter(): Filter = filter

    override fun isValid(text: CharSequence?): Boolean {
        val value = text?.toString() ?: ""
        // Valid text is empty, equals externalValue, or matches the text of a current suggestion
        // exactly.
        return value.isEmpty() || value == externalValue || items.any { it.text == value }
    }

    /**
     * AutoCompleteTextView calls fixText for text this validator rejects, so such text is replaced
     * with an empty string.
     */
    override fun fixText(invalidText: CharSequence?): CharSequence = ""
}
