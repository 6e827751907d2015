package live.dots.ui.common.custom;

public interface DotsBorderedButton_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsBorderedButton(DotsBorderedButton dotsBorderedButton);
}
