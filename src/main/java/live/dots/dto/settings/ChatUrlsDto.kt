/*
 * Four optional URL strings, one per named messenger field.
 */
package live.dots.dto.settings

data class ChatUrlsDto(val telegram: String?, val viber: String?, val whatsApp: String?, val facebook: String?)
