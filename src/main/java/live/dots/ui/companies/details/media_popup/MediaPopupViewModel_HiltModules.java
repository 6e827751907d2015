/*
 * Adds MediaPopupViewModel to Hilt's ViewModel maps. KeyModule puts a constant true under the
 * class key, and BindsModule maps that same key to the MediaPopupViewModel instance Dagger
 * injects.
 */
package live.dots.ui.companies.details.media_popup;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MediaPopupViewModel_HiltModules {
  private MediaPopupViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns true unconditionally; lookups rely on the key being present, not on this value.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MediaPopupViewModel.class)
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
    @LazyClassKey(MediaPopupViewModel.class)
    public abstract ViewModel binds(MediaPopupViewModel vm);
  }
}
