/*
 * One appearance entry with a string type, status, priority and platform list; informer and data
 * are optional.
 */
package live.dots.dto.checkout.appearance

import live.dots.dto.general.InformerDto

data class CheckoutAppearanceDto(
    val type: String,
    val status: Int,
    val priority: Int,
    val platforms: List<String>,
    val informer: InformerDto?,
    val data: CheckoutDataAppearanceDto?
)
