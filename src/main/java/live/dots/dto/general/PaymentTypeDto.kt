/*
 * Integer payment type code with its title; the PaymentType model adds selection and priority.
 */
package live.dots.dto.general

data class PaymentTypeDto(val type: Int, val title: String)
