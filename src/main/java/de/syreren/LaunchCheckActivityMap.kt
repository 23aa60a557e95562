/*
 * Runs checkActivityMap in the activity's coroutine scope without awaiting it.
 */
package de.syreren

import kotlinx.coroutines.launch

/**
 * Check activity map.
 */
fun NodeActivity.launchCheckActivityMap() {
	coroutineScope.launch {
		checkActivityMap()
	}
}
