/*
 * Hilt_IntroFragment calls this on the application component, before super.onAttach.
 */
package live.dots.ui.intro;

public interface IntroFragment_GeneratedInjector {
  void injectIntroFragment(IntroFragment introFragment);
}
