/*
 * AppComponent.of(context) is cast to this; Hilt_BaseOrderReviewFragment calls it once, after
 * super.onAttach.
 */
package live.dots.ui.orders.review.base;

public interface BaseOrderReviewFragment_GeneratedInjector {
  void injectBaseOrderReviewFragment(BaseOrderReviewFragment baseOrderReviewFragment);
}
