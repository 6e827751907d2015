/*
 * Every field is nullable, so a missing flag or list must be handled explicitly rather than read
 * as false or empty.
 */
package live.dots.model.checkout.appearance

/**
 * Lists of fields, delivery types, payment types and delivery time types sit beside Boolean
 * switches and an optional text hint.
 */
data class CheckoutDataAppearance(
    val fields: List<Field>?,
    val deliveryTypes: List<CheckoutAppearanceType>?,
    val freeDeliveryHintEnabled: Boolean?,
    val restFieldEnabled: Boolean?,
    val paymentTypes: List<CheckoutAppearanceType>?,
    val textHint: String?,
    val showDeliveryTime: Boolean?,
    val deliveryTimeTypes: List<AppearanceDeliveryTimeType>?,
    val showOrderConfirmationCallButton: Boolean?,
    val orderConfirmationCallButtonDefaultValue: Boolean?
)
