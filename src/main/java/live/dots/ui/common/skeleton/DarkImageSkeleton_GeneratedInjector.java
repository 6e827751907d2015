package live.dots.ui.common.skeleton;

public interface DarkImageSkeleton_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectDarkImageSkeleton(DarkImageSkeleton darkImageSkeleton);
}
