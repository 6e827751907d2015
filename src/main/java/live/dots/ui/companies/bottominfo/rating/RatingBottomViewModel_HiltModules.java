/*
 * Binds RatingBottomViewModel into two class-keyed Dagger maps: BindsModule adds the view model
 * itself, exposed as a ViewModel, and KeyModule adds the constant true under the same lazily
 * resolved class key.
 */
package live.dots.ui.companies.bottominfo.rating;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RatingBottomViewModel_HiltModules {
  private RatingBottomViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RatingBottomViewModel.class)
    public abstract ViewModel binds(RatingBottomViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RatingBottomViewModel.class)
    public static boolean provide() {
      // Only the key's presence matters, since this entry is always true.
      return true;
    }
  }
}
