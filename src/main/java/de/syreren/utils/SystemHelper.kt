/*
 * Provides device-dependent helpers for screen sizing, HTTP setup, URL rewriting, shared
 * preferences, colours and permission callbacks. Each instance records the screen as a portrait
 * pair, with width as the shorter side and height as the longer. The sizing, header and
 * query-parameter methods read those fields, while the HTTP actors read the SSL context and trust
 * manager that the Context constructor stores in the companion. Calls from any thread go through
 * an actor coroutine, which builds one OkHttpClient on demand and hands it out. The companion
 * holds stateless utilities plus shared mutable state: the URL whitelist, the cached core count
 * and the permission callback registries.
 */
package de.syreren.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Size
import android.util.SparseArray
import android.util.TypedValue
import android.view.WindowManager
import android.webkit.ClientCertRequest
import android.widget.TextView

import com.orhanobut.logger.Logger
import de.syreren.R

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileFilter
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.CookieHandler
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509KeyManager
import javax.net.ssl.X509TrustManager

import kotlin.math.roundToInt

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ActorScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * There are two ways to build it: the Activity constructor measures the screen but sets up no TLS
 * or cookies, while the Context constructor sets those up but leaves every size field at -1 and
 * dpi at 1.0.
 */
class SystemHelper {

    /**
     * Every size field starts at -1 and keeps that value until updateSize runs, so code that reads
     * sizes on a Context-built instance sees -1.
     */
    private var deviceWidthDp: Float = -1F
    /**
     * Always the shorter screen side once updateSize has run, whatever the current orientation.
     */
    var deviceWidthPx: Float = -1F
        private set
    private var deviceHeightDp: Float = -1F
    private var deviceHeightPx: Float = -1F

    /**
     * Taken from the context in init and used only by toPoints for dp-to-pixel conversion.
     */
    private var displayMetrics: DisplayMetrics? = null
    /**
     * A null here means the value has not been looked up yet. getAppVersion sets it to 0 before
     * the lookup, so a failed lookup is not retried on later calls.
     */
    private var mAppVersion: Int? = null
    private var mAppVersionName: String? = null
    private var mAppName: String? = null
    /**
     * Read from the R.string.type resource in init; it is sent as a header and, unless it is empty
     * or "undefined", as the af_device query parameter.
     */
    private var mDeviceType: String = ""
    /**
     * Read from the R.bool.addGetParams resource; when false, prepareUrl leaves out the query
     * parameters from addGetParams.
     */
    private var addGetParams: Boolean = true
    /**
     * This key and its chain come from the first RSA alias of the client keystore, and they are
     * set only on the Context path and only when loading succeeds. handleWebViewSslHandshake
     * checks for them to decide whether to answer a client certificate request.
     */
    private var privateKey: PrivateKey? = null
    private var certificateChain: Array<X509Certificate>? = null

    /**
     * In dots per inch: density × 160 for an Activity (e.g. density 2.75 gives 440.0), and a fixed
     * 1.0 for a Context.
     */
    val dpi: Double
    /**
     * Prefix that prepareUrl adds in front of relative URLs; while it is null, relative URLs pass
     * through without a prefix.
     */
    var baseUrl: String? = null

    /**
     * Each instance has its own shared actor, and the client it caches serves every getHttpClient
     * call that has no timeout.
     */
    val httpClientActor: SendChannel<GetHttpClient> = GlobalScope.actor(block = httpClientActorBlock())
    /**
     * Hands a CompletableDeferred to an actor and suspends until the actor completes it with a
     * client.
     */
    suspend fun getHttpClient(timeout: Int? = null): OkHttpClient {
        val deferred = CompletableDeferred<OkHttpClient>()
        // A positive timeout starts a new actor that builds a new client with that call timeout. A
        // null, zero or negative timeout uses the shared actor and its cached client.
        val actor = if (timeout != null && timeout > 0) GlobalScope.actor(block = getHttpClientClient(timeout)) else this.httpClientActor
        actor.send(GetHttpClient(deferred))
        return deferred.await()
    }

    /**
     * A request to an http client actor: the actor completes response with its client.
     */
    class GetHttpClient(val response: CompletableDeferred<OkHttpClient>)

    /**
     * The shared actor's body: it builds a client with no call timeout.
     */
    private fun httpClientActorBlock(): suspend ActorScope<GetHttpClient>.() -> Unit = getHttpClientClient(null)

    /**
     * The actor builds one OkHttpClient on its first request and hands it to every request: the
     * SSL context with the client certificate (when assets/static/certificate.p12 was loaded),
     * the cookie store and, when given, the timeout in milliseconds for the whole call.
     */
    private fun getHttpClientClient(timeout: Int?): suspend ActorScope<GetHttpClient>.() -> Unit = {
        var client: OkHttpClient? = null
        for (message in channel) {
            // Only the first message builds the client; later messages reuse it. Because the SSL
            // state is read here rather than at construction, a client built before any
            // Context-based instance exists has no custom socket factory.
            val current = client ?: OkHttpClient.Builder().apply {
                // Copied to locals so the smart-cast null check still holds while these companion
                // vars are used.
                val sslContext = mSslContext
                val trust = trustManager
                if (sslContext != null && trust != null) {
                    // OkHttp needs the trust manager together with the socket factory. If either
                    // one is missing, the builder's default TLS setup stays in place.
                    sslSocketFactory(sslContext.socketFactory, trust)
                }
                // Handles cookies through the same CookieStore.getInstance() source that init
                // installs as the process-wide CookieHandler.
                cookieJar(CookieStore.getInstance())
                // Limits the whole call, including connect, write, read and redirects, to this
                // many milliseconds; e.g. 5000 gives 5 s.
                timeout?.let { callTimeout(it.toLong(), TimeUnit.MILLISECONDS) }
            }.build()
            // Storing the built client in the loop-local variable is what makes later messages
            // skip the builder.
            client = current
            message.response.complete(current)
        }
    }

    /**
     * When true, recyclerViewExtraSpace shrinks to a quarter of the screen height.
     */
    var lowMemory: Boolean = false

    /**
     * 80 % of the shorter screen side in pixels, e.g. a 1080×1920 screen gives 864.
     */
    val menuWidth: Int
        get() {
            // Because updateSize already makes width the shorter side, this comparison matters
            // only when updateSize has not run yet.
            val min = if (this.deviceHeightPx < this.deviceWidthPx) this.deviceHeightPx.toInt() else this.deviceWidthPx.toInt()
            return (min.toDouble() * 0.8).toInt()
        }

