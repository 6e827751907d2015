package live.dots.ui.common.skeleton;

public interface LightFilterSkeleton_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectLightFilterSkeleton(LightFilterSkeleton lightFilterSkeleton);
}
