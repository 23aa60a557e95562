// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), which Maven Central does not
// serve. The format of the video being played: its size in pixels.
package com.google.android.exoplayer2

class Format internal constructor(val width: Int, val height: Int)
