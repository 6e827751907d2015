/*
 * Supplies ItemsInteractor instances for dependency injection: each get() call pulls one value
 * from each of six providers and passes them to RepositoryModule.INSTANCE.provideItemsInteractor,
 * then rejects a null result. The static create method builds the factory from the providers. The
 * static provideItemsInteractor lets a caller that already holds the six dependencies skip the
 * providers. The factory itself stores only the provider references and caches no interactor, so
 * whether instances are shared depends on the providers passed in.
 */
package live.dots.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import live.dots.database.dao.CartItemDao;
import live.dots.database.dao.ItemsDao;
import live.dots.local.LocalStorageService;
import live.dots.repository.CompaniesRepository;
import live.dots.repository.ItemsRepository;
import live.dots.ui.companies.ItemsInteractor;
import live.dots.utils.helpers.schedulers.PromotionScheduleHelper;

public final class RepositoryModule_ProvideItemsInteractorFactory implements Factory<ItemsInteractor> {
  private final Provider<ItemsRepository> itemsRepositoryProvider;

  private final Provider<CompaniesRepository> companiesRepositoryProvider;

  private final Provider<PromotionScheduleHelper> promotionScheduleHelperProvider;

  private final Provider<CartItemDao> cartItemDaoProvider;

  private final Provider<ItemsDao> itemsDaoProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  /**
   * Stores the six providers without calling them, so no dependency is resolved until get() runs.
   */
  public RepositoryModule_ProvideItemsInteractorFactory(
      Provider<ItemsRepository> itemsRepositoryProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<PromotionScheduleHelper> promotionScheduleHelperProvider,
      Provider<CartItemDao> cartItemDaoProvider, Provider<ItemsDao> itemsDaoProvider,
      Provider<LocalStorageService> localStorageServiceProvider) {
    this.itemsRepositoryProvider = itemsRepositoryProvider;
    this.companiesRepositoryProvider = companiesRepositoryProvider;
    this.promotionScheduleHelperProvider = promotionScheduleHelperProvider;
    this.cartItemDaoProvider = cartItemDaoProvider;
    this.itemsDaoProvider = itemsDaoProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
  }

  @Override
  public ItemsInteractor get() {
    // Providers are resolved in the same order as the module method's parameters, and this happens
    // on every call, so each get() yields a newly provided interactor.
    return provideItemsInteractor(itemsRepositoryProvider.get(), companiesRepositoryProvider.get(), promotionScheduleHelperProvider.get(), cartItemDaoProvider.get(), itemsDaoProvider.get(), localStorageServiceProvider.get());
  }

  /**
   * Same as calling the constructor; it exists so callers can build the factory through a static
   * entry point.
   */
  public static RepositoryModule_ProvideItemsInteractorFactory create(
      Provider<ItemsRepository> itemsRepositoryProvider,
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<PromotionScheduleHelper> promotionScheduleHelperProvider,
      Provider<CartItemDao> cartItemDaoProvider, Provider<ItemsDao> itemsDaoProvider,
      Provider<LocalStorageService> localStorageServiceProvider) {
    return new RepositoryModule_ProvideItemsInteractorFactory(itemsRepositoryProvider, companiesRepositoryProvider, promotionScheduleHelperProvider, cartItemDaoProvider, itemsDaoProvider, localStorageServiceProvider);
  }

  public static ItemsInteractor provideItemsInteractor(ItemsRepository itemsRepository,
      CompaniesRepository companiesRepository,
      PromotionScheduleHelper promotionScheduleHelper, CartItemDao cartItemDao,
      ItemsDao itemsDao, LocalStorageService localStorageService) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null interactor.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideItemsInteractor(itemsRepository, companiesRepository, promotionScheduleHelper, cartItemDao, itemsDao, localStorageService));
  }
}
