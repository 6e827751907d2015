/*
 * Puts MainCompanyViewModel into Hilt's ViewModel maps. KeyModule maps the class key to a constant
 * true, and BindsModule maps the same key to the MainCompanyViewModel instance Dagger builds.
 */
package live.dots.ui.companies.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MainCompanyViewModel_HiltModules {
  private MainCompanyViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; what matters to lookups is only that this class key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MainCompanyViewModel.class)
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
    @LazyClassKey(MainCompanyViewModel.class)
    public abstract ViewModel binds(MainCompanyViewModel vm);
  }
}
