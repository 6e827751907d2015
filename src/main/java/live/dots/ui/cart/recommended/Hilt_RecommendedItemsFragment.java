package live.dots.ui.cart.recommended;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;
import live.dots.ui.common.base.BaseBottomSheetDialogFragment;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint bottom sheet RecommendedItemsFragment:
 * it fills the injected fields once, when the bottom sheet is first attached, and hands view models
 * the application component's factory.
 */
public abstract class Hilt_RecommendedItemsFragment extends BaseBottomSheetDialogFragment {
  private boolean injected = false;

  Hilt_RecommendedItemsFragment(int contentLayoutId, boolean needToSetStateExpanded) {
    super(contentLayoutId, needToSetStateExpanded);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (!injected) {
      injected = true;
      ((RecommendedItemsFragment_GeneratedInjector) AppComponent.of(context)).injectRecommendedItemsFragment(UnsafeCasts.<RecommendedItemsFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return AppComponent.of(requireContext()).viewModelFactory();
  }
}
