/*
 * Pairs a verification type string with its description text.
 */
package live.dots.dto.profile

data class VerificationTypeResponse(
    val verificationType: String,
    val description: String
)
