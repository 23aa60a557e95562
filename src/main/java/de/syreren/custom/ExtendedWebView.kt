package de.syreren.custom

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.util.AttributeSet
import android.webkit.ClientCertRequest
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.logger.Logger

import de.syreren.AFNode
import de.syreren.BaseActivity
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import de.syreren.enums.ActionType
import de.syreren.events.AFEventHandling
import de.syreren.net.NetworkOptions
import de.syreren.tasks.NodeTaskHandler
import de.syreren.utils.GeoHelper
import de.syreren.utils.SystemHelper
import de.syreren.utils.context.EventContext
import de.syreren.views.LayeredView
import de.syreren.views.layer.WebLayerView

import java.io.ByteArrayInputStream
import java.net.URISyntaxException
import java.util.Stack

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ExtendedWebView : WebView {
    /**
     * Gets page-finished callbacks, may claim URLs in open() before they load, and supplies the
     * parentView that error pages are drawn into.
     */
    internal var parent: WebLayerView? = null
    /**
     * Set only when the view is created with a NodeActivity context. While null, links are
     * swallowed without loading, and open() records a pending page but loads nothing.
     */
    internal var activity: NodeActivity? = null
    /**
     * Page requested by open() but not yet finished. onPageFinished moves it onto pageInfoStack
     * once the finished URL matches it, either as stored or after prepareUrl.
     */
    internal var currentPageInfo: PageInfo? = null
    /**
     * App-managed history whose top entry is the page currently shown. Its size, not WebView
     * history, drives canGoBack, the error handlers and checkIfTrusted.
     */
    internal val pageInfoStack: Stack<PageInfo> = Stack()
    /**
     * Told the new stack size after each push in onPageFinished and after goBack pops.
     */
    private var stackListener: StackListener? = null
    /**
     * 0 blocks further navigation once a page is in history (YouTube embeds excepted when
     * enabled). 2 sends allowed URLs to the external browser. Other values load them in place.
     */
    private var navigationType = 0
    /**
     * Regular expressions matched against the whole URL in urlAllowed; a blockedUrls match
     * overrides allowedUrls.
     */
    private var allowedUrls: List<String>? = null
    private var blockedUrls: List<String>? = null
    private var trustedUrls: List<String>? = null
    /**
     * Appended to every loaded URL by prepareUrl, suffix first and then the query parameter.
     */
    private var urlSuffix: String? = null
    private var urlParameter: String? = null
    /**
     * view and node are passed as context to the app's link and action handling.
     */
    internal var view: LayeredView? = null
    internal var node: AFNode? = null

    /**
     * Callback for changes in the size of pageInfoStack.
     */
    interface StackListener {
        fun onStack(onStack: Int)
    }

    /**
     * One history entry. url is the address as given to open(), before prepareUrl. content is
     * inline HTML, or an empty string when the page was loaded from url.
     */
    class PageInfo(var url: String, var content: String?)

    /**
     * Each constructor runs the same init, so settings and the client are in place however the
     * view is created.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Configures settings, installs the WebViewClient that ties navigation and errors to the app
     * history, and enables third-party cookies.
     */
    private fun init(ctx: Context) {
        // Only a NodeActivity context enables link handling, error pages and loading in open().
        if (ctx is NodeActivity) { activity = ctx }

        setLayerType(LAYER_TYPE_HARDWARE, null)
        // Remote debugging follows the app's debuggable flag, so it is on only in debuggable
        // builds.
        setWebContentsDebuggingEnabled((ctx.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.defaultTextEncodingName = "UTF-8"
        isHorizontalScrollBarEnabled = false
        settings.builtInZoomControls = true
        settings.setSupportZoom(true)
        settings.displayZoomControls = false
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.pluginState = WebSettings.PluginState.ON
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        settings.allowContentAccess = true
        settings.databaseEnabled = true
        // Transparent background so the layer underneath shows until the content draws.
        setBackgroundColor(0x00000000)
        settings.allowUniversalAccessFromFileURLs = false
        settings.allowFileAccessFromFileURLs = false
        settings.mediaPlaybackRequiresUserGesture = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        this.webViewClient= object : WebViewClient() {
            // Returns true in every case, so the WebView never loads a link itself. Web links are
            // loaded again through open(), which applies the filters and adds them to the stack.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // On trusted pages the app's link handling gets the first chance; handleLink
                // returning true means it consumed the link.
                activity?.let { activity ->
                    if (checkIfTrusted() && AFEventHandling.handleLink(
                            activity as BaseActivity,
                            this@ExtendedWebView.view as NodeTaskHandler?,
                            node,
                            url
                        )
                    ) {
                        view.stopLoading()
                        return true
                    }

                    if (url.startsWith("intent://")) {
                        // A malformed intent URI yields null, and the link is then dropped.
                        val innerIntent = try {
                            Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        } catch (e: URISyntaxException) {
                            null
                        }
                        if(innerIntent!=null) {
                            innerIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                            innerIntent.component = null
                            innerIntent.selector = null
                            innerIntent.flags = innerIntent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                            // MATCH_DEFAULT_ONLY looks for an activity that can take this implicit
                            // intent.
                            val resolveInfo = activity.packageManager.resolveActivity(
                                innerIntent,
                                PackageManager.MATCH_DEFAULT_ONLY
                            )
                            val packageName = innerIntent.`package`
                            if (resolveInfo != null) {
                                activity.startActivity(innerIntent)
                                view.stopLoading()
                            } else if (packageName != null) {
                                val marketUrl = "market://details?id=$packageName"
                                activity.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(marketUrl)
                                    )
                                )
                            } else {
                                // As a last step, the browser_fallback_url extra is loaded through
                                // open().
                                val fallbackUrl =
                                    innerIntent.getStringExtra("browser_fallback_url")
                                if (fallbackUrl != null) {
                                    open(fallbackUrl, null)
                                }
                            }
                        }
                        return true
                    } else if (!url.startsWith("http://", ignoreCase = true) && !url.startsWith(
                            "https://",
                            ignoreCase = true
                        ) && !url.startsWith("//", ignoreCase = true)
                    ) {
                        // Any other scheme (not http, https or protocol-relative //) is offered to
                        // installed apps. It never loads in the WebView, even when no app matches.
                        val possibleActivities: List<ResolveInfo> =
                            activity.packageManager.queryIntentActivities(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(url)
                                ), 0
                            )
                        if (possibleActivities.isNotEmpty()) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            // A NullPointerException from starting the activity is ignored.
                            try {
                                activity.startActivity(intent)
                            } catch (ignored: NullPointerException) {
                            }
                        }
                        view.stopLoading()
                        return true
                    }
                    // Plain web links go through open() to get the filters, suffix and parameter.
                    this@ExtendedWebView.open(url, null)
                }
                return true
            }

            // Commits the pending page to history once the WebView reports its URL. Example: with
            // suffix ".html", a pending "a" matches a finished "a.html". A finish under any other
            // URL leaves it pending.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                parent?.webViewFinished(view)
                currentPageInfo?.let {pageInfo ->
                    if (pageInfo.url == url || prepareUrl(pageInfo.url) == url) {
                        pageInfoStack.push(pageInfo)
                        stackListener?.onStack(pageInfoStack.size)
                        currentPageInfo = null
                    }
                }
                // The cache is cleared after every page, disk files included (argument true).
                view.clearCache(true)
            }

            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                // Blocks the WebView's request thread on the suspend interceptRequest. A null
                // result lets the WebView load the resource normally.
                val response = runBlocking {interceptRequest(request.method, request.url.toString())}
                return response ?: super.shouldInterceptRequest(view, request)
            }

            // Stops loading only when the failing request is the URL at the top of the history and
            // the parent has a parentView; other HTTP errors are ignored.
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                activity?.let {
                    if (pageInfoStack.size > 0) {
                        val url = pageInfoStack.peek().url
                        val urlRequest = request?.url
                        val parentView = parent?.parentView
                        if (urlRequest != null && urlRequest.toString() == url && parentView != null) {
                            view?.stopLoading()
                        }
                    }
                }
            }

            // A failure of the current history page, cache misses excepted, replaces the content
            // with the app error page, logs the URL to Crashlytics and steps back in app history
            // when possible. All other errors get the default handling.
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                activity?.let {
                    if (pageInfoStack.size > 0) {
                        val url = pageInfoStack.peek().url
                        val urlRequest = request.url
                        val parentView = parent?.parentView
                        if (error.description != "net::ERR_CACHE_MISS" && urlRequest != null && urlRequest.toString() == url && parentView != null) {
                            view.stopLoading()
                            val application = activity?.application as Mos
                            val errorMessage = activity?.getString(R.string.errorLoadingContent) ?: ""
                            application.showErrorPage(parentView, errorMessage, true, node?.url, 3)

                            try {
                                FirebaseCrashlytics.getInstance().log("Web view error for URL: $urlRequest")
                            } catch (ignore: Exception){ }

                            // canGoBack needs at least two entries; goBack then reopens the
                            // earlier one.
                            if(canGoBack()){
                                goBack()
                            }
                            return
                        }
                    }
                }
                super.onReceivedError(view, request, error)
            }

            // Older-API overload with the same handling, comparing the failing URL string
            // directly.
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String?
            ) {
                activity?.let {
                    if (pageInfoStack.size > 0) {
                        val url = pageInfoStack.peek().url
                        val parentView = parent?.parentView
                        if (failingUrl != null && failingUrl == url && parentView != null) {
                            view.stopLoading()
                            val application = activity?.application as Mos
                            val errorMessage = activity?.getString(R.string.errorLoadingContent) ?: ""
                            application.showErrorPage(parentView, errorMessage, true, node?.url, 3)

                            try {
                                FirebaseCrashlytics.getInstance().log("Web view error for URL: $failingUrl")
                            } catch (ignore: Exception){ }

                            if(canGoBack()){
                                goBack()
                            }
                            return
                        }
                    }
                }
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            // Client certificate requests go to the activity's SystemHelper; without an activity
            // the request is cancelled.
            override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
                activity?.let {
                    val systemHelper = activity?.systemHelper
                    systemHelper?.handleWebViewSslHandshake(request)
                } ?: run {
                    request.cancel()
                }
            }
        }
        // Third-party cookies are accepted for this view.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
    }

    fun setStackListener(stackListener: StackListener) {
        this.stackListener = stackListener
    }

    fun setUrlSuffix(urlSuffix: String) {
        this.urlSuffix = urlSuffix
    }

    fun setUrlParameter(urlParameter: String) {
        this.urlParameter = urlParameter
    }

    fun setAllowedUrls(allowedUrls: List<String>) {
        this.allowedUrls = allowedUrls
    }

    fun setBlockedUrls(blockedUrls: List<String>) {
        this.blockedUrls = blockedUrls
    }

    fun setTrustedUrls(trustedUrls: List<String>) {
        this.trustedUrls = trustedUrls
    }

    /**
     * Until this is called, parent is null, so open() skips handleUrl and no error page can be
     * shown.
     */
    fun setParentInformation(parent: WebLayerView, view: LayeredView, node: AFNode) {
        this.parent = parent
        this.view = view
        this.node = node
    }

    /**
     * Loads a URL or inline HTML. Both arguments may be null; each becomes an empty string in
     * PageInfo.
     */
    fun open(url: String?, content: String?) {
        // A plain URL load may first be claimed by the parent; true means it handled the URL and
        // nothing loads here.
        if (content.isNullOrEmpty() && parent != null) {
            if (parent!!.handleUrl(url)) {
                return
            }
        }
        // The filters apply only once a page is in history, so the first load always passes them.
        if (activity != null && pageInfoStack.size > 0) {
            val application = activity?.application as Mos
            if ((application.youtubeDisabled() || url == null || (!url.startsWith("http://www.youtube.com/embed/") && !url.startsWith("https://www.youtube.com/embed/"))) && (navigationType == 0 || !urlAllowed(url))) {
                return
            }
            // Type 2 hands the URL to the app's openBrowser action instead of loading it; a
            // missing node is replaced by an empty AFNode.
            if (navigationType == 2) {
                val activity = activity
                if (url != null && url.isNotEmpty() && activity != null) {
                    activity.coroutineScope.launch {
                        AFEventHandling.handleAction(EventContext(ActionType.openBrowser,
                            url,
                            activity,
                            view as NodeTaskHandler?,
                            node ?: AFNode(""),
                            null))
                    }
                }
                return
            }
        }

        // History keeps the unprepared URL so that a reopen through goBack runs prepareUrl again.
        val urlPageInfo = url ?: ""
        val contentPageInfo = content ?: ""
        this.currentPageInfo = PageInfo(urlPageInfo, contentPageInfo)

        val url = prepareUrl(urlPageInfo)
        // Loading is posted to the main thread; with no activity nothing loads, though
        // currentPageInfo is already set.
        activity?.coroutineScope?.launch(Dispatchers.Main) {
            if (contentPageInfo.isNotEmpty()) {
                // Inline HTML without a URL uses FALLBACK_BASE_URL as its base, so relative links
                // in it resolve against that host.
                if (url.isEmpty()) {
                    loadDataWithBaseURL(FALLBACK_BASE_URL, contentPageInfo, MIME, ENCODING, null)
                } else {
                    loadDataWithBaseURL(url, contentPageInfo, MIME, ENCODING, null)
                }
            } else {
                loadUrl(url)
            }
        }
    }

    fun setNavigationType(navigationType: Int) {
        // Negative values become 1, which loads in place.
        this.navigationType = if (navigationType < 0) 1 else navigationType
    }

    override fun canGoBack(): Boolean {
        // Requires a previous entry below the current one; the WebView's own history is not
        // consulted.
        return pageInfoStack.size > 1
    }

    override fun goBack() {
        // Pops the current page and the previous one, then reopens the previous; onPageFinished
        // pushes it again. Example: [A, B] becomes empty, the listener gets 0, and after A
        // finishes the stack is [A] and the listener gets 1. Stack.pop throws on an empty stack,
        // so this needs canGoBack to be true.
        pageInfoStack.pop()
        val pageInfo = pageInfoStack.pop()
        open(pageInfo.url, pageInfo.content)
        stackListener?.onStack(pageInfoStack.size)
    }

    private fun urlAllowed(url: String?): Boolean {
        var allowed = true
        if (url != null) {
            val allowedUrls = allowedUrls
            if (allowedUrls != null && allowedUrls.isNotEmpty()) {
                allowed = false
                for (allowedExpression in allowedUrls) {
                    // Regex.matches needs the whole URL to match, not just a substring.
                    val regex = Regex(allowedExpression)
                    if (regex.matches(url)) {
                        allowed = true
                        break
                    }
                }
            }
            val blockedUrls = blockedUrls
            if (blockedUrls != null && blockedUrls.isNotEmpty()) {
                for (blockedExpression in blockedUrls) {
                    val regex = Regex(blockedExpression)
                    if (regex.matches(url)) {
                        return false
                    }
                }
            }
        }
        return allowed
    }

    /**
     * Example: "page" with suffix ".html" and parameter "app=1" gives "page.html?app=1".
     * "page?x=2" with only that parameter gives "page?x=2&app=1". A null or empty parameter adds
     * nothing.
     */
    private fun prepareUrl(url: String): String {
        var preparedUrl = url
        if (urlSuffix != null) {
            preparedUrl += urlSuffix
        }
        val urlParameter = this.urlParameter
        return if (!urlParameter.isNullOrEmpty()) {
            if (preparedUrl.contains("?")) {
                "$preparedUrl&$urlParameter"
            } else {
                "$preparedUrl?$urlParameter"
            }
        } else {
            preparedUrl
        }
    }

    /**
     * Returns the response to serve for a resource, or null to let the WebView fetch it. Only GET
     * requests, or requests with no method, whose URL lacks "isPost" are handled.
     */
    internal suspend fun interceptRequest(method: String?, url: String?): WebResourceResponse? {
        if (url != null && !url.isEmpty() && !url.contains("isPost") && (method==null || "GET" == method)) {
            if (url.startsWith("af://")) {
                if (!checkIfTrusted()) {
                    return null
                }
                val command = url.substring(5)
                // The split limit of 2 keeps the rest together, so "userSettings/a/b" gives
                // ["userSettings", "a/b"].
                val splitCommand = Regex("/").split(command, 2)
                val firstLevelCommand = splitCommand[0]
                if (firstLevelCommand == "userSettings") {
                    splitCommand.getOrNull(1)?.let {
                        var userSetting = it
                        // Cuts a trailing "_=number" together with the character before it. For
                        // "color?_=17", lastIndexOf("_") is 6 and substring(0, 5) leaves "color".
                        if (Regex(".*_=[0-9]+").matches(userSetting)) {
                            userSetting = userSetting.substring(0, userSetting.lastIndexOf("_") - 1)
                        }
                        var answers = emptyList<String>()
                        // The stored value is either a serialized ArrayList, whose non-String
                        // items are dropped, or a string split at ", ".
                        val answerValue = SystemHelper.getSharedPrefString(activity, userSetting, null)
                        if (answerValue != null) {
                            val currentValue = SystemHelper.deserializeFromString(answerValue)
                            answers = if(currentValue!=null && currentValue is ArrayList<*>) {
                                val currentValues = ArrayList<String>()
                                currentValue.forEach {
                                    if(it is String){
                                        currentValues.add((it))
                                    }
                                }
                                currentValues
                            } else {
                                answerValue.split(", ").dropLastWhile { it.isEmpty() }
                            }
                        }

                        // Served as a JavaScript file that the page includes.
                        val script = SystemHelper.toJavaScriptInjection(userSetting, answers)
                        return WebResourceResponse("text/javascript", "UTF-8", ByteArrayInputStream(script.toByteArray()))
                    }
                } else if (firstLevelCommand == "geolocation") {
                    // Only the first path segment after geolocation goes to GeoHelper; it is empty
                    // when there is none.
                    var parameter = ""
                    if (splitCommand.size > 1) {
                        val splitParameters =
                            splitCommand[1].split(("/").toRegex()).dropLastWhile { it.isEmpty() }
                        parameter = splitParameters[0]
                    }

                    activity?.let {
                        val locationResult = GeoHelper.getLocation(it, parameter)
                        var script = ""
                        // Without a location the status is still reported, and both coordinates
                        // are 0.
                        script = if (locationResult.location != null) {
                            "var geolocation = { \"status\": \"" + locationResult.result + "\", \"latitude\": " + locationResult.location!!.latitude + ", \"longitude\": " + locationResult.location!!.longitude + "};"
                        } else {
                            "var geolocation = { \"status\": \"" + locationResult.result + "\", \"latitude\": 0, \"longitude\": 0 };"
                        }
                        return WebResourceResponse(
                            "text/javascript",
                            "UTF-8",
                            ByteArrayInputStream(script.toByteArray())
                        )
                    }
                }
            }

            val parameters = SystemHelper.parseUrl(url)
            val application = activity?.application as Mos
            if (!application.youtubeDisabled()) {
                // Embedded YouTube players are replaced by a thumbnail that links to the video
                if (url.startsWith("http://www.youtube.com/embed/") || url.startsWith("https://www.youtube.com/embed/")) {
                    // The embed prefix is 29 characters for http and 30 for https, so https drops
                    // one more. Everything from "?" on is then cut, leaving the video id.
                    var id = url.substring(29)
                    if (url.startsWith("https")) {
                        id = id.substring(1)
                    }
                    if (id.contains("?")) {
                        id = id.substring(0, id.indexOf("?"))
                    }
                    // target _top makes the link navigate the whole page rather than the embed
                    // frame.
                    val html = "<a target=\"_top\" href=\"$url\"><img width=\"100%\" height=\"100%\" src=\"http://img.youtube.com/vi/$id/hqdefault.jpg\"/><div style=\"position:absolute; left:0; top:37.5%; width:100%; height:25%; text-align: center;\"><img style=\"height: 100%; width: auto; margin: auto;\" src=\"http://res.webframe.example/images/youtube.png\"></div></a>"
                    return WebResourceResponse(
                        "text/html",
                        "UTF-8",
                        ByteArrayInputStream(html.toByteArray())
                    )
                }
            }

            // Only URLs on SystemHelper's whitelist are fetched through the backend; others return
            // null and the WebView loads them directly.
            if (!SystemHelper.urlInWhiteList(url)) {
                return null
            }
            if ("GET" != method) {
                if (parameters.containsKey("isPost")) {
                    return null
                }
                if (url.contains("/wordpress-social-login/hybridauth") || url.contains("/wp-login.php") || url.endsWith(
                        "/favicon.ico"
                    ) || url.endsWith("/favicon.ico")
                ) {
                    return null
                }
            }

            // The backend web manager fetches the page; when it or the backend service is missing,
            // null lets the WebView load the URL.
            val networkOptions = NetworkOptions(url)
            application.getBackendService(null)?.let {
                val webManager = it.webManager ?: return null
                return webManager.getData(networkOptions)
            }
        }

        return null
    }

    /**
     * Trust comes from the shown page, or from the pending page while history is empty. Inline
     * content is always trusted. A URL page is trusted only if it fully matches a trustedUrls
     * pattern, so with a null or empty list no URL page is trusted.
     */
    internal fun checkIfTrusted(): Boolean {
        val pageInfo = try {
            if(pageInfoStack.isNotEmpty()) {
                pageInfoStack.peek()
            } else {
                currentPageInfo
            }
        } catch (ex: Exception) {
            // A failed lookup is logged and treated as no page, which counts as untrusted.
            Logger.e(ex, "Error checking web view stack")
            null
        }
        pageInfo?.let {
            if(!it.content.isNullOrEmpty()){
                return true
            }
            trustedUrls?.let { list ->
                for (trustedExpression in list) {
                    val regex = Regex(trustedExpression)
                    if (regex.matches(it.url)) {
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * Base URL, encoding and MIME type used by loadDataWithBaseURL in open().
     */
    companion object{
        private const val FALLBACK_BASE_URL = "http://prod.webframe.example"
        private const val ENCODING = "UTF-8"
        private const val MIME = "text/html"
    }
}
