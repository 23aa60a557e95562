/*
 * Deletes one file, named by the "name" field of the JSON parameter, from the app's private
 * "images" directory. A missing name does nothing, and errors are swallowed.
 */
package de.syreren.events.actions

import android.content.Context
import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import java.io.File

class DeleteLocalImageAction(): Action {

    override suspend fun perform(context: EventContext) {
        context.parameter.let {
            JSON(it).getString("name")?.let { name ->
                try {
                    val dir = context.ctx.getDir("images", Context.MODE_PRIVATE)
                    val file = File(dir, name)
                    // The canonical path must lie under the directory followed by a separator. So
                    // a name such as "../other" resolves outside the directory and is left
                    // untouched, and so is a sibling folder whose name merely starts with
                    // "images".
                    if (file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
                        file.delete()
                    }
                } catch (e: Exception) {
                    // just ignore
                }
            }
        }
    }

    companion object {
        fun init(){
            AFEventHandling.registerAction(ActionType.deleteLocalImage, DeleteLocalImageAction())
        }
    }
}
