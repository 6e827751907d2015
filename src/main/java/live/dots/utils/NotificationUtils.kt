/*
 * Gives the system notification manager and, on Android 8 and later, registers the high-importance
 * channel that notifications are posted to.
 */
package live.dots.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 * The system notification manager, with the app's channel created once on first use.
 */
class NotificationUtils(private val context: Context) {

    /**
     * lazy runs this block once per instance, so the channel is registered at most once; the value
     * is null if the service is not a NotificationManager.
     */
    val manager: NotificationManager? by lazy {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.also {
            // Notification channels exist only from API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                it.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
                )
            }
        }
    }

    companion object {
        /**
         * NotificationsHelper builds its notifications on this ID.
         */
        const val CHANNEL_ID = "dots_notifications"
        private const val CHANNEL_NAME = "Notifications"
    }
}
