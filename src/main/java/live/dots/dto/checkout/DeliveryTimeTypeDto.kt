/*
 * Title text plus a string type code; the DeliveryTimeType model adds a priority on top of these.
 */
package live.dots.dto.checkout

data class DeliveryTimeTypeDto(var title: String, var type: String)
