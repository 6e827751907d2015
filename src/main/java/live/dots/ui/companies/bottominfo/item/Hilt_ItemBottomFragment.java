package live.dots.ui.companies.bottominfo.item;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;
import live.dots.ui.common.base.BaseBottomSheetDialogFragment;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint fragment ItemBottomFragment:
 * it fills the fragment's injected fields once, when it is attached, and builds its view models
 * through the application component.
 */
public abstract class Hilt_ItemBottomFragment extends BaseBottomSheetDialogFragment {
  private boolean injected = false;

  Hilt_ItemBottomFragment(int contentLayoutId, boolean isExpanded) {
    super(contentLayoutId, isExpanded);
  }

  @Override
  public void onAttach(Context context) {
    if (!injected) {
      injected = true;
      ((ItemBottomFragment_GeneratedInjector) AppComponent.of(context)).injectItemBottomFragment(UnsafeCasts.<ItemBottomFragment>unsafeCast(this));
    }
    super.onAttach(context);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return AppComponent.of(requireContext()).viewModelFactory();
  }
}
