/*
 * Wraps one required id string in an object.
 */
package live.dots.dto.general

data class IdObjectDto(val id: String)
