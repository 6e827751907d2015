/*
 * Like DeliveryTypeDto, with an extra integer type next to the id.
 */
package live.dots.dto.company

data class CompanyDeliveryTypeDto(val id: Int, val title: String, val type: Int)
