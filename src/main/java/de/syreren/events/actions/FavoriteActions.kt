/*
 * Applies the three favorite actions by reading a favorite id, optionally wrapped in JSON with a
 * custom value, and passing it to the backend database. Perform works only for a BaseActivity. It
 * passes getBackendService a callback that relaunches perform in the activity's coroutine scope,
 * and it returns early when no backend comes back.
 */
package de.syreren.events.actions

import android.content.Context
import de.syreren.BackendService
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.database.Database
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch

class FavoriteActions : Action {
    override suspend fun perform(context: EventContext) {
        val ctx = context.ctx
        if (ctx !is BaseActivity) {
            return
        }
        val backend : BackendService = (ctx.application as Mos).getBackendService { ctx.coroutineScope.launch { perform(context) } }?: return
        val action = context.action
        val database : Database? = backend.database
        var favorite = context.parameter ?:return

        //if a json is passed in, read id and custom properties
        var custom: String? = null
        val parameter = JSON(favorite)
        val property = parameter.getString("id")
        // A plain id stays unchanged when the parsed value has no id field, and custom is read
        // either way.
        if (property != null) {
            favorite = property
        }
        custom = parameter.getString("custom")
        // Without a database, or for any other action type, nothing happens.
        when (action) {
            ActionType.addToFavorites -> {
                database?.addToFavorite(favorite, custom)
            }
            ActionType.removeFromFavorites -> {
                database?.removeFromFavorite(favorite)
            }
            ActionType.toggleFavorite -> {
                database?.toggleFavorite(favorite, custom)
            }
            else -> {}
        }
    }

    companion object {
        fun init() {
            // Each instance is stateless, because perform takes the action from the context.
            AFEventHandling.registerAction(ActionType.addToFavorites, FavoriteActions())
            AFEventHandling.registerAction(ActionType.removeFromFavorites, FavoriteActions())
            AFEventHandling.registerAction(ActionType.toggleFavorite, FavoriteActions())
        }
    }
}
