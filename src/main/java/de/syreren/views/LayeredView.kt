/*
 * Builds and shows the layout of a layered node. On each update, the layout name for the current
 * orientation is resolved and a ContainerView is created or reused for it. The container is then
 * sized to the content frame, and its view is placed there. Finally, actions queued while no
 * container existed are run and the layout-shown event is fired. Form values are read and written
 * in mData through dotted keys, and each write calls dataUpdated. dataUpdated notifies every form
 * layer and then every registered form listener, and drops listeners that return false. A YouTube
 * player can be laid over the whole view; closing it releases the player and reports its last
 * position and playing state.
 */
package de.syreren.views

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import de.syreren.AFNode
import de.syreren.Mos
import de.syreren.R
import de.syreren.enums.ActionType
import de.syreren.net.FileWrapper
import de.syreren.net.NetworkOptions
import de.syreren.utils.Mail
import de.syreren.utils.StyleHelper
import de.syreren.utils.context.AppContext
import de.syreren.utils.context.LayerContext
import de.syreren.views.layer.ContainerView
import de.syreren.views.layer.LayerView
import de.syreren.views.layer.form.FormLayerView
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A node of viewType layered: the layout named by the style's layoutName, built as a ContainerView
 * of layers and shown in the content frame under the navbar. The node's data (mData) is the form
 * data of its form layers.
 */
class LayeredView(context: AppContext) : AFView(context) {
    /**
     * The frame found in the inflated layout; each build makes the container's view its only
     * child.
     */
    var content: ViewGroup? = null
    /**
     * Width handed to the container, and the minimum width of the content's first child.
     */
    var innerWidth = 0
    var layeredViewView: View? = null
    /**
     * Assigned only at the end of buildLayout, under a lock on this view, so it stays null until
     * the first build has loaded its view.
     */
    var containerView: ContainerView? = null
        private set

    /** Actions that ran before the container existed; they run again once it is built. */
    val waitingForContainer = ArrayList<suspend () -> Unit>()
    /**
     * Called on every dataUpdated; a listener that returns false is removed. The list is guarded
     * by synchronizing on itself.
     */
    private val formListeners = ArrayList<suspend () -> Boolean>()
    /**
     * Layout name and node of the last build; buildLayout returns early while both still match.
     * Setting builtLayout to null forces a rebuild.
     */
    private var builtLayout: String? = null
    private var builtNode: AFNode? = null

    /**
     * Not null exactly while the full-screen player is shown; onBackPressed checks it.
     */
    private var youTubeViewContainer: FrameLayout? = null
    private var youTubePlayerView: YouTubePlayerView? = null
    /**
     * Null when the player was opened without returnPosition.
     */
    private var youTubeCallback: ((Float, Boolean) -> Unit)? = null
    /**
     * Last second and playing state reported by the player listener; they are passed to the
     * callback on exit.
     */
    private var youTubePosition = 0f
    private var youTubeRunning = false

    init {
        LayoutInflater.from(mActivity).inflate(R.layout.view_layered, this, true)
        content = findViewById(R.id.map_relative_layout)
    }

    /**
     * A null node stops here; otherwise the layout is built first and the data behind dataUrl is
     * fetched afterwards.
     */
    override suspend fun onUpdateComplete(node: AFNode?, actionType: ActionType?) {
        super.onUpdateComplete(node, actionType)
        node ?: return
        // A showLayout always rebuilds, since it brings a new layout for the same node.
        if (actionType == ActionType.showLayout) {
            builtLayout = null
        }
        buildLayout()
        updateData()
    }

