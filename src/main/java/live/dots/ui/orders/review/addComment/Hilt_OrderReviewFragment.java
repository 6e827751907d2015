package live.dots.ui.orders.review.addComment;

import live.dots.ui.orders.review.base.BaseOrderReviewFragment;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint fragment OrderReviewFragment:
 * the base it extends fills the injected fields and gives the view models their factory.
 */
public abstract class Hilt_OrderReviewFragment extends BaseOrderReviewFragment {
  Hilt_OrderReviewFragment() {
    super();
  }
}
