/*
 * Holds whether support chat is available and a support phone number that may be null.
 */
package live.dots.model.support

data class SupportInfo(
    val isChatAvailable: Boolean,
    val supportPhone: String?
)
