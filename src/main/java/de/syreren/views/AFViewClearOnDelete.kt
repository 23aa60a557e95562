/*
 * Builds a callback that clears the given view when invoked.
 */
package de.syreren.views

internal fun clearOnDelete(afView: AFView): () -> Unit {
	return {
		afView.clearView()
	}
}
