/*
 * Serializable payment option whose isSelected and priority take part in equality.
 */
package live.dots.model.general

import java.io.Serializable

data class PaymentType(
    var type: Int,
    var title: String,
    var isSelected: Boolean,
    var priority: Int
) : Serializable
