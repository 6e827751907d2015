/*
 * Names a field by string, with an integer status and priority.
 */
package live.dots.dto.checkout.appearance

data class FieldDto(val field: String, val status: Int, val priority: Int)
