/*
 * Adds an action that calibrates the accelerometer of a BaseActivity once a reading has arrived,
 * either straight away or after a delay in milliseconds. The action reads delay, onSuccess and
 * onError from the JSON parameter and builds a listener, which it hands to the activity. The
 * listener's `called` flag stops calibration from being launched more than once. The calibration
 * itself runs in the activity's coroutine scope, removes the listener and then fires either the
 * onSuccess or the onError event.
 */
package de.syreren.events.actions

import android.content.Context
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import de.syreren.utils.Executors
import de.syreren.utils.context.EventContext
import kotlinx.coroutines.launch
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

class CalibrateAccelerometer : Action {

    private suspend fun calibrate(context: EventContext, onSuccess: String?, onError: String?, listener: BaseActivity.AccelerationListener) {
        // If the context is not a BaseActivity, this returns without firing either event.
        val activity: BaseActivity = context.ctx as? BaseActivity ?: return
        try {
            activity.calibrateAcceleration(true, true, true)
            // The listener is removed once calibration has run, whether it succeeded or not.
            activity.deregisterAccelerationListener(listener)
        } catch (e: Exception) {
            // The listener is removed on the error path too, so that both outcomes leave it
            // detached.
            activity.deregisterAccelerationListener(listener)
            if (onError != null)
                AFEventManager.fireEvent(onError, context.ctx, context.callback, context.node, null, null, context.layerView)
            return
        }
        // onSuccess fires only if calibrateAcceleration returned without throwing.
        if (onSuccess != null)
            AFEventManager.fireEvent(onSuccess, context.ctx, context.callback, context.node, null, null, context.layerView)
    }

    override suspend fun perform(context: EventContext) {
        val activity: Context? = context.ctx
        if (activity is BaseActivity) {

            val json = JSON(context.parameter)

            // If delay is absent or not positive, calibration starts on the first reading and no
            // task is scheduled.
            val delay: Long? = json.getLong("delay")
            val onSuccess: String? = json.getString("onSuccess")
            val onError: String? = json.getString("onError")

            // calibrates once, either on the first reading or `delay` ms after it
            val listener: BaseActivity.AccelerationListener = object : BaseActivity.AccelerationListener {

                var called: Boolean = false
                // Once it is set, later readings skip scheduling, so there is only one pending
                // task per listener.
                var future: Future<*>? = null

                // Locks on the listener so that concurrent sensor callbacks cannot both schedule a
                // task or both launch calibration.
                @Synchronized
                override fun accelerationChanged(x: Float, y: Float, z: Float, rawX: Float, rawY: Float, rawZ: Float) {
                    // Keeps the listener in a variable, because inside the Runnable below `this`
                    // refers to the Runnable.
                    val listener = this
                    if (delay != null && delay > 0L) {
                        if (future == null) {
                            // The first run comes `delay` ms after the first reading (for example,
                            // 500 ms for delay 500), and the run then cancels its own repeats.
                            this.future = Executors.scheduledExecutor.scheduleWithFixedDelay(object : Runnable {
                                override fun run() {
                                    if (!called) {
                                        called = true
                                        (activity as? BaseActivity)?.coroutineScope?.launch {
                                            calibrate(
                                                context,
                                                onSuccess,
                                                onError,
                                                listener
                                            )
                                        }
                                    }
                                    // Cancels with false, which stops later repeats without
                                    // interrupting the run in progress.
                                    future?.cancel(false)
                                }
                            }, delay, delay, TimeUnit.MILLISECONDS)
                        }
                    } else if (!called) {
                        called = true
                        (activity as? BaseActivity)?.coroutineScope?.launch {
                            calibrate(
                                context,
                                onSuccess,
                                onError,
                                listener
                            )
                        }
                    }
                }
            }
            // Calibration cannot start until the activity calls accelerationChanged on this
            // listener.
            activity.accelerationSensorNeeded(listener)
        }
    }

    companion object {

        fun init() {
            AFEventHandling.registerAction(ActionType.calibrateAccelerometer, CalibrateAccelerometer())
        }

    }
}
