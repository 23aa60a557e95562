/*
 * Tears down the loading state: overlay, menu indicators, progress, then any refresh.
 */
package de.syreren.views

import android.view.View

internal suspend fun hideLoading(afView: AFView) {
	// Repeat calls return early.
	if(!afView.overlayVisible) return
	afView.overlayVisible = false
	afView.hideDisableOverlay()
	afView.menuLeft?.hideLoading()
	afView.menuRight?.hideLoading()
	afView.progress?.visibility = View.INVISIBLE
	afView.finishRefresh()
}
