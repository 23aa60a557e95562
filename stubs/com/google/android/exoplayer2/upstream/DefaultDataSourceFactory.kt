// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), which Maven Central does not
// serve. Where media sources read from: the app's context, and the user agent sent with
// network requests.
package com.google.android.exoplayer2.upstream

import android.content.Context

class DefaultDataSourceFactory(context: Context, internal val userAgent: String?) {
    internal val context: Context = context.applicationContext ?: context
}
