/*
 * Two counts for the user: unread notifications and active orders.
 */
package live.dots.model.profile

data class UserState(val unreadNotificationsCount: Int, val activeOrdersCount: Int)
