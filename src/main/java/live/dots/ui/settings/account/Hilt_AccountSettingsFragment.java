package live.dots.ui.settings.account;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;
import live.dots.ui.common.base.BaseFragment;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint fragment AccountSettingsFragment:
 * it fills AccountSettingsFragment's injected fields once, when it is first attached, and builds its view models
 * through the application component.
 */
public abstract class Hilt_AccountSettingsFragment extends BaseFragment {
  private boolean injected;

  Hilt_AccountSettingsFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Context context) {
    if (!injected) {
      injected = true;
      ((AccountSettingsFragment_GeneratedInjector) AppComponent.of(context)).injectAccountSettingsFragment(UnsafeCasts.<AccountSettingsFragment>unsafeCast(this));
    }
    super.onAttach(context);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return AppComponent.of(requireContext()).viewModelFactory();
  }
}
