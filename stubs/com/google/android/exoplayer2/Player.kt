// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), which Maven Central does not
// serve. A player's state as the app reads and sets it, and its listener.
package com.google.android.exoplayer2

interface Player {
    /** Whether to play as soon as the media is ready. */
    var playWhenReady: Boolean

    /** One of the REPEAT_MODE_ values. */
    var repeatMode: Int

    /** One of the STATE_ values. */
    val playbackState: Int

    /** Playing: ready, and asked to play. */
    val isPlaying: Boolean

    /** Position in milliseconds. */
    val currentPosition: Long

    /** Duration in milliseconds, or C.TIME_UNSET while not known. */
    val duration: Long

    fun addListener(listener: EventListener)

    fun removeListener(listener: EventListener)

    fun seekTo(positionMs: Long)

    interface EventListener {
        fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}

        fun onIsPlayingChanged(isPlaying: Boolean) {}

        fun onPlayerError(error: ExoPlaybackException) {}
    }

    companion object {
        /** No media, stopped, or failed. */
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val STATE_ENDED = 4

        const val REPEAT_MODE_OFF = 0
        const val REPEAT_MODE_ALL = 2
    }
}