    val widthPx: Double
        get() {
            return this.deviceWidthPx.toDouble()
        }

    val height: Double
        get() {
            return this.deviceHeightDp.toDouble()
        }

    val width: Double
        get() {
            return this.deviceWidthDp.toDouble()
        }

    /**
     * Extra layout space in pixels equal to one screen height, e.g. 1920, or a quarter of it (480)
     * when lowMemory is set.
     */
    val recyclerViewExtraSpace: Int
        get() {
            return if (this.lowMemory) {
                this.deviceHeightPx.toDouble().roundToInt() / 4
            } else {
                this.deviceHeightPx.toDouble().roundToInt()
            }
        }
    /**
     * The ANDROID_ID from getDeviceID, or "UNKNOWN_ID" if there is none. init sets it and also
     * stores it under AF_SETTING_USERUID.
     */
    var id: String? = null
        private set

    /**
     * init has no dependency on dpi, so running it before the val is assigned is fine. The
     * withBackend=false argument skips the keystore, SSL and cookie setup.
     */
    constructor(activity: Activity) {
        init(activity, false)
        // Uses the logical density, not densityDpi, so the result can fall between the standard
        // buckets.
        this.dpi = activity.resources.displayMetrics.density * 160.0
        updateSize(activity)
    }

    /**
     * dpi must be assigned on this path too because it is a val. The sizes stay at -1 because
     * updateSize needs an Activity.
     */
    constructor(context: Context) {
        this.dpi = 1.0
        init(context, true)
    }

    /**
     * Records the current screen size as a portrait pair and returns whether anything changed
     * since the previous call, so callers can re-layout only when needed.
     */
    fun updateSize(activity: Activity): Boolean {
        val display = activity.windowManager.defaultDisplay
        val outMetrics = activity.resources.displayMetrics
        // Fills the Activity's own DisplayMetrics object in place, so the density read further
        // down comes from the same refreshed object.
        display.getMetrics(outMetrics)

        val oldWidth = this.deviceWidthPx
        val oldHeight = this.deviceHeightPx
        this.deviceWidthPx = outMetrics.widthPixels.toFloat()
        this.deviceHeightPx = outMetrics.heightPixels.toFloat()

        // Swaps the values in landscape so that width always holds the shorter side, e.g.
        // 1920×1080 is stored as width 1080 and height 1920.
        if (this.deviceWidthPx > this.deviceHeightPx) {
            this.deviceWidthPx = this.deviceHeightPx
            this.deviceHeightPx = outMetrics.widthPixels.toFloat()
        }

        // Although named dpi, this is the density factor (e.g. 2.625), so dividing by it turns
        // pixels into dp.
        val dpi = activity.resources.displayMetrics.density
        this.deviceWidthDp = this.deviceWidthPx / dpi
        this.deviceHeightDp = this.deviceHeightPx / dpi

        // The fields start at -1, so any real size reads as a change on the first call.
        return oldWidth != this.deviceWidthPx || oldHeight != this.deviceHeightPx
    }

    /**
     * Scales a size designed for a 640-px-wide layout to the device width, e.g. 32 on a
     * 1080-px-wide screen gives 54.
     */
    fun toScaledPx(px: Double): Double {
        return px / 640f * this.deviceWidthPx
    }

