/*
 * Hilt_ReviewCompleteFragment calls this on the application component at first attach.
 */
package live.dots.ui.complete.review;

public interface ReviewCompleteFragment_GeneratedInjector {
  void injectReviewCompleteFragment(ReviewCompleteFragment reviewCompleteFragment);
}
