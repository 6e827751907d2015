/*
 * The account's privacy data usage mode, as an integer code.
 */
package live.dots.model.settings

data class GdprData(val privacyDataUsageMode: Int)
