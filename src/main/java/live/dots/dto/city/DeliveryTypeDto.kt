/*
 * Integer id with a display title; the DeliveryType model adds isSelected.
 */
package live.dots.dto.city

data class DeliveryTypeDto(val id: Int, val title: String)
