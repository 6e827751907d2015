/*
 * Holds checkout appearance settings as one immutable value: form fields, delivery and payment
 * types, hint text, delivery-time options and confirmation-call button flags.
 */
package live.dots.dto.checkout.appearance

import live.dots.dto.checkout.CheckoutAppearanceTypeDto

/**
 * Every property is nullable, so readers must handle any setting being absent.
 */
data class CheckoutDataAppearanceDto(
    val fields: List<FieldDto>?,
    val deliveryTypes: List<CheckoutAppearanceTypeDto>?,
    val freeDeliveryHintEnabled: Boolean?,
    val restFieldEnabled: Boolean?,
    val paymentTypes: List<CheckoutAppearanceTypeDto>?,
    val textHint: String?,
    val showDeliveryTime: Boolean?,
    val deliveryTimeTypes : List<AppearanceDeliveryTimeTypeDto>?,
    val showOrderConfirmationCallButton: Boolean?,
    val orderConfirmationCallButtonDefaultValue: Boolean?,
)
