package live.dots.ui.common.custom;

public interface DotsModifierCounter_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsModifierCounter(DotsModifierCounter dotsModifierCounter);
}
