/*
 * String tip type with a mutable isSelected flag.
 */
package live.dots.model.general

data class TipType(val type: String, var isSelected: Boolean)
