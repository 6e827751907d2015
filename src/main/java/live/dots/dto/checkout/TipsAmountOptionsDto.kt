/*
 * Holds an active flag, a custom-value flag and a non-null list of integer amounts.
 */
package live.dots.dto.checkout

data class TipsAmountOptionsDto(
    var active: Boolean,
    var customValueAllowed: Boolean,
    var values: List<Int>
)
