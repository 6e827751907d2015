package live.dots.ui.common.custom;

public interface DotsEditText_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsEditText(DotsEditText dotsEditText);
}
