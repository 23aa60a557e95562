package de.syreren.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.AudioAttributes
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.orhanobut.logger.Logger
import de.syreren.Action
import de.syreren.BaseActivity
import de.syreren.Mos
import de.syreren.NodeActivity
import de.syreren.R
import java.io.File
import java.util.LinkedList
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Helper for showing push notifications or messages concerning the framework or loaded app
 */
object NotificationHelper {

    enum class Type {
        MESSAGE,
        PUSH
    }

    /**
     * Only incremented and never reset, so push ids keep growing while the process lives.
     */
    private var lastPush = 0
    private const val DEFAULT_CHANNEL_ID = "defaultChannel"
    private val messages = LinkedList<String>()
    private val channels = LinkedList<String>()

    /**
     * Clears the message list and cancels the shown message notification
     *
     * @param ctx current application context
     */
    fun resetLists(ctx: Context) {
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Must match the id showNotification uses for Type.MESSAGE (ordinal 0 + 42 = 42), or the
        // grouped message notification stays visible.
        nm.cancel(Type.MESSAGE.ordinal + 42)
        messages.clear()
    }

    /**
     * Shows a notification depending on given parameters
     *
     * @param ctx current application context
     * @param title title of the notification
     * @param text text of the notification
     * @param type type of the notification
     */
    fun showNotification(ctx: Context, title: String?, text: String?, type: Type) {
        showNotification(ctx, title, text, null, null, type, null)
    }

    /**
     * Shows a notification depending on given parameters
     *
     * @param ctx current application context
     * @param title title of the notification
     * @param text text of the notification
     * @param image image of the notification
     * @param sound sound identifier of the notification
     * @param type type of the notification
     * @param action attached action that will be triggered if the notification is clicked
     */
    internal fun showNotification(ctx: Context, title: String?, text: String?, image: String?, sound: String?,
                         type: Type, action: Action?) {
        showNotification(ctx, title, text, image, sound, type, action, null)
    }

