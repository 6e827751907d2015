package live.dots.ui.about;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;
import live.dots.ui.common.base.BaseFragment;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint fragment AboutFragment:
 * it fills AboutFragment's injected fields once, when it is first attached, and builds its view models
 * through the application component.
 */
public abstract class Hilt_AboutFragment extends BaseFragment {
  private boolean injected;

  Hilt_AboutFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Context context) {
    if (!injected) {
      injected = true;
      ((AboutFragment_GeneratedInjector) AppComponent.of(context)).injectAboutFragment(UnsafeCasts.<AboutFragment>unsafeCast(this));
    }
    super.onAttach(context);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return AppComponent.of(requireContext()).viewModelFactory();
  }
}
