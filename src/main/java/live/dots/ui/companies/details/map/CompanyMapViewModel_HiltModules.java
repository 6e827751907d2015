/*
 * Enters CompanyMapViewModel into Hilt's ViewModel maps: KeyModule supplies a constant true marker
 * under the class key, while BindsModule binds that key to the injected CompanyMapViewModel as a
 * ViewModel.
 */
package live.dots.ui.companies.details.map;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CompanyMapViewModel_HiltModules {
  private CompanyMapViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CompanyMapViewModel.class)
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
    @LazyClassKey(CompanyMapViewModel.class)
    public abstract ViewModel binds(CompanyMapViewModel vm);
  }
}
