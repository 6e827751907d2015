package live.dots.ui.common.custom;

public interface DotsImageEditText_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsImageEditText(DotsImageEditText dotsImageEditText);
}
