package de.syreren.views.layer.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController
import de.syreren.R
import de.syreren.layers.enums.ReplayMode
import de.syreren.views.LayeredView
import java.lang.ref.WeakReference

/**
 * You tube player
 */
class LayerYouTubeView : FrameLayout {

    // video id
    private var videoId: String? = null

    // auto play
    private var autoPlay = false
    /**
     * Each *Set flag records that its setter has run at least once. The default value alone cannot
     * tell a caller's false or none apart from no call yet.
     */
    private var autoPlaySet = false

    // replay mode
    private var replayMode = ReplayMode.none
    private var replayModeSet = false

    // has playback controls
    private var hasPlaybackControls = false
    private var hasPlaybackControlsSet = false

    // state
    var state = LayerYouTubeViewModel.State()

    // parent view
    var parentView: WeakReference<LayeredView>? = null

    // youtube player
    internal var youTubePlayer: YouTubePlayer? = null

    // init flag
    private var init = true

    // constructor
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // init view
    private fun init() {
        // Setup runs only once all three options have been set. The init flag is cleared only when
        // a non-blank video id is present, so a later setVideoId call retries setup.
        if (init && hasPlaybackControlsSet && autoPlaySet && replayModeSet) {

            // get video id
            val videoId = videoId
            if (videoId != null && videoId.isNotBlank()) {

                // reset init
                init = false

                // get view
                val view = findViewById<YouTubePlayerView>(R.id.video)
                (context as? AppCompatActivity)?.lifecycle?.addObserver(view)

                // 11.x has no built-in native UI: the default controller is put on once the player is ready
                view.getYouTubePlayerWhenReady(object : YouTubePlayerCallback { override fun onYouTubePlayer(player: YouTubePlayer) {
                val playerUiController = DefaultPlayerUiController(view, player)
                view.setCustomPlayerUi(playerUiController.rootView)

                // set full screen button click listener
                playerUiController.setFullScreenButtonClickListener {

                    // get video id
                    val id = this@LayerYouTubeView.videoId

                    // check that the video id is set
                    if (id != null) {

                        // make sure the video is not running here
                        youTubePlayer?.pause()

                        // set full screen callback
                        parentView?.get()?.youTubeFullScreen(id, state.position, state.running) { time, replay ->
                            youTubePlayer?.seekTo(time)
                            // On return from full screen the player seeks to the reported time. It
                            // resumes only when replay is true, otherwise it stays paused from the
                            // pause call above.
                            if (replay) {
                                youTubePlayer?.play()
                            }
                        }
                    }
                }

                // get player controls
                if (!hasPlaybackControls) {
                    playerUiController.showUi(false)
                }
                } })

                // listen to events
                view.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {

                    // on ready to play
                    override fun onReady(youTubePlayer: YouTubePlayer) {
                        super.onReady(youTubePlayer)

                        // load and auto play video
                        this@LayerYouTubeView.videoId?.apply {
                            // The video always loads from 0 seconds. With auto play off it is
                            // paused right after loading.
                            youTubePlayer.loadVideo(this, 0F)

                            // check auto play
                            if (!autoPlay) {
                                youTubePlayer.pause()
                            }
                        }

                        // set player
                        this@LayerYouTubeView.youTubePlayer = youTubePlayer
                    }

                    // on state change
                    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                        // running is true only in PLAYING. Buffering, paused and ended all store
                        // false, and the full screen button passes this value on.
                        super.onStateChange(youTubePlayer, state)

                        // set running
                        this@LayerYouTubeView.state.running = state == PlayerConstants.PlayerState.PLAYING

                        // auto replay
                        if (state == PlayerConstants.PlayerState.ENDED) {
                            // At the end of the video the player always rewinds to 0. Only
                            // ReplayMode.auto plays it again; any other mode leaves it paused at
                            // the start.
                            if (replayMode == ReplayMode.auto) {
                                youTubePlayer.seekTo(0f)
                                youTubePlayer.play()
                            } else {
                                youTubePlayer.seekTo(0f)
                                youTubePlayer.pause()
                            }
                        }
                    }

                    // on new position
                    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                        // Stores the last reported second, used as the start time when switching
                        // to full screen.
                        super.onCurrentSecond(youTubePlayer, second)

                        // set position
                        this@LayerYouTubeView.state.position = second
                    }
                })
            }
        }
    }

    /**
     * Sets the video id
     *
     * @param videoId Video id
     */
    fun setVideoId(videoId: String?) {
        // The id is stored even before the player is ready, so onReady loads the latest one.
        this.videoId = videoId
        val youTubePlayer = youTubePlayer

        // Once the player is ready, a new id is loaded directly from 0 seconds. Otherwise init()
        // runs, which does nothing after setup has completed.
        if (videoId != null && youTubePlayer != null) {
            youTubePlayer.loadVideo(videoId, 0F)

            // check auto play
            if (!autoPlay) {
                youTubePlayer.pause()
            }
        } else {
            init()
        }
    }

    /**
     * Sets has playback controls
     *
     * @param hasPlaybackControls True when playback controls are available
     */
    fun setHasPlaybackControls(hasPlaybackControls: Boolean) {
        this.hasPlaybackControls = hasPlaybackControls
        this.hasPlaybackControlsSet = true
        init()
    }

    /**
     * Sets auto play
     *
     * @param autoPlay Auto play
     */
    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        this.autoPlaySet = true
        init()
    }

    /**
     * Sets replay mode
     *
     * @param replayMode Replay mode
     */
    fun setReplayMode(replayMode: ReplayMode?) {
        // A null mode counts as ReplayMode.none but still marks the option as set.
        this.replayMode = replayMode ?: ReplayMode.none
        this.replayModeSet = true
        init()
    }

    /**
     * Pauses the player
     */
    fun setPause(iteration: Int) {
        // Negative iterations, such as the -1 default of the model's pause field, are ignored.
        if (iteration >= 0) {
            this.youTubePlayer?.pause()
        }
    }

    /**
     * Destroys this you tube view
     */
    fun setDestroy(iteration: Int) {
        // Negative iterations are ignored. The init flag stays false, so after release the player
        // is not set up again, and later pause or seek calls find no player.
        if (iteration >= 0) {
            youTubePlayer?.pause()
            youTubePlayer = null
            val view = findViewById<YouTubePlayerView>(R.id.video)
            (context as? AppCompatActivity)?.lifecycle?.removeObserver(view)
            view.release()
        }
    }
}
