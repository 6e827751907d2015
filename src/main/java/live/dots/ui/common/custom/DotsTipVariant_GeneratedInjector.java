package live.dots.ui.common.custom;

public interface DotsTipVariant_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsTipVariant(DotsTipVariant dotsTipVariant);
}
