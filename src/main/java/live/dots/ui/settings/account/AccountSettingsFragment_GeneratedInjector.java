/*
 * Hilt_AccountSettingsFragment casts the application component to this type and fills the
 * fragment's fields on first attach.
 */
package live.dots.ui.settings.account;

public interface AccountSettingsFragment_GeneratedInjector {
  void injectAccountSettingsFragment(AccountSettingsFragment accountSettingsFragment);
}
