/*
 * Plays one audio source at a time through a shared MediaPlayer and tells weakly held suspend
 * listeners when load, play state or progress changes. A URI that isn't a file is fetched through
 * the backend service's media manager, written to a temp file, and passed back into playAudio with
 * first=false, so the remote URL survives as currentlyPlayingUrl. Starting, finishing and stopping
 * playback each run all three inform methods, while beginPlaying polls every 100 ms to drive
 * progress listeners. getState reads the same fields, and a listener stays registered only while
 * it returns true.
 */
package de.syreren.utils

import android.media.MediaPlayer
import android.net.Uri
import de.syreren.BaseActivity
import de.syreren.Mos
import de.syreren.events.AFEventManager
import de.syreren.net.MediaManager
import de.syreren.net.NetworkOptions
import de.syreren.tasks.NodeTaskHandler
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PlaybackManager {
    /**
     * The local file URI actually handed to MediaPlayer; the completion listener compares against
     * it by identity to tell whether its own playback is still the current one.
     */
    private var currentlyPlaying: Uri? = null
    /**
     * The remote URL a download came from, which survives the second pass because first=false
     * skips the clearing further down.
     */
    private var currentlyPlayingUrl: String? = null
    private var player: MediaPlayer? = null

    /**
     * Listeners are held only weakly, so a lambda with no other strong reference can be collected
     * and silently stop being called; each list is replaced rather than mutated, so a loop already
     * iterating keeps its own snapshot.
     */
    private var loadedCallbacks: List<WeakReference<suspend () -> Boolean>> = emptyList()
    private var isPlayingCallbacks: List<WeakReference<suspend () -> Boolean>> = emptyList()
    private var progressCallbacks: List<WeakReference<suspend () -> Boolean>> = emptyList()

    suspend fun playAudio(context: BaseActivity, uri: Uri?, repeat: Boolean) {
        playAudio(context, uri, repeat, true)
    }

    /**
     * first is true for callers and false only for the re-entry that plays a downloaded temp file.
     */
    internal suspend fun playAudio(context: BaseActivity, uri: Uri?, repeat: Boolean, first: Boolean) {
        if (uri == null) {
            return
        }

        // Runs before the scheme check, so even a remote URL that is still downloading halts
        // whatever is playing now.
        stopAudio()

        if (uri.scheme != "file") {
            if (first) {
                currentlyPlayingUrl = uri.toString()

                (context.application as Mos).getBackendService {
                    context.coroutineScope.launch {
                        playAudio(context, uri, repeat,true)
                    }
                }?.mediaManager?.getMedia(
                    NetworkOptions(uri.toString()),
                    object: MediaManager.MediaCallback() {
                        override suspend fun progress(progress: Float) {
                        }

                        override suspend fun gotMedia(media: ByteArray?, url: String?) {
                            // A null URL or body ends the download path without playing anything.
                            val loadedUrl = url ?: return
                            val loadedMedia = media ?: return

                            var extension: String? = null
                            var cleanUrl: String = loadedUrl

                            // Query and extension are taken from the URL, e.g. "a/song.mp3?x=1"
                            // becomes "a/song.mp3" and then extension "mp3"; a trailing dot leaves
                            // i equal to the length, so extension stays null and createTempFile
                            // falls back to its default suffix.
                            if (loadedUrl.contains("?")) {
                                cleanUrl = loadedUrl.substring(0, loadedUrl.indexOf("?"))
                            }

                            if (cleanUrl.contains(".")) {
                                val i = cleanUrl.lastIndexOf(".") + 1
                                if (i < cleanUrl.length) {
                                    extension = cleanUrl.substring(i)
                                }
                            }

                            try {
                                // The file is written on the IO dispatcher, and deleteOnExit
                                // removes it only when the JVM exits, not when playback ends.
                                val file = withContext(Dispatchers.IO) {
                                    val downloaded = File.createTempFile("audio", extension)
                                    downloaded.deleteOnExit()
                                    FileOutputStream(downloaded).use { outputStream ->
                                        outputStream.write(loadedMedia)
                                    }

                                    downloaded
                                }

                                context.coroutineScope.launch {
                                    // first=false keeps currentlyPlayingUrl pointing at the remote
                                    // source while the temp file plays.
                                    playAudio(context, Uri.fromFile(file), repeat,false)
                                }
                            }
                            catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    },
                    false
                )
            }

            return
        }

        if (first) {
            // Playing a local file directly means there is no remote URL to report.
            currentlyPlayingUrl = null
        }

        // create returns null when the source can't be prepared; currentlyPlaying then stays null
        // from stopAudio, so nothing reports as loaded.
        player = MediaPlayer.create(context, uri)
        if (player == null) {
            return
        }

        currentlyPlaying = uri
        player!!.setOnCompletionListener {
            context.coroutineScope.launch {
                val doCallbacks = synchronized(PlaybackManager::class.java) {
                    // If another playAudio or stopAudio has replaced currentlyPlaying meanwhile,
                    // the finished event is skipped, but listeners are still informed below.
                    if (currentlyPlaying === uri) {
                        currentlyPlaying = null
                        currentlyPlayingUrl = null

                        true
                    } else {
                        false
                    }
                }

                if (doCallbacks) {
                    AFEventManager.fireEvent(
                        "audioPlaybackFinished",
                        context,
                        context.rootView as NodeTaskHandler,
                        (context.applicationContext as Mos).currentActivity?.mNode,
                        null
                    )
                }

                // inform listeners
                informLoadedCallbacks()
                informPlayingCallbacks()
                informProgressCallbacks()
            }
        }

        player!!.isLooping = repeat
        player!!.start()

        // inform listeners
        informLoadedCallbacks()
        informPlayingCallbacks()
        informProgressCallbacks()

        // Starts the progress poll; the loop ends by itself once playback stops.
        beginPlaying(context)
    }

    @Synchronized
    fun getState(field: String, fromAppState: Boolean = false): String? {
        // With fromAppState, "playing" returns the remote URL or null instead of "true"/"false",
        // so a local file that is playing still yields null; unknown fields also return null.
        when (field) {
            "playing" -> {
                return if (player?.isPlaying == true) {
                    if (fromAppState) {
                        return currentlyPlayingUrl
                    }

                    "true"
                } else {
                    if (fromAppState) {
                        null
                    } else {
                        "false"
                    }
                }
            }
            "loaded" -> {
                // Prefers the remote URL and falls back to the local URI; with neither set it
                // falls through and returns null.
                if (currentlyPlayingUrl != null) {
                    return currentlyPlayingUrl
                }

                if (currentlyPlaying != null) {
                    return currentlyPlaying.toString()
                }
            }
            "time" -> {
                // anchorMediaTimeUs is in microseconds and is divided as a Long, so 2,500,000
                // gives "2"; a missing player or timestamp gives "0".
                return "" + (player?.timestamp?.anchorMediaTimeUs ?: 0L) / 1000000
            }
            "duration" -> {
                // Milliseconds to whole seconds, e.g. 185000 gives "185".
                return "" + (player?.duration ?: 0) / 1000
            }
            "progress" -> {
                // Position in ms over duration in ms times 100, e.g. 30,000,000 µs with a 120000
                // ms duration gives "25.0"; with no player, 0f/0 yields "NaN".
                return "" + ((player?.timestamp?.anchorMediaTimeUs ?: 0).toFloat() / 1000) / (player?.duration ?: 0) * 100
            }
        }

        return null
    }

    suspend fun pauseAudio() {
        if (currentlyPlaying == null || player == null) {
            return
        }

        // currentlyPlaying is kept, so resumeAudio can continue; the poll loop ends on its own
        // because isPlaying turns false.
        player?.pause()

        informPlayingCallbacks()
    }

    suspend fun resumeAudio(context: BaseActivity) {
        if (currentlyPlaying == null || player == null) {
            return
        }

        player?.start()

        informPlayingCallbacks()
        // A fresh poll is needed because the previous loop exited during the pause.
        beginPlaying(context)
    }

    suspend fun stopAudio() {
        if (player == null) {
            return
        }

        // The fields are cleared before the player is stopped, so the poll loop and any pending
        // completion handler see that this playback is over.
        val localPlayer = player
        currentlyPlaying = null
        currentlyPlayingUrl = null
        player = null

        localPlayer!!.stop()
        localPlayer.release()

        // inform listeners
        informLoadedCallbacks()
        informPlayingCallbacks()
        informProgressCallbacks()
    }

    /**
     * Drops collected references and appends the listener unless the same function value is
     * already present; "duration" shares the loaded list, "time" shares the progress list, and any
     * other field is ignored.
     */
    fun registerListener(field: String, listener: suspend () -> Boolean) {
        when (field) {
            "loaded", "duration" -> {
                val oldCallbacks = loadedCallbacks
                val newCallbacks = ArrayList<WeakReference<suspend () -> Boolean>>()
                var contains = false

                for (callback in oldCallbacks) {
                    val function = callback.get()

                    if (function == listener) {
                        contains = true
                    }

                    if (function != null) {
                        newCallbacks.add(callback)
                    }
                }

                loadedCallbacks = newCallbacks

                if (!contains) {
                    // += on a read-only List builds a new list, keeping the replace-not-mutate
                    // rule.
                    loadedCallbacks += WeakReference(listener)
                }

                return
            }
            "progress", "time" -> {
                val oldCallbacks = progressCallbacks
                val newCallbacks = ArrayList<WeakReference<suspend () -> Boolean>>()
                var contains = false

                for (callback in oldCallbacks) {
                    val function = callback.get()

                    if (function == listener) {
                        contains = true
                    }

                    if (function != null) {
                        newCallbacks.add(callback)
                    }
                }

                progressCallbacks = newCallbacks

                if (!contains) {
                    progressCallbacks += WeakReference(listener)
                }

                return
            }
            "playing" -> {
                val oldCallbacks = isPlayingCallbacks
                val newCallbacks = ArrayList<WeakReference<suspend () -> Boolean>>()
                var contains = false

                for (callback in oldCallbacks) {
                    val function = callback.get()

                    if (function == listener) {
                        contains = true
                    }

                    if (function != null) {
                        newCallbacks.add(callback)
                    }
                }

                isPlayingCallbacks = newCallbacks

                if (!contains) {
                    isPlayingCallbacks += WeakReference(listener)
                }

                return
            }
        }
    }

    /**
     * Invokes each live listener in order within the caller's coroutine; a cleared reference or a
     * false result removes that entry from the new list.
     */
    internal suspend fun informPlayingCallbacks() {
        val oldCallbacks = isPlayingCallbacks
        val newCallbacks = ArrayList<WeakReference<suspend () -> Boolean>>()

        for (callback in oldCallbacks) {
            val active = callback.get()?.invoke() ?: false

            if (active) {
                newCallbacks.add(callback)
            }
        }

        isPlayingCallbacks = newCallbacks
    }

    internal suspend fun informLoadedCallbacks() {
        val oldCallbacks = loadedCallbacks
        val newCallbacks = ArrayList<WeakReference<suspend () -> Boolean>>()

        for (callback in oldCallbacks) {
            val active = callback.get()?.invoke() ?: false

            if (active) {
                newCallbacks.add(callback)
            }
        }

        loadedCallbacks = newCallbacks
    }

    internal suspend fun informProgressCallbacks() {
        val oldCallbacks = progressCallbacks
        val newCallbacks = ArrayList<WeakReference<suspend () -> Boolean>>()

        for (callback in oldCallbacks) {
            val active = callback.get()?.invoke() ?: false

            if (active) {
                newCallbacks.add(callback)
            }
        }

        progressCallbacks = newCallbacks
    }

    /**
     * Waits 100 ms, then calls progress listeners every 100 ms while a current player reports
     * isPlaying; each call launches its own loop in the activity's scope.
     */
    private fun beginPlaying(context: BaseActivity) {
        context.coroutineScope.launch {
            delay(100)

            try {
                while (currentlyPlaying != null && player != null && player!!.isPlaying) {
                    // inform listeners
                    informProgressCallbacks()

                    delay(100)
                }
            }
            catch (e: Exception) {
                // progress updates simply stop on any error
            }
        }
    }
}
