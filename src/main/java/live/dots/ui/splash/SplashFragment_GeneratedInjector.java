/*
 * Hilt_SplashFragment casts the application component to this type and fills SplashFragment's
 * fields on first attach.
 */
package live.dots.ui.splash;

public interface SplashFragment_GeneratedInjector {
  void injectSplashFragment(SplashFragment splashFragment);
}
