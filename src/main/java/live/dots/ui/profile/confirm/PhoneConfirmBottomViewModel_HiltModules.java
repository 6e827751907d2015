/*
 * Puts PhoneConfirmBottomViewModel into two Dagger maps under one class key: BindsModule maps the
 * key to the view model instance, and KeyModule maps the same key to true.
 */
package live.dots.ui.profile.confirm;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PhoneConfirmBottomViewModel_HiltModules {
  private PhoneConfirmBottomViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * LazyClassKey keys the entry by the class without loading that class until the key is read.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PhoneConfirmBottomViewModel.class)
    public abstract ViewModel binds(PhoneConfirmBottomViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PhoneConfirmBottomViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
