package live.dots.ui.common.custom;

public interface DotsTextView_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsTextView(DotsTextView dotsTextView);
}
