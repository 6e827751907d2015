/*
 * Immutable informer record: an id and an enabled flag, with optional icon, text and color.
 */
package live.dots.database.model

data class InformerEntity(
    val id: String,
    val icon: String?,
    val text: String?,
    val color: String?,
    val enabled: Boolean
)
