/*
 * Keeps a registry of named table sources and schedules their refreshes on a coroutine scope
 * backed by one thread. Registering a source stores it with an optional callback, cancels any
 * pending job, and then either runs an update at once or arms a timer. restartTimer works out the
 * wait from the source's last update and chosen duration, or from an exponential backoff after
 * failures, and launches a delayed TableSourceUpdateJob. Each job reports back through the
 * closures built in getUpdateRunnable, which adjust the error count and re-arm the timer, so
 * sources with an update block keep refreshing while they stay registered.
 */
package de.syreren.database

import android.content.Context
import de.syreren.ReplaceHelperLite
import de.syreren.net.NetworkManager
import java.util.Date
import java.util.concurrent.Executors
import kotlin.math.min
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TableSourceManager(private val networkManager: NetworkManager, private val database: Database, private val context: Context) {
    /**
     * These maps are keyed by table name; callbacks holds a callback that is dropped once it has
     * been invoked, and tasks holds the job currently scheduled for each table.
     */
    private val callbacks = HashMap<String, suspend () -> Unit>()
    private val sources = HashMap<String, TableSource>()
    private val tasks = HashMap<String, TableSourceUpdateJob>()
    /** The durations that setDuration chose, kept for the sources registered again from the table's meta. */
    private val durations = HashMap<String, String>()

    private var scope: CoroutineScope
    init {
        // With one thread, blocks dispatched to this scope run one at a time instead of side by
        // side.
        val executor = Executors.newFixedThreadPool(1)
        scope = CoroutineScope(executor.asCoroutineDispatcher())
    }

    /**
     * Failures per table since its last success; the map is replaced rather than mutated, and a
     * missing key means no failures.
     */
    private var errorCounts: Map<String, Int> = emptyMap()

    internal suspend fun registerTableSource(name: String, source: TableSource, required: Boolean, progressCallback: ((progress: Float)->Unit)? = null) {
        registerTableSource(name, source, null, required, progressCallback = progressCallback)
    }

    suspend fun registerTableSource(name: String, source: TableSource, callback: (suspend ()->Unit)?) {
        registerTableSource(name, source, callback, true, true)
    }

    /**
     * When required is true, the update runs right away and the call waits for it; otherwise only
     * a timer is armed. ignoreSince first clears the stored last update and timestamp for the
     * table.
     */
    suspend fun registerTableSource(name: String, source: TableSource, callback: (suspend ()->Unit)?, required: Boolean, ignoreSince: Boolean = false, progressCallback: ((progress: Float)->Unit)? = null) {
        withContext(scope.coroutineContext) {
            callback?.let { callbacks[name] = it }
            tasks[name]?.cancel()
            tasks.remove(name)
            // Reapplies a duration chosen earlier through setDuration, because the new source
            // object brings its own currentDuration.
            durations[name]?.let { source.update?.currentDuration = it }
            sources[name] = source
        }
        if (ignoreSince) {
            database.clearLastUpdate(name)
            database.updateTimeStamp(name, null)
        }
        if (required) {
            withContext(scope.coroutineContext) {
                getUpdateRunnable(name)?.run(progressCallback)
            }
        } else {
            restartTimer(name)
        }
    }

    @Synchronized
    fun removeTableSource(name: String) {
        sources.remove(name)
    }

    @Synchronized
    fun setTask(name: String, job: TableSourceUpdateJob) {
        tasks[name] = job
    }

    internal suspend fun restartTimer(name: String): Unit = withContext(scope.coroutineContext) {
        if (tasks.containsKey(name)) {
            tasks[name]?.cancel()
            tasks.remove(name)
        }
        if (sources.containsKey(name)) {
            withContext(scope.coroutineContext) {
                val source = sources[name]?.update
                val requestInfo = sources[name]?.request
                if (requestInfo != null) {
                    if (source == null) {
                        getUpdateRunnable(name)?.run()
                    } else {
                        val durations = source.durations
                        val durationName = source.currentDuration
                        var url = requestInfo.url
                        if (url != null) {
                            url = ReplaceHelperLite.replaceInString(context, url, true, false)
                        }
                        // A timer is armed only for type 0 with a known positive duration and a
                        // URL that is non-empty after placeholder replacement; otherwise nothing
                        // is scheduled.
                        if (source.getType() == 0 && durationName != null && durations != null && durations.containsKey(durationName) && url != null && url.isNotEmpty()) {
                            val duration = durations[durationName]
                            if (duration != null && duration > 0) {
                                val errorCount = errorCounts[name]
                                // The last update is stored in milliseconds and converted to
                                // seconds to match the durations. Example: an update 100 s ago
                                // with a 300 s duration gives diff 200, so the wait is 200 s; a
                                // diff of zero or less runs the job immediately.
                                val lastUpdate = database.getSourceLastUpdate(name).toLong() / 1000
                                val now = (Date().time/1000)
                                val diff = lastUpdate + duration - now

                                // after errors: exponential backoff, capped at the duration
                                var delay = 0L
                                if (errorCount != null && errorCount > 0) {
                                    // After failures the backoff replaces diff entirely. Example:
                                    // 3 errors wait 8 s; 10 errors would wait 1024 s but are
                                    // capped at a 300 s duration.
                                    val errorDelay = 2.0.pow(errorCount.toDouble()).toInt()
                                    delay = min(errorDelay, duration).toLong()
                                } else if (diff > 0) {
                                    delay = diff
                                }

                                getUpdateRunnable(name)?.let { task ->
                                    setTask(name, task)
                                    scope.launch {
                                        delay(delay * 1000)
                                        task.run()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** When the source of the table [name] is overdue (its last update is older than its current duration),
     *  the time of that update (ms): its rows are a stale cache. */
    internal suspend fun staleSince(name: String): Long? {
        val update = sources[name]?.update ?: return null
        val duration = update.durations?.get(update.currentDuration ?: return null) ?: return null
        val lastUpdate = database.getSourceLastUpdate(name)
        // Example: with a duration of 600 s and a last update at t ms, the result is t once t +
        // 600000 is before now, and null until then or when the duration is not positive.
        return lastUpdate.takeIf { duration > 0 && it + duration * 1000L < Date().time }
    }

    // On the manager's thread, in order after a finished job's restartTimer, which would otherwise cancel this job;
    // the caller doesn't wait for it.
    internal suspend fun updateTable(name: String, callback: (suspend ()->Unit)?) = scope.launch {
        if (tasks.containsKey(name)) {
            tasks[name]?.cancel()
            tasks.remove(name)
        }
        getUpdateRunnable(name)?.let { job ->
            callback?.let { callbacks[name] = it }
            tasks[name] = job
            scope.launch { job.run() }
        } ?: run { if (callback != null) callback() }
    }

    @Synchronized
    private fun getUpdateRunnable(name: String, first: Boolean = false): TableSourceUpdateJob? {
        sources[name]?.let { source ->
            val success = { success: Boolean ->
                if (success) {
                    errorCounts = errorCounts.minus(name)
                } else {
                    // Each failure raises the count that restartTimer turns into a longer backoff.
                    errorCounts = errorCounts.plus(name to (errorCounts[name]?:0) + 1)
                }
                if (source.update != null) {
                    scope.launch {
                        restartTimer(name)
                    }
                }
                Unit
            }
            // The callback is removed before it is invoked, so each registered callback runs at
            // most once.
            val error: suspend () -> Unit = {
                if (callbacks.containsKey(name)) {
                    val callback = callbacks[name]
                    callbacks.remove(name)
                    callback?.invoke()
                }
            }

            return TableSourceUpdateJob(context, database, name, source, networkManager, success, error, first)
        }
        return null
    }

    @Synchronized
    fun setDuration(name: String, duration: String) {
        // Calls for unregistered names are ignored, so durations only holds names that were
        // registered when the call was made.
        if (sources.containsKey(name)) {
            sources[name]?.update?.currentDuration = duration
            durations[name] = duration
        }
    }
}
