package live.dots.ui.common.custom.checkout;

public interface DotsCheckoutDeliveryBlock_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsCheckoutDeliveryBlock(DotsCheckoutDeliveryBlock dotsCheckoutDeliveryBlock);
}
