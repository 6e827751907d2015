/*
 * Holds integer tip values with active and customValueAllowed flags, the same shape as
 * TipsPercentOptions.
 */
package live.dots.model.checkout

data class TipsAmountOptions(
        var active: Boolean,
        var customValueAllowed: Boolean,
        var values: MutableList<Int>
)
