/*
 * Shows a live preview from the back camera in a TextureView and saves a JPEG photo on demand as
 * this form layer's file. When the texture becomes available, innerView creates the preview
 * Surface and a one-image ImageReader and launches initCamera. initCamera opens the device and
 * builds one capture session over both surfaces, then streams a repeating preview to the preview
 * surface only. The "takeImage" action sends a single capture to the reader; its listener decodes
 * the frame and hands it to saveImage, which writes the file, records file and uri for getFiles,
 * and fires the success or error event named in the action's params. camera, session, surface and
 * imageReader are shared by all of these paths, and onResume, onPause and onDestroy reopen or
 * release them.
 */
package de.syreren.views.layer.form

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.media.ImageReader
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Display
import android.view.Surface
import android.view.TextureView
import android.view.View

import com.orhanobut.logger.Logger

import de.syreren.JSON
import de.syreren.Mos
import de.syreren.R
import de.syreren.events.AFEventManager
import de.syreren.layers.subLayer.form.FormLayer
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.PermissionHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.LayerContext

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Layer View that provides a camera view
 */
class CameraLayerView(context: LayerContext, layer: FormLayer) : FormLayerView(context, layer) {
    /**
     * Null when the system service cannot be cast to CameraManager; every later camera step then
     * stops early.
     */
    private val manager: CameraManager?
    private val cameraId: String?
    private val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
    /**
     * Held weakly; the strong reference lives in the texture listener's strongSurface, so the
     * Surface stays alive as long as that listener does.
     */
    internal var surface: WeakReference<Surface>? = null
    /**
     * Recreated each time a surface texture becomes available, with the same size as the preview
     * buffer and room for a single image.
     */
    internal var imageReader: ImageReader? = null
    /**
     * Camera device, repeating request and capture callbacks are delivered on the main thread
     * through this handler.
     */
    private val cameraHandler = Handler(Looper.getMainLooper())
    /**
     * Used only for session state callbacks on API 28 and newer, where SessionConfiguration takes
     * an executor instead of a handler.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private var camera: CameraDevice? = null
    private var session: CameraCaptureSession? = null
    /**
     * JPEG output sizes of the chosen camera, or null when no suitable camera was found;
     * getBestSize picks from these.
     */
    private val sizes: List<Size>?
    private val inInit = AtomicBoolean(false)
    /**
     * Set together with uri once a photo has been saved; getFiles reports the photo only when both
     * are non-null.
     */
    private var file: File? = null
    private var uri: Uri? = null

