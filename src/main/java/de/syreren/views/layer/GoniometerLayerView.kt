/*
 * Shows a goniometer (tilt gauge) layer whose look comes from a GoniometerLayer and is pushed into
 * a bound view model, and whose angle comes from acceleration updates. Each sensor update turns
 * the raw x and y values into an angle with atan2. While the gauge is active, the shown angle is
 * eased toward that raw angle minus a zero point, which is taken when the gauge is switched on.
 * Layer actions switch the gauge on or off, reset it, or save the first photo of a named camera
 * layer with the gauge drawn on top. Each outcome is reported by firing the event named in the
 * action's params.
 */
package de.syreren.views.layer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.hardware.camera2.CameraAccessException
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.orhanobut.logger.Logger

import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.databinding.LayerGoniometerBinding
import de.syreren.events.AFEventManager
import de.syreren.layers.subLayer.GoniometerLayer
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.form.CameraLayerView
import de.syreren.views.layer.views.LayerGoniometerView
import de.syreren.views.layer.views.LayerGoniometerViewModel

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.atan2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GoniometerLayerView(context: LayerContext, layer: GoniometerLayer) : LayerView(context, layer), BaseActivity.AccelerationListener {

    private val model = LayerGoniometerViewModel()
    /**
     * Weak, so this layer does not keep the inflated view alive; it is set only when the inflated
     * root is a LayerGoniometerView. If it is empty, saveImage writes the photo without the gauge
     * drawn on it.
     */
    private var cachedView: WeakReference<LayerGoniometerView>? = null

    init {
        (this.activity.get() as NodeActivity?)?.accelerationSensorNeeded(this)
        applyLayer(layer)
    }

    /**
     * Each access inflates a new binding and replaces cachedView. If the activity is gone, a plain
     * empty View is returned instead.
     */
    override val innerView: View get() {
        val activity = this.activity.get() as NodeActivity? ?: return View(this.activity.get() as Context?)
        val binding = DataBindingUtil.inflate<LayerGoniometerBinding>(activity.layoutInflater, R.layout.layer_goniometer, activity.rootView as ViewGroup?, false)
        binding.data = model

        val root = binding.root
        if (root is LayerGoniometerView) {
            cachedView = WeakReference(root)
        }

        return root
    }

    private fun applyLayer(layer: GoniometerLayer) {
        // Missing settings fall back to fixed defaults: rotation 0, line size 2, dot size 10, and
        // "#000000" as the fallback colour.
        model.rotation.set(layer.rotation ?: 0)

        model.staticLineColor.set(SystemHelper.parseColor(layer.staticLineColor, "#000000"))
        model.referenceLineColor.set(SystemHelper.parseColor(layer.referenceLineColor, "#000000"))
        model.lineSize.set(layer.lineSize ?: 2)

        model.centerDotColor.set(SystemHelper.parseColor(layer.centerDotColor, "#000000"))
        model.dotSize.set(layer.dotSize ?: 10)

        model.fontColor.set(SystemHelper.parseColor(layer.fontColor, "#000000"))
        model.font.set(backendService.typefaceManager?.getTypeface(layer.font))

        // fontSize arrives as a string; a non-numeric value is ignored, so textSize keeps its
        // earlier value.
        layer.fontSize?.let {
            try {
                val size = java.lang.Double.parseDouble(it)
                val activity = this.activity.get() as NodeActivity?
                activity?.systemHelper?.let { systemHelper ->
                    model.textSize.set(
                        systemHelper.toScaledPx(size)
                    ) }
            } catch (ignore: NumberFormatException) {
            }
        }
    }

    /**
     * Switches the gauge off and clears the zero point and both angles; a later toggle switches it
     * on again.
     */
    private fun reset() {
        model.goniActive.set(false)
        model.deltaAngle.set(0f)
        model.rawAngle.set(0f)
        model.angle.set(0f)
    }

    /**
     * Switching on copies the current rawAngle into deltaAngle, so angles are then measured from
     * the device's pose at that moment. For example, raw 30° when switched on and raw 45° later
     * give a target of 15°.
     */
    private fun toggle(json: JSON?) {
        if (model.goniActive.get()) {
            model.goniActive.set(false)
            this.fireEvent(json?.getString("inActive"), null)
        } else {
            val onActiveEventName = json?.getString("goniActive")
            model.goniActive.set(true)
            model.deltaAngle.set(model.rawAngle.get())
            this.fireEvent(onActiveEventName, null)
        }
    }

    /**
     * A null event name fires nothing. The work is launched on the application's eventsScope, so
     * this returns before the event is handled.
     */
    private fun fireEvent(event: String?, uri: String?) {
        if (event == null) return

        val params = if (uri != null) JSON(mapOf("uri" to uri)) else null
        val nodeActivity = this.activity.get() as NodeActivity?
        val appScope = (nodeActivity?.application as? Mos)?.eventsScope
        appScope?.launch {
            // The activity is read again inside the coroutine because it may be gone by the time
            // the coroutine runs.
            val activity = this@GoniometerLayerView.activity.get() as NodeActivity?

            if (activity == null) return@launch
            AFEventManager.fireEvent(event, activity,
                this@GoniometerLayerView.parentView as NodeTaskHandler?,
                this@GoniometerLayerView.node, null, params,
                this@GoniometerLayerView)
        }
    }

    /**
     * Needs params naming a camera layer; each failure after params and the layouter are found
     * fires the "error" event.
     */
    private suspend fun saveImage(json: JSON?) {
        val activity = this.activity.get() as NodeActivity? ?: return

        val layouter = this.layouter
        val container = this.container ?: return

        if (layouter == null || json == null) return
        val cameraLayerId = json.getString("cameraLayer")
        val onSuccessEvent = json.getString("success")
        val onErrorEvent = json.getString("error")

        if (cameraLayerId == null) {
            fireEvent(onErrorEvent, null)
            return
        }

        try {
            val cameraLayer = container.getViewByName(cameraLayerId, null, true)
            if (cameraLayer == null || cameraLayer !is CameraLayerView) {
                fireEvent(onErrorEvent, null)
                return
            }

            val files = cameraLayer.getFiles()
            val data = files?.get(cameraLayer.formDataKey)
            if (data.isNullOrEmpty()) {
                fireEvent(onErrorEvent, null)
                return
            }
            // Only the first file stored under the camera layer's form key is used.
            val fileData = data[0]
            val imageFile = fileData.file

            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888

            val image = BitmapFactory.decodeFile(imageFile?.path, options)
            if (image == null) {
                fireEvent(onErrorEvent, null)
                return
            }

            // The output has the layouter's size and the photo is centred. For example, a width of
            // 1080 with a photo 1200 wide gives an x offset of -60, so 60 pixels are cut from each
            // side.
            val width = layouter.getWidth(true)
            val height = layouter.getHeight(true)

            val outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(outputBitmap)

            canvas.drawBitmap(
                image,
                (width - image.width).toFloat() / 2.0f,
                (height - image.height).toFloat() / 2.0f,
                model.paint
            )

            // Drawn after the photo, so the gauge sits on top of it.
            val cachedView = this.cachedView?.get()
            cachedView?.drawOnCanvas(canvas)

            val dir = File(activity.filesDir, "image")

            if (!dir.exists() && !dir.mkdirs()) {
                Logger.e("Cannot create image directory")
                fireEvent(onErrorEvent, null)
                return
            }

            // The name has a resolution of one second, so two saves in the same second share one
            // file name.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val path = dir.path + File.separator + "IMG_" + timeStamp + ".jpg"
            val outputFile = File(path)

            // The file writing runs on the IO dispatcher at JPEG quality 100.
            withContext(Dispatchers.IO) {
                FileOutputStream(outputFile).use { stream ->
                    outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                }
            }

            this.fireEvent(onSuccessEvent, "file://$path")
        } catch (e: FileNotFoundException) {
            Logger.e(e, "Error saving canvas")
            this.fireEvent(onErrorEvent, null)
        }
    }

    @Throws(CameraAccessException::class)
    override suspend fun layerAction(parameter: JSON) {
        // Each entry names its action under "type", or under "action" if "type" is missing.
        // Unknown actions are skipped, and super then receives the whole parameter as well.
        for (json in parameter.toListJSON()) {
            val action = json.getString("type") ?: json.getString("action")
            if (action != null) {
                when (action) {
                    "toggleGoniometer" -> toggle(json.getJSON("params"))
                    "reset" -> reset()
                    "saveImage" -> saveImage(json.getJSON("params"))
                }
            }
        }
        super.layerAction(parameter)
    }

    override suspend fun onDestroy() {
        (this.activity.get() as NodeActivity?)?.deregisterAccelerationListener(this)
        super.onDestroy()
    }

    override fun accelerationChanged(x: Float, y: Float, z: Float, rawX: Float, rawY: Float, rawZ: Float) {
        val rotationX = rawX
        val rotationY = rawY

        // rawAngle is updated even while the gauge is off, so toggle always has a current value to
        // use as the zero point. For example, rawX 1 and rawY 1 give 45°.
        model.rawAngle.set(Math.toDegrees(atan2(rotationX.toDouble(), rotationY.toDouble())).toFloat())
        if (!model.goniActive.get()) return
        val target = model.rawAngle.get() - model.deltaAngle.get()
        // smooth the displayed angle towards the target
        val delta = (target - model.angle.get()) * 0.1f

        // Each update moves the shown angle 10% of the way to the target. With the angle at 0 and
        // a target of 20, it becomes 2, then 3.8.
        model.angle.set(model.angle.get() + delta)
    }

    override suspend fun getField(field: String, caller: LayerView?): String? {
        if (field == "angle") {
            // Uses the default locale, so 12.3 becomes "12.30°" or, in a German locale, "12,30°".
            return String.format(Locale.getDefault(), "%.2f°", model.angle.get())
        }
        return super.getField(field, caller)
    }
}
