/*
 * Two Int counts: unreadNotificationsCount and actualOrdersCount.
 */
package live.dots.dto.profile

data class UserStateDto(val unreadNotificationsCount: Int, val actualOrdersCount: Int)
