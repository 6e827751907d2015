/*
 * Puts OrderReviewViewModel into two Dagger maps under one class key: BindsModule maps the key to
 * the view model instance, and KeyModule maps the same key to true.
 */
package live.dots.ui.orders.review;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OrderReviewViewModel_HiltModules {
  private OrderReviewViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * LazyClassKey keys the entry by the class without loading that class until the key is read.
     */
    @Binds
    @IntoMap
    @LazyClassKey(OrderReviewViewModel.class)
    public abstract ViewModel binds(OrderReviewViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OrderReviewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
