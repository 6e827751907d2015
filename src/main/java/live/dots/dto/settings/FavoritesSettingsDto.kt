/*
 * Lists entity types and platforms as plain strings.
 */
package live.dots.dto.settings

data class FavoritesSettingsDto(val entityTypes: List<String>, val platforms: List<String>)
