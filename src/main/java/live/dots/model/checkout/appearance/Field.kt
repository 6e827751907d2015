/*
 * Names a field by string, with Int status and priority.
 */
package live.dots.model.checkout.appearance

data class Field(val field: String, val status: Int, val priority: Int)
