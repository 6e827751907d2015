/*
 * Hilt_PhoneConfirmBottomFragment casts the application component to this type and fills the
 * fragment's fields on first attach.
 */
package live.dots.ui.profile.confirm;

public interface PhoneConfirmBottomFragment_GeneratedInjector {
  void injectPhoneConfirmBottomFragment(PhoneConfirmBottomFragment phoneConfirmBottomFragment);
}
