/*
 * Holds the status as a string, not an Int.
 */
package live.dots.dto.settings

data class TaxesDto(val status: String)
