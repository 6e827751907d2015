package live.dots.ui.common.custom;

public interface DotsModifierCardCounter_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsModifierCardCounter(DotsModifierCardCounter dotsModifierCardCounter);
}
