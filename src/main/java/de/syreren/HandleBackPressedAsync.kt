package de.syreren

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles back pressed asynchronously.
 *
 * Falls back to the default back handling on the main thread
 * unless the root view consumed the event.
 */
suspend fun NodeActivity.handleBackPressedAsync() {
	val rootView = this.rootView
	if (rootView != null && rootView.onBackPressed()) return
	// rootView.onBackPressed runs on the caller's dispatcher. Only the fallback is moved to Main.
	withContext(Dispatchers.Main) {
		this@handleBackPressedAsync.handleBackPressed()
	}
}
