/*
 * Fills the injected fields of a ReviewCompleteFragment that already exists, using two providers.
 * injectMembers first sets the app theme helper through BaseFragment's injector, then the
 * fragment's own local storage service. Each call reads both providers again. The static
 * injectLocalStorageService lets a caller set that one field without building an injector.
 */
package live.dots.ui.complete.review;

import dagger.MembersInjector;
import javax.inject.Provider;
import live.dots.ui.common.base.BaseFragment_MembersInjector;
import live.dots.local.LocalStorageService;
import live.dots.utils.helpers.AppThemeHelper;

/**
 * Sets the injected fields of an instance that already exists: the base class's first.
 */
public final class ReviewCompleteFragment_MembersInjector implements MembersInjector<ReviewCompleteFragment> {
  private final Provider<AppThemeHelper> appThemeHelperProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  public ReviewCompleteFragment_MembersInjector(Provider<AppThemeHelper> appThemeHelperProvider, Provider<LocalStorageService> localStorageServiceProvider) {
    this.appThemeHelperProvider = appThemeHelperProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
  }

  public static MembersInjector<ReviewCompleteFragment> create(Provider<AppThemeHelper> appThemeHelperProvider, Provider<LocalStorageService> localStorageServiceProvider) {
    return new ReviewCompleteFragment_MembersInjector(appThemeHelperProvider, localStorageServiceProvider);
  }

  /**
   * If the second provider throws, the theme helper has already been written to the instance.
   */
  @Override
  public void injectMembers(ReviewCompleteFragment instance) {
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    injectLocalStorageService(instance, localStorageServiceProvider.get());
  }

  public static void injectLocalStorageService(ReviewCompleteFragment instance, LocalStorageService localStorageService) {
    instance.localStorageService = localStorageService;
  }
}
