// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2:exoplayer), which Maven Central does not
// serve. Helpers the app calls.
package com.google.android.exoplayer2.util

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.google.android.exoplayer2.C

object Util {
    /** "<app name>/<version name> (Linux;Android <release>)". */
    @JvmStatic
    fun getUserAgent(context: Context, applicationName: String): String {
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "?"
        } catch (e: PackageManager.NameNotFoundException) {
            "?"
        }
        return "$applicationName/$version (Linux;Android ${Build.VERSION.RELEASE})"
    }

    /** The kind of media a uri names, from its path: .mpd DASH, .m3u8 HLS, .ism SmoothStreaming. */
    @JvmStatic
    fun inferContentType(uri: Uri): Int {
        val path = uri.path?.lowercase() ?: return C.TYPE_OTHER
        return when {
            path.endsWith(".mpd") -> C.TYPE_DASH
            path.endsWith(".m3u8") -> C.TYPE_HLS
            Regex(".*\\.isml?(/manifest(\\(.+\\))?)?$").matches(path) -> C.TYPE_SS
            else -> C.TYPE_OTHER
        }
    }
}
