package de.syreren

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.LogAdapter
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import de.syreren.net.NetworkManager
import de.syreren.net.NetworkOptions
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.context.EventContext
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class Mos : Application() {
  private fun showRootDialog(builder: AlertDialog.Builder, activity: NodeActivity) {
    val dialog = builder.create()
    activity.registerDialog(dialog)
    dialog.show()
  }

  private suspend fun executeLocationActions(actions: List<Action>, location: Location) {
    val data = JSON(
      mapOf(
        "latitude" to location.latitude,
        "longitude" to location.longitude
      )
    )
    for (action in actions) {
      AFEventHandling.handleAction(
        EventContext(
          action.type,
          action.params,
          currentActivity ?: this,
          currentActivity?.rootView as NodeTaskHandler?,
          currentActivity?.mNode ?: AFNode(""),
          null,
          null,
          data
        )
      )
    }
  }

  private suspend fun executeNfcActions(
    actions: List<Action>,
    innerContext: Context,
    activity: NodeActivity?,
    data: JSON
  ) {
    for (action in actions) {
      AFEventHandling.handleAction(
        EventContext(
          action.type,
          action.params,
          innerContext,
          activity?.rootView as NodeTaskHandler?,
          activity?.mNode ?: AFNode(""),
          null,
          activity?.rootView?.mData,
          data
        )
      )
    }
  }

  private suspend fun fireBeaconEvents(eventType: String, events: List<Any>) {
    AFEventManager.fireEvent(
      eventType,
      currentActivity ?: this,
      currentActivity?.rootView as NodeTaskHandler?,
      currentActivity?.mNode,
      events
    )
  }

  private suspend fun initAfterRootNodeSounds(
    notificationSounds: Map<String, String>,
    prefs: SharedPreferences
  ) {
    for ((key, url) in notificationSounds) {
      val request = NetworkOptions(url)
      // Conditional request based on the values stored with the last download
      request.headers = (request.headers ?: mutableMapOf()).apply {
        // Without a value from an earlier download, the fallback date is sent.
        put("If-Modified-Since", prefs.getString("modified_$key", "Thu, 01 01 1970 00:00:00 GMT") ?: "Thu, 01 01 1970 00:00:00 GMT")
        put("ETag", prefs.getString("eTag_$key", "") ?: "")
      }
      backendService?.networkManager?.getData(request, SoundCallback(key, prefs))
    }
  }

  private suspend fun initAfterRootNodeBeacons(addBeacons: suspend () -> Unit) {
    addBeacons()
  }

  inner class SoundCallback(private val key: String, private val prefs: SharedPreferences) :
    NetworkManager.DataCallback() {
    override suspend fun gotData(
      data: ByteArray?,
      encoding: String?,
      mime: String?,
      expires: Date?,
      statusCode: Int,
      headers: Map<String, String>?,
      expiresIn: Long?
    ) {
      // A null or empty body writes nothing, and the sounds directory is created on first use.
      if (data != null && data.isNotEmpty() && File("$filesDir/sounds").let { it.isDirectory || it.mkdir() }) {
        val soundFile = File("$filesDir/sounds/$key")
        withContext(Dispatchers.IO) {
          // createNewFile returns false when the file already exists, so a sound already on disk
          // is never overwritten and its stored header values stay as they are.
          if (soundFile.createNewFile()) {
            val stream = FileOutputStream(soundFile)
            stream.write(data)
            stream.close()
            prefs.edit().apply {
              // Header names are matched case-insensitively. A missing header puts null, which
              // removes the stored key, so the next request falls back to the defaults.
              putString("modified_$key", headers?.keys?.firstOrNull { it.lowercase(Locale.ENGLISH) == "last-modified" }?.let { headers[it] })
              putString("eTag_$key", headers?.keys?.firstOrNull { it.lowercase(Locale.ENGLISH) == "etag" }?.let { headers[it] })
              apply()
            }
          }
        }
      }
    }
  }

  open suspend fun namedFormUpdated(listeners: Set<WeakReference<suspend () -> Boolean>>, name: String) {
    val newListeners = mutableListOf<WeakReference<suspend () -> Boolean>>()
    for (listener in listeners) {
      val function = listener.get()
      // A listener survives only if its referent is still alive and it returns true. The surviving
      // set replaces the entry for this name, so empty input stores an empty set.
      if (function != null && function()) newListeners.add(listener)
    }
    namedFormListener[name] = newListeners.toSet()
  }

  private suspend fun handleErrorEvent(eventContext: EventContext) {
    AFEventHandling.handleAction(eventContext)
  }

  private inner class OnCreateLogger : LogAdapter {
    override fun isLoggable(priority: Int, tag: String?): Boolean {
      return priority == Log.WARN || priority == Log.ERROR
    }

    override fun log(priority: Int, tag: String?, message: String) {
      // Only WARN and ERROR reach here, marked E or W.
      logs = (logs + "${if (priority == Log.ERROR) "E" else "W"} : $message").take(20)
      if (logListeners.isNotEmpty()) {
        // Listeners run on eventsScope because log is not a suspend function.
        eventsScope.launch {
          logListeners.forEach {
            it(logs)
          }
        }
      }
    }
  }

  private class OnCreateLogAdapter : AndroidLogAdapter() {
    override fun isLoggable(priority: Int, tag: String?): Boolean {
      return when (priority) {
        Log.WARN, Log.ERROR -> super.isLoggable(priority, tag)
        else -> false
      }
    }
  }

  class ShowErrorPageRunnable(private val context: Context?) : Runnable {
    override fun run() {
      // A null context does nothing.
      context?.let {
        it.startActivity(Intent(context, NodeActivity::class.java).apply {
          // NEW_TASK allows starting from a non-activity context. CLEAR_TASK leaves the new
          // NodeActivity as the only one in the task.
          flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
      }
    }
  }
}
