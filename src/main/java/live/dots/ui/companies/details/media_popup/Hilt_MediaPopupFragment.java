package live.dots.ui.companies.details.media_popup;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;
import live.dots.ui.common.base.BaseMediaBottomSheetDialogFragment;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint sheet MediaPopupFragment:
 * it fills the injected fields once, when the fragment is first attached, and hands view models
 * the application component's factory.
 */
public abstract class Hilt_MediaPopupFragment extends BaseMediaBottomSheetDialogFragment {
  private boolean injected = false;

  Hilt_MediaPopupFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (!injected) {
      injected = true;
      ((MediaPopupFragment_GeneratedInjector) AppComponent.of(context)).injectMediaPopupFragment(UnsafeCasts.<MediaPopupFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return AppComponent.of(requireContext()).viewModelFactory();
  }
}
