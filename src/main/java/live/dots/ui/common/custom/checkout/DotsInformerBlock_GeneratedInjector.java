package live.dots.ui.common.custom.checkout;

public interface DotsInformerBlock_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsInformerBlock(DotsInformerBlock dotsInformerBlock);
}
