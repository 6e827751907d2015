/*
 * Adds IntroViewModel to two Dagger maps keyed by its class, resolved lazily. BindsModule supplies
 * the view model as a ViewModel and KeyModule supplies true under the same key.
 */
package live.dots.ui.intro;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IntroViewModel_HiltModules {
  private IntroViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(IntroViewModel.class)
    public abstract ViewModel binds(IntroViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Because the value is constant, every lookup under the IntroViewModel key returns true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(IntroViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
