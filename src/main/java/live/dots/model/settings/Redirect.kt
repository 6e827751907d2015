/*
 * Where a page redirects, as an integer code and a target URL.
 */
package live.dots.model.settings

data class Redirect(val code: Int, val url: String)
