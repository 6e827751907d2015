/*
 * The favorites settings: the entity types and platforms they name, as strings.
 */
package live.dots.model.settings

data class FavoritesSettings(val entityTypes: List<String>, val platforms: List<String>)
