package live.dots.ui.cashback;

import android.content.Context;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;
import live.dots.ui.common.base.BaseFragment;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint fragment CashbackHistoryFragment:
 * it fills CashbackHistoryFragment's injected fields once, when the fragment is first attached, and gives its
 * view models the application's factory.
 */
public abstract class Hilt_CashbackHistoryFragment extends BaseFragment {
  private boolean injected;

  Hilt_CashbackHistoryFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (!injected) {
      injected = true;
      ((CashbackHistoryFragment_GeneratedInjector) AppComponent.of(context)).injectCashbackHistoryFragment(UnsafeCasts.<CashbackHistoryFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return AppComponent.of(requireContext()).viewModelFactory();
  }
}
