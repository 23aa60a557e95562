// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), which Maven Central does not
// serve. The player's view: a FrameLayout with a surface for the video and a controller bar (play/
// pause and the position). A tap shows or hides the controller; shown, it hides again after the
// timeout while the player plays. With controllerAutoShow the controller shows by itself when the
// player stops playing. The visibility listener hears every change of the controller's visibility.
package com.google.android.exoplayer2.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import java.util.Locale

/**
 * Gives the video surface to the player through setVideoSurfaceHolder whenever both the surface
 * and the player exist. It also listens to the player to refresh the controller. Only a
 * SimpleExoPlayer gets the surface, so any other Player shows no video here.
 */
class PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Declared inside this view, whereas the library's setControllerVisibilityListener takes
     * PlayerControlView.VisibilityListener.
     */
    fun interface VisibilityListener {
        fun onVisibilityChange(visibility: Int)
    }

    private val surfaceView = SurfaceView(context)
    private val playPause = ImageButton(context)
    private val positionText = TextView(context)
    private val controller = LinearLayout(context)
    private var visibilityListener: VisibilityListener? = null
    private val hideAction = Runnable { hideController() }
    private var surfaceReady = false

    private val playerListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            updateController()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            updateController()
            if (!isPlaying && controllerAutoShow) {
                showController()
            } else if (isPlaying && controller.visibility == View.VISIBLE) {
                scheduleHide()
            }
        }
    }

    var player: Player? = null
        set(value) {
            if (field === value) return
            field?.removeListener(playerListener)
            (field as? SimpleExoPlayer)?.setVideoSurfaceHolder(null)
            field = value
            value?.addListener(playerListener)
            if (surfaceReady) (value as? SimpleExoPlayer)?.setVideoSurfaceHolder(surfaceView.holder)
            updateController()
        }

    var controllerAutoShow: Boolean = true

    /** Milliseconds after which the shown controller hides while playing; 0 or less: never. */
    var controllerShowTimeoutMs: Int = 5000

    init {
        setBackgroundColor(Color.BLACK)
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceReady = true
                (player as? SimpleExoPlayer)?.setVideoSurfaceHolder(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceReady = false
                (player as? SimpleExoPlayer)?.setVideoSurfaceHolder(null)
            }
        })
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        controller.orientation = LinearLayout.HORIZONTAL
        controller.gravity = Gravity.CENTER_VERTICAL
        controller.setBackgroundColor(0x99000000.toInt())
        positionText.setTextColor(Color.WHITE)
        playPause.setBackgroundColor(Color.TRANSPARENT)
        playPause.setOnClickListener { togglePlayback() }
        controller.addView(playPause)
        controller.addView(positionText)
        controller.visibility = View.GONE
        addView(controller, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        updateController()
    }

    fun showController() {
        updateController()
        if (controller.visibility != View.VISIBLE) {
            controller.visibility = View.VISIBLE
            visibilityListener?.onVisibilityChange(View.VISIBLE)
        }
        scheduleHide()
    }

    fun hideController() {
        removeCallbacks(hideAction)
        if (controller.visibility != View.GONE) {
            controller.visibility = View.GONE
            visibilityListener?.onVisibilityChange(View.GONE)
        }
    }

    fun setControllerVisibilityListener(listener: VisibilityListener?) {
        visibilityListener = listener
    }

    private fun scheduleHide() {
        removeCallbacks(hideAction)
        if (controllerShowTimeoutMs > 0 && player?.isPlaying == true) {
            postDelayed(hideAction, controllerShowTimeoutMs.toLong())
        }
    }

    private fun togglePlayback() {
        val player = player ?: return
        if (player.playbackState == Player.STATE_ENDED) {
            player.seekTo(0L)
        }
        player.playWhenReady = !player.playWhenReady
        scheduleHide()
    }

    private fun updateController() {
        val player = player
        playPause.setImageResource(
            if (player?.playWhenReady == true) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
        )
        // The position is read only when the state changes, the player is set or the controller
        // shows. So it does not advance while playing, unlike the ticking progress of ExoPlayer's
        // controller.
        positionText.text = if (player == null) "" else "${format(player.currentPosition)} / ${format(player.duration)}"
    }

    private fun format(ms: Long): String {
        if (ms == C.TIME_UNSET || ms < 0) return "--:--"
        val seconds = ms / 1000
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        if (controller.visibility == View.VISIBLE) hideController() else showController()
        return true
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(hideAction)
        super.onDetachedFromWindow()
    }
}
