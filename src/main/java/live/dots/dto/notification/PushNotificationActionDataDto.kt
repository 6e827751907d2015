/*
 * Wraps optional params; the orderId sits one level deeper, in PushNotificationParamsDto.
 */
package live.dots.dto.notification

data class PushNotificationActionDataDto(val params: PushNotificationParamsDto?)
