/*
 * Works like the plain request path, but first sizes the HTTP client's timeout from the
 * NetworkRequest, then builds and runs the call blocking on the IO dispatcher.
 */
package de.syreren.net

import de.syreren.utils.SystemHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response

private suspend fun NetworkManager.executeTimedRequest(
	systemHelper: SystemHelper,
	request: NetworkManager.NetworkRequest,
	httpRequest: Ref.ObjectRef<Request.Builder>
): Response = withContext(
	Dispatchers.IO) {
	// A request with no timeout set gets 30.
	val timeoutOfRequest = request.timeout ?: 30
	val httpClient = systemHelper.getHttpClient(timeoutOfRequest)
	httpClient.newCall(httpRequest.element.build()).execute()
}
