package live.dots.ui.companies.bottominfo;

public interface PromotionBottomFragment_GeneratedInjector {
  /**
   * Implemented by the component to fill this bottom sheet's injected fields.
   */
  void injectPromotionBottomFragment(PromotionBottomFragment promotionBottomFragment);
}
