// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), which Maven Central does not
// serve. A media source: the uri to play, and the factory whose user agent goes with the
// requests.
package com.google.android.exoplayer2.source

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

abstract class BaseMediaSource internal constructor(
    internal val uri: android.net.Uri,
    internal val dataSourceFactory: DefaultDataSourceFactory
) : MediaSource
