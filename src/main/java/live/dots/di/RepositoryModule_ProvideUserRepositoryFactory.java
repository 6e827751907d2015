/*
 * Supplies UserRepository instances for dependency injection by resolving four providers on each
 * get() and passing the values to RepositoryModule.INSTANCE.provideUserRepository. A null result
 * from the module method is turned into an exception instead of being returned. The create and
 * provideUserRepository statics give the same two entry points as the other module factories:
 * build from providers, or build directly from ready values.
 */
package live.dots.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import live.dots.analytic.AnalyticManager;
import live.dots.database.dao.UserStateDao;
import live.dots.local.LocalStorageService;
import live.dots.network.ApiService;
import live.dots.repository.UserRepository;

public final class RepositoryModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<UserStateDao> userStateDaoProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  /**
   * Only keeps the providers; nothing is fetched here, which lets dependency cycles or lazy scopes
   * resolve later.
   */
  public RepositoryModule_ProvideUserRepositoryFactory(
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<ApiService> apiServiceProvider, Provider<UserStateDao> userStateDaoProvider,
      Provider<AnalyticManager> analyticManagerProvider) {
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.userStateDaoProvider = userStateDaoProvider;
    this.analyticManagerProvider = analyticManagerProvider;
  }

  @Override
  public UserRepository get() {
    // Each get() call asks every provider again, so any repository caching has to come from the
    // surrounding scope, not from this factory.
    return provideUserRepository(localStorageServiceProvider.get(), apiServiceProvider.get(), userStateDaoProvider.get(), analyticManagerProvider.get());
  }

  public static RepositoryModule_ProvideUserRepositoryFactory create(
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<ApiService> apiServiceProvider, Provider<UserStateDao> userStateDaoProvider,
      Provider<AnalyticManager> analyticManagerProvider) {
    return new RepositoryModule_ProvideUserRepositoryFactory(localStorageServiceProvider, apiServiceProvider, userStateDaoProvider, analyticManagerProvider);
  }

  public static UserRepository provideUserRepository(
      LocalStorageService localStorageService, ApiService apiService,
      UserStateDao userStateDao, AnalyticManager analyticManager) {
    // A null from the module method raises a NullPointerException at this point rather than later
    // in a consumer.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideUserRepository(localStorageService, apiService, userStateDao, analyticManager));
  }
}
