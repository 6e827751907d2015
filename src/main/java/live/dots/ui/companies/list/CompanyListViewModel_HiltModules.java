/*
 * Registers CompanyListViewModel with Hilt's ViewModel maps: KeyModule contributes a fixed true
 * entry for the class key, and BindsModule binds that key to the CompanyListViewModel instance
 * Dagger constructs.
 */
package live.dots.ui.companies.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CompanyListViewModel_HiltModules {
  private CompanyListViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CompanyListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CompanyListViewModel.class)
    public abstract ViewModel binds(CompanyListViewModel vm);
  }
}
