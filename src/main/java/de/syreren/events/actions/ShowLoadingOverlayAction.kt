/*
 * Registers an action that shows a loading indicator on the event callback and, if the parameter
 * carries maxTime, schedules hiding it again on the activity's coroutine scope.
 */
package de.syreren.events.actions

import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ShowLoadingOverlayAction: Action {
    companion object{
        fun init(){
            AFEventHandling.registerAction(ActionType.showLoadingOverlay, ShowLoadingOverlayAction())
        }
    }
    override suspend fun perform(context: EventContext) {
        val handler = context.callback ?: return
        val json = JSON(context.parameter)
        val maxTime = json.getInteger("maxTime")
        handler.showLoading()
        if(maxTime != null){
            (context.ctx as? BaseActivity)?.coroutineScope?.launch {
                // maxTime counts seconds: 3 gives a 3000 ms delay; a context that is not a
                // BaseActivity schedules no hide.
                delay(maxTime.toLong() * 1000L)
                handler.hideLoading()
            }
        }
    }
}
