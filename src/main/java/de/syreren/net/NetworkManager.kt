/*
 * Turns NetworkOptions into a NetworkRequest and runs it over OkHttp, then records each attempt in
 * requestList. getDataFromWeb builds the call through SystemHelper and adds headers, sends it with
 * automatic redirects off and follows at most one 301/302 hop. It then derives an expiry from the
 * Expires, Date and Cache-Control headers and reads the body, with progress if wanted, into a
 * NetworkResult. getData passes that result to a DataCallback, while getDataSynchronous returns it
 * as a NetworkCacheEntry or null. Failures go through DataCallback.gotError, which marks the
 * callback so getData does not send a second empty gotData. buildRequestBody picks a JSON,
 * multipart or empty body, and getMediaType guesses part types from file names or image contents.
 */
package de.syreren.net

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.ParcelFileDescriptor
import android.util.Base64
import com.orhanobut.logger.Logger
import de.syreren.JSON
import de.syreren.database.ListManager
import de.syreren.utils.SystemHelper
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLConnection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class NetworkManager(private val context: Context, private val systemHelper: SystemHelper) {
    /**
     * Consulted only when a request has addUpdateHeaders set; while it is null, no update headers
     * are added.
     */
    var listManager: ListManager? = null

    /**
     * Each getData or getDataSynchronous call appends exactly one entry by building a new list, so
     * a caller holding an earlier reference keeps an unchanged snapshot; nothing in this class
     * removes entries.
     */
    var requestList: List<RequestLog> = emptyList()
        private set

    /**
     * Loads the data of the given options from the web, logs the request and
     * hands the result to the callback.
     */
    suspend fun getData(options: NetworkOptions, callback: DataCallback?): NetworkRequest {
        val request = NetworkRequest(
            options.url, options.isPost, options.postParameter,
            options.postBinaries, options.followRedirects,
            options.addUpdateHeaders, options.method,
            options.addMosHeaders, options.headers,
            options.additionalHeaders, options.isJson, callback
        )
        val result = NetworkResult()
        getDataFromWeb(request, result)

        // The logged method is the explicit method if set, otherwise POST or GET from isPost; the
        // status stays 0 when no response was read, e.g. for a skipped cancelled request.
        val requestLog = RequestLog(
            result.statusCode, System.currentTimeMillis(),
            request.url, request.method ?: if (request.isPost) "POST" else "GET",
            request.headers, result.headers
        )

        requestList = requestList + requestLog

        // On failure gotError normally already delivered a null gotData and set errorSent, so this
        // branch only fires for failures that returned without gotError, such as a request
        // cancelled before it started.
        if (request.callback != null) {
            if (result.success) {
                request.callback?.gotData(
                    result.data, result.encoding, result.mime,
                    result.expires, result.statusCode, result.headers,
                    result.expiresIn
                )
            } else if (request.callback?.errorSent() == false) {
                request.callback?.gotData(null, null, null, null, 0, null)
            }
        }
        return request
    }

    suspend fun getDataSynchronous(
        options: NetworkOptions,
        progressCallback: ((Float) -> Unit)? = null
    ): NetworkCacheEntry? {
        // A missing URL returns null at once, without sending anything or adding a log entry.
        val url = options.url ?: return null
        val request = NetworkRequest(
            url, options.isPost, options.postParameter,
            options.postBinaries, options.followRedirects,
            options.addUpdateHeaders, options.method,
            options.addMosHeaders, options.headers,
            options.additionalHeaders, options.isJson,
            object : DataCallback() {
                // Left empty because the result is read from NetworkResult below; gotError's
                // fallback call also lands here and does nothing.
                override suspend fun gotData(
                    data: ByteArray?,
                    encoding: String?,
                    mime: String?,
                    expires: Date?,
                    statusCode: Int,
                    headers: Map<String, String>?,
                    expiresIn: Long?
                ) {
                    // The data is taken from the network result instead.
                }

                override suspend fun progress(progress: Float) {
                    progressCallback?.invoke(progress)
                }

                // Returning true makes getDataFromWeb look up Content-Length and stream the body
                // in chunks, so progressCallback sees fractions from 0 to 1.
                override fun wantProgress(): Boolean = true
            },
            options.timeout
        )
        val result = NetworkResult()
        getDataFromWeb(request, result)

        val requestLog = RequestLog(
            result.statusCode, System.currentTimeMillis(),
            request.url, request.method ?: if (request.isPost) "POST" else "GET",
            request.headers, result.headers
        )

        requestList = requestList + requestLog

        // Any status that produced a body counts as success here, so a 404 with a body still
        // yields a cache entry carrying statusCode 404.
        return if (result.success) {
            NetworkCacheEntry(
                url,
                result.data,
                result.expires,
                null,
                result.encoding,
                result.mime,
                DiskCache.Type.Web.name,
                result.headers,
                result.statusCode
            )
        } else {
            null
        }
    }

    /**
     * Mutable holder written only at the end of a successful getDataFromWeb; every early return or
     * exception leaves success false and the other fields at their defaults.
     */
    private class NetworkResult {
        var success = false
        var data: ByteArray? = null
        var encoding: String? = null
        var mime: String? = null
        var expires: Date? = null
        var headers: Map<String, String>? = null
        var statusCode = 0
        var expiresIn: Long? = 0
    }

    private suspend fun getDataFromWeb(request: NetworkRequest?, networkResult: NetworkResult) {
        request ?: return
        // Reads the flag under the same lock that @Synchronized cancel() takes, so a cancel from
        // another thread is seen; the flag is checked only here, so a cancel after this point does
        // not stop the transfer.
        synchronized(request) {
            if (request.cancelled) {
                Logger.d("Canceled web request skipped.")
                return
            }
        }
        val result = networkResult
        var data: ByteArray? = null
        var encoding: String? = null
        var mime: String? = null
        var expires: Date? = null
        var expiresIn: Long = 0
        var statusCode = 0
        val headers: MutableMap<String, String> = HashMap()
        var exception: Exception? = null
        try {
            if (request.url == null) {
                request.callback?.gotError(IllegalArgumentException("URL is null"))
                return
            }
            //
            // Open connection.
            //
            val l_url = request.url?.replace(" ", "+")?.replace("|", "%7C")
            Logger.d("downloading from web: $l_url")
            val builder = systemHelper.getHttpRequest(context, l_url, request.addMosHeaders)
            if (builder == null) {
                request.callback?.gotError(IllegalStateException("Request could not be built"))
                return
            }

            if (request.addUpdateHeaders) {
                listManager?.addHeaders(builder)
            }

            // addHeader appends rather than replaces, so a name already set by the update headers
            // ends up with two values.
            request.headers?.forEach { (k, v) -> builder.addHeader(k, v) }

            // Add additional headers whose values are taken from the user settings
            run {
                request.additionalHeaders?.forEach { header: NetworkOptions.AdditionalHeader ->
                    val headerName = header.headerName
                    val type = header.type
                    val key = header.key
                    if (key == null || headerName == null || type == null) return@forEach
                    // Only the type "usersetting", in any letter case, is handled, and other types
                    // are skipped; a missing preference sends the header with an empty value.
                    if (type.lowercase(Locale.ROOT) == "usersetting") {
                        val value = SystemHelper.getSharedPrefString(context, key, "") ?: ""
                        builder.addHeader(headerName, value)
                    }
                }
            }

            val method = request.method?.lowercase()
            val hasBodyMethod = method == "post" || method == "put" || method == "patch"

            // The explicit method wins unless isPost is set with a method that has no body. For
            // example, isPost with method "delete" gives POST, isPost with "put" gives PUT, and no
            // method with isPost false gives GET.
            val httpMethod = (request.method ?: "GET").let { m ->
                if (!request.isPost || hasBodyMethod) {
                    m
                } else {
                    "POST"
                }
            }.uppercase()

            // GET and other body-less methods get a null body, since OkHttp rejects a body on GET;
            // isPost alone still builds one, e.g. for the POST chosen above.
            val requestBody = if (request.isPost || hasBodyMethod) {
                buildRequestBody(request)
            } else {
                null
            }
            builder.method(httpMethod, requestBody)

            // Redirects are handled below, so the client must not follow them itself
            var response = withContext(Dispatchers.IO) {
                val clientBuilder = OkHttpClient.Builder().followRedirects(false)
                request.timeout?.let { clientBuilder.callTimeout(it.toLong(), TimeUnit.MILLISECONDS) }
                clientBuilder.build().newCall(builder.build()).execute()
            }

            // Only one 301/302 hop is followed; 303, 307 and 308, or a second redirect, are
            // returned as they are. A relative Location is resolved against the request URL. The
            // follow-up request is built anew, without the custom headers, body or timeout of the
            // first one.
            if (request.followRedirects && (response.code == 301 || response.code == 302)) {
                val location = response.header("Location")?.let { response.request.url.resolve(it)?.toString() ?: it }
                response.close()
                val redirectBuilder = systemHelper.getHttpRequest(context, location, request.addMosHeaders)
                if (redirectBuilder == null) {
                    request.callback?.gotError(IllegalStateException("Redirect request could not be built"))
                    return
                }
                response = withContext(Dispatchers.IO) {
                    OkHttpClient.Builder().followRedirects(false).build()
                        .newCall(redirectBuilder.build()).execute()
                }
            }

            //
            // Read expires header. Try to parse it to a date.
            //
            val date = response.header("Expires")
            if (date != null) {
                try {
                    // RFC 1123 style pattern parsed in GMT; any parse failure leaves expires or
                    // expiresIn as they were at that point.
                    val format = SimpleDateFormat(
                        "EEE, d MMM yyyy HH:mm:ss 'GMT'",
                        Locale.US
                    )
                    format.setTimeZone(TimeZone.getTimeZone("GMT"))
                    expires = format.parse(date)
                    val d1 = response.header("date")
                    if (d1 != null) {
                        val date1 = format.parse(d1)
                        if (date1 != null && expires != null &&
                            expires.time > 0
                        ) {
                            // The lifetime is Expires minus the server's Date, clamped at 0. For
                            // example, Expires 600 s after Date gives 600000; an Expires already
                            // in the past gives 0.
                            expiresIn = max(0L, expires.time - date1.time)
                        }
                    }
                } catch (ignored: Exception) {
                    // unparseable or blank, continue with 0
                }
            }

            // OkHttp reports -1 when max-age is absent, giving -1000, so only a real max-age
            // applies. Example: Expires gave 600000 and max-age=300, so the minimum, 300000, is
            // kept; with no Expires the value is 300000.
            val maxAgeInMillis = response.cacheControl.maxAgeSeconds * 1000L
            if (maxAgeInMillis > 0) {
                expiresIn = if (expiresIn == 0L) {
                    maxAgeInMillis
                } else {
                    minOf(expiresIn, maxAgeInMillis)
                }
            }

            val body = response.body
            if (body != null) {
                //
                // Read content type from header. Eg. "image/jpg; utf-8". Not every webserver sends an encoding,
                // so getEncoding() might return null.
                //
                val contentType = body.contentType()

                if (contentType != null) {
                    // charset can be null if no encoding is given, e.g "image/png"
                    val charset = contentType.charset()
                    // Types and subtypes are distinguished, so also pass the subtype
                    //
                    encoding = charset?.displayName()
                    // OkHttp's type holds only the main type, e.g. "image" for "image/jpeg;
                    // charset=utf-8", so the subtype is appended to give "image/jpeg"; the
                    // parameters land only in encoding.
                    mime = contentType.type.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                    if (contentType.subtype.isNotEmpty()) {
                        mime = "$mime/${contentType.subtype}"
                    }
                }
                // Only the first value of a repeated header is kept, under the name spelling the
                // server used, which is why Content-Length is looked up in two spellings below.
                for (headerName in response.headers.names()) {
                    val values = response.headers.values(headerName)
                    if (values.isNotEmpty()) {
                        headers[headerName] = values[0]
                    }
                }

                val callback = request.callback
                val contentLength: Int? = if (callback != null && callback.wantProgress()) {
                    (headers["Content-Length"] ?: headers["content-length"])?.toIntOrNull()
                } else {
                    null
                }
                statusCode = response.code

                //
                // Read the bytes, reporting the progress if it is wanted and the length is known.
                //
                data = if (contentLength != null && contentLength > 0 && callback != null) {
                    val total = contentLength.toFloat()
                    val bytes = ByteArrayOutputStream()
                    var count = 0
                    val buffer = ByteArray(4096)
                    val stream = body.byteStream()
                    try {
                        callback.progress(0f / total)
                        withContext(Dispatchers.IO) {
                            var len = stream.read(buffer)
                            while (len != -1 && count < contentLength) {
                                val length = minOf(len, contentLength - count)
                                bytes.write(buffer, 0, length)
                                count += length
                                callback.progress(count / total)
                                len = stream.read(buffer)
                            }
                        }
                    } finally {
                        stream.close()
                    }
                    bytes.toByteArray()
                } else {
                    // Reads the whole body at once, with no progress reports.
                    withContext(Dispatchers.IO) {
                        body.bytes()
                    }
                }
            } else {
                // A missing body is reported as an error, and result keeps success false.
                request.callback?.gotError(IllegalStateException("Response body is missing"))
                return
            }
            // The only place result is filled, so callers see data only when the whole read above
            // finished.
            result.success = true
            result.data = data
            result.encoding = encoding
            result.mime = mime
            result.expires = expires
            result.headers = headers
            result.statusCode = statusCode
            result.expiresIn = expiresIn
            return
        } catch (e: Exception) {
            exception = e
        }
        // Fehler.
        Logger.w("Download failed: " + (exception?.message) + " :: " + (if (request.url != null) request.url else "<null>"))
        // Without a callback the failure is only logged.
        val callback = request.callback ?: return
        exception?.let { callback.gotError(it) }
    }

    /**
     * JSON mode sends postParameter as the JSON body. Otherwise the body is empty when there is
     * nothing to send, or a multipart form of files and parameters.
     */
    private fun buildRequestBody(request: NetworkRequest): RequestBody {
        val binaries = request.postBinaries
        if (request.isJson) {
            // Binaries are sent Base64 encoded within the JSON parameters
            if (!binaries.isNullOrEmpty()) {
                // Each file is read fully into memory and Base64 encoded without line breaks. The
                // encoded text and the form key are passed to postParameter.put in that argument
                // order before serialising.
                binaries.forEach { (key, files) ->
                    files.forEach { (_, file) ->
                        val fileDescriptor = file?.fileDescriptor
                        // The descriptor is preferred; the wrapped File is read only when there is
                        // no descriptor.
                        val bytes = if (fileDescriptor != null) {
                            val stream = ParcelFileDescriptor.AutoCloseInputStream(fileDescriptor)
                            val read = stream.readBytes()
                            stream.close()
                            read
                        } else {
                            null
                        } ?: file?.file?.readBytes()
                        request.postParameter?.put(
                            Base64.encodeToString(bytes, Base64.DEFAULT).replace("\n", ""),
                            key
                        )
                    }
                }
            }
            val json = request.postParameter?.toJSONString()
            // A null postParameter yields an empty text/plain body instead of JSON.
            return if (json == null) {
                "".toRequestBody("text/plain".toMediaTypeOrNull())
            } else {
                json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            }
        }

        val postParameter = request.postParameter
        // Nothing to send gives an empty text/plain body, since OkHttp's
        // MultipartBody.Builder.build throws when no part was added.
        if (binaries.isNullOrEmpty() && postParameter?.toMap().isNullOrEmpty()) {
            return "".toRequestBody("text/plain".toMediaTypeOrNull())
        }

        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Null wrappers are skipped, and a wrapper with neither a descriptor nor a File adds no
        // part. Descriptor content is read into memory, while a File is streamed by asRequestBody.
        binaries?.forEach { (key, files) ->
            files.forEach { (fileName, file) ->
                if (file == null) {
                    return@forEach
                }
                val fileDescriptor = file.fileDescriptor
                if (fileDescriptor != null) {
                    val stream = ParcelFileDescriptor.AutoCloseInputStream(fileDescriptor)
                    val bytes = stream.readBytes()
                    stream.close()
                    builder.addFormDataPart(
                        key,
                        fileName,
                        bytes.toRequestBody(getMediaType(fileName, null, bytes))
                    )
                    return@forEach
                }
                val fileObj = file.file
                if (fileObj != null) {
                    builder.addFormDataPart(
                        key,
                        fileName,
                        fileObj.asRequestBody(getMediaType(fileName, fileObj, null))
                    )
                }
            }
        }

        // Each parameter value is sent as its JSON text form; null values are left out.
        postParameter?.toMapJSON()?.forEach { (key, value) ->
            value?.toJSONString()?.let { builder.addFormDataPart(key, it) }
        }
        return builder.build()
    }

    data class RequestLog(
        val status: Int,
        val timeStamp: Long,
        val url: String?,
        val method: String,
        val headers: Map<String, String>?,
        val responseHeaders: Map<String, String>?
    )

    abstract class DataCallback {
        open val isCancelled: Boolean
            get() = false

        private var isErrorSent = false

        open fun errorSent(): Boolean = isErrorSent

        /**
         * Sets the flag first, so getData's errorSent check sees it, then reports the failure as
         * gotData with nulls and status 0. Subclasses that override only gotData therefore handle
         * both outcomes.
         */
        open suspend fun gotError(e: Exception) {
            isErrorSent = true
            if (e !is CancellationException) {
                Logger.e(e, "Error during network connection")
            }
            gotData(null, null, null, null, 0)
        }

        abstract suspend fun gotData(
            data: ByteArray?,
            encoding: String?,
            mime: String?,
            expires: Date?,
            statusCode: Int,
            headers: Map<String, String>? = null,
            expiresIn: Long? = 0
        )

        open suspend fun progress(progress: Float) { /* do nothing */
        }

        /**
         * The default false makes getDataFromWeb skip the Content-Length lookup and read the body
         * in one piece.
         */
        open fun wantProgress(): Boolean {
            return false
        }
    }

    data class NetworkRequest(
        internal var url: String?,
        internal var isPost: Boolean,
        internal var postParameter: JSON?,
        internal var postBinaries: Map<String, Map<String, FileWrapper?>>?,
        internal var followRedirects: Boolean,
        internal var addUpdateHeaders: Boolean,
        internal var method: String?,
        internal var addMosHeaders: Boolean,
        internal var headers: Map<String, String>?,
        internal var additionalHeaders: List<NetworkOptions.AdditionalHeader>?,
        internal var isJson: Boolean,
        internal var callback: DataCallback?,
        internal var timeout: Int? = null
    ) {
        /**
         * Flag to check if potential ongoing network connection or callback should be skipped
         */
        internal var cancelled = false

        @Synchronized
        fun cancel() {
            // Only marks the request; getDataFromWeb checks the flag once before connecting.
            cancelled = true
        }
    }

    companion object {
        /**
         * Name-based guessing comes first, e.g. "a.png" gives image/png. Failing that, the content
         * is decoded as a bitmap: with alpha it is image/png, otherwise image/jpg. Content that is
         * not a decodable image gives null.
         */
        fun getMediaType(fileName: String?, file: File?, bytes: ByteArray?): MediaType? {
            val contentType = URLConnection.guessContentTypeFromName(fileName)
            var mediaType = contentType?.toMediaTypeOrNull()
            if (mediaType != null) {
                return mediaType
            }

            var bitmap: Bitmap?
            try {
                if (file != null) {
                    bitmap = BitmapFactory.decodeFile(file.absolutePath)
                } else if (bytes != null) {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                } else {
                    bitmap = null
                }
            } catch (ignored: Exception) {
                bitmap = null
            }
            if (bitmap != null) {
                if (bitmap.hasAlpha()) return "image/png".toMediaTypeOrNull()
                mediaType = "image/jpg".toMediaTypeOrNull()
            }
            return mediaType
        }
    }
}
