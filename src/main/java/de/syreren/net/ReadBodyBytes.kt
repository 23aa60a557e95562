/*
 * Reads the whole response body into a byte array on the IO dispatcher, off the caller's thread.
 */
package de.syreren.net

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

private suspend fun NetworkManager.readBodyBytes(body: Ref.ObjectRef<ResponseBody>): ByteArray = withContext(
	Dispatchers.IO) {
	body.element.bytes()
}
