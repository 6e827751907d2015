/*
 * Holds an integer minimum order amount together with an enabled flag.
 */
package live.dots.model.company

data class OrderMinimumAmountSettings(
    val enabled: Boolean,
    val amount: Int,
)
