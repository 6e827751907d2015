/*
 * Puts CompanySearchViewModel into two Dagger map multibindings under one class key that resolves
 * lazily. BindsModule maps that key to the view model, typed as ViewModel, and KeyModule maps the
 * same key to true.
 */
package live.dots.ui.companies.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CompanySearchViewModel_HiltModules {
  private CompanySearchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CompanySearchViewModel.class)
    public abstract ViewModel binds(CompanySearchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is a constant, so a lookup under this key always yields true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CompanySearchViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
