package live.dots.ui.common.skeleton;

public interface DarkFilterSkeleton_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDarkFilterSkeleton(DarkFilterSkeleton darkFilterSkeleton);
}
