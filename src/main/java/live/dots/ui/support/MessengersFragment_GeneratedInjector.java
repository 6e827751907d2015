/*
 * Hilt_MessengersFragment casts the application component to this type and fills
 * MessengersFragment's fields on first attach.
 */
package live.dots.ui.support;

public interface MessengersFragment_GeneratedInjector {
  void injectMessengersFragment(MessengersFragment messengersFragment);
}