    /**
     * Shows a notification depending on given parameters
     *
     * @param ctx current application context
     * @param paramTitle title of the notification
     * @param text text of the notification
     * @param image id of the image that will be used as large icon of the notification
     * @param sound id of the sound file that will be played on display
     * @param type type of the notification
     * @param action [Action] that will be performed if the notification is clicked
     * @param channel id of the android notification channel for showing the notification
     * @param requiredTables list of table names passed with the notification intent
     * @param ongoing whether the notification is ongoing and not cancelled when clicked
     * @param isError whether this is an error notification (use red icon and style)
     */
    fun showNotification(ctx: Context?, paramTitle: String?, text: String?, image: String?,
                         sound: String?, type: Type, action: Action?, channel: String?,
                         requiredTables: List<String>? = null, ongoing: Boolean = false,
                         isError: Boolean = false) {
        // Return if no context provided
        if (ctx == null) return
        // Run in the events coroutine scope of the application
        (ctx.applicationContext as? Mos)?.eventsScope?.launch {
            // Create title
            val title = if (paramTitle.isNullOrEmpty()) {
                // Null or empty titles fall back to the app name.
                ctx.resources.getString(R.string.app_name)
            } else {
                paramTitle
            }

            // Create channel if not existent
            prepareChannel(ctx, channel, sound)

            // Create intent
            val intent = Intent(ctx, NodeActivity::class.java)
            // Reuses NodeActivity if it is already on top instead of starting a second instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Indicate this is a notification intent
            intent.putExtra("fromNotification", true)

            // Notification request code
            var id = type.ordinal + 42
            if (type == Type.PUSH) {
                // Each push gets its own id (43, 44, 45, …), so pushes stack instead of replacing
                // each other, and their distinct request codes keep FLAG_UPDATE_CURRENT from
                // overwriting earlier pending intents' extras. Messages always use 42 and replace
                // the previous one.
                id += lastPush++
            }

            // Add action type and action params if available
            if (action?.type != null) {
                intent.putExtra("actionType", action.type.toString())
                intent.putExtra("actionParams", action.params)
            }

            // Add required tables if available
            if (!requiredTables.isNullOrEmpty()) {
                intent.putExtra("requiredTables", requiredTables.toTypedArray())
            }

            // Add title and text
            intent.putExtra("title", title)
            intent.putExtra("text", text)

            // Create pending intent
            val pendingIntent = PendingIntent.getActivity(ctx, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            // Get cached messages
            val cachedMessages = when (type) {
                // Snapshot taken before the current text is added to messages, so it holds only
                // earlier messages.
                Type.MESSAGE -> messages.clone() as? List<String>
                Type.PUSH -> null
            }

            // Prepare icon
            var icon = BitmapFactory.decodeResource(ctx.resources, R.mipmap.ic_launcher)
            // A custom large icon is loaded only when ctx is a BaseActivity with a systemHelper;
            // any failure keeps the launcher icon.
            if (image != null) {
                try {
                    val activity = (ctx as? BaseActivity)
                    val helper = activity?.systemHelper
                    if (helper != null) {
                        val drawable = ImageHelper.loadImage(image, activity, helper, null, null, true)
                        if (drawable is BitmapDrawable) {
                            icon = drawable.bitmap
                        }
                    }
                } catch (ignored: Exception) {
                }
            }

            // Notification builder
            val channelId = sound ?: channel ?: DEFAULT_CHANNEL_ID
            val color = if (isError) Color.RED else ctx.getColor(R.color.notificationColor)
            val builder = NotificationCompat
                .Builder(ctx, channelId)
                .setSmallIcon(if (isError) R.drawable.ic_exclamation_mark else R.drawable.ic_stat_name)
                .setLargeIcon(icon)
                .setColor(color)
                .setLights(color, 100, 1000)
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent)

                // Add text styles
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(!ongoing)
                .setOngoing(ongoing)

            // Set notification sound
            var builder2: NotificationCompat.Builder
            // Before Android O there are no channels, so a custom sound must be set on the
            // builder; from O on the channel's sound is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && sound != null) {
                // Get sound uri
                val file = File("${ctx.filesDir}/sounds/$sound")
                // The authority must match the FileProvider declared for this package, or
                // getUriForFile throws.
                val soundUri = FileProvider.getUriForFile(ctx, ctx.applicationContext.packageName + ".fileprovider", file)

                builder2 = builder.setDefaults(Notification.DEFAULT_VIBRATE).setSound(soundUri)
            } else {
                builder2 = builder.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
            }

            // Update message list
            val show = cachedMessages != null && cachedMessages.isNotEmpty()
            val newList = cachedMessages?.toMutableList()
            if (newList != null) {
                newList.add(text ?: "")
            }
            // Stored after the snapshot so the next message sees it; null text is kept as an empty
            // line.
            if (type == Type.MESSAGE) messages.add(text ?: "")
            if (show) {
                val notificationsString = ctx.resources.getString(R.string.messages)
                builder2 = builder2.setDefaults(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && sound != null) Notification.DEFAULT_VIBRATE else Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setLargeIcon(icon)
                        .setColor(ctx.getColor(R.color.notificationColor))
                        .setLights(ctx.getColor(R.color.notificationLightColor), 100, 1000)
                        .setOnlyAlertOnce(true)

                        .setChannelId(channelId)
                        .setContentIntent(pendingIntent)

                        .setContentTitle(String.format(Locale.GERMANY, "%d %s", newList?.size, notificationsString))
                        .setContentText("${newList?.get(0) ?: ""} ...")
                        .setStyle(NotificationCompat.InboxStyle().also { inbox ->
                            inbox.setBigContentTitle(String.format("%s:", notificationsString))
                            // Lines are added oldest first, ending with the current text.
                            newList?.forEach { inbox.addLine(it) }
                        })
            } else {
                builder2.setContentTitle(title).setContentText(text)
            }
            val notification = builder2.build()
            val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(id, notification)
            Logger.d("Showing notification: $title : $text")
        }
    }

    /**
     * Checks if given channel or sound id is already registered in the channels list and creates new
     * notification channels accordingly
     *
     * @param context current application context
     * @param channelName id or name of the android notification channel
     * @param sound id or name of the android notification channel sound
     */
    private fun prepareChannel(context: Context, channelName: String?, sound: String?) {
        // Notification channels exist only from API 26 (Android O).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val defaultChannel = context.getString(R.string.defaultChannel)
        // Always (re)created so the default id is registered before any notification falls back to
        // it.
        val mChannel = NotificationChannel(DEFAULT_CHANNEL_ID, defaultChannel, NotificationManager.IMPORTANCE_HIGH)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(mChannel)
        // The list lives only in memory, so after a restart channels are created again; recreating
        // an existing channel id does not change its sound or importance.
        if (channelName != null && !channels.contains(channelName)) {
            notificationManager.createNotificationChannel(NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_HIGH))
            channels.add(channelName)
        }
        if (sound != null && !channels.contains(sound)) {
            // Same path that showNotification uses for pre-O sounds.
            val soundFile = File("${context.filesDir}/sounds/$sound")
            val soundAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            val newChannel = NotificationChannel(sound, sound, NotificationManager.IMPORTANCE_HIGH)
            val soundUri = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".fileprovider", soundFile)
            newChannel.setSound(soundUri, soundAttributes)
            notificationManager.createNotificationChannel(newChannel)
            channels.add(sound)
        }
    }
}
