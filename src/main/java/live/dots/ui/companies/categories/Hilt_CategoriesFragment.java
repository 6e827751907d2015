package live.dots.ui.companies.categories;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;
import live.dots.ui.common.base.BaseFragment;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint fragment CategoriesFragment:
 * it fills the injected fields once, when the fragment is first attached, and hands view models
 * the application component's factory.
 */
public abstract class Hilt_CategoriesFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_CategoriesFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (!injected) {
      injected = true;
      ((CategoriesFragment_GeneratedInjector) AppComponent.of(context)).injectCategoriesFragment(UnsafeCasts.<CategoriesFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return AppComponent.of(requireContext()).viewModelFactory();
  }
}
