/*
 * Tip status, an optional description, the minimum, and the two option blocks.
 */
package live.dots.model.checkout

data class TipsSettings(
    var status: Int,
    var description: String?,
    var minAmount: TipsMinAmount,
    var percentOptions: TipsPercentOptions,
    var amountOptions: TipsAmountOptions
)
