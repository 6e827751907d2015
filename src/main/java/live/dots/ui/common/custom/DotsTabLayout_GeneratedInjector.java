package live.dots.ui.common.custom;

public interface DotsTabLayout_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsTabLayout(DotsTabLayout dotsTabLayout);
}
