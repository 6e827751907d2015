/*
 * Wraps a list of id strings in one object.
 */
package live.dots.model.general

data class IdsList(val ids: List<String>)
