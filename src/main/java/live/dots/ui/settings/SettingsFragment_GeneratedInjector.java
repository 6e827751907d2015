/*
 * Hilt_SettingsFragment casts the application component to this type and fills SettingsFragment's
 * fields on first attach.
 */
package live.dots.ui.settings;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
