/*
 * Two required strings: a formatted form and a token.
 */
package live.dots.dto.city

data class CurrencyDto(val formatted: String, val token: String)
