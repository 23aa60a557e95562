/*
 * Carries one preload request for a URL and relays its outcome to an optional PreloadTaskHandler.
 * Each outcome is logged, with a no-cache marker when noCache is set, and the replace flag is
 * passed unchanged to onPreloadComplete.
 */
package de.syreren.tasks

import com.orhanobut.logger.Logger
import de.syreren.AFNode
import de.syreren.net.NodeManager

class PreloadItem(val url: String, val callback: PreloadTaskHandler?, private var mReplaceNode: Boolean, private var noCache: Boolean) {
    private var isCancelled: Boolean = false
    private var request: NodeManager.NodeRequest? = null

    /**
     * Stops the request only if setRequest was called first. The handler is not notified here;
     * that happens through fireOnCancelledEvent.
     */
    fun cancel() {
        request?.cancel()
        isCancelled = true
        Logger.w("Preload cancelled: $url${if (noCache) " (no cache)" else "" }" )
    }

    internal fun fireOnCancelledEvent() {
        callback?.onPreloadCancelled(url)
    }

    internal fun complete(node: AFNode) {
        Logger.i("Preload completed: $url${if (noCache) " (no cache)" else "" }" )
        callback?.onPreloadComplete(node, url, mReplaceNode)
    }

    internal fun fail() {
        Logger.i("Preload failed: $url${if (noCache) " (no cache)" else "" }" )
        callback?.onPreloadFailed(url)
    }

    internal fun setRequest(request: NodeManager.NodeRequest) {
        this.request = request
    }
}
