/*
 * Immutable pair of an on/off flag and an integer minimum order amount.
 */
package live.dots.dto.company

data class OrderMinimumAmountSettingsDto(
    val enabled: Boolean,
    val amount: Int,
)
