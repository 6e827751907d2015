package live.dots.ui.common.custom;

public interface DotsDetailsButton_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsDetailsButton(DotsDetailsButton dotsDetailsButton);
}
