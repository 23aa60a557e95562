/*
 * Runs the startLocationTracking action. If neither location permission is granted, it stores the
 * call's inputs, asks the user, and replays perform through Listener once a permission is granted.
 * Otherwise it reads form keys, messages, event names and actions from the JSON parameter and
 * translates the messages where it can. It then shows an optional loading dialog and starts
 * GeoHelper tracking with a callback that writes form values, fires onPosition/onAddress and runs
 * nested actions. The boolean from startTracking chooses between the onSuccess path and the
 * failure path, and the companion's lastDialog is shared by every instance.
 */
package de.syreren.events.actions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import de.syreren.AFNode
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.database.TranslationStore
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.GeoHelper
import de.syreren.utils.PermissionHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.views.AFView
import de.syreren.views.LayeredView
import de.syreren.views.layer.LayerView
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The last* fields and weak references hold one pending call at a time, from the permission
 * request until its result arrives.
 */
class StartLocationTrackingAction : Action {

	/**
	 * This is kept as a field because only a WeakReference to it is registered, so this instance
	 * is what keeps the listener reachable.
	 */
	private val listener = Listener()
	/**
	 * These are weak so that a pending permission request does not keep the activity, handler view
	 * or layer alive.
	 */
	private var systemContext: WeakReference<Context>? = null
	private var callback: WeakReference<NodeTaskHandler>? = null
	private var layerView: WeakReference<LayerView>? = null
	private var lastAction: ActionType? = null
	private var lastParameter: String? = null
	private var lastNode: AFNode? = null
	private var lastData: JSON? = null
	private var lastEventParameter: JSON? = null

