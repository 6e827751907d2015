/*
 * Maps integer activation codes to enum values; fromIntValue returns REGISTRATION for unknown
 * codes such as 30.
 */
package live.dots.ui.models.cashback

enum class ReferralCodeActivationType(val type: Int) {
    REGISTRATION(10),
    FIRST_ORDER(20);

    companion object {
        fun fromIntValue(type: Int): ReferralCodeActivationType {
            return values().find { it.type == type } ?: REGISTRATION
        }
    }
}
