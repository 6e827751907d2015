/*
 * Holds a referral code with its usage counters, cashback amounts and display texts, where each
 * text comes as a normal and a program-completed variant.
 */
package live.dots.model.profile

/**
 * Only referredUsersCount is a var, so it alone can change after construction;
 * receivedReferrerCashbackAmount is a Double, while referrerCashbackAmount is an Int.
 */
class UserRefferalCode(
    val code: String,
    var referredUsersCount: Int,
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
    val referralCodeInfoScreenProgramCompletedUsagesInfoText: String,
)
