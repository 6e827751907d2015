package live.dots.ui.common.custom;

public interface DotsFilter_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsFilter(DotsFilter dotsFilter);
}
