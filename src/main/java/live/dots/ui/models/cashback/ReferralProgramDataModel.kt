/*
 * Flattens a UserRefferalCode into a read-only list item for the renderer RecyclerView adapter.
 * Most fields are copied as read; only the activation type is decoded into an enum and the
 * referrer cashback amount is rescaled.
 */
package live.dots.ui.models.cashback

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.profile.UserRefferalCode

class ReferralProgramDataModel(data: UserRefferalCode) :
    ViewModel {
    val code: String? = data.code
    val referredUsersCount: Int = data.referredUsersCount
    val referUsersLimit: Int = data.referUsersLimit
    val receivedReferrerCashbackAmount: Double = data.receivedReferrerCashbackAmount
    /**
     * An unrecognised integer such as 30 is read as REGISTRATION rather than failing.
     */
    val referralCodeActivationType: ReferralCodeActivationType = ReferralCodeActivationType.fromIntValue(data.referralCodeActivationType)
    /**
     * Divides the raw amount by 100, so 2500 becomes 25.0; receivedReferrerCashbackAmount above is
     * not rescaled.
     */
    val referrerCashbackAmount: Double = data.referrerCashbackAmount.div(100.0)

    /**
     * The informer title and description each have a separate completed-program variant, and all
     * four may be null.
     */
    val cashbackReferralProgramInformerTitle: String? = data.cashbackReferralProgramInformerTitle
    val cashbackReferralProgramInformerDescription: String? = data.cashbackReferralProgramInformerDescription
    val cashbackReferralProgramCompletedInformerTitle: String? = data.cashbackReferralProgramCompletedInformerTitle
    val cashbackReferralProgramCompletedInformerDescription: String? = data.cashbackReferralProgramCompletedInformerDescription

    val referralCodeInfoScreenTitle: String? = data.referralCodeInfoScreenTitle
    val referralCodeInfoScreenProgramCompletedTitle: String? = data.referralCodeInfoScreenProgramCompletedTitle
    val referralCodeInfoScreenDescription: String? = data.referralCodeInfoScreenDescription
    val referralCodeInfoScreenProgramCompletedDescription: String? = data.referralCodeInfoScreenProgramCompletedDescription
    val referralCodeInfoScreenUsagesInfoText: String? = data.referralCodeInfoScreenUsagesInfoText
    val referralCodeInfoScreenProgramCompletedUsagesInfoText: String? = data.referralCodeInfoScreenProgramCompletedUsagesInfoText
}
