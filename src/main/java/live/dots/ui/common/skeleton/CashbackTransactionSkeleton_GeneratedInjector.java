package live.dots.ui.common.skeleton;

public interface CashbackTransactionSkeleton_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectCashbackTransactionSkeleton(CashbackTransactionSkeleton cashbackTransactionSkeleton);
}
