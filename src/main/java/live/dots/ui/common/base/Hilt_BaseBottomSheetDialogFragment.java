package live.dots.ui.common.base;

import android.content.Context;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint sheet
 * BaseBottomSheetDialogFragment: it fills the sheet's injected fields once, when it is first
 * attached, so that every sheet built on it (CheckoutPicker among them) has its theme helper.
 */
public abstract class Hilt_BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
  private boolean injected;

  @Override
  public void onAttach(Context context) {
    if (!injected) {
      injected = true;
      ((BaseBottomSheetDialogFragment_GeneratedInjector) AppComponent.of(context)).injectBaseBottomSheetDialogFragment(UnsafeCasts.<BaseBottomSheetDialogFragment>unsafeCast(this));
    }
    super.onAttach(context);
  }
}
