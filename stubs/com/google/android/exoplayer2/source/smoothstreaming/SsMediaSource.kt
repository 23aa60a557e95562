// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), which Maven Central does not
// serve. A media source of SmoothStreaming streams.
package com.google.android.exoplayer2.source.smoothstreaming

import android.net.Uri
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

class SsMediaSource private constructor(uri: Uri, dataSourceFactory: DefaultDataSourceFactory) :
    BaseMediaSource(uri, dataSourceFactory) {

    class Factory(private val dataSourceFactory: DefaultDataSourceFactory) {
        fun createMediaSource(uri: Uri): SsMediaSource = SsMediaSource(uri, dataSourceFactory)
    }
}
