// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), which Maven Central does not
// serve. Constants the app and the stand-in player use.
package com.google.android.exoplayer2

object C {
    /** A time or duration that is not known. */
    const val TIME_UNSET = Long.MIN_VALUE + 1

    // Kinds of media, as Util.inferContentType tells them from a uri.
    const val TYPE_DASH = 0
    const val TYPE_SS = 1
    const val TYPE_HLS = 2
    const val TYPE_OTHER = 3
}