    /**
     * Permission listener for init camera
     */
    private val listener = { _: Array<String>, grantResults: IntArray ->
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Runs initCamera again once the user grants the request; only the first result is
            // checked because only the CAMERA permission is requested.
            val scope: CoroutineScope? = activity.get()?.coroutineScope
            scope?.launch { initCamera() }
        }
    }

    /**
     * Null when the activity is already gone at construction time.
     */
    private val internalInitJob: Deferred<Unit>?

    override val initJob: Deferred<Unit>?
        get() = internalInitJob

    init {
        manager = context.activity.getSystemService(Context.CAMERA_SERVICE) as? CameraManager

        // Init job
        val scope: CoroutineScope? = activity.get()?.coroutineScope
        // Runs the base init, then afterInit, then checkData in this order inside the activity's
        // scope.
        internalInitJob = scope?.async {
            super@CameraLayerView.init(layer)
            afterInit(layer)
            checkData(context)
        }

        // Get camera id of the back camera
        cameraId = manager?.cameraIdList?.find { id ->
            val characteristics = manager.getCameraCharacteristics(id)
            // Chooses the first camera that faces back and reports the backward-compatible
            // capability; cameraId stays null when none matches.
            val cameraDirection = characteristics.get(CameraCharacteristics.LENS_FACING)
            val capabilities =
                characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
            cameraDirection == CameraCharacteristics.LENS_FACING_BACK && capabilities?.contains(
                CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE,
            ) == true
        }

        // Get the valid sizes
        sizes = cameraId?.let {
            // Queries the characteristics again for the chosen id, because the find block above
            // keeps only the id.
            manager?.getCameraCharacteristics(it)
                ?.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?.getOutputSizes(ImageFormat.JPEG)?.toList()
        }
    }

    override suspend fun getFiles(): Map<String, List<FormFile>> {
        var t = this.file
        if (t != null && uri != null)
            // Returns a single entry under formDataKey, or under "files" when that key is null,
            // holding the last saved photo.
            return mapOf((formDataKey ?: "files") to listOf((FormFile(t.name, t, null, uri!!))))
        return super.getFiles()
    }

    /**
     * Create View that shows the camera
     */
    override val innerView: View
        get() {
            // Each read of this property builds a new TextureView with its own listener.
            val nodeActivity = activity.get()
            return if (nodeActivity != null) {
                val tView = TextureView(nodeActivity)
                tView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                    // Strong reference that keeps the Surface from being collected while the outer
                    // weak reference points to it.
                    var strongSurface: Surface? = null
                    override fun onSurfaceTextureAvailable(
                        surfaceTexture: SurfaceTexture,
                        width: Int,
                        height: Int
                    ) {
                        val display = tView.display
                        // For example, with sizes available, a 1080x2340 screen yields the largest
                        // JPEG size whose short side is at most 1080 and long side at most 2340.
                        val size = getBestSize(display)
                        surfaceTexture.setDefaultBufferSize(size.width, size.height)
                        val surface = Surface(surfaceTexture)
                        strongSurface = surface
                        this@CameraLayerView.surface = WeakReference(strongSurface)
                        // Closes any earlier reader first, because a fresh reader is built for
                        // every new surface texture.
                        imageReader?.close()
                        imageReader = ImageReader.newInstance(
                            size.width, size.height,
                            ImageFormat.JPEG, 1
                        )

                        // init camera
                        nodeActivity.coroutineScope.launch { initCamera() }
                    }

                    override fun onSurfaceTextureSizeChanged(
                        texture: SurfaceTexture,
                        width: Int,
                        height: Int
                    ) {
                    }

                    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                        // Returning false leaves releasing the SurfaceTexture to the caller
                        // instead of the TextureView.
                        return false
                    }

                    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
                }
                tView
            } else View(this.activity.get())
        }

    /**
     * Gets the largest possible size within screen bounds
     */
    private fun getBestSize(display: Display): Size {
        // Compares short side with short side and long side with long side, so orientation does
        // not matter. For example, on a 1080x2340 screen, 4032x3024 is rejected because 3024 >
        // 1080, while 1920x1080 fits and wins if it has the largest area. Falls back to 1280x960
        // when no size fits or sizes is null.
        return sizes?.let {
            var screenSize = Point()
            display.getRealSize(screenSize)
            val widthLimit = min(screenSize.x, screenSize.y)
            val heightLimit = max(screenSize.x, screenSize.y)
            it.filter { size ->
                min(size.width, size.height) <= widthLimit
                        && max(size.width, size.height) <= heightLimit
            }.maxByOrNull { size ->
                size.width * size.height
            } ?: Size(1280, 960)
        } ?: Size(1280, 960)
    }

    /**
     * Opens camera and starts presenting images
     */
    internal suspend fun initCamera() {
        // Checks to avoid double camera initialization
        if (camera != null && session != null) return
        val nodeActivity = activity.get()
        if (nodeActivity == null) {
            inInit.set(false)
            return
        }
        val surface = surface?.get()
        if (surface == null) {
            inInit.set(false)
            return
        }
        // Only one caller at a time gets past this point; the others return while an
        // initialization is running.
        if (!inInit.compareAndSet(false, true)) return

        // Check if camera access permission is granted
        if (nodeActivity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Masking with 255 keeps the request code in the range 0 to 255.
            val requestCode = Random().nextInt().and(255)
            SystemHelper.registerPermissionRequestCallback(
                requestCode,
                WeakReference(listener)
            )
            val explanation = nodeActivity.getString(R.string.cameraPermissionQuestion)
            PermissionHelper.askForPermission(
                nodeActivity,
                arrayOf(Manifest.permission.CAMERA),
                requestCode,
                explanation
            )
            // Stops here without a camera; the permission listener starts initCamera again if
            // access is granted.
            inInit.set(false)
            return
        }
        // Suspends until the device callback reports an opened device or a failure.
        var camera = openCamera()
        if (camera == null) {
            inInit.set(false)
            return
        }
        this.camera = camera
        // Every surface that will be captured to later must be part of the session now, so the
        // reader surface is included even though the preview does not use it.
        val targets = mutableListOf<Surface>(surface)
        imageReader?.let { targets.add(it.surface) }
        try {
            // Set capture session
            val session = getCaptureSession(camera, targets)
            if (session != null) {
                this.session = session
                // The repeating preview targets only the preview surface, so the reader receives
                // frames only from explicit captures in takeImage.
                val builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                builder.addTarget(surface)
                this.session?.setRepeatingRequest(builder.build(), null, cameraHandler)
            }
        } catch (e: Exception) {
            Logger.e(e, "Could not get session")
        } finally {
            // Clears the guard whether or not the session could be created, so a later call can
            // try again.
            inInit.set(false)
        }
    }

    /**
     * Returns null at once when there is no camera service or no matching back camera.
     */
    private suspend fun openCamera(): CameraDevice? {
        val man = manager
        val id = cameraId
        man ?: return null
        id ?: return null
        // onError resumes only while the continuation is active, which avoids a second resume
        // after onOpened or after cancellation. onDisconnected resumes with null while opening.
        return suspendCancellableCoroutine { resume ->
            man.openCamera(id, object : CameraDevice.StateCallback() {
                override fun onOpened(device: CameraDevice) {
                    resume.resume(device)
                }

                override fun onDisconnected(camera: CameraDevice) {
                    if (resume.isActive) {
                        camera.close()
                        resume.resume(null)
                    }
                }

                override fun onError(device: CameraDevice, error: Int) {
                    Logger.e("Error opening camera")
                    if (resume.isActive) resume.resume(null)
                }
            }, cameraHandler)
        }
    }

    /**
     * Suspends until the session is configured and resumes with null if configuration fails.
     * Exceptions thrown while creating the session reach the catch block in initCamera.
     */
    private suspend fun getCaptureSession(
        camera: CameraDevice,
        targets: List<Surface>
    ): CameraCaptureSession? {
        return suspendCoroutine { resume ->
            val sessionCallback = object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    resume.resume(session)
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    Logger.e("Error getting session")
                    resume.resume(null)
                }
            }


            // From API 28 on, each target is wrapped in an OutputConfiguration and the callbacks
            // run on the single-thread executor; older versions use the list-based overload with
            // the main-thread handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val outList = ArrayList<OutputConfiguration>()
                for (surface in targets) {
                    outList.add(OutputConfiguration(surface))
                }
                camera.createCaptureSession(
                    SessionConfiguration(
                        SessionConfiguration.SESSION_REGULAR,
                        outList,
                        executor,
                        sessionCallback
                    )
                )
            } else {
                camera.createCaptureSession(
                    targets,
                    sessionCallback,
                    cameraHandler
                )
            }
        }
    }

    /**
     * Triggers photo creation
     * On image taken event triggers saving photo
     */
    private fun takeImage() {
        // Stops the running preview so the single capture is not queued behind repeating requests;
        // the preview stays stopped until the "reset" action restarts it.
        session?.abortCaptures()
        val camera = camera ?: return
        val imageReader = imageReader ?: return
        // Builds the still request from the preview template and aims it only at the reader, so
        // the frame arrives through the listener set in setImageReaderListener.
        val captureRequest = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
        captureRequest.addTarget(imageReader.surface)
        session?.capture(captureRequest.build(), null, cameraHandler)
    }

    /**
     * Saves image to storage and fires event
     */
    internal suspend fun saveImage(params: JSON?, image: Bitmap) {
        val wRef = activity.get()
        wRef ?: return
        try {
            val galleryDir = File(wRef.filesDir, "camera")
            // Photos go into a "camera" folder under the app's private files directory; if it
            // cannot be created, the error event fires and nothing is saved.
            if (!galleryDir.exists() && !galleryDir.mkdirs()) {
                Logger.e("Cannot create image directory")
                fireEvent(params?.getString("error"))
                return
            }
            // File names have one-second resolution, so a second photo taken in the same second
            // fails createNewFile and fires the error event.
            val timeStamp = dateFormat.format(Date())
            val newFile = withContext(Dispatchers.IO) {
                val t = File(galleryDir.path + File.separator + "IMG_" + timeStamp + ".jpg")
                t.deleteOnExit()
                if (t.createNewFile()) {
                    FileOutputStream(t).use { out ->
                        image.compress(Bitmap.CompressFormat.JPEG, 90, out)
                        out.flush()
                    }
                    return@withContext t
                } else {
                    Logger.e("Cannot create image file")
                    fireEvent(
                        params?.getString("error")
                    )
                    return@withContext null
                }
            } ?: return

            // putData runs in its own coroutine and is not awaited, so the success event below can
            // fire before it finishes.
            wRef.coroutineScope.launch { this@CameraLayerView.putData(newFile.absolutePath) }

            // Setting uri and file here makes getFiles return this photo from now on, replacing
            // any earlier one.
            uri = Uri.fromFile(newFile)
            file = newFile

            fireEvent(
                params?.getString("success")
            )
        } catch (fe: FileNotFoundException) {
            Logger.e(fe, "File not found")
            fireEvent(
                params?.getString("error")
            )
        } catch (ie: IOException) {
            Logger.e(ie, "Error accessing file")
            fireEvent(
                params?.getString("error")
            )
        } catch (e: Exception) {
            Logger.e(e, "Error taking image")
            fireEvent(
                params?.getString("error")
            )
        }
    }

    /**
     * Fires the given event on this layer's node
     */
    fun fireEvent(event: String?) {
        // Returns without doing anything when the activity is gone, the event name is null, the
        // application is not a Mos, or it has no events scope.
        val nodeActivity = activity.get()
        nodeActivity ?: return
        event ?: return
        val app = nodeActivity.application as? Mos ?: return
        val scope = app.eventsScope ?: return
        scope.launch {
            AFEventManager.fireEvent(
                event, nodeActivity,
                this@CameraLayerView.parentView as NodeTaskHandler,
                this@CameraLayerView.node,
                this@CameraLayerView.node.events
            )
        }
    }

    /**
     * Register an image listener
     */
    private fun setImageReaderListener(params: JSON?) {
        // Installed again for every "takeImage" action and replaces the previous listener, so
        // saveImage uses the params of the latest action.
        imageReader?.setOnImageAvailableListener(object : ImageReader.OnImageAvailableListener {
            override fun onImageAvailable(reader: ImageReader) {
                // For JPEG readers the whole encoded image is in the first plane, so its bytes can
                // go straight to BitmapFactory.
                val img = reader.acquireLatestImage()
                if (img != null) {
                    val buffer = img.planes[0].buffer
                    val imageBuffer = ByteArray(buffer.capacity())
                    buffer.get(imageBuffer)
                    val image = BitmapFactory.decodeByteArray(imageBuffer, 0, imageBuffer.size)
                    val scope: CoroutineScope? = activity.get()?.coroutineScope
                    scope?.launch { saveImage(params, image) }
                }
                // Closing the image frees the reader's single slot; without it the next capture
                // could not be acquired.
                img?.close()
            }
        }, cameraHandler)
    }

    /**
     * Handles the takeImage and reset actions
     */
    override suspend fun layerAction(parameter: JSON) {
        parameter.toListJSON().forEach { action ->
            val type = action.getString("type") ?: action.getString("action")
            val params = action.getJSON("params")
            if (type == "takeImage") {
                setImageReaderListener(params)
                // If no camera is open yet, this only starts initialization and takes no photo for
                // this action.
                if (camera != null) {
                    takeImage()
                } else {
                    initCamera()
                }
            } else if (type == "reset") {
                // Restarts the repeating preview that takeImage aborted, or initializes the camera
                // when the device or surface is missing.
                val camera = camera
                val surface = surface?.get()
                if (camera == null || surface == null) {
                    initCamera()
                } else {
                    // reinit
                    try {
                        session?.abortCaptures()
                        val builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                        builder.addTarget(surface)
                        session?.setRepeatingRequest(builder.build(), null, cameraHandler)
                    } catch (e: Exception) {
                        Logger.e(e, "Could not reset camera")
                    }
                }
            }
        }
        // The base class handles the same parameters after this layer's own actions have run.
        super.layerAction(parameter)
    }

    override suspend fun onResume() {
        super.onResume()
        // onPause clears camera but leaves session set, so the camera-and-session check in
        // initCamera still lets it reopen the device.
        if (camera == null) {
            initCamera()
        }
    }

    override suspend fun onPause() {
        super.onPause()
        try {
            // Closes only the device; the session and reader references are kept for onResume and
            // onDestroy.
            camera?.close()
            camera = null
        } catch (e: Exception) {
            Logger.e(e, "Error pausing Camera")
        }
    }

    override suspend fun onDestroy() {
        super.onDestroy()
        try {
            // Releases the session, then the reader, then the device; any exception is logged and
            // the remaining steps are skipped.
            session?.close()
            imageReader?.close()
            camera?.close()
            camera = null
        } catch (e: Exception) {
            Logger.e(e, "Error closing Camera")
        }
    }
}
