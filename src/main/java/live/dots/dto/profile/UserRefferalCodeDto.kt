/*
 * Carries a referral code with its usage count and limit, the cashback amounts, and the informer
 * and info-screen texts, each given in a normal and a program-completed variant.
 */
package live.dots.dto.profile

/**
 * A plain class rather than a data class, so instances compare by identity and have no copy().
 */
class UserRefferalCodeDto(
    val code: String,
    val referredUsersCount: Int,
    val referUsersLimit: Int,
    val receivedReferrerCashbackAmount: Double,
    val referralCodeActivationType: Int,
    val referrerCashbackAmount: Int,
    val cashbackReferralProgramInformerTitle: String,
    val cashbackReferralProgramInformerDescription: String,
    val cashbackReferralProgramCompletedInformerTitle: String,
    val cashbackReferralProgramCompletedInformerDescription: String,
    val referralCodeInfoScreenTitle: String,
    val referralCodeInfoScreenProgramCompletedTitle: String,
    val referralCodeInfoScreenDescription: String,
    val referralCodeInfoScreenProgramCompletedDescription: String,
    val referralCodeInfoScreenUsagesInfoText: String,
    val referralCodeInfoScreenProgramCompletedUsagesInfoText: String
)
