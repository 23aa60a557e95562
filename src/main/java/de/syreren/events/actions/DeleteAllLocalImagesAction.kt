/*
 * Tries to delete each file directly inside the app's private "images" directory, and ignores
 * failures so one bad entry doesn't stop the rest.
 */
package de.syreren.events.actions

import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext

class DeleteAllLocalImagesAction(): Action {

    override suspend fun perform(context: EventContext) {
        context.ctx.getDir("images", 0)?.listFiles()?.let { files ->
            for(file in files){
                try {
                    // The false result of delete is ignored, so subdirectories that aren't empty
                    // stay in place.
                    file.delete()
                } catch (e: Exception) { }
            }
        }
    }

    companion object {
        fun init(){
            AFEventHandling.registerAction(ActionType.deleteAllLocalImages, DeleteAllLocalImagesAction())
        }
    }
}
