/*
 * Tracks a tree of activity ids, each entry pointing at the activity that requested it and
 * carrying pop and filter flags. Entries are never deleted from the SparseArray. Removal only sets
 * a flag, so getParent and getDepth still walk through removed ancestors.
 */
package de.syreren.utils

import android.util.SparseArray

internal class ActivityMap {
    private val idToInfo: SparseArray<ActivityInfo> = SparseArray<ActivityInfo>()
    /**
     * Ids count up from 0 and are never reused, so the first activity gets id 0, which the parent
     * walks treat as the root.
     */
    private var nextId = 0
    private class ActivityInfo {
        var id = 0
        var parent = 0
        var shouldPop = false
        var removed = false
        var filter: Array<String>? = null
    }

    fun addActivity(requestingActivityId: Int): Int {
        val info = ActivityInfo()
        info.id = nextId++
        var parent: Int = requestingActivityId
        // Skip ancestors that were removed or are marked to be popped
        while (parent > 0 && (idToInfo.get(parent)?.removed == true || idToInfo.get(parent)?.shouldPop == true)) {
            parent = idToInfo.get(parent).parent
        }
        info.parent = parent
        info.shouldPop = false
        idToInfo.put(info.id, info)
        return info.id
    }

    fun removeActivity(activityId: Int) {
        idToInfo.get(activityId)?.removed = true
        idToInfo.get(activityId)?.filter = null
    }

    fun getParent(activityId: Int): Int {
        // Returns -1 for an unknown id, while a known root returns 0.
        return idToInfo.get(activityId)?.parent ?: -1
    }

    /**
     * How many parent steps lie between the activity and the first one (id 0, depth 0). An unknown
     * id ends the walk.
     */
    fun getDepth(activityId: Int): Int {
        var depth = 0
        var id = activityId
        while (id > 0) {
            val info = idToInfo.get(id) ?: break
            depth++
            id = info.parent
        }
        return depth
    }

    fun shouldPop(activityId: Int): Boolean {
        return idToInfo.get(activityId)?.shouldPop == true
    }

    fun shouldFilter(activityId: Int): Array<String>? {
        return idToInfo.get(activityId)?.filter
    }

    fun setPop(activityId: Int, shouldPop: Boolean) {
        idToInfo.get(activityId)?.shouldPop = shouldPop
    }

    fun setFilter(activityId: Int, filter: Array<String>?) {
        idToInfo.get(activityId)?.filter = filter
    }
}
