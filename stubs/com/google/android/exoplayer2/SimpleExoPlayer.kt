// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), which Maven Central does not
// serve. The player hands the media to the platform's MediaPlayer and keeps and reports ExoPlayer's
// state: prepare() buffers (STATE_BUFFERING) until the media is ready (STATE_READY), plays while
// playWhenReady is set, ends (STATE_ENDED, at the duration) or starts again by the repeat mode, and
// on an error tells onPlayerError and goes idle. DASH and SmoothStreaming are handed on as they
// are; the platform player reports the error if it cannot play them.
package com.google.android.exoplayer2

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import android.view.SurfaceHolder
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.video.VideoListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Decodes nothing itself. One MediaPlayer is made on the first prepare and reused until release.
 * Its callbacks drive the state through setState, which tells listeners of each state change and
 * of each change of isPlaying.
 */
class SimpleExoPlayer private constructor(private val context: Context) : Player {

    class Builder(private val context: Context) {
        fun build(): SimpleExoPlayer = SimpleExoPlayer(context.applicationContext ?: context)
    }

    private val listeners = CopyOnWriteArraySet<Player.EventListener>()
    private val videoListeners = CopyOnWriteArraySet<VideoListener>()
    private var mediaPlayer: MediaPlayer? = null
    private var prepared = false
    private var released = false
    private var reportedPlaying = false
    private var firstFrameReported = false
    private var pendingPositionMs = 0L
    private var durationMs = C.TIME_UNSET
    private var surfaceHolder: SurfaceHolder? = null

    /** Size of the video being played, once known. */
    var videoFormat: Format? = null
        private set

    override var playbackState: Int = Player.STATE_IDLE
        private set

