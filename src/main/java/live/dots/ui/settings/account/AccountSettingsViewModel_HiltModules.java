/*
 * Adds AccountSettingsViewModel to two class-keyed Dagger maps. BindsModule contributes the
 * instance as a ViewModel, and KeyModule contributes a matching Boolean entry so both maps share
 * the key.
 */
package live.dots.ui.settings.account;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AccountSettingsViewModel_HiltModules {
  private AccountSettingsViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AccountSettingsViewModel.class)
    public abstract ViewModel binds(AccountSettingsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AccountSettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