    /**
     * Converts dp to pixels with the metrics stored in init. Despite the name, it uses the DIP
     * unit, not points.
     */
    fun toPoints(pt: Double): Double {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pt.toFloat(), this.displayMetrics).toDouble()
    }

    /**
     * Does the setup shared by both constructors. Only the Context path loads the client
     * certificate, builds the SSL context and installs the cookie handler; both paths then record
     * the device id, app version and resource flags.
     */
    private fun init(context: Context, withBackend: Boolean) {
        this.displayMetrics = context.resources?.displayMetrics
        // A failure in the keystore step is only logged, and the SSL context is still built
        // afterwards, just without client keys.
        if (withBackend) {
            var keyManagers: Array<KeyManager>? = null
            try {
                // The keystore password comes from a string resource. The same value is used both
                // to open the PKCS12 file and to unlock its key.
                val clientAuthCert = context.resources.getString(R.string.certificate_key)

                // The PKCS12 file in assets holds the client key and certificate; use closes the
                // asset stream even if load throws.
                val sslKeyStore = KeyStore.getInstance("PKCS12")
                context.assets.open("static/certificate.p12").use { certStream ->
                    sslKeyStore.load(certStream, clientAuthCert.toCharArray())
                }

                // keyManagers is assigned only if everything up to this point worked. Otherwise it
                // stays null, and SSLContext.init then runs without client authentication.
                val clientKeyManagerFactory = KeyManagerFactory.getInstance("X509")
                clientKeyManagerFactory.init(sslKeyStore, clientAuthCert.toCharArray())
                keyManagers = clientKeyManagerFactory.keyManagers

                try {
                    // Only the first key manager and, below, its first RSA alias are used to
                    // answer WebView client certificate requests. A failure here is ignored and
                    // leaves privateKey null.
                    if (keyManagers != null && keyManagers.isNotEmpty() && keyManagers[0] is X509KeyManager) {
                        val x509KeyManager = keyManagers[0] as X509KeyManager
                        val aliases = x509KeyManager.getClientAliases("RSA", null)
                        if (aliases != null && aliases.isNotEmpty()) {
                            this.privateKey = x509KeyManager.getPrivateKey(aliases[0])
                            this.certificateChain = x509KeyManager.getCertificateChain(aliases[0])
                        }
                    }
                } catch (e: Exception) {}
            } catch (e: Exception) {
                // Catches a missing asset, a wrong password or an unsupported keystore type.
                Logger.e(e, "Could not load client certificate.")
            }

            // Builds a TLS context from the client key managers, if any, plus the platform's
            // default trust.
            try {
                val sslContext = SSLContext.getInstance("TLS")
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // Passing a null KeyStore makes the factory use the system's default CA
                // certificates.
                trustManagerFactory.init(null as KeyStore?)
                sslContext.init(keyManagers, trustManagerFactory.trustManagers, SecureRandom())
                // When the factory returns several X509 trust managers, the last one wins. OkHttp
                // needs this manager together with the socket factory.
                for (manager in trustManagerFactory.trustManagers) {
                    if (manager is X509TrustManager) {
                        trustManager = manager
                    }
                }
                // Stored in the companion, so the latest Context-based instance sets the SSL state
                // that every http actor reads when it first builds a client.
                mSslContext = sslContext
            } catch (e: KeyStoreException) {
                Logger.e(e, "Error during initialization of SSL context")
            } catch (e: NoSuchAlgorithmException) {
                Logger.e(e, "Error during initialization of SSL context")
            } catch (e: KeyManagementException) {
                Logger.e(e, "Error during initialization of SSL context")
            }

            // Installs the cookie store process-wide, so java.net connections use the same cookie
            // source as the OkHttp clients.
            CookieHandler.setDefault(CookieStore.getInstance())
        }
        // Runs on both constructor paths, so id is set before headers or query parameters read it.
        this.id = getDeviceID(context)
        putSharedPref(context, "AF_SETTING_USERUID", this.id)
        getAppVersion(context)
        getAppVersionName(context)
        this.mDeviceType = context.resources.getString(R.string.type)
        this.addGetParams = context.resources.getBoolean(R.bool.addGetParams)
    }

    /**
     * Looks up versionCode once and caches it. If the lookup throws, the cache keeps 0, so the
     * RuntimeException happens only on the first call and later calls return 0.
     */
    fun getAppVersion(ctx: Context): Long {
        if (this.mAppVersion == null) {
            // Setting the field first marks it as attempted, so a failure is not retried.
            this.mAppVersion = 0
            try {
                val pInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
                this.mAppVersion = pInfo.versionCode
            } catch (e: Exception) {
                throw RuntimeException("Could not get package name: $e")
            }

        }
        return this.mAppVersion?.toLong() ?: 0
    }

    /**
     * Caches versionName and also stores the package name in mAppName, which addHeaderFields
     * sends. A failed lookup leaves "" and throws only on the first call.
     */
    fun getAppVersionName(ctx: Context): String? {
        if (this.mAppVersionName == null) {
            this.mAppVersionName = ""
            try {
                val pInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
                this.mAppVersionName = pInfo.versionName
                this.mAppName = pInfo.packageName
            } catch (e: Exception) {
                throw RuntimeException("Could not get package name: $e")
            }

        }

        return this.mAppVersionName
    }

    /**
     * A null or 0 size becomes 15. The value is then sent through the Double overload, which
     * scales it to the screen width.
     */
    fun setFontSize(textView: TextView, size: Int?) {
        val fontSize = if (size == null || size == 0) 15 else size
        this.setFontSize(textView, fontSize.toDouble())
    }

    /**
     * Takes a size string that UnitSize resolves. A result of 0 or less falls back to 15. The
     * value is applied as raw pixels without toScaledPx, unlike the other two overloads.
     */
    fun setFontSize(textView: TextView?, size: String?) {
        var fontSize = UnitSize(size, this).getSize(1)
        if (fontSize <= 0.0) {
            fontSize = 15.0
        }

        try {
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.toFloat())
        } catch (ex: Exception) {
            Logger.e(ex, "SystemHelper", "Failed to set font size: $fontSize")
        }

    }

    /**
     * A null or non-positive size becomes 15, and the size is then scaled from the 640-px base,
     * e.g. 15 on a 1080-px-wide screen becomes 25.3125 px.
     */
    fun setFontSize(textView: TextView?, size: Double?) {
        var fontSize = size
        try {
            if (fontSize == null || fontSize <= 0) {
                fontSize = 15.0
            }
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.toScaledPx(fontSize).toFloat())
        } catch (ex: Exception) {
            Logger.e(ex, "SystemHelper", "Failed to set font size: $fontSize")
        }

    }

    /**
     * Answers a WebView client certificate request with the key and chain loaded in init. An
     * instance built from an Activity never loads them, so it always cancels.
     */
    fun handleWebViewSslHandshake(request: ClientCertRequest) {
        val privateKey = this.privateKey
        val certificateChain = this.certificateChain
        if (privateKey != null && certificateChain != null) {
            request.proceed(privateKey, certificateChain)
        } else {
            request.cancel()
        }
    }

    /**
     * Adds the device and app description headers to a request.
     */
    private fun addHeaderFields(context: Context, requestBuilder: Request.Builder) {
        requestBuilder.addHeader("X-MOS-DEVICE-OS", "android")
        requestBuilder.addHeader("X-MOS-DEVICE-OS-VERSION", getAndroidVersion())
        // Locale.ENGLISH makes the decimal separator a point in every locale, e.g. 1080 becomes
        // "1080.000000".
        requestBuilder.addHeader("X-MOS-DEVICE-WIDTH", String.format(Locale.ENGLISH,"%f", this.deviceWidthPx))
        requestBuilder.addHeader("X-MOS-DEVICE-HEIGHT", String.format(Locale.ENGLISH,"%f", this.deviceHeightPx))
        requestBuilder.addHeader("X-MOS-DEVICE-DPI", String.format(Locale.ENGLISH,"%f", this.dpi))
        requestBuilder.addHeader("X-MOS-DEVICE-NAME", this.mDeviceType)
        requestBuilder.addHeader("X-MOS-DEVICE-LANGUAGE", getLanguage(context, true))

        // App name, version and uid are sent only when known. The first two are set only after
        // getAppVersionName has succeeded.
        if (this.mAppName != null) {
            requestBuilder.addHeader("X-MOS-APP-NAME", this.mAppName!!)
        }
        if (this.mAppVersionName != null) {
            requestBuilder.addHeader("X-MOS-APP-VERSION", this.mAppVersionName!!)
        }
        if (this.id != null) {
            requestBuilder.addHeader("X-MOS-APP-UID", this.id!!)
        }

        // The network-quality value comes from Connectivity.getConnection for the given context.
        requestBuilder.addHeader("X-MOS-NETWORK-QUALITY", Connectivity.getConnection(context))
    }

    fun getHttpRequest(context: Context, url: String?, addMosHeaders: Boolean): Request.Builder? {
        return if (url == null || !url.startsWith("http://") && !url.startsWith("https://")) {
            null
        } else {
            val requestBuilder = Request.Builder().url(url)
            if (addMosHeaders) {
                this.addHeaderFields(context, requestBuilder)
            }
            requestBuilder
        }
    }

    /**
     * Builds the fixed query parameters, then merges them into the URL's existing query using
     * addParamsToUrl, where these values replace any already present with the same name.
     */
    private fun addGetParams(ctx: Context, url: String, withScreenSize: Boolean): String {
        val params = HashMap<String, String>()
        params["os"] = "android"
        params["serverVersion"] = SERVER_VERSION
        if (this.mAppVersionName != null) {
            params["client"] = this.mAppVersionName!!
        }
        if (this.id != null) {
            params["uid"] = this.id!!
        }
        params["language"] = getLanguage(ctx, true)
        // Sets af_screen from the shorter side: above 1080 px gives "large", 512 px or less gives
        // "small", and anything in between, or an unmeasured -1, sets nothing.
        if (withScreenSize) {
            if (this.deviceWidthPx > 0) {
                if (this.deviceWidthPx > 1080) {
                    params["af_screen"] = "large"
                } else if (this.deviceWidthPx <= 512) {
                    params["af_screen"] = "small"
                }
            }
        }
        // The default placeholder "undefined" and an empty type are left out.
        if (this.mDeviceType.isNotEmpty() && this.mDeviceType != "undefined") {
            params["af_device"] = this.mDeviceType
        }

        // The result has its parameters sorted by name and keeps any #fragment at the end.
        return addParamsToUrl(url, params)
    }

    /**
     * The JvmOverloads annotation gives Java callers a two-argument form that has withScreenSize
     * set to true.
     */
    @JvmOverloads
    fun prepareUrl(ctx: Context, url: String?, withScreenSize: Boolean = true): String? {
        return if (url != null) {
            if (url.startsWith("file://")) {
                url
            } else {
                val baseUrl = this.baseUrl

                val newUrl = if (baseUrl == null || url.startsWith("http")) url else baseUrl + url
                // The addGetParams on the left is the boolean field and the call is to the private
                // method of the same name.
                if (this.addGetParams) this.addGetParams(ctx, newUrl, withScreenSize) else newUrl
            }
        } else null
    }

    /**
     * Checks optional size limits, given as "Ndp" for dp or a bare number for pixels, plus an
     * optional orientation. It returns false at the first limit the screen breaks. A value that
     * does not parse is logged and treated as satisfied.
     */
    fun checkSizeCondition(maxHeight: String?, minHeight: String?, maxWidth: String?, minWidth: String?, orientationLandscape: Boolean?, isLandScape: Boolean): Boolean {
        // A null orientationLandscape means the condition fits either orientation.
        if (orientationLandscape != null && orientationLandscape != isLandScape) {
            return false
        }

        // The stored sizes are in portrait order, so in landscape the height limits compare
        // against the stored width, the shorter side. For example, maxHeight "500dp" on a 411×731
        // dp device passes in landscape (411) but fails in portrait (731).
        if (maxHeight != null) {
            if (maxHeight.endsWith("dp")) {
                try {
                    val value = maxHeight.substring(0, maxHeight.length - 2).toDouble()
                    // The "dp" suffix is removed first, e.g. "600dp" becomes 600.0, before
                    // comparing with the dp size.
                    val dp = if (isLandScape) this.deviceWidthDp else this.deviceHeightDp
                    if (value < dp) {
                        return false
                    }
                } catch (ex: NumberFormatException) {
                    Logger.e("Wrong formatted number.")
                }

            } else {
                try {
                    val value = maxHeight.toDouble()
                    if (value < if (isLandScape) this.deviceWidthPx else this.deviceHeightPx) {
                        return false
                    }
                } catch (ex: NumberFormatException) {
                    Logger.e("Wrong formatted number.")
                }

            }
        }
        // A min limit fails when it is larger than the current size, e.g. minHeight "800" fails on
        // a 1920-px-high portrait screen only if 800 > 1920, which is false, so it passes.
        if (minHeight != null) {
            if (minHeight.endsWith("dp")) {
                try {
                    val value = minHeight.substring(0, minHeight.length - 2).toDouble()
                    if (value > if (isLandScape) this.deviceWidthDp else this.deviceHeightDp) {
                        return false
                    }
                } catch (ex: NumberFormatException) {
                    Logger.e("Wrong formatted number.")
                }

            } else {
                try {
                    val value = minHeight.toDouble()
                    if (value > if (isLandScape) this.deviceWidthPx else this.deviceHeightPx) {
                        return false
                    }
                } catch (ex: NumberFormatException) {
                    Logger.e("Wrong formatted number.")
                }

            }
        }

        // The width limits use the mirror case: in landscape they compare against the stored
        // height, the longer side.
        if (maxWidth != null) {
            if (maxWidth.endsWith("dp")) {
                try {
                    val value = maxWidth.substring(0, maxWidth.length - 2).toDouble()
                    val h = if (isLandScape) this.deviceHeightDp else this.deviceWidthDp
                    if (value < h) {
                        return false
                    }
                } catch (ex: NumberFormatException) {
                    Logger.e("Wrong formatted number.")
                }

            } else {
                try {
                    val value = maxWidth.toDouble()
                    if (value < if (isLandScape) this.deviceHeightPx else this.deviceWidthPx) {
                        return false
                    }
                } catch (ex: NumberFormatException) {
                    Logger.e("Wrong formatted number.")
                }

            }
        }
        if (minWidth != null) {
            if (minWidth.endsWith("dp")) {
                try {
                    val value = minWidth.substring(0, minWidth.length - 2).toDouble()
                    if (value > if (isLandScape) this.deviceHeightDp else this.deviceWidthDp) {
                        return false
                    }
                } catch (ex: NumberFormatException) {
                    Logger.e("Wrong formatted number.")
                }

            } else {
                try {
                    val value = minWidth.toDouble()
                    if (value > if (isLandScape) this.deviceHeightPx else this.deviceWidthPx) {
                        return false
                    }
                } catch (ex: NumberFormatException) {
                    Logger.e("Wrong formatted number.")
                }

            }
        }
        // Reached only when every given limit holds or could not be parsed.
        return true
    }

    /**
     * The companion holds state shared by every instance: the SSL context, the whitelist, the core
     * count cache and the permission registries.
     */
    companion object {

        const val SPLASH_MIN = "afSplashScreenMinSeconds"
        const val SPLASH_URL = "afSplashScreenUrl"
        private const val SERVER_VERSION = "2"

        /**
         * 0 means the count has not been computed yet; getNumCores fills it in once.
         */
        private var numCores: Int = 0

        /**
         * Written by init on the Context path and read by each http actor when it builds its first
         * client.
         */
        internal var mSslContext: SSLContext? = null
        internal var trustManager: X509TrustManager? = null

        /**
         * Regexes that urlInWhiteList checks against the whole URL; setUpWhiteList replaces the
         * list.
         */
        private var whiteList: List<String> = listOf("af://.*", "https?://[^/?#]*\\.primary-host\\.example.*", "https?://[^/?#]*\\.secondary-host\\.example.*", "https?://[^/?#]*\\.tertiary-host\\.example.*")

        //private variable holds the callback for a list of permission requests that have been not calles yet
        private val permissionRequestCallbacks = SparseArray<WeakReference<(permissions: Array<String>, grantResult: IntArray) -> Unit>>()

        //private variable holds the callbacks that wants to be notified about permission request results
        private var permissionListeners: MutableList<WeakReference<suspend () -> Boolean>> = mutableListOf<WeakReference<suspend () -> Boolean>>()

        /**
         * A plain resource lookup, so an unknown id throws Resources.NotFoundException.
         */
        fun getString(ctx: Context, id: Int): String {
            return ctx.resources.getString(id)
        }

        /**
         * Parses a colour string and falls back to another string when the first one is missing or
         * invalid. It returns -1, which is opaque white, if the fallback fails too.
         */
        fun parseColor(color: String?, fallback: String): Int {
            var rgb: String?

            if (color != null && !color.isEmpty()) {
                // Accepts "0xRRGGBB", "RRGGBB" and "#RRGGBB", turning each into the "#…" form that
                // Color.parseColor needs.
                rgb = color.replace("0x", "#")
                if (!rgb.startsWith("#")) {
                    rgb = "#$rgb"
                }
                // Nine characters means "#RRGGBBAA", which is rotated into Android's "#AARRGGBB",
                // e.g. "#11223344" becomes "#44112233".
                if (rgb.length == 9) {
                    rgb = "#" + rgb.substring(7, 9) + rgb.substring(1, 7)
                }
                try {
                    return Color.parseColor(rgb.replace("0x", "#"))
                } catch (ex: Exception) {
                    Logger.w("Invalid color: $rgb")
                }

            }

            // The fallback gets the same rotation and 0x replacement but no added "#", so it must
            // already start with "#" or "0x".
            var c = -1
            try {
                rgb = fallback.replace("0x", "#")
                if (rgb.length == 9) {
                    rgb = "#" + rgb.substring(7, 9) + rgb.substring(1, 7)
                }
                c = Color.parseColor(rgb.replace("0x", "#"))
            } catch (ex: Exception) {
                Logger.e(ex, "Invalid fallback color.")
            }

            return c
        }

        /**
         * The same parsing with an int fallback. Unlike the String overload it adds no "#", so the
         * input must already start with "#" or "0x".
         */
        fun parseColor(color: String?, fallback: Int): Int {
            var rgb: String?
            if (color != null && !color.isEmpty()) {
                // A nine-character "#RRGGBBAA" is rotated to "#AARRGGBB" here too.
                rgb = color.replace("0x", "#")
                if (rgb.length == 9) {
                    rgb = "#" + rgb.substring(7, 9) + rgb.substring(1, 7)
                }
                try {
                    return Color.parseColor(rgb.replace("0x", "#"))
                } catch (ex: Exception) {
                    Logger.w("Invalid color: $rgb")
                }

            }

            return fallback
        }

        //--------------------------------------------------------------------------------
        // Helper functions
        //--------------------------------------------------------------------------------

        fun getOpenFacebookIntent(context: Context, profileId: String): Intent {
            // First tries the page: URI scheme, which needs an installed app that can resolve it;
            // otherwise returns the web page for the same id. Any error while resolving leads to
            // the web fallback.
            try {
                var intent = Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + profileId))
                if (intent.resolveActivity(context.packageManager) != null) {
                    return intent;
                }
            } catch (ex: java.lang.Exception) { }

            return Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + profileId))
        }

        /**
         * Divides by densityDpi/160, e.g. 300 px at 480 dpi gives 100 dp. A null context gives 0.
         */
        fun pxToDp(c: Context?, px: Float): Float {
            if (c == null) {
                return 0f
            }
            val resources = c.resources
            val metrics = resources.displayMetrics
            // Uses the density bucket (densityDpi), not the exact density, so the result can
            // differ slightly from dividing by DisplayMetrics.density.
            return px / (metrics.densityDpi / 160f)
        }

        /**
         * Returns 0 for a null context. The public Double and Int overloads below forward to this
         * one.
         */
        private fun dpToPx(c: Context?, dp: Float): Float {
            if (c == null) {
                return 0f
            }
            val resources = c.resources
            val metrics = resources.displayMetrics
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
        }

        /**
         * The parameter is named dp but is read as typographic points (1/72 inch).
         */
        fun ptToPx(c: Context?, dp: Float): Float {
            if (c == null) {
                return 0f
            }
            val resources = c.resources
            val metrics = resources.displayMetrics
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, dp, metrics)
        }

        /**
         * The parameter is named dp but is read as sp, so the user's font scale is applied.
         */
        fun spToPx(c: Context?, dp: Float): Float {
            if (c == null) {
                return 0f
            }
            val resources = c.resources
            val metrics = resources.displayMetrics
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, metrics)
        }

        fun dpToPx(c: Context, dp: Double): Float {
            return dpToPx(c, dp.toFloat())
        }

        /**
         * toInt truncates toward zero, e.g. 10.5 px becomes 10.
         */
        fun dpToPx(c: Context, dp: Int): Int {
            return dpToPx(c, dp.toFloat()).toInt()
        }

        /**
         * All the preference helpers use the single file named by R.string.pref_name, opened in
         * private mode (0). A null context makes the write a no-op.
         */
        fun putSharedPref(ctx: Context?, key: String, value: String?) {
            if (ctx == null) {
                return
            }
            // apply() writes asynchronously, so the value is visible right away in memory but may
            // not be on disk yet.
            val sharedPref = ctx.getSharedPreferences(ctx.resources.getString(R.string.pref_name), 0)
            val editor = sharedPref.edit()
            editor.putString(key, value)
            editor.apply()
        }

        fun putSharedPrefLong(ctx: Context?, key: String, value: Long) {
            if (ctx == null) {
                return
            }
            val sharedPref = ctx.getSharedPreferences(ctx.resources.getString(R.string.pref_name), 0)
            val editor = sharedPref.edit()
            editor.putLong(key, value)
            editor.apply()
        }

        fun putSharedPrefFloat(ctx: Context?, key: String, value: Float) {
            if (ctx == null) {
                return
            }
            val sharedPref = ctx.getSharedPreferences(ctx.resources.getString(R.string.pref_name), 0)
            val editor = sharedPref.edit()
            editor.putFloat(key, value)
            editor.apply()
        }

        /**
         * Reads a string preference. With a null context the default comes back unchanged.
         */
        fun getSharedPrefString(ctx: Context?, key: String, defValue: String?): String? {
            var defValue2 = defValue
            // For the language key, a non-null default is replaced with the current system
            // language. getLanguage passes null here, so this substitution never calls back into
            // getLanguage.
            if (ctx != null && defValue != null) {
                if (key == "AF_SETTING_LANGUAGE") {
                    defValue2 = getLanguage(ctx, true)
                }
            }
            return if (ctx != null) {
                val sharedPref = ctx.getSharedPreferences(ctx.resources.getString(R.string.pref_name), 0)
                sharedPref.getString(key, defValue2)
            } else {
                defValue
            }
        }

        /**
         * Stored booleans are strings: "1" or "true" in any case count as true, and a missing key
         * reads as "false".
         */
        fun getSharedPrefBoolean(ctx: Context, key: String): Boolean {
            val prefValue = getSharedPrefString(ctx, key, false.toString())
            // If the stored value is null, equals with ignoreCase returns false.
            return prefValue == "1" || prefValue.equals(true.toString(), ignoreCase = true)
        }

        /**
         * Returns defValue when the context is null or the key is missing.
         */
        fun getSharedPrefFloat(ctx: Context?, key: String, defValue: Float): Float {
            var defValue2 = defValue
            if (ctx != null) {
                val sharedPref = ctx.getSharedPreferences(ctx.resources.getString(R.string.pref_name), 0)
                if (sharedPref != null) {
                    defValue2 = sharedPref.getFloat(key, defValue2)
                }
            }
            return defValue2
        }

        /**
         * A null context makes this a no-op; otherwise the key is removed asynchronously.
         */
        fun removeSharedPref(ctx: Context?, key: String) {
            if (ctx == null) {
                return
            }
            val sharedPref = ctx.getSharedPreferences(ctx.resources.getString(R.string.pref_name), 0)
            val editor = sharedPref.edit()
            editor.remove(key)
            editor.apply()
        }

        /**
         * Decodes the query part of a URL into a map. A later parameter with the same name
         * overwrites an earlier one, except for names ending in "[]".
         */
        fun parseUrl(url: String?): Map<String, String> {
            val params = HashMap<String, String>()

            if (url != null && url.contains("?")) {
                // dropLastWhile discards trailing empty pieces, e.g. "?a=1&" gives just ["a=1"].
                val paramsArray = url.substring(url.indexOf("?") + 1).split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (i in paramsArray.indices) {
                    // The limit of 2 keeps any further "=" in the value, e.g. "x=a=b" gives name x
                    // and value "a=b".
                    val p = paramsArray[i].split("=".toRegex(), 2).toMutableList()
                    if (p.isNotEmpty()) {
                        var name: String

                        // The parameter's position is appended to names ending in "[]" so repeated
                        // entries survive, e.g. "a[]=1&a[]=2" gives keys "a[]0" and "a[]1".
                        // addParamsToUrl strips the suffix again.
                        if (p[0].endsWith("[]")) {
                            name = p[0] + i
                        } else {
                            name = p[0]
                        }
                        try {
                            name = URLDecoder.decode(name, "UTF-8")
                            // A name with no "=" maps to "". A malformed percent escape throws and
                            // is logged, and that parameter is skipped.
                            val value = if (p.size == 2) URLDecoder.decode(p[1], "UTF-8") else ""

                            params[name] = value
                        } catch (ex: Exception) {
                            Logger.e(ex, "Error during parse URL")
                        }

                    }
                }
            }

            return params
        }

        /**
         * Returns the package name from the package manager; a failure is turned into a
         * RuntimeException.
         */
        fun getAppIdentifier(ctx: Context): String {
            try {
                val pInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
                return pInfo.packageName
            } catch (e: Exception) {
                throw RuntimeException("Could not get package name: $e")
            }
        }

        /**
         * The screen's current size in pixels, as the context's display metrics give it.
         */
        fun getDeviceSize(ctx: Context): Size {
            val metrics = ctx.resources.displayMetrics
            return Size(metrics.widthPixels, metrics.heightPixels)
        }

        /**
         * The user-visible release string of Android, e.g. "13".
         */
        fun getAndroidVersion(): String {
            return Build.VERSION.RELEASE
        }

        /**
         * Builds a readable device name, leaving out the manufacturer when the model string
         * already starts with it.
         */
        fun getDeviceName(): String {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // The check is case-sensitive, so a model in a different case gets the manufacturer
            // added in front.
            return if (model.startsWith(manufacturer)) {
                capitalize(model)
            } else {
                capitalize(manufacturer) + " " + model
            }
        }

        fun getBuildNumber(): String {
            return Build.FINGERPRINT
        }

        /**
         * Uppercases only the first character, leaves the rest unchanged, and returns "" for null
         * or empty input.
         */
        @Suppress("UNUSED_VALUE")
        private fun capitalize(str: String?): String {
            if (str == null || str.isEmpty()) {
                return ""
            }
            var field: Char = str[0]
            if (Character.isUpperCase(field)) {
                return str
            } else {
                return field.uppercaseChar().toString() + str.substring(1)
            }
        }

        /**
         * A language saved under AF_SETTING_LANGUAGE takes precedence. Otherwise it returns the
         * first configured locale, e.g. "de" or, with withRegion, "de_DE".
         */
        fun getLanguage(ctx: Context, withRegion: Boolean = false): String {
            // Passing a null default skips the language substitution in getSharedPrefString, which
            // would otherwise call this method again.
            val language = getSharedPrefString(ctx, "AF_SETTING_LANGUAGE", null)
            if (language == null) {
                val resources = ctx.resources
                val configuration = resources.configuration
                val locales = configuration.locales

                // When the configuration lists no locales, the JVM default locale is used.
                return if (locales.size() > 0) {
                    locales.get(0).language + if (withRegion) "_" + locales.get(0).country else ""
                } else {
                    Locale.getDefault().language + if (withRegion) "_" + Locale.getDefault().country else ""
                }
            }
            return language
        }

        /**
         * Turns a URL into a fixed-length cache key: it removes "/json/", replaces every
         * non-alphanumeric character with "_", then MD5-hashes the result into hex. A null URL
         * gives "".
         */
        fun getSafeUrl(url: String?): String {
            var cacheKey: String
            if (url == null) {
                return ""
            } else {
                // Only the first step removes "/json/"; every other "/" becomes "_" in the next
                // step.
                cacheKey = url.replace("/json/", "")
            }

            cacheKey = cacheKey.replace("[^A-Za-z0-9]".toRegex(), "_")

            val mdEnc: MessageDigest
            try {
                mdEnc = MessageDigest.getInstance("MD5")
                mdEnc.reset()
                mdEnc.update(cacheKey.toByteArray())

                val digest = mdEnc.digest()

                val hexString = StringBuilder()
                for (aMessageDigest in digest) {
                    // signed byte: two hex digits for non-negative values, one for negative ones
                    val h = (aMessageDigest.toInt() + 0x100).toString(16).substring(1)
                    hexString.append(h)
                }
                return hexString.toString()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

            // Reached only if MD5 is unavailable, in which case the sanitised but unhashed key is
            // returned.
            return cacheKey
        }

        /**
         * Puts the file in the cache subfolder named by type only if that folder already exists;
         * otherwise the file goes directly in the cache directory. The folder is never created
         * here.
         */
        fun getCacheFile(ctx: Context, filename: String, type: String?): File {
            val cacheDir = ctx.cacheDir
            if (type != null) {
                val typeFolder = File(cacheDir, type)
                if (typeFolder.exists() && typeFolder.isDirectory) {
                    return File(typeFolder, filename)
                }
            }
            return File(cacheDir, filename)
        }

        /**
         * Deletes everything inside the folder recursively, emptying each subfolder before
         * deleting it, but keeps the folder itself. Each delete failure is ignored.
         */
        fun deleteFolderContents(folder: File) {
            val files = folder.listFiles()
            if (files != null) { // listFiles() returns null on error
                for (f in files) {
                    if (f.isFile) {
                        f.delete()
                    } else if (f.isDirectory) {
                        deleteFolderContents(f)
                        f.delete()
                    }
                }
            }
        }

        /**
         * Builds a JavaScript array declaration, skipping empty strings, e.g. key k and ["a", "",
         * "b"] give "var k = ['a', 'b'];".
         */
        fun toJavaScriptInjection(key: String, values: List<String>): String {
            val sb = StringBuilder("var $key = [")
            for (i in values.indices) {
                if (values[i].isNotEmpty()) {
                    // A last character of '[' means nothing has been added yet, so no separator is
                    // needed before the first element.
                    if (sb.last() != '[') {
                        sb.append(", ")
                    }
                    // escape so a value cannot leave its string literal
                    sb.append("'").append(values[i].replace("\\", "\\\\").replace("'", "\\'")).append("'")
                }
            }
            sb.append("];")
            return sb.toString()
        }

        /**
         * Counts the per-core entries under /sys once and caches the count. A read failure or an
         * unlisted folder counts as 1.
         */
        fun getNumCores(): Int {
            // accepts the per-core entries cpu0, cpu1, ...
            class CpuFilter : FileFilter {
                override fun accept(pathname: File): Boolean {
                    return Pattern.matches("cpu[0-9]+", pathname.name)
                }
            }

            // Because 0 is the "not computed" marker, the lookup runs only once per process.
            if (numCores == 0) {
                numCores = try {
                    // listFiles returns null when the folder cannot be read; that case is taken as
                    // a single core.
                    File("/sys/devices/system/cpu/").listFiles(CpuFilter())?.size ?: 1
                } catch (ex: Exception) {
                    1
                }
            }
            return numCores
        }
        /**
         * Returns "UNKNOWN_ID" when the platform has no ANDROID_ID.
         */
        fun getDeviceID(ctx: Context): String {
            return Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID) ?: "UNKNOWN_ID"
        }

        /**
         * Rebuilds the URL with the union of its existing query and params, with params winning on
         * a clash. Keys are written in sorted order and values are URL-encoded, so "h/p?b=2#f"
         * plus a=1 gives "h/p?a=1&b=2#f".
         */
        private fun addParamsToUrl(url: String?, params: Map<String, String>): String {
            if (url == null) {
                return ""
            }
            val newUrl = StringBuilder()
            // The fragment is split off first so its text is not read as query, and it is put back
            // unchanged at the end.
            val fragmentIndex = url.indexOf("#")
            val urlPart = if (fragmentIndex >= 0) url.substring(0, fragmentIndex) else url
            // parseUrl has decoded the values; they are encoded again below.
            val parsedParams = parseUrl(urlPart).toMutableMap()

            if (urlPart.contains("?")) {
                newUrl.append(urlPart.substring(0, urlPart.indexOf("?")))
            } else {
                newUrl.append(urlPart)
            }

            // Values with the same name are overwritten, so these parameters can never appear
            // twice.
            for (entry in params.entries) {
                parsedParams[entry.key] = entry.value
            }

            // Sorting makes the output order predictable whatever order the map iterates in.
            val keys = ArrayList(parsedParams.keys)
            keys.sort()

            var initial = true
            for (key in keys) {
                try {
                    var k = key
                    val v = URLEncoder.encode(parsedParams[k], "UTF-8")

                    // Cuts the position suffix that parseUrl added, e.g. "a[]1" is written out as
                    // "a[]".
                    if (k.contains("[]")) {
                        k = k.substring(0, k.indexOf("[]") + 2)
                    }

                    if (initial) {
                        newUrl.append("?").append(k).append("=").append(v)
                        initial = false
                    } else {
                        newUrl.append("&").append(k).append("=").append(v)
                    }
                } catch (ignored: UnsupportedEncodingException) {}
            }

            // Adds back the original fragment, including its "#".
            if (fragmentIndex >= 0) {
                newUrl.append(url.substring(fragmentIndex))
            }
            return newUrl.toString()
        }

        /**
         * Produces a code in 0..65535 from the URL's hash plus an offset, e.g. hash 70000 with
         * offset 1 gives 4465. A null URL uses 0.
         */
        fun getRequestCode(url: String?, offset: Int): Int {
            val len = url?.hashCode() ?: 0
            return (len + offset) and 0xffff
        }

        /**
         * Shifts brightness away from the middle: a value above 0.5 is multiplied by 0.8 (0.9
         * becomes 0.72), and a lower one is divided by 0.8 (0.4 becomes 0.5).
         */
        fun alterColor(color: Int): Int {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            // hsv[2] is the HSV value (brightness) in 0..1.
            if (hsv[2] > 0.5) {
                hsv[2] *= 0.8f
            } else {
                // Black would stay black under division, so it is first raised to 0.1 and then
                // divided, giving 0.125.
                if (hsv[2] == 0f)
                    hsv[2] += 0.1f
                hsv[2] /= 0.8f
            }
            return Color.HSVToColor(hsv)
        }

        /**
         * Needs a window that can draw the system bar background and no translucent status flag;
         * it must run on the main thread.
         */
        internal fun setStatusBarColorInner(ctx: Activity, color: Int) {
            val window = ctx.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = color
        }

        /**
         * Switches to the main dispatcher so the window changes run on the UI thread, whatever
         * dispatcher the caller is on.
         */
        suspend fun setStatusBarColor(ctx: Activity, color: Int) {
            withContext(Dispatchers.Main) {
                setStatusBarColorInner(ctx, color)
            }
        }

        /**
         * Java-serialises the object and encodes the bytes as letters. A null object gives "", and
         * any serialisation failure gives null.
         */
        fun serializeToString(obj: Serializable?): String? {
            if (obj == null) {
                return ""
            }
            // Stays null if writeObject throws, for example when a field is not serializable.
            var serialized: String? = null
            try {
                val byteArrayOutputStream = ByteArrayOutputStream()
                val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)

                objectOutputStream.writeObject(obj)
                objectOutputStream.close()

                val bytes = byteArrayOutputStream.toByteArray()
                serialized = encodeBytes(bytes)
            } catch (ev: Exception) { }


            return serialized
        }

        /**
         * Reverses serializeToString. A null or empty string, or any decoding or class-loading
         * failure, gives null.
         */
        fun deserializeFromString(str: String?): Any? {
            var deserialized: Any? = null
            if (str != null && str.isNotEmpty()) {
                try {
                    val byteArrayInputStream = ByteArrayInputStream(decodeBytes(str))
                    val objectInputStream = ObjectInputStream(byteArrayInputStream)
                    deserialized = objectInputStream.readObject()
                } catch (ev: Exception) { }

            }

            return deserialized
        }

        /**
         * Writes each byte as two letters from 'a' to 'p', high nibble first, e.g. 0x3C becomes
         * "dm" (3→d, 12→m).
         */
        private fun encodeBytes(bytes: ByteArray): String {
            val strBuf = StringBuilder()

            for (b in bytes) {
                // Masking with 0xF after the shift keeps the sign bits of a negative byte out of
                // the high nibble.
                strBuf.append(((b.toInt() shr 4 and 0xF) + 'a'.toInt()).toChar())
                strBuf.append(((b.toInt() and 0xF) + 'a'.toInt()).toChar())
            }

            return strBuf.toString()
        }

        /**
         * Pairs each two letters back into a byte, so the input must have even length and hold
         * only 'a' to 'p'.
         */
        private fun decodeBytes(str: String): ByteArray {
            val bytes = ByteArray(str.length / 2)
            var i = 0
            while (i < str.length) {
                // Puts the high nibble in place first; the next line adds the low nibble and wraps
                // to a signed byte.
                bytes[i / 2] = (str[i].toInt() - 'a'.toInt() shl 4).toByte()
                bytes[i / 2] = (bytes[i / 2] + (str[i + 1].toInt() - 'a'.toInt())).toByte()
                i += 2
            }
            return bytes
        }

        /**
         * Entries are separated by "::", and a trailing empty entry is dropped. Each entry is a
         * regex, and the new list fully replaces the previous one.
         */
        fun setUpWhiteList(whiteList: String) {
            this.whiteList = whiteList.split("::".toRegex()).dropLastWhile { it.isEmpty() }
        }

        /**
         * Pattern.matches needs the whole URL to match a pattern, not just part of it; an empty
         * list allows nothing.
         */
        fun urlInWhiteList(url: String): Boolean {
            for (white in this.whiteList) {
                if (Pattern.matches(white, url)) {
                    return true
                }
            }

            return false
        }

        /**
         * The callback is held weakly, so the caller must keep a strong reference until the result
         * arrives. Registering the same request code again replaces the earlier callback.
         */
        fun registerPermissionRequestCallback(requestCode: Int, callback: WeakReference<(permissions: Array<String>, grantResult: IntArray) -> Unit>) {
            SystemHelper.permissionRequestCallbacks.put(requestCode, callback)
        }

        /**
         * Adds a listener unless an equal one is already registered, and drops references whose
         * listeners have been garbage-collected. The listener is held weakly, so an unreferenced
         * lambda can disappear before it is ever called.
         */
        fun registerPermissionListener(listener: suspend () -> Boolean) {
            //cache current listeners that hasn't detroyed yet
            val validListeners = mutableListOf<WeakReference<suspend () -> Boolean>>()
            var found = false

            for (ref in SystemHelper.permissionListeners) {
                val f = ref.get()
                if (f != null) {
                    if (f == listener) {
                        found = true
                    }
                    validListeners.add(ref)
                }
            }

            //if listener function hasn't been found in listeners, ad it as a non strong reference
            if (!found) {
                validListeners.add(WeakReference(listener))
            }

            //set valid listener list
            SystemHelper.permissionListeners = validListeners
        }

        /**
         * Sends a permission result to the callback registered for its request code, then calls
         * every live listener in turn.
         */
        suspend fun callPermissionRequestCallback(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            val cb = permissionRequestCallbacks.get(requestCode)?.get()
            if (cb != null) {
                cb(permissions, grantResults)
                // The entry is removed only after a successful call, so a callback that was
                // collected leaves its entry behind.
                permissionRequestCallbacks.remove(requestCode)
            }

            // Listeners that return false, and those already collected, are left out of the
            // rebuilt list, so each listener decides whether to keep receiving results.
            val validListeners = mutableListOf<WeakReference<suspend () -> Boolean>>()
            for (ref in SystemHelper.permissionListeners) {
                val f = ref.get()
                if (f != null) {
                    // Listeners run one after another on the caller's coroutine, so a slow
                    // listener delays the ones after it.
                    if (f()) {
                        validListeners.add(ref)
                    }
                }
            }

            //set valid listener list
            SystemHelper.permissionListeners = validListeners
        }

        /**
         * Picks the variant for the current orientation and falls back to def when that variant is
         * null, e.g. forLandscape with a null landscape gives def, even if portrait is set.
         */
        fun <T>bestMatch(def: T, portrait: T?, landscape: T?, forLandscape: Boolean): T {
            if (forLandscape && landscape != null) {
                return landscape
            } else if (!forLandscape && portrait != null) {
                return portrait
            }
            return def
        }
    }

}
