package de.syreren.database

import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.net.NetworkOptions
import kotlinx.coroutines.launch

/**
 * One pass of the ListManager poll loop. It GETs updateUrl with the update headers (the X-MOS-*
 * list headers that are due) and hands the answer to checkResult, so lists sent along are stored.
 * Then it reads the update list {"update":[{"type","hash","url"}]}: a list whose hash differs from
 * the stored one is asked for with the next request that carries the update headers (at once when
 * the update mode is "directly"), and each changed database table is downloaded, reporting
 * (position, count, progress) to callBack. Unless once (or forceUpdate, DebugActivity's single
 * forced pass) is set, the next pass follows after updateInterval.
 */
internal class UpdateRunnableCoroutine(
    private val manager: ListManager,
    private val callBack: ((Int?, Int?, Float?) -> Unit)?,
    private val first: Boolean,
    private val timeout: Int?,
    private val once: Boolean,
    private val forceUpdate: Boolean = false
) : suspend () -> Unit {

    override suspend fun invoke() {
        try {
            val updateList = request()
            if (updateList != null) {
                var listChanged = false
                for (entry in updateList.entries) {
                    val type = listType(entry.type) ?: continue
                    if (entry.hash != manager.database.getListHash(type)) {
                        setShouldAppend(type)
                        listChanged = true
                    }
                }
                if (listChanged && manager.updateModeDirectly) {
                    request()
                }
                val databases = ArrayList(updateList.entries.filter { it.type == ListManager.UpdateEntry.DATABASE_TYPE })
                databases.forEachIndexed { index, entry ->
                    manager.checkDatabase(entry, first, timeout, callBack?.let { UpdateRunnableProgressCallback(it, index, databases) })
                }
            }
        } catch (e: Exception) {
            Logger.e(e, "Error checking for updates")
        }
        if (once || forceUpdate) return
        val rerun = UpdateRunnableDelayedRerun(manager.updateInterval, manager)
        if (first) {
            // the first pass is awaited by its caller, so the loop goes on in its own job
            manager.job = manager.scope.launch { rerun.run() }
        } else {
            rerun.run()
        }
    }

    /**
     * GETs updateUrl and passes the answer to checkResult. Returns its update list, or null when
     * there is no updateUrl or no answer.
     */
    private suspend fun request(): ListManager.UpdateList? {
        val options = NetworkOptions(manager.updateUrl ?: return null)
        options.addUpdateHeaders = true
        options.timeout = timeout
        val content = manager.networkManager.getDataSynchronous(options)?.content ?: return null
        val json = JSON(content)
        manager.checkResult(json)
        return ListManager.UpdateList(json)
    }

    // the update list's type numbers, as Database's list types
    private fun listType(type: Int): Int? = when (type) {
        ListManager.UpdateEntry.LAYOUT_TYPE -> Database.TYPE_LAYOUT
        ListManager.UpdateEntry.TEMPLATE_TYPE -> Database.TYPE_TEMPLATE
        ListManager.UpdateEntry.BEACON_TYPE -> Database.TYPE_BEACON
        ListManager.UpdateEntry.LAYER_STYLE_TYPE -> Database.TYPE_LAYER_STYLE
        ListManager.UpdateEntry.LAYER_STYLE_CONDITION_TYPE -> Database.TYPE_LAYER_STYLE_CONDITION
        ListManager.UpdateEntry.TRANSLATION_TYPE -> Database.TYPE_TRANSLATION
        else -> null
    }

    private fun setShouldAppend(type: Int) {
        when (type) {
            Database.TYPE_LAYOUT -> manager.shouldAppendLayout = true
            Database.TYPE_TEMPLATE -> manager.shouldAppendTemplate = true
            Database.TYPE_BEACON -> manager.shouldAppendBeacon = true
            Database.TYPE_LAYER_STYLE -> manager.shouldAppendLayerStyles = true
            Database.TYPE_LAYER_STYLE_CONDITION -> manager.shouldAppendLayerStyleConditions = true
            Database.TYPE_TRANSLATION -> manager.shouldAppendTranslations = true
        }
    }
}
