/*
 * A url with a type string, an optional lang and redirect, and required entities.
 */
package live.dots.dto.settings

data class PagesByUrlDto(
    val url: String,
    val type: String,
    val lang: String?,
    val redirect: RedirectDto?,
    val entities: EntitiesDto
)