	/**
	 * It acts only when ctx is a NodeActivity, parameter is non-null and callback is an AFView;
	 * any other call returns without doing anything.
	 */
	override suspend fun perform(context: EventContext) {
		var ctx = context.ctx
		val parameter = context.parameter
		val callback = context.callback
		if (ctx is NodeActivity && parameter != null && callback != null && callback is AFView) {
			// Either fine or coarse permission is enough, and the request is made only when both
			// are missing.
			if (ctx.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ctx.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
			) {
				// Remember the call and run it again once the permission has been granted
				val requestCode = Random().nextInt() and 0x00ff
				lastAction = context.action
				lastParameter = context.parameter
				lastNode = context.node
				lastData = context.data
				lastEventParameter = context.eventParameter
				systemContext = WeakReference(ctx)
				this.callback = WeakReference(callback)
				layerView = context.layerView?.let { WeakReference(it) }
				// The mask keeps the request code in 0–255, and that code ties the permission
				// result back to this listener.
				SystemHelper.registerPermissionRequestCallback(requestCode, WeakReference(listener))
				PermissionHelper.askForPermission(
					ctx as Activity,
					arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
					requestCode,
					ctx.getString(R.string.startLocationTrackingPermissionQuestion)
				)
				// Tracking does not start here; Listener calls perform again with the stored
				// inputs if a permission is granted.
				return
			}
			val paramData = JSON(parameter)
			val latitudeFormDataKey = paramData.getString("latitudeFormDataKey")
			val longitudeFormDataKey = paramData.getString("longitudeFormDataKey")
			val addressFormDataKey = paramData.getString("addressFormDataKey")
			var loadingMessage = paramData.getString("loadingMessage")
			var disabledMessage = paramData.getString("disabledMessage")
			var failedMessage = paramData.getString("failedMessage")
			val onError = paramData.getString("onError")
			val onSuccess = paramData.getString("onSuccess")
			val onPosition = paramData.getString("onPosition")
			val onAddress = paramData.getString("onAddress")
			// A missing or non-boolean value counts as false.
			val fireMultipleEvents = paramData.getBoolean("fireMultipleEvents") == true
			val paramActions = paramData.getActions("actions")
			val background = paramData.getBoolean("background") ?: false

			// This returns early when there is no complete coordinate pair or address key, no
			// repeatable position/address event and no actions. For example, with only
			// latitudeFormDataKey and onPosition set and fireMultipleEvents false, the call
			// returns unless actions are given.
			if ((latitudeFormDataKey == null || longitudeFormDataKey == null) && addressFormDataKey == null
				&& (!fireMultipleEvents || (onPosition == null && onAddress == null))
			) {
				if (paramActions == null || paramActions.isEmpty()) {
					return
				}
			}
			// Messages are translated only if the application is a Mos whose backend has a
			// translation store; otherwise the raw strings are shown.
			if ((loadingMessage != null && TranslationStore.containsTranslation(loadingMessage))
				|| (disabledMessage != null && TranslationStore.containsTranslation(disabledMessage))
				|| (failedMessage != null && TranslationStore.containsTranslation(failedMessage))
			) {
				val language = SystemHelper.getLanguage(ctx)
				val app = ctx.applicationContext
				val appl = if (app is Mos) {
					app
				} else null
				val translationStore = appl?.backendService?.translationStore
				if (translationStore != null) {
					if (loadingMessage != null) loadingMessage = translationStore.replaceInString(loadingMessage, language)
					if (disabledMessage != null) disabledMessage = translationStore.replaceInString(disabledMessage, language)
					if (failedMessage != null) failedMessage = translationStore.replaceInString(failedMessage, language)
				}
			}

			val application = ctx.application
			val mos = if (application is Mos) application else null
			// In background mode the actions are handed to Mos, and gotPosition skips them.
			if (background && paramActions != null && paramActions.isNotEmpty()) mos?.registerLocationActions(paramActions)

			// Because lastDialog belongs to the companion, a dialog still showing from any earlier
			// run is closed first.
			val localLastDialog = lastDialog
			if (localLastDialog != null && localLastDialog.isShowing) {
				withContext(Dispatchers.Main) {
					try {
						localLastDialog.hide()
						localLastDialog.cancel()
						localLastDialog.dismiss()
					} catch (_: Exception) {
					}
				}
			}
			val activity = ctx
			// The tracking callback captures and changes this flag. It becomes true whenever a
			// loading message is set, even if show was skipped because the activity is finishing.
			var hasDialog = false
			// A dialog is always created and registered, but it gets content and is shown only
			// when there is a loading message.
			val dialog = withContext(Dispatchers.Main) {
				val dialog = AppCompatDialog(ctx)
				lastDialog = dialog
				activity.registerDialog(dialog)
				if (loadingMessage != null) {
					dialog.setContentView(R.layout.dialog_loading)
					(dialog.findViewById<View>(R.id.loadingText) as TextView?)?.text = loadingMessage
					if (!activity.isFinishing) dialog.show()
					hasDialog = true
				}
				dialog
			}
			// The returned flag covers only the start; positions, addresses and the disabled
			// signal arrive later through the callback.
			val success = GeoHelper.startTracking(
				ctx, callback as View, latitudeFormDataKey, longitudeFormDataKey, addressFormDataKey, background,
				object : GeoHelper.PositionCallback {
					// These flags stop single-shot events from firing twice unless
					// fireMultipleEvents is true.
					private var finishedPosition = false
					private var finishedAddress = false
					override fun gotPosition(latitude: Double, longitude: Double) {
						// The first position closes the loading dialog. The flag is cleared right
						// away so later callbacks do not schedule the dismiss again.
						if (hasDialog) {
							activity.coroutineScope.launch(Dispatchers.Main) {
								dismissDialog(activity, dialog)
								lastDialog = null
							}
							hasDialog = false
						}
						// Locale.US "%f" gives six decimals with a dot, so 13.4 becomes
						// "13.400000".
						if (latitudeFormDataKey != null && longitudeFormDataKey != null && callback is LayeredView) {
							val application = ctx.application
							val mos = if (application is Mos) application else null
							mos?.eventsScope?.launch {
								(callback as LayeredView).setFormValue(latitudeFormDataKey, String.format(Locale.US, "%f", latitude))
								(callback as LayeredView).setFormValue(longitudeFormDataKey, String.format(Locale.US, "%f", longitude))
							}
						}
						if (onPosition != null && !finishedPosition) {
							// With fireMultipleEvents false, the first position fires the event
							// and blocks every later one; with true, the flag stays false.
							finishedPosition = !fireMultipleEvents
							val ep = JSON("{}")
							ep.put(latitude as Any, "latitude")
							ep.put(longitude as Any, "longitude")
							ctx.coroutineScope.launch {
								AFEventManager.fireEvent(onPosition, ctx, callback, context.node, null, ep, context.layerView)
							}
						}
						// Each position runs every action in order inside one coroutine, with
						// latitude and longitude as the event parameter.
						if (!background && paramActions != null) {
							ctx.coroutineScope.launch {
								val ep = JSON(
									mapOf(
										"latitude" to latitude,
										"longitude" to longitude
									)
								)
								for (action in paramActions) {
									val evParam = EventContext(
										action.type,
										action.params,
										context.ctx,
										context.callback,
										context.node,
										context.layerView,
										null,
										ep
									)
									AFEventHandling.handleAction(evParam)
								}
							}
						}
					}

					// The dialog is closed on an address only when an address form key is
					// configured.
					override fun gotAddress(address: String) {
						if (addressFormDataKey != null) {
							if (callback is LayeredView) {
								val application = ctx.application
								val mos = if (application is Mos) application else null
								mos?.eventsScope?.launch {
									(callback as LayeredView).setFormValue(addressFormDataKey, address)
								}
							}
							if (hasDialog) {
								activity.coroutineScope.launch(Dispatchers.Main) {
									dismissDialog(activity, dialog)
									lastDialog = null
								}
								hasDialog = false
							}
						}
						if (onAddress != null && !finishedAddress) {
							finishedAddress = !fireMultipleEvents
							val ep = JSON("{}")
							ep.put(address as Any, "address")
							ctx.coroutineScope.launch {
								AFEventManager.fireEvent(onAddress, ctx, callback, context.node, null, ep, context.layerView)
							}
						}
					}

					// This closes the dialog, shows the optional message, and then dispatches
					// stopLocationTracking with the same parameter.
					override fun locationDisabled() {
						if (hasDialog) {
							activity.coroutineScope.launch(Dispatchers.Main) {
								dismissDialog(activity, dialog)
								lastDialog = null
							}
							hasDialog = false
						}
						if (disabledMessage != null) {
							ShowMessageAction.showMessage(ctx, null, disabledMessage)
						}
						ctx.coroutineScope.launch {
							AFEventHandling.handleAction(
								EventContext(
									ActionType.stopLocationTracking,
									parameter,
									ctx,
									callback,
									context.node,
									context.layerView
								)
							)
						}
					}
				})

			// onSuccess is fired directly in this coroutine rather than launched separately.
			if (success) {
				if (onSuccess != null) {
					AFEventManager.fireEvent(onSuccess, ctx, callback, context.node, null, null, context.layerView)
				}
			} else {
				// On failure the dialog is closed on the main thread before the message and
				// onError.
				if (hasDialog) {
					withContext(Dispatchers.Main) {
						dismissDialog(activity, dialog!!)
						lastDialog = null
					}
					hasDialog = false
				}
				if (failedMessage != null) {
					ShowMessageAction.showMessage(ctx, null, failedMessage)
				}
				if (onError != null) {
					AFEventManager.fireEvent(onError, ctx, callback, context.node, null, null, context.layerView)
				}
			}
		}
	}

