/*
 * A redirect url together with an integer code.
 */
package live.dots.dto.settings

data class RedirectDto(val code: Int, val url: String)
