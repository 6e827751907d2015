package live.dots.ui.common.custom;

public interface DotsConfirmButton_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsConfirmButton(DotsConfirmButton dotsConfirmButton);
}
