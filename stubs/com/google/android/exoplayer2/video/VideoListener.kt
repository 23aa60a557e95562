// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), which Maven Central does not
// serve. Told the size of the video and when its first frame shows.
package com.google.android.exoplayer2.video

interface VideoListener {
    fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {}

    fun onRenderedFirstFrame() {}
}
