package live.dots.ui.orders.checkout;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;
import live.dots.ui.common.base.BaseFragment;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint fragment CheckoutFragment:
 * it fills CheckoutFragment's injected fields once, when it is first attached, and builds its view models
 * through the application component.
 */
public abstract class Hilt_CheckoutFragment extends BaseFragment {
  private boolean injected;

  Hilt_CheckoutFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Context context) {
    if (!injected) {
      injected = true;
      ((CheckoutFragment_GeneratedInjector) AppComponent.of(context)).injectCheckoutFragment(UnsafeCasts.<CheckoutFragment>unsafeCast(this));
    }
    super.onAttach(context);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return AppComponent.of(requireContext()).viewModelFactory();
  }
}
