/*
 * Handles broadcasts that carry an NFC tag by reading the NDEF message cached when the tag was
 * found. Each well-known Text record is decoded and its text is passed as "id" inside a JSON
 * object to the application's executeNFCActions. A missing context, intent, tag, NDEF technology
 * or cached message ends the call with no action.
 */
package de.syreren.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.util.Log
import de.syreren.JSON
import de.syreren.Mos
import java.io.UnsupportedEncodingException

class NFCService : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Reassigned for each text record, so a message with two text records triggers two
        // separate action calls.
        var nfcId: String
        if (context == null) return
        if (intent != null) {
            val tag: Tag? = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
            if (tag != null) {
                val ndef: Ndef? = Ndef.get(tag)
                if (ndef != null) {
                    val message: NdefMessage = ndef.cachedNdefMessage ?: return
                    for (record in message.records) {
                        if (record.tnf != NdefRecord.TNF_WELL_KNOWN ||
                            !record.type.contentEquals(NdefRecord.RTD_TEXT)
                        ) continue
                        try {
                            val payload = record.payload
                            // The first payload byte is the Text record status byte: bit 7 picks
                            // UTF-16 over UTF-8, and the low six bits give the language code
                            // length.
                            val textEncoding =
                                if ((payload[0].toInt() and 128) == 0) "UTF-8" else "UTF-16"
                            val languageCodeLength = payload[0].toInt() and 0x3F
                            // The text starts after the status byte and the language code. For
                            // example, status 0x02 with "en" gives offset 3 and length size minus
                            // 3.
                            nfcId = String(
                                payload,
                                languageCodeLength + 1,
                                payload.size - languageCodeLength - 1,
                                charset(textEncoding)
                            )
                            (context.applicationContext as Mos).executeNFCActions(
                                context, JSON(
                                    mapOf(
                                        "id" to nfcId
                                    )
                                )
                            )
                        } catch (e: UnsupportedEncodingException) {
                            Log.e("NFC - Receiver", "Unsupported Encoding", e)
                        }
                    }
                }
            }
        }
    }
}
