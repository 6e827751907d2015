package live.dots.ui.common.custom;

public interface DotsAddressToolbar_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsAddressToolbar(DotsAddressToolbar dotsAddressToolbar);
}
