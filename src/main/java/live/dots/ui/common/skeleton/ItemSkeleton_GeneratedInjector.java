package live.dots.ui.common.skeleton;

public interface ItemSkeleton_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectItemSkeleton(ItemSkeleton itemSkeleton);
}
