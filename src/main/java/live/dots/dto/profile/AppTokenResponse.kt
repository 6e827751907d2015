/*
 * Carries a single required id string.
 */
package live.dots.dto.profile

data class AppTokenResponse(val id: String)
