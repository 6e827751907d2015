package live.dots.ui.common.custom;

public interface DotsMediaPopupButton_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsMediaPopupButton(DotsMediaPopupButton dotsMediaPopupButton);
}
