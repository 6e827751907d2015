package live.dots.ui.common.skeleton;

public interface CashbackViewSkeleton_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectCashbackViewSkeleton(CashbackViewSkeleton cashbackViewSkeleton);
}
