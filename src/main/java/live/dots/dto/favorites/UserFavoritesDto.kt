/*
 * Two lists of id strings, one for companies and one for items.
 */
package live.dots.dto.favorites

data class UserFavoritesDto(val companies: List<String>, val items: List<String>)
