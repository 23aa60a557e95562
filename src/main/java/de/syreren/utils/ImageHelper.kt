/*
 * Loads images into ImageViews, or as Drawables, through one lazily built Coil ImageLoader that
 * every call shares. Each public entry first checks that the activity is still alive and that the
 * string has an accepted scheme. It then uses the first source that exists, in this order: a
 * bundled icon id, a local file for the URL, a local file for the crunched URL, the crunched URL,
 * and finally the raw URL. setImage enqueues the request and retries through getErrorListener,
 * loadImage suspends and recurses on failure, and preloadImage only runs a request without a
 * target. The size resolver and the transformations let a caller learn the decoded bitmap size.
 */
package de.syreren.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ImageView

import coil.ImageLoader
import coil.bitmap.BitmapPool
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.OriginalSize
import coil.size.PixelSize
import coil.size.Size
import coil.size.SizeResolver
import coil.transform.CircleCropTransformation
import coil.transform.Transformation

import de.syreren.AFBundle
import de.syreren.BaseActivity
import de.syreren.NodeActivity
import de.syreren.R as coreR
import de.syreren.layers.subLayer.ImageCruncherConfig

import java.lang.ref.WeakReference
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ImageHelper {
    /**
     * Stays null until the first getImageLoader call builds it. After that, every request from
     * this object reuses the same instance, with its caches and decoders.
     */
    private var imageLoader: ImageLoader? = null

    /**
     * Returns at once and never reports success. Coil writes the drawable into imageView when the
     * enqueued request finishes. On failure, retry and fallback go into getErrorListener, which
     * calls setImage again with adjusted arguments.
     */
    fun setImage(
        imageView: ImageView,
        url: String,
        context: BaseActivity,
        systemHelper: SystemHelper,
        imageCruncherConfig: ImageCruncherConfig? = null,
        fallback: String? = null,
        retry: Boolean = true,
        sizeListener: ((Int, Int) -> Unit)? = null,
        transformation: Transformation? = null
    ) {
        // A finishing or destroyed activity gets no request, so the view is left as it is.
        if(context.isFinishing || context.isDestroyed) {
            return
        }
        // Blank strings and unsupported schemes are ignored silently, and the view keeps its
        // current drawable.
        if(!isValid(url)) {
            return
        }
        val resource = getResource(url)
        // A non-null value means a local copy exists for this URL, and that copy takes priority
        // over any network source.
        val localFile = AFBundle.getLocalFileName(context, systemHelper, url)
        val imageCrunchedUrl = if(!url.startsWith("file://")) imageCruncherConfig?.getImageUrl(url) else null
        val imageCrunchedFile = if(imageCrunchedUrl != null) AFBundle.getLocalFileName(context, systemHelper, imageCrunchedUrl) else null
        // Checked again after the lookups, so that no request is enqueued for an activity that
        // finished in the meantime.
        if(context.isFinishing || context.isDestroyed) {
            return
        }

        val cachePolicy = if(url.startsWith("file://")) {
            CachePolicy.DISABLED
        } else {
            CachePolicy.ENABLED
        }
        when {
            resource != null -> {
                // The error listener gets the original url, not the source chosen here, so a retry
                // runs the whole source selection again.
                getImageLoader(context).enqueue(
                    ImageRequest.Builder(imageView.context)
                        .data(resource)
                        .target(imageView)
                        .diskCachePolicy(cachePolicy)
                        .transformations(getTransformation(sizeListener, transformation))
                        .listener(
                            onError = getErrorListener(
                                context,
                                WeakReference(imageView),
                                url,
                                systemHelper,
                                imageCruncherConfig,
                                retry,
                                fallback,
                                sizeListener,
                                transformation
                            )
                        )
                        .size(getSizeResolver(imageView, sizeListener != null))
                        .build()
                )
            }
            // The local copy replaces the network load. The disk cache policy still depends only
            // on the original url's scheme.
            localFile != null -> {
                getImageLoader(context).enqueue(
                    ImageRequest.Builder(imageView.context)
                        .data(localFile)
                        .target(imageView)
                        .diskCachePolicy(cachePolicy)
                        .transformations(getTransformation(sizeListener, transformation))
                        .listener(
                            onError = getErrorListener(
                                context,
                                WeakReference(imageView),
                                url,
                                systemHelper,
                                imageCruncherConfig,
                                retry,
                                fallback,
                                sizeListener,
                                transformation
                            )
                        )
                        .size(getSizeResolver(imageView, sizeListener != null))
                        .build()
                )
            }
            // Reached only when there is neither a bundled icon nor a local file for the original
            // url and the cruncher returned a URL.
            imageCrunchedUrl != null -> {
                // A local copy of the crunched variant is preferred over downloading it.
                if(imageCrunchedFile != null) {
                    getImageLoader(context).enqueue(
                        ImageRequest.Builder(imageView.context)
                            .data(imageCrunchedFile)
                            .target(imageView)
                            .diskCachePolicy(cachePolicy)
                            .transformations(getTransformation(sizeListener, transformation))
                            .listener(
                                onError = getErrorListener(
                                    context,
                                    WeakReference(imageView),
                                    url,
                                    systemHelper,
                                    imageCruncherConfig,
                                    retry,
                                    fallback,
                                    sizeListener,
                                    transformation
                                )
                            )
                            .size(getSizeResolver(imageView, sizeListener != null))
                            .build()
                    )
                } else {
                    // No local copy of the crunched variant exists, so the crunched URL is loaded
                    // from the network.
                    getImageLoader(context).enqueue(
                        ImageRequest.Builder(imageView.context)
                            .data(imageCrunchedUrl)
                            .target(imageView)
                            .diskCachePolicy(cachePolicy)
                            .transformations(getTransformation(sizeListener, transformation))
                            .listener(
                                onError = getErrorListener(
                                    context,
                                    WeakReference(imageView),
                                    url,
                                    systemHelper,
                                    imageCruncherConfig,
                                    retry,
                                    fallback,
                                    sizeListener,
                                    transformation
                                )
                            )
                            .size(getSizeResolver(imageView, sizeListener != null))
                            .build()
                    )
                }
            }
            else -> {
                getImageLoader(context).enqueue(
                    ImageRequest.Builder(imageView.context)
                        .data(url)
                        .target(imageView)
                        .diskCachePolicy(cachePolicy)
                        .transformations(getTransformation(sizeListener, transformation))
                        .listener(
                            onError = getErrorListener(
                                context,
                                WeakReference(imageView),
                                url,
                                systemHelper,
                                imageCruncherConfig,
                                retry,
                                fallback,
                                sizeListener,
                                transformation
                            )
                        )
                        .size(getSizeResolver(imageView, sizeListener != null))
                        .build()
                )
            }
        }
    }

    /**
     * Suspends until Coil finishes and returns the drawable, or null. Trace with retry=true and
     * fallback F when every load fails: url, url again with retry=false, then F with the default
     * retry=true and no fallback, then F with retry=false. That is four executes at most, after
     * which it returns null.
     */
    suspend fun loadImage(
        url: String,
        context: BaseActivity,
        systemHelper: SystemHelper,
        imageCruncherConfig: ImageCruncherConfig?,
        fallback: String? = null,
        retry: Boolean = true,
        maxSize: Int? = null,
        hardware: Boolean? = null
    ): Drawable? {
        // Same activity and scheme checks as setImage; both return null instead of loading.
        if(context.isFinishing || context.isDestroyed) {
            return null
        }
        if(!isValid(url)) {
            return null
        }
        val resource = getResource(url)
        val localFile = AFBundle.getLocalFileName(context, systemHelper, url)
        val imageCrunchedUrl = if(!url.startsWith("file://")) imageCruncherConfig?.getImageUrl(url) else null
        val imageCrunchedFile = if(imageCrunchedUrl != null) AFBundle.getLocalFileName(context, systemHelper, imageCrunchedUrl) else null
        if(context.isFinishing || context.isDestroyed) {
            return null
        }

        val request = when {
            resource != null -> {
                // The builder has no target, so the result reaches the caller only through the
                // execute call below.
                ImageRequest.Builder(context)
                    .data(resource)
            }
            localFile != null -> {
                ImageRequest.Builder(context)
                    .data(localFile)
            }
            imageCrunchedUrl != null -> {
                if(imageCrunchedFile != null) {
                    ImageRequest.Builder(context)
                        .data(imageCrunchedFile)
                } else {
                    ImageRequest.Builder(context)
                        .data(imageCrunchedUrl)
                }
            }
            else -> {
                ImageRequest.Builder(context)
                    .data(url)
            }
        }
        // size(Int) sets width and height to the same value, so maxSize acts as a square bound.
        // Without it, Coil picks the size itself.
        maxSize?.also {
            request.size(it)
        }
        // Only applied when the caller gives it. false asks Coil for a software bitmap, whose
        // pixels can be read.
        hardware?.also {
            request.allowHardware(it)
        }

        // The request sets no error drawable, so a failed result has a null drawable, and that
        // null is what the check below tests.
        val imageResult = getImageLoader(context).execute(request.build())
        if(imageResult.drawable == null) {
            // First failure retries the same url once, afterwards the fallback is tried
            if(retry) {
                return loadImage(
                    url,
                    context,
                    systemHelper,
                    imageCruncherConfig,
                    fallback,
                    retry = false,
                    maxSize = maxSize,
                    hardware = hardware
                )
            } else if(fallback != null) {
                // Named arguments leave retry at its default true and fallback at null, so the
                // fallback gets one retry of its own but no further fallback.
                return loadImage(
                    fallback,
                    context,
                    systemHelper,
                    imageCruncherConfig,
                    maxSize = maxSize,
                    hardware = hardware
                )
            }
        }

        // Null only when every attempt the flags allowed has failed.
        return imageResult.drawable
    }

    /**
     * Runs one request and discards the result, so only Coil's caches benefit. It does not consult
     * getResource, makes no retry and uses no fallback.
     */
    suspend fun preloadImage(
        url: String,
        context: BaseActivity,
        systemHelper: SystemHelper,
        imageCruncherConfig: ImageCruncherConfig?
    ) {
        if(context.isFinishing || context.isDestroyed) {
            return
        }
        if(!isValid(url)) {
            return
        }
        val localFile = AFBundle.getLocalFileName(context, systemHelper, url)
        val imageCrunchedUrl = if(!url.startsWith("file://")) imageCruncherConfig?.getImageUrl(url) else null
        val imageCrunchedFile = if(imageCrunchedUrl != null) AFBundle.getLocalFileName(context, systemHelper, imageCrunchedUrl) else null
        if(context.isFinishing || context.isDestroyed) {
            return
        }

        // Same priority as the other two entries, minus the bundled-icon branch.
        val request = when {
            localFile != null -> {
                ImageRequest.Builder(context)
                    .data(localFile)
            }
            imageCrunchedUrl != null -> {
                if(imageCrunchedFile != null) {
                    ImageRequest.Builder(context)
                        .data(imageCrunchedFile)
                } else {
                    ImageRequest.Builder(context)
                        .data(imageCrunchedUrl)
                }
            }
            else -> {
                ImageRequest.Builder(context)
                    .data(url)
            }
        }

        // The result is ignored, so a failed preload is silent.
        getImageLoader(context).execute(request.build())
    }

    /**
     * Builds the onError callback for setImage. Trace with retry=true and fallback F: the first
     * failure reloads url with retry=false and fallback F. The second failure loads F with
     * retry=true and fallback null. The third failure reloads F with retry=false. The fourth
     * failure gets the no-op branch, which ends the chain.
     */
    private fun getErrorListener(
        context: BaseActivity,
        imageView: WeakReference<ImageView>,
        url: String,
        systemHelper: SystemHelper,
        imageCruncherConfig: ImageCruncherConfig?,
        retry: Boolean,
        fallback: String?,
        sizeListener: ((Int, Int) -> Unit)?,
        transformation: Transformation?
    ) = when {
        // A listener that reloads is built only if there is something left to try.
        retry || fallback != null -> {
            fun(_: ImageRequest, _: Throwable) {
                // Holding the view weakly keeps a pending listener from keeping it alive. If the
                // view has been collected, the failure is simply dropped.
                imageView.get()?.also { image ->
                    context.coroutineScope.launch(Dispatchers.Main) {
                        // Suspends for at least a millisecond, so the reload starts after Coil's
                        // error callback has returned instead of inside it.
                        delay(1)
                        // Only reload while the activity is still in the foreground
                        if((context as? NodeActivity)?.resumed == true) {
                            // Calls back into setImage, so the new attempt goes through the
                            // validity checks and source selection again.
                            setImage(
                                image,
                                when {
                                    // The fallback replaces the url only after the retry of the
                                    // url has been used up.
                                    !retry && fallback != null -> fallback
                                    else -> url
                                },
                                context,
                                systemHelper,
                                imageCruncherConfig,
                                when {
                                    // The fallback is passed on only while the current url still
                                    // has its retry pending. Once the fallback itself is loaded,
                                    // no further fallback remains.
                                    retry -> fallback
                                    else -> null
                                },
                                !retry,
                                sizeListener,
                                transformation = transformation
                            )
                        }
                    }
                }
            }
        }
        else -> {
            // Terminal no-op used when retry is false and there is no fallback.
            fun(_: ImageRequest, _: Throwable) {
            }
        }
    }

    private fun getResource(url: String) = when(url.trim().lowercase(Locale.ENGLISH)) {
        "internal://appicon" -> {
            // The only entry that resolves to a mipmap instead of a drawable.
            coreR.mipmap.ic_launcher
        }
        "internal://noconnectionicon" -> {
            coreR.drawable.icon_no_connection
        }
        "internal://erroricon" -> {
            coreR.drawable.icon_error
        }
        "internal://error" -> {
            // Both "erroricon" and "error" resolve to the same drawable.
            coreR.drawable.icon_error
        }
        "internal://previous" -> {
            coreR.drawable.icon_previous
        }
        "internal://next" -> {
            coreR.drawable.icon_next
        }
        "internal://back" -> {
            coreR.drawable.icon_back
        }
        "internal://forward" -> {
            coreR.drawable.icon_forward
        }
        "internal://call" -> {
            coreR.drawable.icon_call
        }
        "internal://email" -> {
            coreR.drawable.icon_email
        }
        "internal://chat" -> {
            coreR.drawable.icon_chat
        }
        "internal://share" -> {
            coreR.drawable.icon_share
        }
        "internal://navigation" -> {
            coreR.drawable.icon_navigation
        }
        "internal://search" -> {
            coreR.drawable.icon_search
        }
        "internal://filter" -> {
            coreR.drawable.icon_filter
        }
        "internal://bookmark" -> {
            coreR.drawable.icon_bookmark
        }
        "internal://bookmark-active" -> {
            coreR.drawable.icon_bookmark_active
        }
        "internal://calendar" -> {
            coreR.drawable.icon_calendar
        }
        "internal://settings" -> {
            coreR.drawable.icon_settings
        }
        "internal://volume" -> {
            coreR.drawable.icon_volume
        }
        "internal://volume-down" -> {
            coreR.drawable.icon_volume_down
        }
        "internal://volume-up" -> {
            coreR.drawable.icon_volume_up
        }
        "internal://mute" -> {
            coreR.drawable.icon_mute
        }
        "internal://mic" -> {
            coreR.drawable.icon_mic
        }
        "internal://mic-mute" -> {
            coreR.drawable.icon_mic_mute
        }
        "internal://location-enabled" -> {
            coreR.drawable.icon_location_enabled
        }
        "internal://location-disabled" -> {
            coreR.drawable.icon_location_disabled
        }
        "internal://scan" -> {
            coreR.drawable.icon_scan
        }
        "internal://zoom-plus" -> {
            coreR.drawable.icon_zoom_plus
        }
        "internal://favorite" -> {
            coreR.drawable.icon_favorite
        }
        "internal://favorite-active" -> {
            coreR.drawable.icon_favorite_active
        }
        "internal://profile" -> {
            coreR.drawable.icon_profile
        }
        "internal://thumbsup" -> {
            coreR.drawable.icon_thumbsup
        }
        "internal://thumbsdown" -> {
            coreR.drawable.icon_thumbsdown
        }
        "internal://alarm" -> {
            coreR.drawable.icon_alarm
        }
        "internal://home" -> {
            coreR.drawable.icon_home
        }
        "internal://play" -> {
            coreR.drawable.icon_play
        }
        "internal://stop" -> {
            coreR.drawable.icon_stop
        }
        "internal://pause" -> {
            coreR.drawable.icon_pause
        }
        "internal://save" -> {
            coreR.drawable.icon_save
        }
        "internal://send" -> {
            coreR.drawable.icon_send
        }
        "internal://check" -> {
            coreR.drawable.icon_check
        }
        "internal://remove" -> {
            coreR.drawable.icon_remove
        }
        "internal://close" -> {
            coreR.drawable.icon_close
        }
        "internal://go-forward" -> {
            coreR.drawable.icon_go_forward
        }
        "internal://rewind" -> {
            coreR.drawable.icon_rewind
        }
        "internal://warning" -> {
            coreR.drawable.icon_warning
        }
        else -> {
            // Null makes the callers go on to the local-file and URL branches.
            null
        }
    }

    /**
     * Accepts a string only if it is not blank and starts with one of the five prefixes.
     */
    private fun isValid(url: String): Boolean {
        if(url.isBlank()) {
            return false
        }

        arrayOf(
            "http://",
            "https://",
            "file://",
            "internal://",
            "content://"
        ).any {
            url.startsWith(it)
        }.also {
            if(!it) {
                return false
            }
        }

        return true
    }

    /**
     * Coil calls size() only when it resolves the request, so the view's dimensions are read at
     * that point, not when the request is built.
     */
    private fun getSizeResolver(imageView: ImageView, hasSizeListener: Boolean): SizeResolver {
        return object : SizeResolver {
            override suspend fun size(): Size {
                // With a size listener, the bitmap is decoded at full size, so the reported width
                // and height are those of the source.
                return if(hasSizeListener) {
                    OriginalSize
                } else {
                    // Views that are not laid out yet fall back to a full HD size
                    val width = if(imageView.width < 5) {
                        // Each dimension is checked on its own. A view measured at 0x300 therefore
                        // resolves to 1080x300.
                        1080
                    } else {
                        imageView.width
                    }
                    val height = if(imageView.height < 5) {
                        1920
                    } else {
                        imageView.height
                    }
                    PixelSize(width, height)
                }
            }
        }
    }

    /**
     * Without a listener, the result has zero or one entry. With a listener, the caller's
     * transformation runs first and the reporter runs last, so the reported size is after that
     * transformation.
     */
    private fun getTransformation(
        sizeListener: ((Int, Int) -> Unit)?,
        transformation: Transformation?
    ): List<Transformation> {
        return if(sizeListener == null) {
            when(transformation) {
                null -> {
                    emptyList()
                }
                else -> {
                    listOf(
                        transformation
                    )
                }
            }
        } else {
            // A null caller transformation still sits in this list, so the mapNotNull below
            // removes it before the list reaches Coil.
            listOf(
                transformation,
                // Reports the decoded size and leaves the bitmap unchanged
                object : Transformation {
                    override fun key(): String {
                        return CircleCropTransformation::class.java.name
                    }

                    override suspend fun transform(
                        pool: BitmapPool,
                        input: Bitmap,
                        size: Size
                    ): Bitmap {
                        // Reports the width and height of the bitmap that reaches this step.
                        sizeListener(
                            input.width,
                            input.height
                        )
                        return input
                    }
                }
            ).mapNotNull { item ->
                item
            }
        }
    }

    /**
     * Built from the application context, so the shared loader does not hold a reference to the
     * activity it was first created with.
     */
    private fun getImageLoader(context: Context): ImageLoader {
        imageLoader?.also {
            return it
        }
        return ImageLoader.Builder(context.applicationContext)
            .componentRegistry {
                // Android 9 and later use ImageDecoderDecoder, which is built on the platform
                // ImageDecoder. Older versions use Coil's GifDecoder for animated GIFs.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder())
                } else {
                    add(GifDecoder())
                }
            }
            .build().also {
                // Stored, so that every later call gets this instance from the early return above.
                imageLoader = it
            }
    }
}
