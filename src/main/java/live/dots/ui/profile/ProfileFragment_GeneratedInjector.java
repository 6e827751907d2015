/*
 * AppComponent.of(context) is cast to this; Hilt_ProfileFragment calls it once, before
 * super.onAttach.
 */
package live.dots.ui.profile;

public interface ProfileFragment_GeneratedInjector {
  void injectProfileFragment(ProfileFragment profileFragment);
}
