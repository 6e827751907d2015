package live.dots.ui.complete.review;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;
import live.dots.ui.common.base.BaseFragment;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint fragment ReviewCompleteFragment:
 * it fills ReviewCompleteFragment's injected fields once, when the fragment is first attached, and gives its
 * view models the application's factory.
 */
public abstract class Hilt_ReviewCompleteFragment extends BaseFragment {
  private boolean injected;

  Hilt_ReviewCompleteFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (!injected) {
      injected = true;
      ((ReviewCompleteFragment_GeneratedInjector) AppComponent.of(context)).injectReviewCompleteFragment(UnsafeCasts.<ReviewCompleteFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return AppComponent.of(requireContext()).viewModelFactory();
  }
}
