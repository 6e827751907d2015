/*
 * Turns a push message into a notification on the channel from NotificationUtils, with a tap
 * intent into MainActivity and, when an image loads, a large icon and a big picture.
 */
package live.dots.utils.helpers.notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import live.dots.MainActivity
import live.dots.R
import live.dots.analytic.AnalyticManager
import live.dots.utils.NotificationUtils

/**
 * Builds the notification for a push message. A tap opens the app with the extras the screens
 * read: showMessageNotificationInActiveApp = "1" and actionData.screen = the message's screen.
 */
class NotificationsHelper(
    private val context: Context,
    private val resources: Resources,
    private val analyticManager: AnalyticManager
) {

    /**
     * Runs on the messaging service's worker thread, so the image is fetched here; a missing or
     * failing image leaves the plain text notification.
     */
    fun createNotification(title: String?, text: String?, imageUrl: String?, screen: String?): Notification {
        val intent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP
            // brings an existing MainActivity forward rather than stacking another.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("showMessageNotificationInActiveApp", "1")
            putExtra("actionData.screen", screen)
        }
        // All notifications share request code 0, so FLAG_UPDATE_CURRENT gives the one pending
        // intent the newest message's extras; FLAG_IMMUTABLE stops receivers from changing them.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(context, NotificationUtils.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notifications_menu)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
        // BigPictureStyle replaces the BigTextStyle set above, so with an image the expanded view
        // shows the picture instead of the long text.
        loadImage(imageUrl)?.let {
            builder.setLargeIcon(it).setStyle(NotificationCompat.BigPictureStyle().bigPicture(it))
        }
        return builder.build()
    }

    private fun loadImage(imageUrl: String?): Bitmap? {
        // No URL means no Glide request at all.
        if (imageUrl.isNullOrEmpty()) return null
        var target: FutureTarget<Bitmap>? = null
        return try {
            // submit starts the load off the main thread; get blocks this thread until it finishes
            // or throws.
            target = Glide.with(context).asBitmap().load(imageUrl).submit()
            // The bitmap is copied so it stays valid after clear hands Glide's own bitmap back; a
            // null config falls back to ARGB_8888.
            target.get().let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }
        } catch (e: Exception) {
            // Any load or copy error gives null, so the notification is built without an image.
            null
        } finally {
            target?.let { Glide.with(context).clear(it) }
        }
    }
}
