/*
 * Registers FiltersBottomViewModel in Dagger's class-keyed maps. BindsModule supplies the
 * ViewModel under its class key, and KeyModule pairs that same key with true so the class is
 * treated as injectable.
 */
package live.dots.ui.companies.bottominfo.filters;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FiltersBottomViewModel_HiltModules {
  private FiltersBottomViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FiltersBottomViewModel.class)
    public abstract ViewModel binds(FiltersBottomViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FiltersBottomViewModel.class)
    public static boolean provide() {
      // Only the key's presence is meaningful, so the boolean is fixed at true.
      return true;
    }
  }
}
