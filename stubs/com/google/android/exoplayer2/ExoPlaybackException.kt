// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), which Maven Central does not
// serve. The error that stopped playback.
package com.google.android.exoplayer2

class ExoPlaybackException internal constructor(message: String, cause: Throwable? = null) : Exception(message, cause)
