/*
 * Minimum tip given as both an amount and a percent, both mutable.
 */
package live.dots.model.checkout

data class TipsMinAmount(var amount: Double, var percent: Double)
