package live.dots.ui.common.custom;

public interface DotsCashbackEditText_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsCashbackEditText(DotsCashbackEditText dotsCashbackEditText);
}
