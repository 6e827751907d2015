package live.dots.ui.common.custom;

public interface DotsSocialMediaButton_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsSocialMediaButton(DotsSocialMediaButton dotsSocialMediaButton);
}
