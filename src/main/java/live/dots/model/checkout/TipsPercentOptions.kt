/*
 * Holds integer tip values with active and customValueAllowed flags, the same shape as
 * TipsAmountOptions.
 */
package live.dots.model.checkout

data class TipsPercentOptions(
        var active: Boolean,
        var customValueAllowed: Boolean,
        var values: MutableList<Int>
)
