/*
 * Holds only an optional orderId string.
 */
package live.dots.dto.notification

data class PushNotificationParamsDto(val orderId: String?)
