/*
 * Injection hook that Hilt_MediaPopupFragment.onAttach calls once, after super.onAttach.
 */
package live.dots.ui.companies.details.media_popup;

public interface MediaPopupFragment_GeneratedInjector {
  void injectMediaPopupFragment(MediaPopupFragment mediaPopupFragment);
}
