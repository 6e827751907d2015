package live.dots.ui.common.custom;

public interface DotsGeneralToolbar_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDotsGeneralToolbar(DotsGeneralToolbar dotsGeneralToolbar);
}