	/**
	 * This receives the permission result and replays the stored call only if the activity is
	 * still a BaseActivity and the handler and node are still present.
	 */
	private inner class Listener : Function2<Array<String>, IntArray, Unit> {
		override operator fun invoke(permissions: Array<String>, grantResults: IntArray) {
			val baseActivity = if (systemContext != null) systemContext!!.get() else null
			val ctx = if (baseActivity is BaseActivity) baseActivity else null
			val handler = if (callback != null) callback!!.get() else null
			val action = lastAction
			val parameter = lastParameter
			val node = lastNode
			val data = lastData
			val eventParameter = lastEventParameter
			if (ctx != null && handler != null && node != null) {
				// It expects exactly two results, one for each requested permission, and either
				// one being granted is enough. On denial the stored state is left as it is.
				if (grantResults.size == 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
					val context = EventContext(
						action,
						parameter, ctx, handler, node, if (layerView != null) layerView!!.get() else null, data, eventParameter
					)
					// The pending state is cleared before the replay, and perform checks
					// permission again from scratch.
					lastAction = null
					lastParameter = null
					lastNode = null
					lastData = null
					lastEventParameter = null
					systemContext = null
					callback = null
					layerView = null
					ctx.coroutineScope.launch {
						perform(context)
					}
				}
			}
		}
	}

	companion object {
		/**
		 * This is shared by all instances, so only the most recent dialog is tracked.
		 */
		private var lastDialog: AppCompatDialog? = null

		/**
		 * Registers a single instance as the handler for startLocationTracking.
		 */
		fun init() {
			AFEventHandling.registerAction(ActionType.startLocationTracking, StartLocationTrackingAction())
		}

		/**
		 * Nothing happens if the activity is destroyed; otherwise the dialog is closed and
		 * unregistered, and any exception from these calls is ignored.
		 */
		fun dismissDialog(activity: NodeActivity, dialog: AppCompatDialog) {
			if (!activity.isDestroyed) {
				try {
					dialog.dismiss()
					dialog.hide()
					dialog.cancel()
					activity.unregisterDialog(dialog)
				} catch (_: Exception) {
				}
			}
		}
	}
}
