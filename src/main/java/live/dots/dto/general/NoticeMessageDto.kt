/*
 * Optional title and message strings.
 */
package live.dots.dto.general

data class NoticeMessageDto(val title: String?, val message: String?)
