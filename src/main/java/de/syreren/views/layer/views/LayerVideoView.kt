/*
 * Plays one video inside a FrameLayout through an ExoPlayer shown in the child PlayerView with id
 * video. The source comes from cached bytes written to a temp file, or from the URL with a source
 * type picked from its form. setUrl, setInFrame and onAttachedToWindow all lead through setUrl,
 * which builds a source only while the view is in frame, attached and holds a non-blank URL. Two
 * listeners, held by weak reference, report size changes and play, pause and finish states through
 * the callbacks. The stop, restart and destroy calls act only for a non-negative iteration.
 */
package de.syreren.views.layer.views

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import com.orhanobut.logger.Logger
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.layers.enums.ReplayMode
import de.syreren.net.NetworkOptions
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LayerVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * One player exists per view; after setDestroy releases it, it cannot be prepared or played
     * again.
     */
    private val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context).build()
    /**
     * Shared by every media source factory in setSource, with a user agent built from the app
     * name.
     */
    private val dataSource = DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)))
    private var url: String? = null
    /**
     * Gates both setUrl and setSource; while false, no source is built.
     */
    private var innerInFrame: Boolean = false
    private var attached: Boolean = false
    var sizeCallback: ((width: Int, height: Int) -> Unit)? = null
    var stateCallback: ((state: String) -> Unit)? = null
    var urlIsLiveStream: Boolean = false
    var autoPlay: Boolean = false
    /**
     * Shared by both listeners so sizeCallback fires only on a real change; starting at 0, the
     * first real size is always reported.
     */
    private var oldWidth: Int = 0
    private var oldHeight: Int = 0
    var requireCache: Boolean = false
    private var hasPlaybackControls = false

    /**
     * Created once and reused, so each setSource call with cached bytes overwrites the same file.
     */
    private var tempFile: File? = null

    init {
        // Weak references keep the player's listener lists from holding the view alive.
        player.addListener(VideoEventListener(WeakReference(this)))
        player.addVideoListener(VideoVideoListener(WeakReference(this)))
    }

    class VideoEventListener(private val viewRef: WeakReference<LayerVideoView>) : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            val view = viewRef.get() ?: return

            if (playWhenReady) {
                // Returns early if no format is known yet; onVideoSizeChanged covers the size once
                // it arrives.
                val videoFormat = view.player.videoFormat ?: return
                val newWidth = videoFormat.width
                val newHeight = videoFormat.height
                if (view.oldWidth != newWidth || view.oldHeight != newHeight) {
                    view.oldWidth = newWidth
                    view.oldHeight = newHeight
                    view.sizeCallback?.invoke(newWidth, newHeight)
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            val view = viewRef.get() ?: return
            val state = if (isPlaying) "RESUMED" else {
                // Example: a pause at 10000 ms of 10000 reports FINISHED, and a pause at 4000 ms
                // reports PAUSED.
                if (view.player.currentPosition >= view.player.duration) {
                    "FINISHED"
                } else {
                    "PAUSED"
                }
            }
            view.stateCallback?.invoke(state)
        }
    }

    class VideoVideoListener(private val viewRef: WeakReference<LayerVideoView>) : VideoListener {
        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            val view = viewRef.get() ?: return
            if (view.oldWidth != width || view.oldHeight != height) {
                view.oldWidth = width
                view.oldHeight = height
                view.sizeCallback?.invoke(width, height)
            }
        }

        override fun onRenderedFirstFrame() {

        }

    }

    fun setSource(url: String, cacheData: ByteArray?) {
        if (!innerInFrame) {
            return
        }
        val playerView = findViewById<PlayerView>(R.id.video)

        val uri = Uri.parse(url)
        playerView.player = player

        // Cached bytes always play as a progressive local file, whatever type the URL has.
        val videoSource: BaseMediaSource = if (cacheData != null) {
            if (tempFile == null) {
                tempFile = File.createTempFile("tempVideo", ".mp4")
            }
            // Asks the JVM to delete the file when it exits normally; the file stays on disk until
            // then.
            tempFile?.deleteOnExit()
            FileOutputStream(tempFile).use { os ->
                os.write(cacheData)
            }
            ProgressiveMediaSource.Factory(dataSource).createMediaSource(Uri.fromFile(tempFile)) as BaseMediaSource
        } else {
            // A live stream is always treated as HLS, without looking at the URL.
            if (urlIsLiveStream) {
                @Suppress("BlockingMethodInNonBlockingContext")
                HlsMediaSource.Factory(dataSource).createMediaSource(uri) as BaseMediaSource
            } else {
                @Suppress("BlockingMethodInNonBlockingContext")
                when (Util.inferContentType(uri)) {
                    C.TYPE_DASH -> DashMediaSource.Factory(dataSource).createMediaSource(uri) as BaseMediaSource
                    C.TYPE_SS -> SsMediaSource.Factory(dataSource).createMediaSource(uri) as BaseMediaSource
                    C.TYPE_HLS -> HlsMediaSource.Factory(dataSource).createMediaSource(uri) as BaseMediaSource
                    else -> ProgressiveMediaSource.Factory(dataSource).createMediaSource(uri) as BaseMediaSource
                }
            }
        }

        player.prepare(videoSource)
        if (innerInFrame) {
            if (autoPlay) {
                player.playWhenReady = true
                // Autoplay hides the controller; otherwise it is shown only when controls are
                // enabled.
                playerView.hideController()
            } else {
                if (hasPlaybackControls) {
                    playerView.showController()
                }
            }
        }
    }

    /**
     * Runs only when the context is a NodeActivity with a coroutine scope; otherwise no fetch
     * starts.
     */
    private fun loadFromUrl(url: String) {
        val progressBar = findViewById<ProgressBar>(R.id.progress)
        progressBar.visibility = View.VISIBLE
        val activity = context as? NodeActivity
        val coroutineScope: CoroutineScope? = activity?.coroutineScope
        coroutineScope?.launch {
            var videoBytes : ByteArray? = null
            try {
                // An IOException from the fetch becomes null, so setSource still runs and streams
                // from the URL.
                videoBytes = try {
                    (context.applicationContext as? Mos)?.backendService?.mediaManager?.getMediaSync(NetworkOptions(url))
                } catch (e: IOException) {
                    Logger.e(e, "Error while buffering file")
                    null
                }
                // Views and the player are touched here, so this block runs on the main thread.
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    setSource(url, videoBytes)
                }
            } catch (e: IOException) {
                Logger.e(e, "Error while buffering file")
            } catch (e: NullPointerException) {
                Logger.e(e, "Error while buffering file")
            } catch (e: Exception) {
                Logger.e(e, "Error showing video")
            }
        }
    }

    fun setHasPlaybackControls(hasPlaybackControls: Boolean) {
        this.hasPlaybackControls = hasPlaybackControls
        val playerView = findViewById<PlayerView>(R.id.video)
        playerView.controllerAutoShow = hasPlaybackControls
        // With controls, the controller hides after 3000 ms of inactivity.
        playerView.controllerShowTimeoutMs = 3000
        if (hasPlaybackControls) {
            // Removing the listener lets the controller appear normally again.
            playerView.setControllerVisibilityListener(null)
        } else {
            playerView.hideController()
            // Keep the controller hidden whenever it would become visible
            playerView.setControllerVisibilityListener { visibility: Int ->
                if (visibility == View.VISIBLE) {
                    playerView.hideController()
                }
            }
        }
    }

    fun setReplayMode(replayMode: ReplayMode) {
        // Only ReplayMode.auto loops the video; every other mode plays it once.
        player.repeatMode = if (replayMode == ReplayMode.auto) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
    }

    fun setUrl(url: String?) {
        this.url = url
        // A null or blank URL is stored but starts nothing; it is used again on the next attach or
        // frame entry.
        if (innerInFrame && url != null && !url.isBlank() && attached) {
            if (requireCache) {
                loadFromUrl(url)
            } else {
                val context = this.context.applicationContext
                // When nothing is cached, null reaches setSource and the video streams from the
                // URL.
                val cacheData = (context as? Mos)?.backendService?.mediaManager?.lookupCache(url)
                setSource(url, cacheData)
            }
        }
    }

    fun setStop(iteration: Int) {
        if (iteration >= 0) {
            player.playWhenReady = false
            // After stop the player is idle, so a later setRestart prepares the source anew
            // through setUrl.
            player.stop(false)
        }
    }

    fun setRestart(iteration: Int) {
        if (iteration >= 0) {
            try {
                // A stopped player is idle and plays again only once its source is prepared anew.
                if (player.playbackState == Player.STATE_IDLE) {
                    // If the view is out of frame or detached, this builds no source; with
                    // requireCache, the source arrives later, after the fetch.
                    setUrl(url)
                }
                player.seekTo(0L)
                player.playWhenReady = true
            } catch (e: Exception) {
                Logger.e(e, "Error restarting video")
            }
        }
    }

    fun setDestroy(iteration: Int) {
        if (iteration >= 0) {
            player.playWhenReady = false
            player.stop(false)
            player.release()
        }
    }

    fun setInFrame(inFrame: Boolean) {
        innerInFrame = inFrame
        if (inFrame) {
            setUrl(url)
        } else {
            player.playWhenReady = false
            // Passing true resets the player, dropping the source and position, so entering the
            // frame again rebuilds the source through setUrl.
            player.stop(true)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        // Passes 1 only so that the non-negative iteration check in setStop lets the stop through.
        setStop(1)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        // Each new attach runs setUrl again, which prepares a fresh source from the stored URL.
        setUrl(url)
    }
}
