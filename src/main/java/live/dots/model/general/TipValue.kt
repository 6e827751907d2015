/*
 * Tip option: status, string type, Int value and a mutable selection flag.
 */
package live.dots.model.general

data class TipValue(val status: Int, val type: String, val value: Int, var isSelected: Boolean)
