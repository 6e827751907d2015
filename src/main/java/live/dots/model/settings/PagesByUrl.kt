/*
 * What a URL resolves to: its type, an optional language and redirect, and its entities.
 */
package live.dots.model.settings

data class PagesByUrl(
    val url: String,
    val type: String,
    val lang: String?,
    val redirect: Redirect?,
    val entities: Entities
)
