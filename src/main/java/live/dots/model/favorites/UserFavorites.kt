/*
 * The companies list is fixed, while the items list is var and can be replaced.
 */
package live.dots.model.favorites

data class UserFavorites(val companies: List<String>, var items: List<String>)