    suspend fun buildLayout() {
        val mos = mActivity.application as Mos
        // Without a backend service, nothing is built; the given callback relaunches buildLayout
        // when invoked.
        val bas = mos.getBackendService { LayeredViewBuildLayoutOnBackendReady(this)() } ?: return
        // A style without a content layout name for this orientation leaves the view as it is.
        val layoutName = StyleHelper.getContentLayoutName(mActivity, style, mos.isLandscape()) ?: return
        // A reload that brings the same node for the same layout keeps the layers as they are.
        if (layoutName == builtLayout && node == builtNode && containerView != null) {
            return
        }
        // Recorded before the build finishes; the early return above also requires containerView,
        // which is only set at the end.
        builtLayout = layoutName
        builtNode = node
        val layerContext = LayerContext(mActivity, bas, node, parentNode, mData, this)
        layerContext.isInLayeredView = true

        // An existing container is given the new context and layout and has its state reset,
        // instead of being replaced.
        var cv = containerView
        if (cv == null) {
            cv = ContainerView(layerContext, layoutName)
        } else {
            cv.update(layerContext, layoutName)
            cv.resetState()
        }
        // The container's init job, if any, must complete before it is wired to the navbar and
        // sized.
        cv.initJob?.await()
        // The navbar's layout container and this one know each other, so layers can reach both
        // (as Navbar.setup does when the navbar comes second).
        navbar?.containerView?.let { navbarContainer ->
            navbarContainer.setContainer(cv)
            cv.setContainer(navbarContainer)
            cv.navbarIsReady()
        }

        // Size comes from the content frame when it has been laid out, else from the display.
        // Example: content still 0x0, display 1080x1920, navbar 168 gives 1080x1752.
        val metrics = mActivity.resources.displayMetrics
        innerWidth = content?.width?.takeIf { it > 0 } ?: metrics.widthPixels
        // Held in a reference so the min-size helper reads the same value on the main thread.
        val h = Ref.IntRef()
        h.element = content?.height?.takeIf { it > 0 } ?: (metrics.heightPixels - (navbar?.getNavbarHeight() ?: 0))
        cv.setWidthAndHeight(innerWidth, h.element)

        // The container's view is created on the main thread.
        val view = withContext(Dispatchers.Main) { cv.createView() }
        val contentRef = Ref.ObjectRef<ViewGroup?>()
        contentRef.element = content
        // Placement is skipped when content is null, but the minimum size step still runs.
        withContext(Dispatchers.Main) {
            if (contentRef.element != null) {
                LayeredViewSetContentView(view, this@LayeredView, contentRef, cv)()
            }
            LayeredViewContentMinSize(this@LayeredView, h)()
        }
        // After placement, the container checks its state, resumes, and loads the created view, in
        // that order.
        cv.checkState()
        cv.onResume()
        cv.load(view)
        // Each form layer present after loading gets a data-changed listener bound to this view.
        for (layer in getFormLayers()) {
            layer.dataChangedListener = LayeredViewDataChangedListener(this)
        }

        // The container is published and the queue is copied and cleared in one block locked on
        // this view. The copied actions then run outside the lock, in the order they were queued.
        val waiting: List<suspend () -> Unit>
        synchronized(this) {
            containerView = cv
            waiting = ArrayList(waitingForContainer)
            waitingForContainer.clear()
        }
        for (action in waiting) {
            action()
        }

        // layoutShown fires only after the queued actions have run.
        LayeredViewFireLayoutShown(this)()
        // The deferred intent action runs once, after the first layout.
        val finished = onViewFinished
        onViewFinished = null
        finished?.invoke()
        informOnViewFinishListeners()
    }

    /** Merges the data behind extras.dataUrl into this view's data. */
    private suspend fun updateData() {
        // Does nothing without a dataUrl, a backend service or its network manager; the callback
        // merges the result and calls dataUpdated.
        val url = node.extras.dataUrl ?: return
        val bas = (mActivity.application as Mos).backendService ?: return
        bas.networkManager?.getData(NetworkOptions(url), LayeredViewDataUrlCallback(this))
    }

    /**
     * The field is split at dots into path segments, so "address.city" is looked up as the path
     * address, city.
     */
    fun getFormValue(field: String): String? {
        return mData.getString(*field.split(".").toTypedArray())
    }

    /**
     * Writes at the dotted path, then notifies the form layers and listeners.
     */
    suspend fun setFormValue(key: String, value: String) {
        mData.put(value, *key.split(".").toTypedArray())
        dataUpdated()
    }

    suspend fun clearFormValue(field: String) {
        mData.remove(*field.split(".").toTypedArray())
        dataUpdated()
    }

    fun registerFormListener(listener: suspend () -> Boolean) {
        synchronized(formListeners) {
            formListeners.add(listener)
        }
    }

    /**
     * Filled by the container on each call; the list is empty before the first build.
     */
    private fun getFormLayers(): List<FormLayerView> {
        val formLayers = ArrayList<FormLayerView>()
        containerView?.getFormLayers(formLayers)
        return formLayers
    }

    /** Validates every form layer of the given form (all of them without a name). */
    suspend fun validateForm(form: String?): Boolean {
        var valid = true
        for (layer in getFormLayers()) {
            if (form == null || layer.form == form) {
                // validateField is called before the && so every matching layer is validated, even
                // after a failure. Example: layer A invalid, layer B valid gives both checked and
                // false.
                valid = layer.validateField(form) && valid
            }
        }
        return valid
    }

    /** The first file the form layers hold under the given form data key. */
    suspend fun getFormFile(formDataKey: String): FileWrapper? {
        for (layer in getFormLayers()) {
            // Layers are searched in order; the first non-null file in the list under the key
            // wins.
            val file = layer.getFiles()[formDataKey]?.firstOrNull { it != null }
            if (file != null) {
                return FileWrapper(file.file, file.fileDescriptor)
            }
        }
        return null
    }

    /** A mail with the files of the form layers attached. */
    suspend fun getMail(to: Array<String>, cc: Array<String>, bcc: Array<String>, subject: String, body: String?): Mail {
        // Collects the non-null uris of every file list in every form layer, in layer order; null
        // lists and null files are skipped.
        val assets = getFormLayers().flatMap { layer ->
            layer.getFiles().values.flatMap { files -> files?.mapNotNull { it?.uri } ?: emptyList() }
        }
        return Mail(to, cc, bcc, subject, body, assets)
    }

