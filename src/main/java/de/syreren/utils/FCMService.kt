/*
 * Receives Firebase Cloud Messaging pushes and keeps this device's push token registered with a
 * backend. Incoming messages may first be checked against the stored token. Each accepted message
 * is then logged to the push history in the background and shown either through a scheduled job
 * (when it has an image) or directly through NotificationHelper. All state is shared through the
 * "fcmPrefs" preferences file. setUpFcmService must write the backend URL and the app and device
 * fields there before sendRegistrationIdToBackend will send anything, and onNewToken re-sends
 * whenever Firebase rotates the token.
 */
package de.syreren.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.firebase.jobdispatcher.Trigger
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.orhanobut.logger.Logger
import de.syreren.Action
import de.syreren.JSON
import de.syreren.Mos
import de.syreren.R
import de.syreren.net.NetworkManager
import de.syreren.net.NetworkOptions
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Firebase calls both overrides; neither returns a result, so their only effects are
 * notifications, preference writes and background coroutines.
 */
class FCMService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data

        // Only messages that carry a "token" key are checked. A message whose token differs from
        // the stored one is dropped before anything is recorded or shown. For example, stored
        // "abc" and message "xyz" returns here. If nothing is stored yet, any message token
        // mismatches and is dropped. Exceptions while reading preferences are only logged, and
        // processing continues.
        if (data.containsKey("token")) {
            val token = data["token"]

            try {

                val storedToken = getStoredToken(this)
                if (token != null && token != storedToken) {
                    Logger.w("Wrong token was used in FCM message")
                    return
                }

            } catch (e: Exception) {
                Logger.e(e, "Error validating token")
            }
        }

        var title = data["contentTitle"]
        val text = data["contentText"]
        val image = data["image"]
        val notificationSound = data["notificationSound"]
        val channel = data["channel"]
        // An empty default makes the length check below yield null tables instead of parsing.
        val requiredTables = data["requiredTables"] ?: ""

        val payload: String? = if (data.containsKey("payload")) {
            data["payload"]
        } else {
            null
        }

        // The parsed Action is only used on the text path; the image path forwards the raw payload
        // string in the job extras instead.
        val action = payload?.let { Action(JSON(it)) }

        // A missing or empty title falls back to the app_name resource followed by " News".
        if (title == null || title.isEmpty()) {
            title = resources.getString(R.string.app_name) + " News"
        }

        Logger.d("Got push message:" + title + ": " + text)

        // The sent time (epoch millis from FCM) is formatted in the device's default locale and
        // time zone, so history entries show local wall-clock time.
        val dateFromat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault())

        // Hard cast: unlike onNewToken, this path requires the application object to be Mos.
        val mos = applicationContext as Mos
        // The history insert is launched and not awaited, so the notification is not delayed by
        // it. If the backend service or its database is null, the entry is silently skipped.
        mos.eventsScope.launch {
            val backendService = mos.getBackendService()
            backendService?.database
                ?.addToPushHistory(
                    remoteMessage.messageId,
                    title,
                    text,
                    image,
                    channel,
                    dateFromat.format(Date(remoteMessage.sentTime))
                )
        }

        // Every value travels as a string extra, so requiredTables reaches the job in its raw
        // bracketed form rather than as the parsed list built below.
        if (!image.isNullOrEmpty()) {
            //show image notification

            val dispatcher = FirebaseJobDispatcher(GooglePlayDriver(this))

            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("text", text)
            bundle.putString("notificationSound", notificationSound)
            bundle.putString("image", image)
            bundle.putString("payload", payload)
            bundle.putString("channel", channel)
            bundle.putString("requiredTables", requiredTables)

            // Setup a new job
            val job = dispatcher.newJobBuilder()

                // the JobService that displays the notification
                .setService(PushJobService::class.java)
                .setTag("push")

                // start between 0 and 60 seconds after being scheduled
                .setTrigger(Trigger.executionWindow(0, 60))

                .setExtras(bundle)


            // Finally, tell the dispatcher to schedule the job
            dispatcher.mustSchedule(job.build())

        } else {
            // requiredTables is expected to look like a bracketed list of quoted names. For
            // ["a","b"] (length 9): the brackets are stripped to "a","b", which is split on commas
            // into "a" and "b". Each piece longer than 2 characters has its quotes cut, giving [a,
            // b]. Strings of 4 characters or fewer, such as [] or [""], give null tables. Pieces
            // of 2 characters or fewer, such as "", are dropped.
            val tables: List<String>?
            if (requiredTables.length > 4) {
                val tablesList = requiredTables.substring(1, requiredTables.length - 1).split(",")
                tables = tablesList.mapNotNull {
                    if (it.length > 2) {
                        it.substring(1, it.length - 1)
                    } else {
                        null
                    }
                }
            } else {
                tables = null
            }
            //show text notification
            NotificationHelper.showNotification(
                this,
                title,
                text,
                image,
                notificationSound,
                NotificationHelper.Type.PUSH,
                action,
                channel,
                tables
            )
        }

    }

    /**
     * The new token is stored before sending, because sendRegistrationIdToBackend reads it from
     * preferences rather than from this parameter. With a non-Mos application the token is still
     * stored, but no send is launched.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        storeFCMToken(this, token)

        val mos = application as? Mos
        mos?.eventsScope?.launch {
            sendRegistrationIdToBackend(this@FCMService)
        }
    }

    /**
     * Every key below lives in the FCM_PREFS file; only the file name and the token key are
     * public.
     */
    companion object {
        const val FCM_PREFS = "fcmPrefs"
        const val FCM_TOKEN = "token"
        private const val FCM_SENT_TOKEN = "sentToken"
        private const val FCM_PUSH_URL = "pushUrl"
        private const val FCM_GOOGLE_API_SENDER_ID = "googleAPISenderID"
        private const val FCM_APP_NAME = "appName"
        private const val FCM_APP_VERSION = "appVersion"
        private const val FCM_APP_LANGUAGE = "appLanguage"
        private const val FCM_DEVICE_MODEL = "deviceModel"
        private const val FCM_DEVICE_VERSION = "deviceVersion"
        private const val FCM_UID = "uid"
        private const val FCM_UPDATE_ONLY_NEW_PUSH_TOKENS = "updateOnlyNewPushTokens"


        /**
         * Used by onMessageReceived to validate the "token" field of incoming messages.
         */
        private fun getStoredToken(context: Context): String? {

            val sharedPreferences = context.getSharedPreferences(FCM_PREFS, Context.MODE_PRIVATE)
            return sharedPreferences.getString(FCM_TOKEN, null)
        }


        /**
         * Holds the last token the backend accepted with status 200; it is written only by the
         * success branch of the registration callback.
         */
        private fun getSentToken(context: Context): String? {

            val sharedPreferences = context.getSharedPreferences(FCM_PREFS, Context.MODE_PRIVATE)
            return sharedPreferences.getString(FCM_SENT_TOKEN, null)
        }

        /**
         * Defaults to false, so unless setUpFcmService enabled it, every call re-registers even an
         * unchanged token.
         */
        private fun getUpdateOnlyNewPushTokens(context: Context): Boolean {

            val sharedPreferences = context.getSharedPreferences(FCM_PREFS, Context.MODE_PRIVATE)
            return sharedPreferences.getBoolean(FCM_UPDATE_ONLY_NEW_PUSH_TOKENS, false)
        }

        private fun storeFCMToken(context: Context, token: String) {
            val editor = context.getSharedPreferences(FCM_PREFS, Context.MODE_PRIVATE).edit()
            editor.putString(FCM_TOKEN, token)
            // Commit the edits!
            editor.apply()
        }

        /**
         * Builds a GET-style registration URL from the stored preferences and sends it. It returns
         * early without a request when any value is absent, which is the case until
         * setUpFcmService's listener has run. It also returns early when dedup is enabled and the
         * current token equals the last accepted one.
         */
        suspend fun sendRegistrationIdToBackend(context: Context) {
            val sharedPreferences = context.getSharedPreferences(FCM_PREFS, Context.MODE_PRIVATE)
            val token = sharedPreferences.getString(FCM_TOKEN, null)
            val pushUrl = sharedPreferences.getString(FCM_PUSH_URL, null)
            val appName = sharedPreferences.getString(FCM_APP_NAME, null)
            val appVersion = sharedPreferences.getString(FCM_APP_VERSION, null)
            val appLanguage = sharedPreferences.getString(FCM_APP_LANGUAGE, null)
            val deviceModel = sharedPreferences.getString(FCM_DEVICE_MODEL, null)
            val deviceVersion = sharedPreferences.getString(FCM_DEVICE_VERSION, null)
            val uid = sharedPreferences.getString(FCM_UID, null)

            if (token == null || pushUrl == null || appName == null || appVersion == null ||
                appLanguage == null || deviceModel == null || deviceVersion == null || uid == null
            ) {
                Logger.w("FCMService not completely setup.")
                return
            }

            if (getUpdateOnlyNewPushTokens(context) && getSentToken(context) == token) {
                Logger.d("Old push token will not be sent to the backend")
                return
            }

            var url = pushUrl
            // Normalises the endpoint so it always ends in "/push": "base/api" becomes
            // "base/api/push", "base/api/" becomes "base/api/push", and "base/push" is left
            // unchanged.
            url = if (!url.endsWith("/push")) {
                url + (if (!url.endsWith("/")) "/" else "") + "push"
            } else {
                url
            }

            // Values are appended as stored in preferences, URL-encoded as UTF-8.
            val params =
                "?task=register&devicetoken=${URLEncoder.encode(token, "UTF-8")}" +
                        "&appname=${URLEncoder.encode(appName, "UTF-8")}" +
                        "&appversion=${URLEncoder.encode(appVersion, "UTF-8")}" +
                        "&deviceversion=${URLEncoder.encode(deviceVersion, "UTF-8")}" +
                        "&language=${URLEncoder.encode(appLanguage, "UTF-8")}" +
                        "&uid=${URLEncoder.encode(uid, "UTF-8")}" +
                        "&devicemodel=${URLEncoder.encode(deviceModel, "UTF-8")}" +
                        "&os=android"

            url += params

            Logger.d("Registering FCM backend: %s", url)

            // Any status other than 200 is logged, together with the response body decoded with
            // the reported encoding or the platform default. Only a 200 records the token as sent,
            // which lets later calls skip it when updateOnlyNewPushTokens is set.
            val callback = object : NetworkManager.DataCallback() {
                override suspend fun gotData(
                    data: ByteArray?,
                    encoding: String?,
                    mime: String?,
                    expires: Date?,
                    statusCode: Int,
                    headers: Map<String, String>?,
                    expiresIn: Long?
                ) {
                    if (statusCode != 200) {
                        Logger.e("Error during registering FCM backend")
                        if (data != null) {
                            try {
                                val charset: Charset = if (encoding == null) {
                                    Charset.defaultCharset()
                                } else {
                                    Charset.forName(encoding)
                                }
                                Logger.e(String(data, charset))
                            } catch (ex: UnsupportedEncodingException) {
                                //ignore
                            }
                        }
                    } else {

                        val editor = sharedPreferences.edit()
                        editor.putString(FCM_SENT_TOKEN, token)
                        editor.apply()
                    }
                }
            }

            val options = NetworkOptions(url, true, null, null, false)

            // From an Activity, the request goes through the app's backend service. A lambda that
            // launches this function again in eventsScope is passed to getBackendService. If that
            // call returns null, no request is made here.
            if (context is Activity) {
                val mos = context.application as Mos
                val backendService = mos.getBackendService {
                    mos.eventsScope.launch {
                        sendRegistrationIdToBackend(context)
                    }
                }

                backendService?.networkManager?.getData(options, callback)
            } else {
                // Outside an Activity, such as from the service or a listener, a standalone
                // NetworkManager is built for this single request.
                val networkManager = NetworkManager(context, SystemHelper(context))
                networkManager.getData(options, callback)
            }
        }

        /**
         * Initialises Firebase, then fetches the current token asynchronously. All configuration
         * is saved only inside the completion listener, so nothing is stored until Firebase
         * answers. That listener also runs for a failed task: the settings are still saved, and
         * registration then uses whatever token was stored earlier, or returns early if there is
         * none.
         */
        fun setUpFcmService(
            context: Context,
            pushUrl: String,
            googleAPISenderID: String,
            appName: String,
            appVersion: String,
            appLanguage: String,
            deviceModel: String,
            deviceVersion: String,
            uid: String,
            updateOnlyNewPushTokens: Boolean
        ) {
            FirebaseApp.initializeApp(context)

            // The try only covers synchronous failures of getInstance and listener registration;
            // asynchronous task failures reach the listeners below, which only log.
            try {
                val firebaseInstance = FirebaseMessaging.getInstance()

                firebaseInstance.token
                    .addOnCompleteListener { task ->
                        val editor =
                            context.getSharedPreferences(FCM_PREFS, Context.MODE_PRIVATE).edit()

                        if (task.isSuccessful) {
                            val token = task.result
                            if (token != null) {
                                // Save token
                                editor.putString(FCM_TOKEN, token)
                            }
                        }

                        editor.putString(FCM_PUSH_URL, pushUrl)
                        editor.putString(FCM_GOOGLE_API_SENDER_ID, googleAPISenderID)
                        editor.putString(FCM_APP_NAME, appName)
                        editor.putString(FCM_APP_VERSION, appVersion)
                        editor.putString(FCM_APP_LANGUAGE, appLanguage)
                        editor.putString(FCM_DEVICE_MODEL, deviceModel)
                        editor.putString(FCM_DEVICE_VERSION, deviceVersion)
                        editor.putString(FCM_UID, uid)
                        editor.putBoolean(
                            FCM_UPDATE_ONLY_NEW_PUSH_TOKENS,
                            updateOnlyNewPushTokens
                        )

                        // Commit the edits!
                        editor.apply()

                        // Registration is launched only when the application context is Mos;
                        // otherwise the settings are saved and sending waits for a later
                        // onNewToken or call.
                        val mos = context.applicationContext as? Mos
                        mos?.eventsScope?.launch {
                            sendRegistrationIdToBackend(context)
                        }
                    }
                    .addOnCanceledListener {
                        Logger.w("FirebaseInstanceId canceled")
                    }
                    .addOnFailureListener { ex ->
                        Logger.e(ex, "FirebaseInstanceId canceled")
                    }

            } catch (e: Exception) {
                Logger.e(e, "Error getting push token")
            }

        }


    }
}
