/*
 * Collects picked media files for a form, then hands them to form submission and to the insert
 * views that display them. The companion factory picks a subclass by media type. Initialization
 * runs the base form setup first, then reads the picker settings and wires the overlay click to
 * pick(). Subclasses report each picked file through addFileInfo, which notifies the registered
 * InsertLayerViews. getFiles turns the stored entries into FormFiles and form data. uids and
 * fileInfos must be changed together: fileInfos holds the data per uid, and uids keeps the order
 * of picking.
 */
package de.syreren.views.layer.form.picker

import android.content.ContentResolver
import android.graphics.Bitmap
import android.content.Intent
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.events.AFEventManager
import de.syreren.layers.Action
import de.syreren.layers.Layer
import de.syreren.layers.enums.MediaType
import de.syreren.layers.subLayer.form.PickerLayer
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.InsertLayerView
import de.syreren.views.layer.form.FormLayerView
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class PickerLayerView(context: LayerContext, layer: PickerLayer) : FormLayerView(context, layer) {
    private var allowsMultipleSelection = false
    private var fileNameKey: String? = null
    private var fileTypeKey: String? = null
    private var previewKey: String? = null
    private var onPicked: String? = null
    internal var maxDimension = 0
    internal var desiredWidth = 0
    internal var desiredHeight = 0
    internal var allowCapture = true
    internal var enableCrop = true

    /**
     * Keyed by uid. Its iteration order is not the pick order, so code that needs order walks uids
     * and looks entries up here.
     */
    internal var fileInfos = HashMap<String, FileInfo>()
    internal var uids = ArrayList<String>()

    /**
     * Views added by getFileInfo on their first call. Every add, delete, clear or reset calls
     * pickerUpdated on each of them.
     */
    internal val insertLayerViews = ArrayList<InsertLayerView>()

    // runs the base form setup first, then the picker setup
    private val internalInitJob: Deferred<Unit>? = activity.get()?.coroutineScope?.async {
        super.init(layer)
        // The picker setup uses form and overlayViewModel, so it waits here until the base
        // initialization job has finished.
        baseInitJob?.await()
        init(layer)
    }

    /**
     * Anyone awaiting initialization waits for both stages, because this job includes the base
     * job.
     */
    override val initJob: Deferred<Unit>?
        get() = internalInitJob

    override val overlayViewNeeded:Boolean
        get() = true

    companion object {
        /**
         * A mediaTypes list with more than one entry gives a MultiplePickerLayer. Otherwise the
         * first list entry is used, falling back to mediaType when the list is null or empty. For
         * example, mediaTypes=[image] with mediaType=video yields an ImagePickerLayer. Returns
         * null when no type is set at all.
         */
        fun getLayer(context: LayerContext, layer: PickerLayer): PickerLayerView? {
            val mediaType = layer.mediaType
            val mediaTypes = layer.mediaTypes
            if (mediaTypes != null && mediaTypes.size > 1) {
                return MultiplePickerLayer(context, layer, mediaTypes)
            }
            val type = if (!mediaTypes.isNullOrEmpty()) mediaTypes[0] else mediaType
            return if (type != null) {
                when (type) {
                    MediaType.file -> FilePickerLayer(context, layer)
                    MediaType.image -> ImagePickerLayer(context, layer)
                    MediaType.video -> VideoPickerLayer(context, layer)
                    MediaType.audio -> AudioPickerLayer(context, layer)
                }
            } else {
                null
            }
        }
    }

    /**
     * Called from the init job and again from update, so every layer change re-reads all settings
     * with defaults: single selection, capture and crop on, and sizes 0. It also re-registers the
     * form files and the click callback.
     */
    private fun init(layer: PickerLayer) {
        allowsMultipleSelection = layer.allowsMultipleSelection ?: false
        allowCapture = layer.allowCapture ?: true
        previewKey = layer.previewKey
        enableCrop = layer.enableCrop ?: true
        maxDimension = layer.maxDimension ?: 0
        desiredWidth = layer.desiredWidth ?: 0
        desiredHeight = layer.desiredHeight ?: 0
        fileNameKey = layer.fileNameKey
        fileTypeKey = layer.fileTypeKey
        onPicked = layer.onPicked
        form?.let { form ->
            (activity.get()?.application as? Mos)?.addFormFiles(form, this)
        }
        setActions(listOf(Action()))
        overlayViewModel.feedbackEnabled.set(true)
        overlayViewModel.hasActions.set(true)
        // Each tap launches pick() on the activity scope. The base pick() does nothing, so only
        // subclasses that override it respond.
        overlayViewModel.clickCallback.set {
            activity.get()?.coroutineScope?.launch {
                pick()
            }
        }
    }

    override suspend fun getFiles(): Map<String, List<FormFile>> {
        // Returns an empty map if the activity is gone. All picked files go into one shared list,
        // stored under formDataKey or under "files" if that is null.
        return (activity.get() ?: return mapOf()).let { activity ->
            val files: MutableMap<String, List<FormFile>> = LinkedHashMap()
            val list: ArrayList<FormFile> = ArrayList<FormFile>()
            for(fileInfo in fileInfos.values) {
                // Prefers the path of displayUri over the stored file.
                val file = fileInfo.displayUri?.path?.let { File(it) } ?: fileInfo.file
                val name = fileInfo.name
                list.add(FormFile(name, file, fileInfo.getFileDescriptor(activity), fileInfo.uri))
                files[formDataKey ?: "files"] = list
                val formData = getFormData()
                fileNameKey?.let{ formData.put(name as Any, it) }
                fileTypeKey?.let { typeKey ->
                    val uri = fileInfo.uri
                    val mimeType = if (uri?.scheme == ContentResolver.SCHEME_CONTENT)
                        uri?.let { contentUri ->
                            activity.contentResolver.getType(contentUri)
                        }
                    else MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
                    mimeType?.let { formData.put(it, typeKey) }
                }
                // create thumbnail and add as file if needed
                (file?.path)?.let{ path ->
                    if (previewKey != null && (this is VideoPickerLayer || (this as? MultiplePickerLayer)?.picker is VideoPickerLayer)) {
                        val bitmap = withContext(Dispatchers.IO) {
                            ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND)
                        }
                        // Named after the video, e.g. clip.mp4 gives clip-thumbnail.png in the
                        // app's files directory. An existing file with that name is reused and
                        // overwritten.
                        val thumbFile = File(activity.filesDir, "${file?.nameWithoutExtension}-thumbnail.png")
                        try {
                            val created = withContext(Dispatchers.IO) {
                                thumbFile.exists() || thumbFile.createNewFile()
                            }
                            if (created) {
                                val outStream = ByteArrayOutputStream()
                                // PNG is lossless, so the quality argument 0 is ignored by
                                // compress.
                                bitmap?.compress(Bitmap.CompressFormat.PNG, 0, outStream)
                                withContext(Dispatchers.IO) {
                                    thumbFile.writeBytes(outStream.toByteArray())
                                }
                                val uri = FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".fileprovider", thumbFile)
                                val thumbnail: FormFile = FormFile(thumbFile.name, thumbFile, null, uri)
                                // The preview key holds a single thumbnail, so with several videos
                                // each one replaces the last, and the final video's thumbnail
                                // remains.
                                files.put(previewKey ?: "preview", listOf(thumbnail))
                            }
                        } catch (e:Exception) {
                            Logger.e(e, "Error creating thumbnail")
                        }
                    }
                }
            }
            files
        }
    }

    override suspend fun update(context: LayerContext, layer: Layer) {
        // An unchanged layer skips both the base update and the picker re-initialization.
        if (layer == this.layer)
            return
        super.update(context, layer)
        if (layer is PickerLayer) {
            init(layer)
        }
    }

    internal suspend fun addFileInfo(fileInfo: FileInfo) {
        // With single selection, a new pick replaces the previous one. With multiple selection, a
        // uid already present is ignored.
        if (!allowsMultipleSelection) {
            uids.clear()
            fileInfos.clear()
        }
        val uid = fileInfo.uid
        if (uids.contains(uid))
            return
        fileInfos.put(uid, fileInfo)
        uids.add(uid)
        // Gives each view a reference to this picker before asking it to refresh.
        insertLayerViews.forEach { view ->
            view.picker = this
            view.pickerUpdated()
        }
    }

    /**
     * Registers the calling view for change notifications. It then builds one JSON object per uid
     * in pick order and skips uids that have no entry.
     */
    fun getFileInfo(insertLayerView: InsertLayerView): List<JSON> {
        val list = ArrayList<JSON>()
        if (!insertLayerViews.contains(insertLayerView))
            insertLayerViews.add(insertLayerView)
        uids.forEach { uid ->
            if (fileInfos.containsKey(uid)) {
                val fileInfo = fileInfos[uid]
                val json = fileInfo?.toJsonObject()
                // The deleteAction sends a layerAction back to this layer by name. layerAction
                // below handles it by removing the entry.
                json?.put(mapOf("actions" to listOf(mapOf("type" to "layerAction", "params" to mapOf("layerName" to name, "actions" to listOf(mapOf("type" to "delete", "uid" to uid)))))), "deleteAction")
                // Playable entries get play and stop actions plus a "playing" condition, all using
                // displayUri when set and uri otherwise.
                if (fileInfo?.playable == true) {
                    json?.put(mapOf("actions" to listOf(mapOf("type" to "playAudio", "params" to mapOf("url" to (fileInfo.displayUri
                            ?: fileInfo.uri)))))
                            , "playAction")
                    json?.put(mapOf("actions" to listOf(mapOf("type" to "stopAudio", "params" to mapOf("url" to (fileInfo.displayUri
                            ?: fileInfo.uri)))))
                            , "stopAction")
                    // condition on the audio player's state, so play and stop can be switched
                    json?.put(mapOf("conditions" to listOf(mapOf("type" to "appState", "state" to "playing", "params" to mapOf("component" to "audioPlayer", "field" to "playing", "value" to (fileInfo.displayUri
                            ?: fileInfo.uri)))))
                            , "playing")
                }
                list.add(JSON(json))
            }
        }
        return list
    }

    override suspend fun layerAction(parameter: JSON) {
        // The parameter may carry several actions. Each delete or clearPicker is handled here, and
        // the whole parameter is still passed on to super afterwards.
        parameter.toListJSON().forEach { parameter ->
            val type = parameter.getString("type")
            if ("delete" == type)
                deleteItem(parameter.getString("uid"))
            if ("clearPicker" == type) {
                uids.clear()
                fileInfos.clear()
                insertLayerViews.forEach { view -> view.pickerUpdated() }
            }
        }
        super.layerAction(parameter)
    }

    /**
     * A null uid removes nothing, but the views are still refreshed.
     */
    internal suspend fun deleteItem(uid: String?) {
        uid?.let {
            uids.remove(uid)
            fileInfos.remove(uid)
        }
        insertLayerViews.forEach { view -> view.pickerUpdated() }
    }

    override fun reset() {
        super.reset()
        uids.clear()
        fileInfos.clear()
        // reset is not a suspend function, so each refresh is launched on the activity scope. If
        // the activity is gone, the views are not notified.
        insertLayerViews.forEach { view ->
            activity.get()?.let { activity ->
                activity.coroutineScope?.launch {
                    view.pickerUpdated()
                }
            }
        }
    }

    open suspend fun pick() {
        // nothing to do by default
    }

    open suspend fun activityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // nothing to do by default
    }

    /**
     * Does nothing when no onPicked event is configured, when the activity is gone, or when the
     * application is not Mos. Otherwise it fires the event on the application's events scope with
     * this view as the source.
     */
    internal fun fireOnPicked() {
        onPicked?.let { onPicked ->
            (activity.get())?.let {activity ->
                (activity.applicationContext as? Mos)?.eventsScope?.launch {
                    AFEventManager.fireEvent(onPicked, activity, parentView, node, null, layerView = this@PickerLayerView)
                }
            }
        }
    }

}
