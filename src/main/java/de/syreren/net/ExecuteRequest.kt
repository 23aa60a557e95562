/*
 * Builds the request from the shared builder reference and runs it blocking on the IO dispatcher
 * with SystemHelper's default client, returning the Response.
 */
package de.syreren.net

import de.syreren.utils.SystemHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response

private suspend fun NetworkManager.executeRequest(
	systemHelper: SystemHelper,
	newRequest: Ref.ObjectRef<Request.Builder>
): Response = withContext(
	Dispatchers.IO) {
	val httpClient = systemHelper.getHttpClient()
	httpClient.newCall(newRequest.element.build()).execute()
}
