package live.dots.ui.common.custom;

public interface DotsPriceButton_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsPriceButton(DotsPriceButton dotsPriceButton);
}
