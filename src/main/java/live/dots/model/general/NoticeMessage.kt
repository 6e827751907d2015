/*
 * Serializable pair of an optional title and message.
 */
package live.dots.model.general

import java.io.Serializable

data class NoticeMessage(val title: String?, val message: String?) : Serializable
