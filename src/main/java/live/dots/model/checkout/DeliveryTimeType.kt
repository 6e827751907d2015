/*
 * Title and string type, plus a priority that DeliveryTimeTypeDto lacks.
 */
package live.dots.model.checkout

data class DeliveryTimeType(var title: String, var type: String, var priority: Int)
