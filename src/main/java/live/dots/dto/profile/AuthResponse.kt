/*
 * Auth token, user id and profile, all required and non-null.
 */
package live.dots.dto.profile

data class AuthResponse(val authToken: String, val userId: String, val userInfo: ProfileDto)
