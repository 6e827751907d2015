/*
 * Groups an integer type with its status and priority, all three required.
 */
package live.dots.dto.checkout

data class CheckoutAppearanceTypeDto(val type: Int, val status: Int, val priority: Int)
