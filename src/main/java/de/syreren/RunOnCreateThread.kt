package de.syreren

/**
 * Run something on the create thread.
 *
 * @param thread Action to run.
 */
suspend fun runOnCreateThread(thread: suspend () -> Unit) {
	// Runs inline in the caller's coroutine. No thread switch happens here.
	thread()
}
