/*
 * Returns a callback that launches the view's onDestroy in the activity's coroutine scope.
 */
package de.syreren.views

import kotlinx.coroutines.launch

internal fun onDestroyBackendService(afView: AFView): () -> Unit {
	return {
		afView.mActivity.coroutineScope.launch {
			afView.onDestroy()
		}
	}
}
