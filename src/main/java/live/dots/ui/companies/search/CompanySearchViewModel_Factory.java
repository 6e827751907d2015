/*
 * Builds CompanySearchViewModel for dependency injection from three Providers, one for each
 * constructor argument. get() reads every provider on each call and passes the values through
 * newInstance, so every call constructs a new view model. create is a static alias of the
 * constructor.
 */
package live.dots.ui.companies.search;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;
import live.dots.ui.companies.CompaniesInteractor;
import live.dots.utils.helpers.schedulers.CompanyScheduleHelper;

/**
 * Written by hand in the place of the factory Hilt generates: builds CompanySearchViewModel from its providers.
 */
public final class CompanySearchViewModel_Factory implements Factory<CompanySearchViewModel> {
  /**
   * Read only in get(). The application provider supplies the view model's context argument.
   */
  private final Provider<CompaniesInteractor> companiesInteractorProvider;

  private final Provider<CompanyScheduleHelper> scheduleHelperProvider;

  private final Provider<Application> contextProvider;

  public CompanySearchViewModel_Factory(Provider<CompaniesInteractor> companiesInteractorProvider, Provider<CompanyScheduleHelper> scheduleHelperProvider, Provider<Application> contextProvider) {
    this.companiesInteractorProvider = companiesInteractorProvider;
    this.scheduleHelperProvider = scheduleHelperProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Providers are read in constructor order: interactor, schedule helper, then application.
   */
  @Override
  public CompanySearchViewModel get() {
    return newInstance(companiesInteractorProvider.get(), scheduleHelperProvider.get(), contextProvider.get());
  }

  public static CompanySearchViewModel_Factory create(Provider<CompaniesInteractor> companiesInteractorProvider, Provider<CompanyScheduleHelper> scheduleHelperProvider, Provider<Application> contextProvider) {
    return new CompanySearchViewModel_Factory(companiesInteractorProvider, scheduleHelperProvider, contextProvider);
  }

  /**
   * Constructs the view model directly from values that are already built, without the providers.
   */
  public static CompanySearchViewModel newInstance(CompaniesInteractor companiesInteractor, CompanyScheduleHelper scheduleHelper, Application context) {
    return new CompanySearchViewModel(companiesInteractor, scheduleHelper, context);
  }
}
