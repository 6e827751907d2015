/*
 * Adds CompanyDetailViewModel to two Dagger maps with a lazy class key: BindsModule maps the key
 * to the injected view model typed as ViewModel, and KeyModule maps the same key to a constant
 * true.
 */
package live.dots.ui.companies.details;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CompanyDetailViewModel_HiltModules {
  private CompanyDetailViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CompanyDetailViewModel.class)
    public abstract ViewModel binds(CompanyDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CompanyDetailViewModel.class)
    public static boolean provide() {
      // Always true, so the entry signals only that the key is present.
      return true;
    }
  }
}
