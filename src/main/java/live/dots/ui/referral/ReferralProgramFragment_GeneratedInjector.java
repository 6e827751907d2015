/*
 * Hilt_ReferralProgramFragment casts the application component to this type and fills the
 * fragment's fields once, after super.onAttach.
 */
package live.dots.ui.referral;

public interface ReferralProgramFragment_GeneratedInjector {
  void injectReferralProgramFragment(ReferralProgramFragment referralProgramFragment);
}
