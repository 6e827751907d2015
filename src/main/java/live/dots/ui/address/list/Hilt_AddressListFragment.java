package live.dots.ui.address.list;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;
import live.dots.ui.common.base.BaseFragment;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint fragment AddressListFragment:
 * it fills AddressListFragment's injected fields once, when it is first attached, and builds its view models
 * through the application component.
 */
public abstract class Hilt_AddressListFragment extends BaseFragment {
  private boolean injected;

  Hilt_AddressListFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Context context) {
    if (!injected) {
      injected = true;
      ((AddressListFragment_GeneratedInjector) AppComponent.of(context)).injectAddressListFragment(UnsafeCasts.<AddressListFragment>unsafeCast(this));
    }
    super.onAttach(context);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return AppComponent.of(requireContext()).viewModelFactory();
  }
}