    override var playWhenReady: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            syncPlayback()
            notifyStateChanged()
            updateIsPlaying()
        }

    override var repeatMode: Int = Player.REPEAT_MODE_OFF

    override val isPlaying: Boolean
        get() = playWhenReady && playbackState == Player.STATE_READY

    override val currentPosition: Long
        get() {
            val player = mediaPlayer
            return when {
                player == null || !prepared -> pendingPositionMs
                playbackState == Player.STATE_ENDED && durationMs != C.TIME_UNSET -> durationMs
                else -> player.currentPosition.toLong()
            }
        }

    override val duration: Long
        get() = durationMs

    override fun addListener(listener: Player.EventListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: Player.EventListener) {
        listeners.remove(listener)
    }

    fun addVideoListener(listener: VideoListener) {
        videoListeners.add(listener)
    }

    /** Loads the media and gets it ready to play from its start. */
    fun prepare(mediaSource: MediaSource) {
        if (released) {
            Log.w(TAG, "prepare after release is ignored")
            return
        }
        val media = mediaSource as BaseMediaSource
        pendingPositionMs = 0L
        durationMs = C.TIME_UNSET
        firstFrameReported = false
        val player = mediaPlayer ?: newMediaPlayer().also { mediaPlayer = it }
        player.reset()
        prepared = false
        try {
            val headers = media.dataSourceFactory.userAgent?.let { mapOf("User-Agent" to it) }
            player.setDataSource(media.dataSourceFactory.context, media.uri, headers)
            surfaceHolder?.let { player.setDisplay(it) }
            setState(Player.STATE_BUFFERING)
            player.prepareAsync()
        } catch (e: Exception) {
            fail(ExoPlaybackException("Cannot open ${media.uri}", e))
        }
    }

    override fun seekTo(positionMs: Long) {
        val player = mediaPlayer
        if (player == null || !prepared) {
            pendingPositionMs = positionMs
            return
        }
        player.seekTo(positionMs.toInt())
        if (playbackState == Player.STATE_ENDED) {
            // A seek after the end goes straight back to READY, with none of the BUFFERING step
            // that ExoPlayer reports while it seeks.
            setState(Player.STATE_READY)
            syncPlayback()
        }
    }

    /**
     * Stops playback and goes idle. With reset the media and position are dropped; without it the
     * position is kept for the next prepare of the same player.
     */
    fun stop(reset: Boolean) {
        val player = mediaPlayer ?: return
        val position = currentPosition
        player.reset()
        prepared = false
        if (reset) {
            pendingPositionMs = 0L
            durationMs = C.TIME_UNSET
            videoFormat = null
        } else {
            pendingPositionMs = position
        }
        setState(Player.STATE_IDLE)
    }

    /** Frees the platform player; this player plays nothing more and tells no more listeners. */
    fun release() {
        released = true
        prepared = false
        mediaPlayer?.release()
        mediaPlayer = null
        listeners.clear()
        videoListeners.clear()
    }

    internal fun setVideoSurfaceHolder(holder: SurfaceHolder?) {
        surfaceHolder = holder
        val player = mediaPlayer ?: return
        try {
            player.setDisplay(holder)
        } catch (e: RuntimeException) {
            Log.w(TAG, "Surface not set", e)
        }
    }

    private fun newMediaPlayer(): MediaPlayer = MediaPlayer().apply {
        setOnPreparedListener { onPrepared(it) }
        setOnCompletionListener { onCompletion(it) }
        setOnErrorListener { _, what, extra ->
            fail(ExoPlaybackException("Playback failed (what $what, extra $extra)"))
            true
        }
        setOnVideoSizeChangedListener { _, width, height -> onVideoSize(width, height) }
    }

    private fun onPrepared(player: MediaPlayer) {
        prepared = true
        val length = player.duration
        durationMs = if (length > 0) length.toLong() else C.TIME_UNSET
        if (pendingPositionMs > 0) {
            player.seekTo(pendingPositionMs.toInt())
        }
        onVideoSize(player.videoWidth, player.videoHeight)
        setState(Player.STATE_READY)
        syncPlayback()
    }

    private fun onCompletion(player: MediaPlayer) {
        if (!prepared) return
        if (repeatMode != Player.REPEAT_MODE_OFF) {
            player.seekTo(0)
            player.start()
        } else {
            setState(Player.STATE_ENDED)
        }
    }

    private fun onVideoSize(width: Int, height: Int) {
        if (width <= 0 || height <= 0) return
        val format = videoFormat
        if (format != null && format.width == width && format.height == height) return
        videoFormat = Format(width, height)
        // The rotation and pixel aspect ratio passed are always 0 and 1, whatever the media holds.
        videoListeners.forEach { it.onVideoSizeChanged(width, height, 0, 1f) }
    }

    private fun fail(error: ExoPlaybackException) {
        Log.e(TAG, "Player error", error)
        prepared = false
        listeners.forEach { it.onPlayerError(error) }
        setState(Player.STATE_IDLE)
    }

    /** Starts or pauses the platform player to match playWhenReady. */
    private fun syncPlayback() {
        val player = mediaPlayer ?: return
        if (!prepared || playbackState != Player.STATE_READY) return
        try {
            if (playWhenReady && !player.isPlaying) {
                player.start()
                if (!firstFrameReported && videoFormat != null) {
                    firstFrameReported = true
                    // Fires the first time start() runs with a known video size, not when a frame
                    // actually reaches the surface as in ExoPlayer.
                    videoListeners.forEach { it.onRenderedFirstFrame() }
                }
            } else if (!playWhenReady && player.isPlaying) {
                player.pause()
            }
        } catch (e: IllegalStateException) {
            fail(ExoPlaybackException("Player in a wrong state", e))
        }
    }

    private fun setState(state: Int) {
        if (playbackState == state) return
        playbackState = state
        notifyStateChanged()
        updateIsPlaying()
    }

    private fun notifyStateChanged() {
        listeners.forEach { it.onPlayerStateChanged(playWhenReady, playbackState) }
    }

    private fun updateIsPlaying() {
        val playing = isPlaying
        if (playing != reportedPlaying) {
            reportedPlaying = playing
            listeners.forEach { it.onIsPlayingChanged(playing) }
        }
    }

    private companion object {
        const val TAG = "SimpleExoPlayer"
    }
}
