package live.dots.ui.common.custom;

public interface DotsCounter_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsCounter(DotsCounter dotsCounter);
}
