/*
 * Builds RecommendedItemsViewModel instances from five providers: cart repository, items
 * interactor, local storage, analytics manager and currency helper. The constructor only stores
 * them; get() asks each for one value per call, in that order, and passes the values to
 * newInstance, which invokes the view model constructor. create is a static route to the same
 * factory.
 */
package live.dots.ui.cart.recommended;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.dots.analytic.AnalyticManager;
import live.dots.local.LocalStorageService;
import live.dots.repository.CartRepository;
import live.dots.ui.companies.ItemsInteractor;
import live.dots.utils.helpers.CurrencyHelper;

public final class RecommendedItemsViewModel_Factory implements Factory<RecommendedItemsViewModel> {
  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<ItemsInteractor> itemsInteractorProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  private final Provider<CurrencyHelper> currencyHelperProvider;

  public RecommendedItemsViewModel_Factory(Provider<CartRepository> cartRepositoryProvider,
      Provider<ItemsInteractor> itemsInteractorProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AnalyticManager> analyticManagerProvider,
      Provider<CurrencyHelper> currencyHelperProvider) {
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.itemsInteractorProvider = itemsInteractorProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.analyticManagerProvider = analyticManagerProvider;
    this.currencyHelperProvider = currencyHelperProvider;
  }

  @Override
  public RecommendedItemsViewModel get() {
    // Providers are read left to right, so an exception from one leaves later ones uncalled and no
    // view model is built. Because the view model reads the currency pair in its constructor, the
    // currency helper supplied here fixes the currency of the new instance.
    return newInstance(cartRepositoryProvider.get(), itemsInteractorProvider.get(), localStorageServiceProvider.get(), analyticManagerProvider.get(), currencyHelperProvider.get());
  }

  public static RecommendedItemsViewModel_Factory create(Provider<CartRepository> cartRepositoryProvider,
      Provider<ItemsInteractor> itemsInteractorProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AnalyticManager> analyticManagerProvider,
      Provider<CurrencyHelper> currencyHelperProvider) {
    return new RecommendedItemsViewModel_Factory(cartRepositoryProvider, itemsInteractorProvider, localStorageServiceProvider, analyticManagerProvider, currencyHelperProvider);
  }

  /**
   * Arguments are matched by position and must follow the view model constructor's order.
   */
  public static RecommendedItemsViewModel newInstance(CartRepository cartRepository, ItemsInteractor itemsInteractor, LocalStorageService localStorageService, AnalyticManager analyticManager, CurrencyHelper currencyHelper) {
    return new RecommendedItemsViewModel(cartRepository, itemsInteractor, localStorageService, analyticManager, currencyHelper);
  }
}
