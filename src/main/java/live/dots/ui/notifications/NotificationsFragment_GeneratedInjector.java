/*
 * Hilt_NotificationsFragment calls this after super.onAttach, once per fragment instance.
 */
package live.dots.ui.notifications;

public interface NotificationsFragment_GeneratedInjector {
  void injectNotificationsFragment(NotificationsFragment notificationsFragment);
}
