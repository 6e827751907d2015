package live.dots.ui.profile.confirm;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;
import live.dots.ui.common.base.BaseBottomSheetDialogFragment;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint fragment PhoneConfirmBottomFragment:
 * it fills PhoneConfirmBottomFragment's injected fields once, when it is first attached, and builds its view models
 * through the application component.
 */
public abstract class Hilt_PhoneConfirmBottomFragment extends BaseBottomSheetDialogFragment {
  private boolean injected;

  Hilt_PhoneConfirmBottomFragment(int contentLayoutId, boolean needToSetStateExpanded) {
    super(contentLayoutId, needToSetStateExpanded);
  }

  @Override
  public void onAttach(Context context) {
    if (!injected) {
      injected = true;
      ((PhoneConfirmBottomFragment_GeneratedInjector) AppComponent.of(context)).injectPhoneConfirmBottomFragment(UnsafeCasts.<PhoneConfirmBottomFragment>unsafeCast(this));
    }
    super.onAttach(context);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return AppComponent.of(requireContext()).viewModelFactory();
  }
}
