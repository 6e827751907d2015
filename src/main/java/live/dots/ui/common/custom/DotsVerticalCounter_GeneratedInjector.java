package live.dots.ui.common.custom;

public interface DotsVerticalCounter_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsVerticalCounter(DotsVerticalCounter dotsVerticalCounter);
}
