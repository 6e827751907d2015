/*
 * Holds nullable icon, text and color strings and an enabled flag; equality compares all four.
 */
package live.dots.dto.general

data class InformerDto(val icon: String?, val text: String?, val color: String?, val enabled: Boolean)
