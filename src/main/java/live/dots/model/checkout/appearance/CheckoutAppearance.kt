/*
 * Appearance entry with a platforms list; informer and data are optional.
 */
package live.dots.model.checkout.appearance

import live.dots.model.general.Informer

data class CheckoutAppearance(
    val type: String,
    val status: Int,
    val priority: Int,
    val platforms: List<String>,
    val informer: Informer?,
    val data: CheckoutDataAppearance?
)
