package live.dots.ui.cart.recommended;

public interface RecommendedItemsFragment_GeneratedInjector {
  /**
   * Implemented by the component to fill this bottom sheet's injected fields.
   */
  void injectRecommendedItemsFragment(RecommendedItemsFragment recommendedItemsFragment);
}
