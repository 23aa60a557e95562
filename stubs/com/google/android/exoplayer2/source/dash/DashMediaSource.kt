// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), which Maven Central does not
// serve. A media source of DASH streams.
package com.google.android.exoplayer2.source.dash

import android.net.Uri
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

class DashMediaSource private constructor(uri: Uri, dataSourceFactory: DefaultDataSourceFactory) :
    BaseMediaSource(uri, dataSourceFactory) {

    class Factory(private val dataSourceFactory: DefaultDataSourceFactory) {
        fun createMediaSource(uri: Uri): DashMediaSource = DashMediaSource(uri, dataSourceFactory)
    }
}
