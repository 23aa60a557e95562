/*
 * Runs tasks on a fixed-size pool whose unbounded queue hands out waiting tasks by priority.
 * Subclasses supply doInBackground, and execute or executeOnExecutor submit the task, logging
 * rather than throwing if submission fails.
 */
package de.syreren.tasks

import com.orhanobut.logger.Logger
import de.syreren.utils.SystemHelper
import java.util.concurrent.Executor
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runnable task run on a shared thread pool whose work queue orders tasks by priority (higher first).
 */
abstract class PriorityAsyncTask : Runnable {
    var priority = PRIORITY_NORMAL

    protected abstract fun doInBackground(vararg arg0: Void?): Int?

    fun execute(): PriorityAsyncTask {
        try {
            PRIORITY_THREAD_POOL_EXECUTOR.execute(this)
        } catch (e: Exception) {
            Logger.e(e, "Execute failed")
        }

        return this
    }

    fun executeOnExecutor(exec: Executor): PriorityAsyncTask {
        try {
            exec.execute(this)
        } catch (e: Exception) {
            Logger.e(e, "ExecuteOnExecutor failed")
        }

        return this
    }

    /**
     * Calls doInBackground with no arguments, and its result is discarded.
     */
    override fun run() {
        doInBackground()
    }

    companion object {

        /**
         * Core and maximum sizes are both four threads per core, e.g. 16 on a four-core device.
         * The pool therefore never grows past its core size, and the one-second keep-alive does
         * not shrink it.
         */
        private val CORE_POOL_SIZE = SystemHelper.getNumCores() * 4
        private const val KEEP_ALIVE = 1
        private val MAXIMUM_POOL_SIZE = CORE_POOL_SIZE
        private val sThreadFactory = object : ThreadFactory {
            private val mCount = AtomicInteger(1)
            override fun newThread(r: Runnable): Thread {
                return Thread(r, "Thread #" + mCount.getAndIncrement())
            }
        }
        /**
         * Only tasks waiting here are ordered. While fewer than the core count of threads exist, a
         * new task starts on a fresh thread at once, whatever its priority.
         */
        private val pPoolWorkQueue =
            PriorityBlockingQueue<Runnable>(10, PriorityAsyncTaskComparator())
        var PRIORITY_THREAD_POOL_EXECUTOR: Executor

        const val PRIORITY_HIGH = 15
        const val PRIORITY_NORMAL = 10

        init {
            PRIORITY_THREAD_POOL_EXECUTOR = ThreadPoolExecutor(
                MAXIMUM_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE.toLong(),
                TimeUnit.SECONDS,
                pPoolWorkQueue,
                sThreadFactory
            )
        }

    }
}
