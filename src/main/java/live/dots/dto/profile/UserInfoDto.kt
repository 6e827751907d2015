/*
 * Carries a user's profile fields; only name, dob and note may be null.
 */
package live.dots.dto.profile

data class UserInfoDto(
    val id: String,
    val name: String?,
    val phone: String,
    val accountId: String,
    val dob: String?,
    val note: String?
)
