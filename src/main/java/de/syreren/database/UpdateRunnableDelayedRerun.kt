/*
 * Waits next milliseconds, then runs a new default update step from the manager.
 */
package de.syreren.database

import kotlinx.coroutines.delay

internal class UpdateRunnableDelayedRerun(private val next: Long, private val manager: ListManager) {
    suspend fun run() {
        delay(next)
        manager.updateRunnable()()
    }
}
