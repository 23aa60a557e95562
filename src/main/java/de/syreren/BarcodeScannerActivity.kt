/*
 * Shows a full-screen barcode scanner whose camera runs only between onResume and onPause. The
 * first decoded result goes back to the caller as text under BARCODE_FIELD with RESULT_OK, and the
 * activity then finishes. Pressing back returns result code 0, which Android defines as
 * RESULT_CANCELED, with no data.
 */
package de.syreren

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.zxing.Result
import me.dm7.barcodescanner.zxing.ZXingScannerView

class BarcodeScannerActivity : Activity(), ZXingScannerView.ResultHandler {
    private var scannerView: ZXingScannerView? = null

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        val actionBar = getActionBar()
        if (actionBar != null) {
            actionBar.hide()
        }
        scannerView = ZXingScannerView(this)
        setContentView(scannerView)
    }

    override fun onResume() {
        super.onResume()
        scannerView?.setResultHandler(this) // Register ourselves as a handler for scan results.
        scannerView?.startCamera()          // Start camera on resume
    }

    override fun onPause() {
        super.onPause()
        scannerView?.stopCamera()           // Stop camera on pause
    }

    public override fun onBackPressed() {
        setResult(0)
        super.onBackPressed()
    }

    override fun handleResult(rawResult: Result) {
        val result = Intent()
        result.putExtra(Companion.BARCODE_FIELD, rawResult.text)
        setResult(RESULT_OK, result)
        finish()
    }

    companion object {
        const val BARCODE_FIELD = "barcode"
    }
}
