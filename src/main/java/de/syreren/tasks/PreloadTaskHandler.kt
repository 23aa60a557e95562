/*
 * Callbacks a PreloadItem invokes when its preload completes, fails or is cancelled.
 */
package de.syreren.tasks

import de.syreren.AFNode

interface PreloadTaskHandler {
    fun onPreloadComplete(node: AFNode, url: String, replace: Boolean)
    fun onPreloadFailed(url: String)
    fun onPreloadCancelled(url: String)
}
