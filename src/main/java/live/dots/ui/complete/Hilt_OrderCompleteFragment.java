package live.dots.ui.complete;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;
import live.dots.ui.common.base.BaseFragment;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint fragment OrderCompleteFragment:
 * it fills OrderCompleteFragment's injected fields once, when it is first attached, and builds its view models
 * through the application component.
 */
public abstract class Hilt_OrderCompleteFragment extends BaseFragment {
  private boolean injected;

  Hilt_OrderCompleteFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Context context) {
    if (!injected) {
      injected = true;
      ((OrderCompleteFragment_GeneratedInjector) AppComponent.of(context)).injectOrderCompleteFragment(UnsafeCasts.<OrderCompleteFragment>unsafeCast(this));
    }
    super.onAttach(context);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return AppComponent.of(requireContext()).viewModelFactory();
  }
}
