/*
 * Fills the four injectable fields of a MapFragment from providers held since construction.
 * injectMembers calls get on each provider in turn. It hands the theme helper to
 * BaseFragment_MembersInjector's setter and writes the other three fields through this class's
 * static setters, which assign the fragment's fields directly.
 */
package live.dots.ui.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import live.dots.analytic.AnalyticManager;
import live.dots.local.LocalStorageService;
import live.dots.ui.common.base.BaseFragment_MembersInjector;
import live.dots.utils.helpers.AppThemeHelper;
import live.dots.utils.helpers.ImageHelper;

public final class MapFragment_MembersInjector implements MembersInjector<MapFragment> {
  private final Provider<AppThemeHelper> appThemeHelperProvider;

  private final Provider<AnalyticManager> analyticManagerProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  private final Provider<ImageHelper> imageHelperProvider;

  /**
   * Only the providers are stored here. Nothing is resolved until injectMembers runs, so each
   * injection uses whatever the providers return at that moment.
   */
  public MapFragment_MembersInjector(Provider<AppThemeHelper> appThemeHelperProvider,
      Provider<AnalyticManager> analyticManagerProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<ImageHelper> imageHelperProvider) {
    this.appThemeHelperProvider = appThemeHelperProvider;
    this.analyticManagerProvider = analyticManagerProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
    this.imageHelperProvider = imageHelperProvider;
  }

  /**
   * Creates a new injector on each call; it does not cache one.
   */
  public static MembersInjector<MapFragment> create(
      Provider<AppThemeHelper> appThemeHelperProvider,
      Provider<AnalyticManager> analyticManagerProvider,
      Provider<LocalStorageService> localStorageServiceProvider,
      Provider<ImageHelper> imageHelperProvider) {
    return new MapFragment_MembersInjector(appThemeHelperProvider, analyticManagerProvider, localStorageServiceProvider, imageHelperProvider);
  }

  /**
   * The fields are set in a fixed order: theme helper, analytics manager, local storage service,
   * then image helper. A provider whose get throws leaves the fields after it unset.
   */
  @Override
  public void injectMembers(MapFragment instance) {
    // The theme helper goes through BaseFragment_MembersInjector's static setter rather than one
    // in this class.
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    injectAnalyticManager(instance, analyticManagerProvider.get());
    injectLocalStorageService(instance, localStorageServiceProvider.get());
    injectImageHelper(instance, imageHelperProvider.get());
  }

  /**
   * Each static setter writes one field directly with no null check, so passing null leaves that
   * field null. A caller that already holds a dependency can set it without building an injector.
   */
  public static void injectAnalyticManager(MapFragment instance, AnalyticManager analyticManager) {
    instance.analyticManager = analyticManager;
  }

  public static void injectLocalStorageService(MapFragment instance,
      LocalStorageService localStorageService) {
    instance.localStorageService = localStorageService;
  }

  public static void injectImageHelper(MapFragment instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }
}
