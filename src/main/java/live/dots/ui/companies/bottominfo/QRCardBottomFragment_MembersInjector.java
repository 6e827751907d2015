/*
 * Fills the injectable fields of a QRCardBottomFragment from three providers. The constructor or
 * create stores the providers, and injectMembers takes one value from each and assigns it. The
 * theme helper is set through the base bottom-sheet fragment's injector because that field is
 * declared on the base type. The image helper and the local storage service are written directly
 * by this class's static helpers.
 */
package live.dots.ui.companies.bottominfo;

import dagger.MembersInjector;

import javax.inject.Provider;

import live.dots.local.LocalStorageService;
import live.dots.ui.common.base.BaseBottomSheetDialogFragment_MembersInjector;
import live.dots.utils.helpers.AppThemeHelper;
import live.dots.utils.helpers.ImageHelper;

public final class QRCardBottomFragment_MembersInjector implements MembersInjector<QRCardBottomFragment> {
  private final Provider<AppThemeHelper> appThemeHelperProvider;

  private final Provider<ImageHelper> imageHelperProvider;

  private final Provider<LocalStorageService> localStorageServiceProvider;

  /**
   * The providers are kept unread until injectMembers runs, so no dependency is built when the
   * injector is created.
   */
  public QRCardBottomFragment_MembersInjector(Provider<AppThemeHelper> appThemeHelperProvider,
      Provider<ImageHelper> imageHelperProvider,
      Provider<LocalStorageService> localStorageServiceProvider) {
    this.appThemeHelperProvider = appThemeHelperProvider;
    this.imageHelperProvider = imageHelperProvider;
    this.localStorageServiceProvider = localStorageServiceProvider;
  }

  public static MembersInjector<QRCardBottomFragment> create(
      Provider<AppThemeHelper> appThemeHelperProvider, Provider<ImageHelper> imageHelperProvider,
      Provider<LocalStorageService> localStorageServiceProvider) {
    return new QRCardBottomFragment_MembersInjector(appThemeHelperProvider, imageHelperProvider, localStorageServiceProvider);
  }

  @Override
  public void injectMembers(QRCardBottomFragment instance) {
    // Each get call asks its provider for a value at injection time. Whether the fragment gets a
    // shared or a fresh object depends on how that provider is scoped.
    BaseBottomSheetDialogFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    injectImageHelper(instance, imageHelperProvider.get());
    injectLocalStorageService(instance, localStorageServiceProvider.get());
  }

  /**
   * Static so the field can be set with a ready value and no provider. It assigns the field
   * directly, so the field has to be visible to this package.
   */
  public static void injectImageHelper(QRCardBottomFragment instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }

  public static void injectLocalStorageService(QRCardBottomFragment instance,
      LocalStorageService localStorageService) {
    instance.localStorageService = localStorageService;
  }
}
