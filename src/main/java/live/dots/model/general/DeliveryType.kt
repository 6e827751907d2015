/*
 * Id and title with a mutable isSelected flag that is included in equality.
 */
package live.dots.model.general

data class DeliveryType(val id: Int, val title: String, var isSelected: Boolean)
