/*
 * Hilt_AboutFragment casts the application component to this and calls it once, on first attach.
 */
package live.dots.ui.about;

public interface AboutFragment_GeneratedInjector {
  void injectAboutFragment(AboutFragment aboutFragment);
}
