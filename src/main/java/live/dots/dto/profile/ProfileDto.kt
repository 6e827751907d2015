/*
 * Required name and phone strings.
 */
package live.dots.dto.profile

data class ProfileDto(val name: String, val phone: String)
