package live.dots.ui.profile.auth;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;
import live.dots.ui.common.base.BaseBottomSheetDialogFragment;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint fragment AuthBottomFragment:
 * it fills AuthBottomFragment's injected fields once, when it is first attached, and builds its view models
 * through the application component.
 */
public abstract class Hilt_AuthBottomFragment extends BaseBottomSheetDialogFragment {
  private boolean injected;

  Hilt_AuthBottomFragment(int contentLayoutId, boolean needToSetStateExpanded) {
    super(contentLayoutId, needToSetStateExpanded);
  }

  @Override
  public void onAttach(Context context) {
    if (!injected) {
      injected = true;
      ((AuthBottomFragment_GeneratedInjector) AppComponent.of(context)).injectAuthBottomFragment(UnsafeCasts.<AuthBottomFragment>unsafeCast(this));
    }
    super.onAttach(context);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return AppComponent.of(requireContext()).viewModelFactory();
  }
}
