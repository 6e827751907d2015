/*
 * Keeps eight providers, one for each constructor parameter of ItemBottomViewModel. Each get asks
 * every provider once and passes the results to the constructor in parameter order, so each call
 * yields a new view model. create is a static alias for the constructor. There is no newInstance
 * here, so get is the only place where the view model is built.
 */
package live.dots.ui.companies.bottominfo.item;

import android.app.Application;
import live.dots.analytic.AnalyticManager;
import live.dots.local.LocalStorageService;
import live.dots.repository.AddressRepository;
import live.dots.repository.CompaniesRepository;
import live.dots.ui.companies.ItemsInteractor;
import live.dots.utils.helpers.CurrencyHelper;
import live.dots.utils.helpers.schedulers.PromotionScheduleHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Written by hand in the style of Dagger's generated factories: builds ItemBottomViewModel from its
 * constructor's dependencies, asking every provider again on each get().
 */
public final class ItemBottomViewModel_Factory implements Factory<ItemBottomViewModel> {
  /**
   * The fields follow the constructor's parameter order, which keeps get easy to check against it.
   */
  private final Provider<ItemsInteractor> itemsInteractorProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<CompaniesRepository> companiesRepositoryProvider;

  private final Provider<CurrencyHelper> currencyHelperProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  private final Provider<PromotionScheduleHelper> promotionScheduleHelperProvider;

  /**
   * The Application from this provider fills the view model's context parameter.
   */
  private final Provider<Application> contextProvider;

  /**
   * Only stores the providers; none is asked until get, so each dependency is resolved when a view
   * model is built.
   */
  public ItemBottomViewModel_Factory(
      Provider<ItemsInteractor> itemsInteractorProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<CurrencyHelper> currencyHelperProvider,
      Provider<AnalyticManager> analyticManagerProvider,
      Provider<PromotionScheduleHelper> promotionScheduleHelperProvider,
      Provider<Application> contextProvider) {
    this.itemsInteractorProvider = itemsInteractorProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.companiesRepositoryProvider = companiesRepositoryProvider;
    this.currencyHelperProvider = currencyHelperProvider;
    this.analyticManagerProvider = analyticManagerProvider;
    this.promotionScheduleHelperProvider = promotionScheduleHelperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ItemBottomViewModel get() {
    // The arguments are positional, but all eight types differ, so passing them in the wrong order
    // fails to compile.
    return new ItemBottomViewModel(itemsInteractorProvider.get(), localStorageServiceProvider.get(), addressRepositoryProvider.get(), companiesRepositoryProvider.get(), currencyHelperProvider.get(), analyticManagerProvider.get(), promotionScheduleHelperProvider.get(), contextProvider.get());
  }

  /**
   * Builds a new factory on each call; nothing is cached between calls.
   */
  public static ItemBottomViewModel_Factory create(
      Provider<ItemsInteractor> itemsInteractorProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<CurrencyHelper> currencyHelperProvider,
      Provider<AnalyticManager> analyticManagerProvider,
      Provider<PromotionScheduleHelper> promotionScheduleHelperProvider,
      Provider<Application> contextProvider) {
    return new ItemBottomViewModel_Factory(itemsInteractorProvider, localStorageServiceProvider, addressRepositoryProvider, companiesRepositoryProvider, currencyHelperProvider, analyticManagerProvider, promotionScheduleHelperProvider, contextProvider);
  }
}
