package live.dots.ui.common.base;

public interface BaseBottomSheetDialogFragment_GeneratedInjector {
  /**
   * Implemented by the component to fill this sheet's injected fields.
   */
  void injectBaseBottomSheetDialogFragment(BaseBottomSheetDialogFragment baseBottomSheetDialogFragment);
}
