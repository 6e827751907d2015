package live.dots.ui.companies.details.favorites;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;
import live.dots.ui.common.base.BaseFragment;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint fragment FavoritesFragment:
 * it fills the fragment's injected fields once, when it is attached, and builds its view models
 * through the application component.
 */
public abstract class Hilt_FavoritesFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_FavoritesFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Context context) {
    if (!injected) {
      injected = true;
      ((FavoritesFragment_GeneratedInjector) AppComponent.of(context)).injectFavoritesFragment(UnsafeCasts.<FavoritesFragment>unsafeCast(this));
    }
    super.onAttach(context);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return AppComponent.of(requireContext()).viewModelFactory();
  }
}
