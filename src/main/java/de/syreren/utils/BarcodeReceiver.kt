package de.syreren.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import de.syreren.BaseActivity
import de.syreren.JSON
import de.syreren.events.AFEventHandling
import de.syreren.events.AFEventManager
import kotlinx.coroutines.launch

class BarcodeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val barcodeContent = intent?.extras?.getString("barcode")
        barcodeContent?.let { barcodeContent1 ->
            if (context is BaseActivity) {
                if (barcodeContent1.startsWith("af://")) {
                    AFEventHandling.handleLink(context, null, null, barcodeContent1)
                } else {
                    val attrs = JSON(emptyMap<String, Any?>())
                    attrs.put(barcodeContent1, "barcodeContent")
                    val actx = if (!(context is BaseActivity)) null else context
                    if (actx != null) {
                        // The event is fired on the activity's coroutine scope. If that scope is
                        // null, the barcode is dropped.
                        actx.coroutineScope?.launch  {
                            AFEventManager.fireEvent("barcodeReceived", context, null, null, null, attrs)
                        }
                    }
                }
            }
        }
    }
}
