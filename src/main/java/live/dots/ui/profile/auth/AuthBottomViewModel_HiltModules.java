/*
 * Registers AuthBottomViewModel under its class key in two Dagger maps: BindsModule maps the key
 * to the view model instance, and KeyModule maps the same key to true.
 */
package live.dots.ui.profile.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AuthBottomViewModel_HiltModules {
  private AuthBottomViewModel_HiltModules() {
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
    @LazyClassKey(AuthBottomViewModel.class)
    public abstract ViewModel binds(AuthBottomViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AuthBottomViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
