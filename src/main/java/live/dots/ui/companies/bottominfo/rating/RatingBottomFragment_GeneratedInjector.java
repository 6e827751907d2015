package live.dots.ui.companies.bottominfo.rating;

public interface RatingBottomFragment_GeneratedInjector {
  /**
   * Implemented by the component to fill this bottom sheet's injected fields.
   */
  void injectRatingBottomFragment(RatingBottomFragment ratingBottomFragment);
}
