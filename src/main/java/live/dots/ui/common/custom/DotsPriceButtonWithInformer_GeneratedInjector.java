package live.dots.ui.common.custom;

public interface DotsPriceButtonWithInformer_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsPriceButtonWithInformer(DotsPriceButtonWithInformer dotsPriceButtonWithInformer);
}
