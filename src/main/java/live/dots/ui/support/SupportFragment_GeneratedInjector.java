/*
 * Hilt_SupportFragment casts the application component to this type and fills SupportFragment's
 * fields on first attach.
 */
package live.dots.ui.support;

public interface SupportFragment_GeneratedInjector {
  void injectSupportFragment(SupportFragment supportFragment);
}
