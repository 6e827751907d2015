/*
 * Has the same fields as TipsAmountOptionsDto, with the integer list holding percent values.
 */
package live.dots.dto.checkout

data class TipsPercentOptionsDto(
    var active: Boolean,
    var customValueAllowed: Boolean,
    var values: List<Int>
)
