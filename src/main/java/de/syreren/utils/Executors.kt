/*
 * Holds two process-wide thread pools, one for database work and one for scheduled tasks, and
 * sizes them once from total device memory. Factory names the threads by a prefix and a running
 * counter.
 */
package de.syreren.utils

import android.app.ActivityManager
import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import kotlin.math.max

/**
 * The init block creates default pools, so both executors are usable before init(context). init
 * then replaces or resizes one of them depending on device memory.
 */
object Executors {
    lateinit var databaseExecutors: ExecutorService
        private set

    lateinit var scheduledExecutor: ScheduledThreadPoolExecutor
        private set
    private var initialized = false

    init {
        databaseExecutors = java.util.concurrent.Executors.newCachedThreadPool(Factory("Database"))
        scheduledExecutor = ScheduledThreadPoolExecutor(2, Factory("Schedule"))
    }

    fun init(context: Context) {
        if (initialized) return
        initialized = true
        // If the ActivityManager is missing, memInfo keeps a totalMem of 0, so the device counts
        // as low-memory.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        activityManager?.getMemoryInfo(memInfo)
        val memory = memInfo.totalMem
        val numCores = SystemHelper.getNumCores()
        // Below 2 GiB, two fixed threads replace the unbounded cached database pool; otherwise
        // only the scheduler grows.
        if (memory < 2048L * 1024 * 1024) { // less than 2 gb
            databaseExecutors = java.util.concurrent.Executors.newFixedThreadPool(2, Factory("Database"))
        } else {
            // Half the cores, but at least 2: 8 cores give 4, and 2 or 3 cores give 2.
            scheduledExecutor.corePoolSize = max(numCores / 2, 2)
        }
    }

    class Factory(private val prefix: String) : ThreadFactory {
        private var id = 0
        @Synchronized
        override fun newThread(r: Runnable): Thread {
            val name = prefix + "_" + id++
            return Thread(r, name)
        }
    }
}
