// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), which Maven Central does not
// serve. Media a player can prepare.
package com.google.android.exoplayer2.source

interface MediaSource
