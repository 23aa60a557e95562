/*
 * Orders runnables so that higher priority comes first, treating any runnable that is not a
 * PriorityAsyncTask as PRIORITY_NORMAL. For example, 15 against 10 gives -1, so the high task is
 * taken first; equal priorities give 0 and have no fixed order.
 */
package de.syreren.tasks

import java.util.Comparator

class PriorityAsyncTaskComparator : Comparator<Runnable> {
    override fun compare(arg0: Runnable?, arg1: Runnable?): Int {
        if (arg0 == null && arg1 == null) {
            return 0
        } else if (arg0 == null) {
            return -1
        } else if (arg1 == null) {
            return 1
        }

        val prio0 = if (arg0 is PriorityAsyncTask) arg0.priority else PriorityAsyncTask.PRIORITY_NORMAL
        val prio1 = if (arg1 is PriorityAsyncTask) arg1.priority else PriorityAsyncTask.PRIORITY_NORMAL
        return if (prio0 > prio1) {
            -1
        } else if (prio0 < prio1) {
            1
        } else {
            0
        }
    }
}
