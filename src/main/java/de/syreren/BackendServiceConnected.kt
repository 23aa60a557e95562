package de.syreren

/**
 * Run once backend service has been created.
 *
 * @param f Function to run.
 */
suspend fun backendServiceConnected(f: suspend () -> Unit) {
	// Runs f straight away in the caller's coroutine and context.
	f()
}
