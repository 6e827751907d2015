/*
 * Gives the minimum tip both as an absolute amount and as a percent.
 */
package live.dots.dto.checkout

data class TipsMinAmountDto(var amount: Double, var percent: Double)
