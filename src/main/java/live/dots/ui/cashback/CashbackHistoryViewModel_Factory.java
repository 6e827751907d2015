/*
 * Turns three providers, for the user repository, local storage and the analytics manager, into
 * CashbackHistoryViewModel instances via get(), which passes one value from each to newInstance.
 * create builds the factory from the same three providers, and the constructor stores them without
 * reading them.
 */
package live.dots.ui.cashback;

import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.analytic.AnalyticManager;
import live.dots.local.LocalStorageService;
import live.dots.repository.UserRepository;

/**
 * Builds a new CashbackHistoryViewModel on every call, asking each provider for its dependency anew.
 */
public final class CashbackHistoryViewModel_Factory implements Factory<CashbackHistoryViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  public CashbackHistoryViewModel_Factory(Provider<UserRepository> userRepositoryProvider, Provider<LocalStorageService> localStorageServiceProvider, Provider<AnalyticManager> analyticManagerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.analyticManagerProvider = analyticManagerProvider;
  }

  @Override
  public CashbackHistoryViewModel get() {
    // The order, user repository, local storage, analytics manager, follows the view model
    // constructor; a provider that throws stops the call before any view model is built.
    return newInstance(userRepositoryProvider.get(), localStorageServiceProvider.get(), analyticManagerProvider.get());
  }

  public static CashbackHistoryViewModel_Factory create(Provider<UserRepository> userRepositoryProvider, Provider<LocalStorageService> localStorageServiceProvider, Provider<AnalyticManager> analyticManagerProvider) {
    return new CashbackHistoryViewModel_Factory(userRepositoryProvider, localStorageServiceProvider, analyticManagerProvider);
  }

  /**
   * For callers that already hold the three dependencies; it skips providers and calls the
   * constructor.
   */
  public static CashbackHistoryViewModel newInstance(UserRepository userRepository, LocalStorageService localStorageService, AnalyticManager analyticManager) {
    return new CashbackHistoryViewModel(userRepository, localStorageService, analyticManager);
  }
}
