/*
 * The account's tax status as a string.
 */
package live.dots.model.settings

data class Taxes(val status: String)
