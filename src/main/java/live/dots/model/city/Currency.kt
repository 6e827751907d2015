/*
 * Formatted text and token strings, as in CurrencyDto.
 */
package live.dots.model.city

data class Currency(val formatted: String, val token: String)
