package live.dots.data

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import live.dots.analytic.AnalyticManager
import live.dots.utils.NotificationUtils
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.helpers.notifications.NotificationsHelper

@AndroidEntryPoint
class FcmMessagingService : Hilt_FcmMessagingService() {

  @Inject lateinit var appThemeHelper: AppThemeHelper
  @Inject lateinit var analyticsManager: AnalyticManager
  @Inject lateinit var notificationUtils: NotificationUtils

  /**
   * Отображает пуш или данные для обновление изменения статуса поставки
   *
   * @param remoteMessage структура для получения сообщений
   * от Firebase Cloud Messaging, содержащая данные и тело
   * */
  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    super.onMessageReceived(remoteMessage)

    // Check if message contains a notification payload
    val notification = remoteMessage.notification
    val data = remoteMessage.data

    // Display flags and the target screen always come from the data map, even when a notification
    // payload is present.
    val isShowNotificationInActiveApp = isShowNotificationInActiveApp(data)
    val screen = data[PARAM_SCREEN]

    // The notification payload wins; the data keys title, message and image are read only when it
    // is absent.
    val title: String?
    val messageText: String?
    val imageUrl: String?

    if (notification != null) {
      title = notification.title
      messageText = notification.body
      imageUrl = notification.imageUrl?.toString()

    } else {
      title = data[PARAM_TITLE]
      messageText = data[PARAM_MESSAGE]
      imageUrl = data[PARAM_IMAGE]
    }

    // показ уведомления в активном приложении
    if (isShowNotificationInActiveApp) {
      // Posted only when showMessageNotificationInActiveApp is exactly "1"; otherwise this service
      // shows nothing.
      sendNotification(
        title, messageText, imageUrl, screen
      )
    }

    // обновление страницы с заказами
    if (getAction(data) == "refresh-user-orders") {
      // Sent only for action "refresh-user-orders"; a missing action becomes "" and never matches.
      val intent = Intent()
      intent.action = "refresh-user-orders"
      LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    // обновление страницы с уведомлениями
    val intent = Intent()
    // Sent for every message, whatever its action or display flag, so listeners reload
    // notifications each time.
    intent.action = "refresh-notifications"
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
  }

  /**
   * Create and OpenMain a simple notification containing the received FCM message.
   *
   * @param title   FCM message title received.
   * @param messageText FCM message body received.
   * @param imageUrl FCM message image received.
   * @param pathForAction Путь к экрану для отображения по клику
   */
  private fun sendNotification(
    title: String?,
    messageText: String?,
    imageUrl: String?,
    pathForAction: String?
  ) {
    // Posted under the fixed id 0, so each new notification replaces the one before; nothing is
    // posted when manager is null.
    val notification =
      NotificationsHelper(this, resources, analyticsManager).createNotification(
        title, messageText, imageUrl, pathForAction
      )

    // Отправка уведомления
    notificationUtils.manager?.notify(0, notification)
  }

  /** Определет отображать ли уведомление при активном приложении **/
  private fun isShowNotificationInActiveApp(data: Map<String, String>): Boolean {
    val showMessageNotificationInActiveApp: String? = data[PARAM_SHOW_NOTIFICATION]

    // A missing key or any value other than "1", such as "true", yields false.
    return showMessageNotificationInActiveApp?.equals("1") == true
  }

  /** Указанное действие для уведомления */
  private fun getAction(data: Map<String, String>) = data[PARAM_ACTION] ?: ""

  companion object {
    const val ARG_NAVIGATION = "arg_navigation"

    private const val PARAM_TITLE = "title"
    private const val PARAM_MESSAGE = "message"
    private const val PARAM_IMAGE = "image"

    private const val PARAM_ACTION = "action"

    // Свойства для отображения push в активном приложении
    private const val PARAM_ACTION_TYPE = "actionType"
    /**
     * Looked up as one flat data key that contains a dot, not as a nested path.
     */
    private const val PARAM_SCREEN = "actionData.screen"
    private const val PARAM_SHOW_NOTIFICATION = "showMessageNotificationInActiveApp"
  }

}
