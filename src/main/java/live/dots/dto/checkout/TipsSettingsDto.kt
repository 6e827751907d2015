/*
 * Tip configuration: an integer status, an optional description, and required minimum, percent and
 * amount option blocks.
 */
package live.dots.dto.checkout

data class TipsSettingsDto(
    var status: Int,
    var description: String?,
    var minAmount: TipsMinAmountDto,
    var percentOptions: TipsPercentOptionsDto,
    var amountOptions: TipsAmountOptionsDto
)
