/*
 * Optional title and url, each of which may be null on its own.
 */
package live.dots.dto.notification

data class LinkData(val title: String?, val url: String?)
