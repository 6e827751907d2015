/*
 * Registers RecommendedItemsViewModel with Dagger. BindsModule contributes the ViewModel under its
 * lazily resolved class key, and KeyModule adds a true entry under that key so the class is listed
 * as injectable.
 */
package live.dots.ui.cart.recommended;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecommendedItemsViewModel_HiltModules {
  private RecommendedItemsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RecommendedItemsViewModel.class)
    public abstract ViewModel binds(RecommendedItemsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecommendedItemsViewModel.class)
    public static boolean provide() {
      // The returned value is a fixed marker, and only the map key carries information.
      return true;
    }
  }
}