    suspend fun getLayer(name: String): LayerView? {
        // Returns null before the first build.
        return containerView?.getViewByName(name, null, true)
    }

    override suspend fun dataUpdated() {
        for (layer in getFormLayers()) {
            layer.dataUpdated()
        }
        // The listeners are called on a copy taken under the lock. A listener registered while
        // another runs is first called on the next update.
        val listeners = synchronized(formListeners) { ArrayList(formListeners) }
        // Every listener is called; those returning false are removed together afterwards.
        val gone = listeners.filter { !it() }
        synchronized(formListeners) {
            formListeners.removeAll(gone)
        }
    }

    /** A result for a picker or scanner goes to the layers that asked for it. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returns at once; the result is handed to the container on the activity's scope, and
        // nothing happens while there is no container.
        mActivity.coroutineScope.launch { containerView?.onActivityResult(requestCode, resultCode, data) }
    }

    override suspend fun onResume() {
        super.onResume()
        // Lifecycle calls reach the container after the view's own handling.
        containerView?.onResume()
    }

    override suspend fun onPause() {
        super.onPause()
        containerView?.onPause()
    }

    override suspend fun onDestroy() {
        // The callback is cleared first, so closing the player here reports no position.
        youTubeCallback = null
        youTubeExitFullScreen()
        // The container is destroyed before the base class's own teardown.
        containerView?.onDestroy()
        super.onDestroy()
    }

    override suspend fun onBackPressed(): Boolean {
        // A back press while the player is shown only closes it and counts as handled.
        if (youTubeViewContainer != null) {
            youTubeExitFullScreen()
            return true
        }
        return super.onBackPressed()
    }

    override suspend fun orientationChanged(isLandscape: Boolean) {
        super.orientationChanged(isLandscape)
        // Clearing the built layout forces a full rebuild even when the layout name is unchanged.
        builtLayout = null
        buildLayout()
    }

    /**
     * Plays a YouTube video over the whole view from [start] seconds. [showControls] shows the
     * player's controls. On exit, [callback] gets the position and whether it was playing, when
     * [returnPosition] is set.
     */
    fun youTubeFullScreen(
        videoId: String,
        start: Float,
        autoplay: Boolean,
        showControls: Boolean = true,
        returnPosition: Boolean = true,
        callback: (Float, Boolean) -> Unit
    ) {
        // Launched on the main thread, so this method returns before the player exists.
        mActivity.coroutineScope.launch(Dispatchers.Main) {
            // A player already shown is closed first, and its callback gets its own position and
            // state.
            youTubeExitFullScreen()
            youTubePosition = start
            youTubeRunning = autoplay
            youTubeCallback = if (returnPosition) callback else null

            val container = FrameLayout(mActivity)
            container.setBackgroundColor(Color.BLACK)
            // Stays invisible until LayeredViewShowYouTubeContainer runs at the end of this block.
            container.visibility = View.INVISIBLE
            val player = YouTubePlayerView(mActivity)
            player.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    // With autoplay the video loads and plays from start; otherwise it is only
                    // cued at start.
                    if (autoplay) {
                        youTubePlayer.loadVideo(videoId, start)
                    } else {
                        youTubePlayer.cueVideo(videoId, start)
                    }
                }

                override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                    // Any state other than PLAYING counts as not running.
                    youTubeRunning = state == PlayerConstants.PlayerState.PLAYING
                }

                override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                    youTubePosition = second
                }
            })
            if (!showControls) {
                player.isClickable = false
            }
            // The player fills the width, wraps its height, and is centred vertically in the black
            // frame.
            container.addView(player, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))

            val close = TextView(mActivity)
            close.text = "\u2715"
            close.setTextColor(Color.WHITE)
            close.textSize = 24f
            // Padding of 12dp in pixels; at density 2.0 this is 24px.
            val pad = (12 * resources.displayMetrics.density).roundToInt()
            close.setPadding(pad, pad, pad, pad)
            close.setOnClickListener(LayeredViewYouTubeCloseListener(this@LayeredView))
            container.addView(close, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))

            // Added last and filling the view, so it covers the content and the close button sits
            // at the top end.
            addView(container, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            youTubeViewContainer = container
            youTubePlayerView = player
            LayeredViewShowYouTubeContainer(container)()
        }
    }

    suspend fun youTubeExitFullScreen() {
        // Runs on the main thread; when no player is shown, nothing happens and no callback is
        // called.
        withContext(Dispatchers.Main) {
            val container = youTubeViewContainer ?: return@withContext
            youTubePlayerView?.release()
            removeView(container)
            youTubeViewContainer = null
            youTubePlayerView = null
            // The callback is cleared before it is invoked, so it runs at most once; any exception
            // it throws is only logged.
            val callback = youTubeCallback
            youTubeCallback = null
            try {
                callback?.invoke(youTubePosition, youTubeRunning)
            } catch (e: Exception) {
                Logger.e(e, "youTubeExitFullScreen")
            }
        }
    }
}
