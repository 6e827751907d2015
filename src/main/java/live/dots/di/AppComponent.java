/*
 * Builds the app's object graph by hand: lazy providers for storage, network, repositories and
 * helpers, a class-keyed table of view-model providers, and one inject method per screen, service
 * or custom view. Code reaches the component through of(context), which asks the application for
 * it. A caller then either calls an inject method to fill a screen's fields, or passes
 * viewModelFactory() to a ViewModelProvider, which looks the requested class up in the table.
 * Field initializers and initializer blocks run before the constructor body stores the
 * application, so they only wire providers together; each provided object is built on its first
 * get().
 */
package live.dots.di;

import android.app.Application;
import android.content.Context;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Provider;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import com.google.gson.Gson;
import dagger.internal.DoubleCheck;
import live.dots.analytic.AnalyticManager;
import live.dots.database.AppDatabase;
import live.dots.database.dao.ABTestDao;
import live.dots.database.dao.CartItemDao;
import live.dots.database.dao.CityDao;
import live.dots.database.dao.CompanyDao;
import live.dots.database.dao.ItemsDao;
import live.dots.database.dao.OrderReviewDao;
import live.dots.database.dao.UserStateDao;
import live.dots.local.LocalStorageService;
import live.dots.network.ApiService;
import live.dots.repository.AddressRepository;
import live.dots.repository.AppRepository;
import live.dots.repository.CartRepository;
import live.dots.repository.CheckoutRepository;
import live.dots.repository.CompaniesRepository;
import live.dots.repository.ItemsRepository;
import live.dots.repository.OrderRepository;
import live.dots.ui.common.UiPartsComponent;
import live.dots.ui.common.base.BaseBottomSheetDialogFragment_MembersInjector;
import live.dots.ui.common.base.BaseFragment_MembersInjector;
import live.dots.ui.common.base.BaseMediaBottomSheetDialogFragment_MembersInjector;
import live.dots.ui.companies.bottominfo.DetailsBottomFragment;
import live.dots.ui.companies.bottominfo.DetailsBottomFragment_GeneratedInjector;
import live.dots.ui.companies.bottominfo.InfoBottomFragment;
import live.dots.ui.companies.bottominfo.InfoBottomFragment_GeneratedInjector;
import live.dots.ui.companies.bottominfo.PromotionBottomFragment;
import live.dots.ui.companies.bottominfo.PromotionBottomFragment_GeneratedInjector;
import live.dots.ui.companies.bottominfo.PromotionBottomFragment_MembersInjector;
import live.dots.ui.companies.bottominfo.QRCardBottomFragment;
import live.dots.ui.companies.bottominfo.QRCardBottomFragment_GeneratedInjector;
import live.dots.ui.companies.bottominfo.QRCardBottomFragment_MembersInjector;
import live.dots.ui.companies.bottominfo.filters.FiltersBottomFragment;
import live.dots.ui.companies.bottominfo.filters.FiltersBottomFragment_GeneratedInjector;
import live.dots.ui.companies.bottominfo.filters.FiltersBottomFragment_MembersInjector;
import live.dots.ui.companies.bottominfo.filters.FiltersBottomViewModel;
import live.dots.ui.companies.bottominfo.filters.FiltersBottomViewModel_Factory;
import live.dots.ui.companies.bottominfo.rating.RatingBottomFragment;
import live.dots.ui.companies.bottominfo.rating.RatingBottomFragment_GeneratedInjector;
import live.dots.ui.companies.bottominfo.rating.RatingBottomViewModel;
import live.dots.ui.companies.bottominfo.rating.RatingBottomViewModel_Factory;
import live.dots.ui.companies.categories.CategoriesFragment;
import live.dots.ui.companies.categories.CategoriesFragment_GeneratedInjector;
import live.dots.ui.companies.categories.CategoriesFragment_MembersInjector;
import live.dots.ui.companies.categories.CategoriesViewModel;
import live.dots.ui.companies.categories.CategoriesViewModel_Factory;
import live.dots.ui.companies.details.media_popup.MediaPopupFragment;
import live.dots.ui.companies.details.media_popup.MediaPopupFragment_GeneratedInjector;
import live.dots.ui.companies.details.media_popup.MediaPopupFragment_MembersInjector;
import live.dots.ui.companies.details.media_popup.MediaPopupViewModel;
import live.dots.ui.companies.details.media_popup.MediaPopupViewModel_Factory;
import live.dots.ui.companies.list.CompanyListFragment;
import live.dots.ui.companies.list.CompanyListFragment_GeneratedInjector;
import live.dots.ui.companies.list.CompanyListFragment_MembersInjector;
import live.dots.ui.companies.list.CompanyListViewModel;
import live.dots.ui.companies.list.CompanyListViewModel_Factory;
import live.dots.ui.companies.main.MainCompanyFragment;
import live.dots.ui.companies.main.MainCompanyFragment_GeneratedInjector;
import live.dots.ui.companies.main.MainCompanyFragment_MembersInjector;
import live.dots.ui.companies.main.MainCompanyViewModel;
import live.dots.ui.companies.main.MainCompanyViewModel_Factory;
import live.dots.ui.companies.search.CompanySearchFragment;
import live.dots.ui.companies.search.CompanySearchFragment_GeneratedInjector;
import live.dots.ui.companies.search.CompanySearchFragment_MembersInjector;
import live.dots.ui.companies.search.CompanySearchViewModel;
import live.dots.ui.companies.search.CompanySearchViewModel_Factory;
import live.dots.ui.about.AboutFragment;
import live.dots.ui.about.AboutFragment_GeneratedInjector;
import live.dots.ui.address.list.AddressListFragment;
import live.dots.ui.address.list.AddressListFragment_GeneratedInjector;
import live.dots.ui.address.list.AddressListFragment_MembersInjector;
import live.dots.ui.profile.ProfileFragment;
import live.dots.ui.profile.ProfileFragment_GeneratedInjector;
import live.dots.ui.profile.auth.AuthBottomFragment;
import live.dots.ui.profile.auth.AuthBottomFragment_GeneratedInjector;
import live.dots.ui.profile.confirm.PhoneConfirmBottomFragment;
import live.dots.ui.profile.confirm.PhoneConfirmBottomFragment_GeneratedInjector;
import live.dots.ui.settings.SettingsFragment;
import live.dots.ui.settings.SettingsFragment_GeneratedInjector;
import live.dots.ui.settings.SettingsFragment_MembersInjector;
import live.dots.ui.settings.account.AccountSettingsFragment;
import live.dots.ui.settings.account.AccountSettingsFragment_GeneratedInjector;
import live.dots.ui.support.MessengersFragment;
import live.dots.ui.support.MessengersFragment_GeneratedInjector;
import live.dots.ui.support.MessengersFragment_MembersInjector;
import live.dots.ui.support.SupportFragment;
import live.dots.ui.support.SupportFragment_GeneratedInjector;
import live.dots.ui.about.AboutViewModel;
import live.dots.ui.address.checkout.CreateNewAddressViewModel;
import live.dots.ui.address.checkout.CreateNewAddressViewModel_Factory;
import live.dots.ui.address.edit.AddressEditViewModel;
import live.dots.ui.address.edit.AddressEditViewModel_Factory;
import live.dots.ui.about.AboutViewModel_Factory;
import live.dots.ui.address.list.AddressListViewModel;
import live.dots.ui.address.list.AddressListViewModel_Factory;
import live.dots.ui.profile.ProfileViewModel;
import live.dots.ui.profile.ProfileViewModel_Factory;
import live.dots.ui.profile.auth.AuthBottomViewModel;
import live.dots.ui.profile.auth.AuthBottomViewModel_Factory;
import live.dots.ui.profile.confirm.PhoneConfirmBottomViewModel;
import live.dots.ui.profile.confirm.PhoneConfirmBottomViewModel_Factory;
import live.dots.ui.settings.SettingsViewModel;
import live.dots.ui.settings.SettingsViewModel_Factory;
import live.dots.ui.settings.account.AccountSettingsViewModel;
import live.dots.ui.settings.account.AccountSettingsViewModel_Factory;
import live.dots.ui.support.MessengersViewModel;
import live.dots.ui.support.MessengersViewModel_Factory;
import live.dots.ui.support.SupportViewModel;
import live.dots.ui.support.SupportViewModel_Factory;
import live.dots.ui.common.base.BaseBottomSheetDialogFragment;
import live.dots.ui.common.base.BaseBottomSheetDialogFragment_GeneratedInjector;
import live.dots.ui.cart.CartFragment;
import live.dots.ui.cart.CartFragment_GeneratedInjector;
import live.dots.ui.cart.CartFragment_MembersInjector;
import live.dots.ui.cart.CartViewModel;
import live.dots.ui.common.custom.checkout.DotsCheckoutDeliveryBlock;
import live.dots.ui.common.custom.checkout.DotsCheckoutDeliveryBlock_GeneratedInjector;
import live.dots.ui.common.custom.checkout.DotsCheckoutDeliveryBlock_MembersInjector;
import live.dots.ui.complete.OrderCompleteFragment;
import live.dots.ui.complete.OrderCompleteFragment_GeneratedInjector;
import live.dots.ui.complete.OrderCompleteFragment_MembersInjector;
import live.dots.ui.orders.pay.PaymentMethodFragment;
import live.dots.ui.orders.pay.PaymentMethodFragment_GeneratedInjector;
import live.dots.ui.orders.pay.PaymentMethodFragment_MembersInjector;
import live.dots.ui.cart.CartViewModel_Factory;
import live.dots.ui.cart.recommended.RecommendedItemsFragment;
import live.dots.ui.cart.recommended.RecommendedItemsFragment_GeneratedInjector;
import live.dots.ui.cart.recommended.RecommendedItemsFragment_MembersInjector;
import live.dots.ui.cart.recommended.RecommendedItemsViewModel;
import live.dots.ui.cart.recommended.RecommendedItemsViewModel_Factory;
import live.dots.ui.orders.checkout.CheckoutFragment;
import live.dots.ui.orders.checkout.CheckoutFragment_GeneratedInjector;
import live.dots.ui.orders.checkout.CheckoutFragment_MembersInjector;
import live.dots.ui.orders.checkout.CheckoutSocketManager;
import live.dots.ui.orders.checkout.CheckoutViewModel;
import live.dots.ui.orders.checkout.CheckoutViewModel_Factory;
import live.dots.ui.orders.checkout.helpers.CheckoutInteractor;
import live.dots.utils.helpers.AppThemeHelper;
import live.dots.utils.helpers.CurrencyHelper;
import live.dots.utils.helpers.ImageHelper;
import live.dots.utils.NotificationUtils;
import live.dots.utils.helpers.schedulers.PromotionScheduleHelper;
import live.dots.utils.helpers.schedulers.CompanyScheduleHelper;
import live.dots.ui.companies.ItemsInteractor;
import live.dots.ui.companies.CompaniesInteractor;
import live.dots.repository.UserRepository;
import live.dots.ui.address.base.BaseAddressFragment;
import live.dots.ui.address.base.BaseAddressFragment_GeneratedInjector;
import live.dots.ui.address.base.BaseAddressViewModel;
import live.dots.ui.address.base.BaseAddressViewModel_Factory;
import live.dots.ui.address.manual.ManualEditAddressViewModel;
import live.dots.ui.address.manual.ManualEditAddressViewModel_Factory;
import live.dots.ui.city.CityListFragment;
import live.dots.ui.city.CityListFragment_GeneratedInjector;
import live.dots.ui.city.CityListFragment_MembersInjector;
import live.dots.ui.city.CityListViewModel;
import live.dots.ui.city.CityListViewModel_Factory;
import live.dots.ui.intro.IntroFragment;
import live.dots.ui.intro.IntroFragment_GeneratedInjector;
import live.dots.ui.intro.IntroViewModel;
import live.dots.ui.intro.IntroViewModel_Factory;
import live.dots.ui.map.MapFragment;
import live.dots.ui.map.MapFragment_GeneratedInjector;
import live.dots.ui.map.MapFragment_MembersInjector;
import live.dots.ui.map.MapViewModel;
import live.dots.ui.map.MapViewModel_Factory;
import live.dots.ui.splash.SplashFragment;
import live.dots.ui.splash.SplashFragment_GeneratedInjector;
import live.dots.ui.splash.SplashViewModel;
import live.dots.ui.splash.SplashViewModel_Factory;
import okhttp3.OkHttpClient;
import live.dots.ui.companies.bottominfo.item.ItemBottomFragment;
import live.dots.ui.companies.bottominfo.item.ItemBottomFragment_GeneratedInjector;
import live.dots.ui.companies.bottominfo.item.ItemBottomFragment_MembersInjector;
import live.dots.ui.companies.bottominfo.item.ItemBottomViewModel;
import live.dots.ui.companies.bottominfo.item.ItemBottomViewModel_Factory;
import live.dots.ui.companies.details.CompanyDetailViewModel;
import live.dots.ui.companies.details.CompanyDetailViewModel_Factory;
import live.dots.ui.companies.details.CompanyDetailsFragment;
import live.dots.ui.companies.details.CompanyDetailsFragment_GeneratedInjector;
import live.dots.ui.companies.details.CompanyDetailsFragment_MembersInjector;
import live.dots.ui.companies.details.favorites.FavoritesFragment;
import live.dots.ui.companies.details.favorites.FavoritesFragment_GeneratedInjector;
import live.dots.ui.companies.details.favorites.FavoritesFragment_MembersInjector;
import live.dots.ui.companies.details.favorites.FavoritesViewModel;
import live.dots.ui.companies.details.favorites.FavoritesViewModel_Factory;
import live.dots.ui.companies.details.map.CompanyMapFragment;
import live.dots.ui.companies.details.map.CompanyMapFragment_GeneratedInjector;
import live.dots.ui.companies.details.map.CompanyMapViewModel;
import live.dots.ui.companies.details.map.CompanyMapViewModel_Factory;
// orders and notifications
import live.dots.ui.cashback.CashbackHistoryFragment;
import live.dots.ui.cashback.CashbackHistoryFragment_GeneratedInjector;
import live.dots.ui.cashback.CashbackHistoryFragment_MembersInjector;
import live.dots.ui.orders.active.ActiveOrdersFragment;
import live.dots.ui.orders.active.ActiveOrdersFragment_GeneratedInjector;
import live.dots.ui.orders.history.HistoryOrdersFragment;
import live.dots.ui.orders.history.HistoryOrdersFragment_GeneratedInjector;
import live.dots.data.FcmMessagingService;
import live.dots.data.FcmMessagingService_GeneratedInjector;
import live.dots.data.FcmMessagingService_MembersInjector;
import live.dots.ui.cashback.CashbackHistoryViewModel;
import live.dots.ui.cashback.CashbackHistoryViewModel_Factory;
import live.dots.ui.complete.review.ReviewCompleteFragment;
import live.dots.ui.complete.review.ReviewCompleteFragment_GeneratedInjector;
import live.dots.ui.complete.review.ReviewCompleteFragment_MembersInjector;
import live.dots.ui.notifications.NotificationsFragment;
import live.dots.ui.notifications.NotificationsFragment_GeneratedInjector;
import live.dots.ui.notifications.NotificationsFragment_MembersInjector;
import live.dots.ui.notifications.NotificationsViewModel;
import live.dots.ui.notifications.NotificationsViewModel_Factory;
import live.dots.ui.orders.active.ActiveOrdersViewModel;
import live.dots.ui.orders.active.ActiveOrdersViewModel_Factory;
import live.dots.ui.orders.cancel.CancelOrderFragment;
import live.dots.ui.orders.cancel.CancelOrderFragment_GeneratedInjector;
import live.dots.ui.orders.cancel.CancelOrderViewModel;
import live.dots.ui.orders.cancel.CancelOrderViewModel_Factory;
import live.dots.ui.orders.details.OrderFragment;
import live.dots.ui.orders.details.OrderFragment_GeneratedInjector;
import live.dots.ui.orders.details.detail.OrderDetailViewModel;
import live.dots.ui.orders.details.detail.OrderDetailViewModel_Factory;
import live.dots.ui.orders.details.detail.OrderDetailsFragment;
import live.dots.ui.orders.details.detail.OrderDetailsFragment_GeneratedInjector;
import live.dots.ui.orders.details.detail.OrderDetailsFragment_MembersInjector;
import live.dots.ui.orders.history.HistoryOrdersViewModel;
import live.dots.ui.orders.tracking.CourierTrackingFragment;
import live.dots.ui.orders.tracking.CourierTrackingFragment_GeneratedInjector;
import live.dots.ui.orders.tracking.CourierTrackingViewModel;
import live.dots.ui.orders.tracking.CourierTrackingViewModel_Factory;
import live.dots.ui.orders.history.HistoryOrdersViewModel_Factory;
import live.dots.ui.orders.review.OrderReviewViewModel;
import live.dots.ui.orders.review.OrderReviewViewModel_Factory;
import live.dots.ui.orders.review.base.BaseOrderReviewFragment;
import live.dots.ui.orders.review.base.BaseOrderReviewFragment_GeneratedInjector;
import live.dots.ui.orders.review.base.BaseOrderReviewFragment_MembersInjector;
import live.dots.ui.referral.ReferralProgramFragment;
import live.dots.ui.referral.ReferralProgramFragment_GeneratedInjector;
import live.dots.ui.referral.ReferralProgramFragment_MembersInjector;
import live.dots.ui.referral.ReferralProgramViewModel;
import live.dots.ui.referral.ReferralProgramViewModel_Factory;

/**
 * Written by hand in the place of the component Hilt's processor generates: the one application
 * component. It holds a provider for every binding (singletons behind DoubleCheck), fills the
 * injected fields of each entry point through the *_MembersInjector classes, and builds view
 * models from their *_Factory classes.
 */
public final class AppComponent implements GeneratedComponent, UiPartsComponent,
    // orders and notifications
    ActiveOrdersFragment_GeneratedInjector, CashbackHistoryFragment_GeneratedInjector,
    HistoryOrdersFragment_GeneratedInjector, CourierTrackingFragment_GeneratedInjector,
    FcmMessagingService_GeneratedInjector,
    ReviewCompleteFragment_GeneratedInjector,
    NotificationsFragment_GeneratedInjector,
    CancelOrderFragment_GeneratedInjector,
    OrderDetailsFragment_GeneratedInjector, OrderFragment_GeneratedInjector,
    BaseOrderReviewFragment_GeneratedInjector,
    ReferralProgramFragment_GeneratedInjector,
    // browse
    CategoriesFragment_GeneratedInjector, CompanyListFragment_GeneratedInjector, CompanySearchFragment_GeneratedInjector,
    DetailsBottomFragment_GeneratedInjector, FiltersBottomFragment_GeneratedInjector,
    InfoBottomFragment_GeneratedInjector, MediaPopupFragment_GeneratedInjector,
    PromotionBottomFragment_GeneratedInjector, QRCardBottomFragment_GeneratedInjector,
    RatingBottomFragment_GeneratedInjector, MainCompanyFragment_GeneratedInjector,
    // start and map
    BaseAddressFragment_GeneratedInjector, CityListFragment_GeneratedInjector, IntroFragment_GeneratedInjector, MapFragment_GeneratedInjector, SplashFragment_GeneratedInjector,
    // menu
    CompanyDetailsFragment_GeneratedInjector, CompanyMapFragment_GeneratedInjector,
    FavoritesFragment_GeneratedInjector, ItemBottomFragment_GeneratedInjector,
    // cart and checkout
    CartFragment_GeneratedInjector, CheckoutFragment_GeneratedInjector, RecommendedItemsFragment_GeneratedInjector, DotsCheckoutDeliveryBlock_GeneratedInjector,
    OrderCompleteFragment_GeneratedInjector, PaymentMethodFragment_GeneratedInjector,
    // profile and settings
    BaseBottomSheetDialogFragment_GeneratedInjector, AboutFragment_GeneratedInjector, AccountSettingsFragment_GeneratedInjector, AddressListFragment_GeneratedInjector,
    AuthBottomFragment_GeneratedInjector, MessengersFragment_GeneratedInjector, PhoneConfirmBottomFragment_GeneratedInjector,
    ProfileFragment_GeneratedInjector, SettingsFragment_GeneratedInjector, SupportFragment_GeneratedInjector {
  // Set only in the constructor body, which runs after every field initializer and initializer
  // block. Until then it is null, so a provider whose get() ran during construction would see a
  // null application.
  private final Application application;

  // Hands out the constructor's argument captured by the lambda, not the field, so its value does
  // not depend on when the field is assigned.
  private final Provider<Application> applicationProvider;

  // Maps each view model class to the provider that builds it. The initializer blocks below fill
  // it during construction, and viewModelFactory only reads it afterwards. A second put for the
  // same class would silently replace the first, so each class must be registered once.
  private final Map<Class<?>, Provider<? extends ViewModel>> viewModelProviders = new HashMap<>();

  // Bridges the lifecycle library's ViewModelProvider to the table. ViewModelProvider calls create
  // only when its store holds no instance for the requested key, so a screen keeps its view model
  // across configuration changes.
  private final ViewModelProvider.Factory viewModelFactory = new ViewModelProvider.Factory() {
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
      // Lookup is by exact class: asking for a subclass or superclass of a registered view model
      // finds nothing, e.g. a view model extending CartViewModel would need its own entry.
      Provider<? extends ViewModel> provider = viewModelProviders.get(modelClass);
      // Unregistered classes fail at once with the class name instead of falling back to
      // reflection. Adding a screen's view model therefore means adding a put in one of the blocks
      // below.
      if (provider == null) {
        throw new IllegalArgumentException("No view model bound for " + modelClass.getName());
      }
      // The cast is unchecked but holds as long as each entry's key is the class its provider
      // builds, which is what every put below pairs together.
      return (T) provider.get();
    }
  };

  // Data layer: storage, network, repositories, interactors and their helpers. Each provider
  // builds its value on first use, so the order of these fields does not matter.
  private final Provider<DataStore<Preferences>> dataStoreProvider =
      single(() -> AppModule.INSTANCE.provideDataStore(application()));

  // One shared local storage built on the data store. Many repositories, helpers and view models
  // read from it, so its first get() also builds the data store and reads the application.
  final Provider<LocalStorageService> localStorageServiceProvider =
      single(() -> new LocalStorageService(this.dataStoreProvider.get()));

  // The database is opened once, on the first DAO request, not when the component is created.
  private final Provider<AppDatabase> databaseProvider =
      single(() -> AppModule.INSTANCE.provideDatabase(application()));

  // Unscoped: each get() asks the single database for the DAO again rather than keeping it here,
  // and the same holds for the other six DAO providers below.
  final Provider<ABTestDao> aBTestDaoProvider = () -> this.databaseProvider.get().abTestDao();

  final Provider<CartItemDao> cartItemDaoProvider = () -> this.databaseProvider.get().cartItemDao();

  final Provider<CityDao> cityDaoProvider = () -> this.databaseProvider.get().cityDao();

  final Provider<CompanyDao> companyDaoProvider = () -> this.databaseProvider.get().companyDao();

  final Provider<ItemsDao> itemsDaoProvider = () -> this.databaseProvider.get().itemsDao();

  final Provider<OrderReviewDao> orderReviewDaoProvider = () -> this.databaseProvider.get().orderReviewDao();

  final Provider<UserStateDao> userStateDaoProvider = () -> this.databaseProvider.get().userStateDao();

  // One Gson instance shared by the API service, the theme helper and every checkout interactor.
  final Provider<Gson> gsonProvider = single(() -> AppModule.INSTANCE.provideGson());

  // The HTTP client is built from local storage, so the first network use also brings up local
  // storage and the data store.
  private final Provider<OkHttpClient> okHttpClientProvider =
      single(() -> AppModule.INSTANCE.provideOkHttpClient(this.localStorageServiceProvider.get()));

  // The first get() runs okHttpClientProvider, which needs localStorageServiceProvider. That in
  // turn needs dataStoreProvider, which reads application(); gsonProvider runs too. Later calls
  // return the cached service without touching any of them.
  final Provider<ApiService> apiServiceProvider = single(() -> AppModule.INSTANCE.provideApiService(
      this.okHttpClientProvider.get(), this.gsonProvider.get()));

  // The analytics manager is built from the application once and then shared by view models,
  // fragments and the push-message service.
  final Provider<AnalyticManager> analyticManagerProvider =
      single(() -> AppModule.INSTANCE.provideAnalyticManager(application()));

  // Takes the city DAO alongside the API and local storage. Being a singleton, it is the same
  // instance that companiesRepositoryProvider passes into CompaniesRepository.
  final Provider<AddressRepository> addressRepositoryProvider = single(() -> new AddressRepository(
      this.apiServiceProvider.get(), this.localStorageServiceProvider.get(), this.cityDaoProvider.get()));

  // The A/B test DAO is fetched once, when the repository is first built, and kept by the
  // repository from then on.
  final Provider<AppRepository> appRepositoryProvider = single(() -> new AppRepository(
      this.apiServiceProvider.get(), this.localStorageServiceProvider.get(), this.aBTestDaoProvider.get()));

  // A singleton, so the cart and checkout view models, the checkout interactors and the other
  // screens that ask all share one cart repository and the cart DAO it was given.
  final Provider<CartRepository> cartRepositoryProvider = single(() -> new CartRepository(
      this.apiServiceProvider.get(), this.cartItemDaoProvider.get(), this.localStorageServiceProvider.get()));

  // Built from the API and local storage only; each new checkout interactor receives this same
  // instance.
  final Provider<CheckoutRepository> checkoutRepositoryProvider = single(() -> new CheckoutRepository(
      this.apiServiceProvider.get(), this.localStorageServiceProvider.get()));

  // Depends on the address repository, so its first get() may also build AddressRepository and,
  // through it, the city DAO and the database.
  final Provider<CompaniesRepository> companiesRepositoryProvider = single(() -> new CompaniesRepository(
      this.apiServiceProvider.get(), this.companyDaoProvider.get(), this.localStorageServiceProvider.get(),
      this.addressRepositoryProvider.get()));

  final Provider<ItemsRepository> itemsRepositoryProvider =
      single(() -> new ItemsRepository(this.apiServiceProvider.get()));

  // Order repository with the review DAO, shared by the active, history, detail, tracking, cancel
  // and review order view models.
  final Provider<OrderRepository> orderRepositoryProvider = single(() -> new OrderRepository(
      this.apiServiceProvider.get(), this.orderReviewDaoProvider.get()));

  // Currency formatting reads local storage. The one instance also backs
  // UiPartsComponent.currencyHelper() and the payment method screen.
  final Provider<CurrencyHelper> currencyHelperProvider =
      single(() -> new CurrencyHelper(this.localStorageServiceProvider.get()));

  // The module factory is created with the four providers and asked for a single value. Wrapping
  // that in single means the module's provide method runs once, on the first get(), and every
  // later caller receives that same repository.
  final Provider<UserRepository> userRepositoryProvider = single(() -> RepositoryModule_ProvideUserRepositoryFactory.create(
      this.localStorageServiceProvider, this.apiServiceProvider, this.userStateDaoProvider,
      this.analyticManagerProvider).get());

  // Both schedule helpers take no arguments and are built once; every provider chain that asks for
  // one gets the same instance.
  final Provider<CompanyScheduleHelper> companyScheduleHelperProvider = single(CompanyScheduleHelper::new);

  final Provider<PromotionScheduleHelper> promotionScheduleHelperProvider = single(PromotionScheduleHelper::new);

  // Unscoped: each get() builds a new CompaniesInteractor around the shared repository, storage,
  // DAO and schedule helper, so callers do not share an interactor.
  final Provider<CompaniesInteractor> companiesInteractorProvider = () -> new CompaniesInteractor(
      this.companiesRepositoryProvider.get(), this.localStorageServiceProvider.get(),
      this.companyDaoProvider.get(), this.companyScheduleHelperProvider.get());

  // Also unscoped: every get() creates a fresh module factory and asks it for an interactor, and
  // nothing is cached here. The six providers passed in are the shared ones, so repositories, DAOs
  // and helpers stay common across callers.
  final Provider<ItemsInteractor> itemsInteractorProvider = () -> RepositoryModule_ProvideItemsInteractorFactory.create(
      this.itemsRepositoryProvider, this.companiesRepositoryProvider, this.promotionScheduleHelperProvider,
      this.cartItemDaoProvider, this.itemsDaoProvider, this.localStorageServiceProvider).get();

  // UI parts: the theme and image helpers, and the notification manager, for the views,
  // dialogs and screens.
  final Provider<AppThemeHelper> appThemeHelperProvider = single(() -> new AppThemeHelper(
      this.localStorageServiceProvider.get(), this.gsonProvider.get(), application().getResources()));

  // Built on the theme helper, so the first image request also builds AppThemeHelper, which reads
  // Gson, local storage and application().getResources() at that moment.
  final Provider<ImageHelper> imageHelperProvider =
      single(() -> new ImageHelper(this.appThemeHelperProvider.get()));

  // Notification utilities need only the application and are kept once for the push-message
  // service.
  final Provider<NotificationUtils> notificationUtilsProvider =
      single(() -> new NotificationUtils(application()));

  // Orders and notifications: the view models of their screens, and the fields of the screens
  // and of the push-message service.
  {
    // These puts run during construction, in textual order with the fields above, and only hand
    // providers to the factories. Nothing is built until a screen requests a view model, which is
    // why the still-unset application does no harm here.
    viewModelProviders.put(CashbackHistoryViewModel.class, CashbackHistoryViewModel_Factory.create(this.userRepositoryProvider, this.localStorageServiceProvider, this.analyticManagerProvider));
    viewModelProviders.put(NotificationsViewModel.class, NotificationsViewModel_Factory.create(this.userRepositoryProvider, this.appRepositoryProvider, this.localStorageServiceProvider));
    viewModelProviders.put(ActiveOrdersViewModel.class, ActiveOrdersViewModel_Factory.create(this.orderRepositoryProvider, this.localStorageServiceProvider, this.currencyHelperProvider));
    viewModelProviders.put(CancelOrderViewModel.class, CancelOrderViewModel_Factory.create(this.orderRepositoryProvider, this.analyticManagerProvider));
    // The order detail view model receives the unscoped items interactor provider, so a new
    // interactor can be produced for it. The other eight providers yield shared singletons.
    viewModelProviders.put(OrderDetailViewModel.class, OrderDetailViewModel_Factory.create(this.appRepositoryProvider, this.orderRepositoryProvider, this.cartRepositoryProvider, this.itemsInteractorProvider, this.companiesRepositoryProvider, this.localStorageServiceProvider, this.currencyHelperProvider, this.analyticManagerProvider, this.promotionScheduleHelperProvider));
    viewModelProviders.put(CourierTrackingViewModel.class, CourierTrackingViewModel_Factory.create(this.orderRepositoryProvider));
    viewModelProviders.put(HistoryOrdersViewModel.class, HistoryOrdersViewModel_Factory.create(this.orderRepositoryProvider, this.localStorageServiceProvider, this.analyticManagerProvider));
    viewModelProviders.put(OrderReviewViewModel.class, OrderReviewViewModel_Factory.create(this.orderRepositoryProvider));
    viewModelProviders.put(ReferralProgramViewModel.class, ReferralProgramViewModel_Factory.create(this.localStorageServiceProvider, this.userRepositoryProvider));
  }

  @Override
  public void injectActiveOrdersFragment(ActiveOrdersFragment instance) {
    // Values are taken with get() at injection time, so the first screen injected builds the theme
    // helper along with local storage, the data store and Gson.
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
  }

  @Override
  public void injectBaseOrderReviewFragment(BaseOrderReviewFragment instance) {
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    BaseOrderReviewFragment_MembersInjector.injectAnalyticManager(instance, analyticManagerProvider.get());
  }

  @Override
  public void injectCancelOrderFragment(CancelOrderFragment instance) {
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
  }

  @Override
  public void injectCashbackHistoryFragment(CashbackHistoryFragment instance) {
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    CashbackHistoryFragment_MembersInjector.injectAnalyticManager(instance, analyticManagerProvider.get());
  }

  @Override
  public void injectCourierTrackingFragment(CourierTrackingFragment instance) {
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
  }

  @Override
  public void injectFcmMessagingService(FcmMessagingService instance) {
    // The push-message service is not a fragment, so its own injector sets the theme helper
    // instead of BaseFragment's; it also receives analytics and notification utilities.
    FcmMessagingService_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    FcmMessagingService_MembersInjector.injectAnalyticsManager(instance, analyticManagerProvider.get());
    FcmMessagingService_MembersInjector.injectNotificationUtils(instance, notificationUtilsProvider.get());
  }

  @Override
  public void injectHistoryOrdersFragment(HistoryOrdersFragment instance) {
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
  }

  @Override
  public void injectNotificationsFragment(NotificationsFragment instance) {
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    NotificationsFragment_MembersInjector.injectAnalyticManager(instance, analyticManagerProvider.get());
    NotificationsFragment_MembersInjector.injectImageHelper(instance, imageHelperProvider.get());
  }

  @Override
  public void injectOrderDetailsFragment(OrderDetailsFragment instance) {
    // Passes providers rather than values; whatever the injector takes from them comes from the
    // same singletons that the direct calls elsewhere receive.
    OrderDetailsFragment_MembersInjector.create(appThemeHelperProvider, analyticManagerProvider).injectMembers(instance);
  }

  @Override
  public void injectOrderFragment(OrderFragment instance) {
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
  }

  @Override
  public void injectReferralProgramFragment(ReferralProgramFragment instance) {
    ReferralProgramFragment_MembersInjector.create(appThemeHelperProvider, analyticManagerProvider).injectMembers(instance);
  }

  @Override
  public void injectReviewCompleteFragment(ReviewCompleteFragment instance) {
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    // Besides the base theme helper, the review-complete screen gets the shared local storage
    // directly.
    ReviewCompleteFragment_MembersInjector.injectLocalStorageService(instance, localStorageServiceProvider.get());
  }

  // browse: the main screen, the company list, search, category tiles and their sheets.
  {
    // this::application binds this component now but reads the field only when the provider is
    // called, so it yields the real application once construction has finished.
    viewModelProviders.put(CategoriesViewModel.class, CategoriesViewModel_Factory.create(
        localStorageServiceProvider, companiesRepositoryProvider, appRepositoryProvider, currencyHelperProvider,
        addressRepositoryProvider, cartRepositoryProvider, userRepositoryProvider, this::application));
    // Receives the provider of the unscoped companies interactor, so each get() made through it
    // yields a new interactor, while the repositories, helpers and analytics are shared.
    viewModelProviders.put(CompanyListViewModel.class, CompanyListViewModel_Factory.create(
        addressRepositoryProvider, companiesInteractorProvider, userRepositoryProvider,
        companyScheduleHelperProvider, localStorageServiceProvider, analyticManagerProvider,
        appRepositoryProvider, this::application, appThemeHelperProvider));
    viewModelProviders.put(CompanySearchViewModel.class, CompanySearchViewModel_Factory.create(
        companiesInteractorProvider, companyScheduleHelperProvider, this::application));
    // The filters sheet's view model depends on nothing but the unscoped companies interactor
    // provider.
    viewModelProviders.put(FiltersBottomViewModel.class, FiltersBottomViewModel_Factory.create(companiesInteractorProvider));
    viewModelProviders.put(MainCompanyViewModel.class, MainCompanyViewModel_Factory.create(
        localStorageServiceProvider, userRepositoryProvider, addressRepositoryProvider, cartRepositoryProvider,
        companiesRepositoryProvider, currencyHelperProvider));
    // The media popup view model has no dependencies, so its factory takes no providers.
    viewModelProviders.put(MediaPopupViewModel.class, MediaPopupViewModel_Factory.create());
    viewModelProviders.put(RatingBottomViewModel.class, RatingBottomViewModel_Factory.create(companiesRepositoryProvider));
  }

  @Override
  public void injectCategoriesFragment(CategoriesFragment instance) {
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    CategoriesFragment_MembersInjector.injectAnalyticManager(instance, analyticManagerProvider.get());
    CategoriesFragment_MembersInjector.injectImageHelper(instance, imageHelperProvider.get());
  }

  @Override
  public void injectCompanyListFragment(CompanyListFragment instance) {
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    CompanyListFragment_MembersInjector.injectAnalyticManager(instance, analyticManagerProvider.get());
    CompanyListFragment_MembersInjector.injectImageHelper(instance, imageHelperProvider.get());
  }

  @Override
  public void injectCompanySearchFragment(CompanySearchFragment instance) {
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    CompanySearchFragment_MembersInjector.injectImageHelper(instance, imageHelperProvider.get());
  }

  @Override
  public void injectDetailsBottomFragment(DetailsBottomFragment instance) {
    // Bottom sheets set the theme helper through the bottom-sheet base injector, not the fragment
    // one; the details sheet needs nothing else.
    BaseBottomSheetDialogFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
  }

  @Override
  public void injectFiltersBottomFragment(FiltersBottomFragment instance) {
    BaseBottomSheetDialogFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    FiltersBottomFragment_MembersInjector.injectAnalyticManager(instance, analyticManagerProvider.get());
  }

  @Override
  public void injectInfoBottomFragment(InfoBottomFragment instance) {
    BaseBottomSheetDialogFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
  }

  @Override
  public void injectMediaPopupFragment(MediaPopupFragment instance) {
    // The media popup has its own media bottom-sheet base, hence a third base injector for the
    // theme helper.
    BaseMediaBottomSheetDialogFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    MediaPopupFragment_MembersInjector.injectAnalyticManager(instance, analyticManagerProvider.get());
    MediaPopupFragment_MembersInjector.injectImageHelper(instance, imageHelperProvider.get());
  }

  @Override
  public void injectPromotionBottomFragment(PromotionBottomFragment instance) {
    BaseBottomSheetDialogFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    PromotionBottomFragment_MembersInjector.injectImageHelper(instance, imageHelperProvider.get());
    PromotionBottomFragment_MembersInjector.injectLocalStorageService(instance, localStorageServiceProvider.get());
  }

  @Override
  public void injectQRCardBottomFragment(QRCardBottomFragment instance) {
    QRCardBottomFragment_MembersInjector.create(appThemeHelperProvider, imageHelperProvider,
        localStorageServiceProvider).injectMembers(instance);
  }

  @Override
  public void injectMainCompanyFragment(MainCompanyFragment instance) {
    BaseFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
    MainCompanyFragment_MembersInjector.injectAnalyticManager(instance, analyticManagerProvider.get());
    MainCompanyFragment_MembersInjector.injectImageHelper(instance, imageHelperProvider.get());
  }

  @Override
  public void injectRatingBottomFragment(RatingBottomFragment instance) {
    BaseBottomSheetDialogFragment_MembersInjector.injectAppThemeHelper(instance, appThemeHelperProvider.get());
  }

  // Start and map: the splash, the intro, the map, the city list and the manual address form.
  {
    // () -> application() defers the read just as this::application does elsewhere; both return
    // the field's value at call time.
    viewModelProviders.put(BaseAddressViewModel.class, BaseAddressViewModel_Factory.create(localStorageServiceProvider,
        () -> application()));
    viewModelProviders.put(CityListViewModel.class, CityListViewModel_Factory.create(addressRepositoryProvider,
        localStorageServiceProvider, analyticManagerProvider));
    viewModelProviders.put(IntroViewModel.class, IntroViewModel_Factory.create(appRepositoryProvider,
        localStorageServiceProvider));
    viewModelProviders.put(ManualEditAddressViewModel.class, ManualEditAddressViewModel_Factory.create(
        localStorageServiceProvider, () -> application(), addressRepositoryProvider));
    viewModelProviders.put(MapViewModel.class, MapViewModel_Factory.create(localStorageServiceProvider,
        addressRepositoryProvider, companiesRepositoryProvider));
    // The splash view model gets the A/B test DAO provider itself, alongside AppRepository, whose
    // DAO comes from the same single database.
    viewModelProviders.put(SplashViewModel.class, SplashViewModel_Factory.create(localStorageServiceProvider,
        () -> application(), aBTestDaoProvider, appRepositoryProvider, userRepositoryProvider,
        appThemeHelperProvider, analyticManagerProvider));
  }

  @Override
  public void injectBaseAddressFragment(BaseAddressFragment baseAddressFragment) {
    BaseFragment_MembersInjector.injectAppThemeHelper(baseAddressFragment, appThemeHelperProvider.get());
  }

  @Override
  public void injectCityListFragment(CityListFragment cityListFragment) {
    BaseFragment_MembersInjector.injectAppThemeHelper(cityListFragment, appThemeHelperProvider.get());
    CityListFragment_MembersInjector.injectAnalyticManager(cityListFragment, analyticManagerProvider.get());
  }

  @Override
  public void injectIntroFragment(IntroFragment introFragment) {
    BaseFragment_MembersInjector.injectAppThemeHelper(introFragment, appThemeHelperProvider.get());
  }

  @Override
  public void injectMapFragment(MapFragment mapFragment) {
    MapFragment_MembersInjector.create(appThemeHelperProvider, analyticManagerProvider,
        localStorageServiceProvider, imageHelperProvider).injectMembers(mapFragment);
  }

  @Override
  public void injectSplashFragment(SplashFragment splashFragment) {
    BaseFragment_MembersInjector.injectAppThemeHelper(splashFragment, appThemeHelperProvider.get());
  }

  // menu: a company's menu, the item card, favorites and the company's addresses on a map.
  {
    // One application provider is shared by the four menu view model factories; like
    // this::application, it reads the field only when called.
    Provider<Application> app = this::application;
    // Of these fourteen providers, itemsInteractorProvider is the only one that can yield a new
    // object per get(). The company detail view model gets its own interactor while sharing every
    // repository and helper.
    viewModelProviders.put(CompanyDetailViewModel.class, CompanyDetailViewModel_Factory.create(
        localStorageServiceProvider, addressRepositoryProvider, itemsRepositoryProvider,
        companiesRepositoryProvider, userRepositoryProvider, cartRepositoryProvider, currencyHelperProvider,
        companyScheduleHelperProvider, itemsInteractorProvider, app, analyticManagerProvider,
        checkoutRepositoryProvider, appRepositoryProvider, appThemeHelperProvider));
    viewModelProviders.put(CompanyMapViewModel.class, CompanyMapViewModel_Factory.create(
        companiesRepositoryProvider, localStorageServiceProvider, analyticManagerProvider));
    // Favorites takes the same providers in the same order as company detail, minus the theme
    // helper at the end.
    viewModelProviders.put(FavoritesViewModel.class, FavoritesViewModel_Factory.create(
        localStorageServiceProvider, addressRepositoryProvider, itemsRepositoryProvider,
        companiesRepositoryProvider, userRepositoryProvider, cartRepositoryProvider, currencyHelperProvider,
        companyScheduleHelperProvider, itemsInteractorProvider, app, analyticManagerProvider,
        checkoutRepositoryProvider, appRepositoryProvider));
    // Unlike the company detail view model, the item card also receives the promotion schedule
    // helper singleton.
    viewModelProviders.put(ItemBottomViewModel.class, ItemBottomViewModel_Factory.create(
        itemsInteractorProvider, localStorageServiceProvider, addressRepositoryProvider,
        companiesRepositoryProvider, currencyHelperProvider, analyticManagerProvider,
        promotionScheduleHelperProvider, app));
  }

  // Fills the base theme helper and then the details screen's image helper and analytics manager,
  // each a shared singleton built on first get().
  public void injectCompanyDetailsFragment(CompanyDetailsFragment fragment) {
    BaseFragment_MembersInjector.injectAppThemeHelper(fragment, appThemeHelperProvider.get());
    CompanyDetailsFragment_MembersInjector.injectImageHelper(fragment, imageHelperProvider.get());
    CompanyDetailsFragment_MembersInjector.injectAnalyticManager(fragment, analyticManagerProvider.get());
  }

  public void injectCompanyMapFragment(CompanyMapFragment fragment) {
    BaseFragment_MembersInjector.injectAppThemeHelper(fragment, appThemeHelperProvider.get());
  }

  public void injectFavoritesFragment(FavoritesFragment fragment) {
    BaseFragment_MembersInjector.injectAppThemeHelper(fragment, appThemeHelperProvider.get());
    FavoritesFragment_MembersInjector.injectAnalyticManager(fragment, analyticManagerProvider.get());
    FavoritesFragment_MembersInjector.injectImageHelper(fragment, imageHelperProvider.get());
  }

  public void injectItemBottomFragment(ItemBottomFragment fragment) {
    // The item card is a bottom sheet, so its theme helper goes through the bottom-sheet base
    // injector.
    BaseBottomSheetDialogFragment_MembersInjector.injectAppThemeHelper(fragment, appThemeHelperProvider.get());
    ItemBottomFragment_MembersInjector.injectImageHelper(fragment, imageHelperProvider.get());
    ItemBottomFragment_MembersInjector.injectAnalyticManager(fragment, analyticManagerProvider.get());
  }

  // cart and checkout: the checkout interactor (a new one per use, as each logs a checkout view),
  // the payment socket, and the cart, recommended-items and checkout view models.
  final Provider<CheckoutInteractor> checkoutInteractorProvider = () -> new CheckoutInteractor(
      this.checkoutRepositoryProvider.get(), this.localStorageServiceProvider.get(),
      this.cartRepositoryProvider.get(), this.analyticManagerProvider.get(), this.gsonProvider.get());

  // A reference to the no-argument constructor: each get() makes a new socket manager, so no
  // socket manager is shared between callers.
  final Provider<CheckoutSocketManager> checkoutSocketManagerProvider = CheckoutSocketManager::new;

  {
    // The cart view model receives the unscoped checkout and items interactor providers, which
    // yield fresh instances per get(). The repositories and helpers it receives are shared.
    viewModelProviders.put(CartViewModel.class, CartViewModel_Factory.create(cartRepositoryProvider,
        companiesRepositoryProvider, appRepositoryProvider, addressRepositoryProvider, currencyHelperProvider,
        checkoutInteractorProvider, localStorageServiceProvider, itemsInteractorProvider,
        promotionScheduleHelperProvider, companyScheduleHelperProvider, analyticManagerProvider));
    // Checkout combines the checkout interactor and the socket manager, both new per get(), with
    // shared repositories. It also receives the application and theme helper.
    viewModelProviders.put(CheckoutViewModel.class, CheckoutViewModel_Factory.create(cartRepositoryProvider,
        companiesRepositoryProvider, checkoutInteractorProvider, localStorageServiceProvider,
        addressRepositoryProvider, userRepositoryProvider, currencyHelperProvider, checkoutSocketManagerProvider,
        appRepositoryProvider, this::application, appThemeHelperProvider, analyticManagerProvider));
    viewModelProviders.put(RecommendedItemsViewModel.class, RecommendedItemsViewModel_Factory.create(
        cartRepositoryProvider, itemsInteractorProvider, localStorageServiceProvider, analyticManagerProvider,
        currencyHelperProvider));
  }

  @Override
  public void injectCartFragment(CartFragment cartFragment) {
    BaseFragment_MembersInjector.injectAppThemeHelper(cartFragment, appThemeHelperProvider.get());
    // The cart screen reads promotion schedules itself, so it receives the same
    // PromotionScheduleHelper singleton as the items interactor and cart view model.
    CartFragment_MembersInjector.injectPromotionScheduleHelper(cartFragment, promotionScheduleHelperProvider.get());
    CartFragment_MembersInjector.injectImageHelper(cartFragment, imageHelperProvider.get());
  }

  @Override
  public void injectRecommendedItemsFragment(RecommendedItemsFragment recommendedItemsFragment) {
    BaseBottomSheetDialogFragment_MembersInjector.injectAppThemeHelper(recommendedItemsFragment, appThemeHelperProvider.get());
    RecommendedItemsFragment_MembersInjector.injectImageHelper(recommendedItemsFragment, imageHelperProvider.get());
  }

  @Override
  public void injectCheckoutFragment(CheckoutFragment checkoutFragment) {
    BaseFragment_MembersInjector.injectAppThemeHelper(checkoutFragment, appThemeHelperProvider.get());
    CheckoutFragment_MembersInjector.injectAnalyticManager(checkoutFragment, analyticManagerProvider.get());
  }

  @Override
  public void injectDotsCheckoutDeliveryBlock(DotsCheckoutDeliveryBlock dotsCheckoutDeliveryBlock) {
    // The checkout delivery block is a custom view with its own injector for both fields.
    DotsCheckoutDeliveryBlock_MembersInjector.injectAppThemeHelper(dotsCheckoutDeliveryBlock, appThemeHelperProvider.get());
    DotsCheckoutDeliveryBlock_MembersInjector.injectImageHelper(dotsCheckoutDeliveryBlock, imageHelperProvider.get());
  }

  @Override
  public void injectOrderCompleteFragment(OrderCompleteFragment orderCompleteFragment) {
    BaseFragment_MembersInjector.injectAppThemeHelper(orderCompleteFragment, appThemeHelperProvider.get());
    OrderCompleteFragment_MembersInjector.injectAnalyticManager(orderCompleteFragment, analyticManagerProvider.get());
  }

  @Override
  public void injectPaymentMethodFragment(PaymentMethodFragment paymentMethodFragment) {
    BaseFragment_MembersInjector.injectAppThemeHelper(paymentMethodFragment, appThemeHelperProvider.get());
    PaymentMethodFragment_MembersInjector.injectAnalyticManager(paymentMethodFragment, analyticManagerProvider.get());
    // The payment method screen formats amounts with the shared currency helper.
    PaymentMethodFragment_MembersInjector.injectCurrencyHelper(paymentMethodFragment, currencyHelperProvider.get());
  }

  // Profile and settings: sign-in, profile, account, settings, about, support, messengers and the
  // saved addresses.
  {
    // In this block, the address edit, address list and create-address view models take
    // apiServiceProvider directly rather than going through a repository.
    viewModelProviders.put(AboutViewModel.class, AboutViewModel_Factory.create(localStorageServiceProvider, addressRepositoryProvider));
    viewModelProviders.put(AddressEditViewModel.class, AddressEditViewModel_Factory.create(localStorageServiceProvider,
        this::application, addressRepositoryProvider, apiServiceProvider));
    viewModelProviders.put(AddressListViewModel.class, AddressListViewModel_Factory.create(apiServiceProvider, localStorageServiceProvider));
    viewModelProviders.put(ProfileViewModel.class, ProfileViewModel_Factory.create(userRepositoryProvider, localStorageServiceProvider, analyticManagerProvider));
    viewModelProviders.put(AuthBottomViewModel.class, AuthBottomViewModel_Factory.create(userRepositoryProvider, localStorageServiceProvider, addressRepositoryProvider));
    viewModelProviders.put(PhoneConfirmBottomViewModel.class, PhoneConfirmBottomViewModel_Factory.create(userRepositoryProvider, localStorageServiceProvider, addressRepositoryProvider));
    viewModelProviders.put(SettingsViewModel.class, SettingsViewModel_Factory.create(appRepositoryProvider, localStorageServiceProvider, this::application, analyticManagerProvider));
    viewModelProviders.put(AccountSettingsViewModel.class, AccountSettingsViewModel_Factory.create(userRepositoryProvider));
    viewModelProviders.put(CreateNewAddressViewModel.class, CreateNewAddressViewModel_Factory.create(
        localStorageServiceProvider, this::application, apiServiceProvider));
    viewModelProviders.put(MessengersViewModel.class, MessengersViewModel_Factory.create(localStorageServiceProvider));
    viewModelProviders.put(SupportViewModel.class, SupportViewModel_Factory.create(addressRepositoryProvider));
  }

  @Override
  public void injectBaseBottomSheetDialogFragment(BaseBottomSheetDialogFragment baseBottomSheetDialogFragment) {
    // Fills a plain bottom sheet that has only the base theme helper field.
    BaseBottomSheetDialogFragment_MembersInjector.injectAppThemeHelper(baseBottomSheetDialogFragment, appThemeHelperProvider.get());
  }

  @Override
  public void injectAboutFragment(AboutFragment aboutFragment) {
    BaseFragment_MembersInjector.injectAppThemeHelper(aboutFragment, appThemeHelperProvider.get());
  }

  @Override
  public void injectAddressListFragment(AddressListFragment addressListFragment) {
    BaseFragment_MembersInjector.injectAppThemeHelper(addressListFragment, appThemeHelperProvider.get());
    AddressListFragment_MembersInjector.injectAnalyticManager(addressListFragment, analyticManagerProvider.get());
  }

  @Override
  public void injectProfileFragment(ProfileFragment profileFragment) {
    BaseFragment_MembersInjector.injectAppThemeHelper(profileFragment, appThemeHelperProvider.get());
  }

  @Override
  public void injectAuthBottomFragment(AuthBottomFragment authBottomFragment) {
    BaseBottomSheetDialogFragment_MembersInjector.injectAppThemeHelper(authBottomFragment, appThemeHelperProvider.get());
  }

  @Override
  public void injectPhoneConfirmBottomFragment(PhoneConfirmBottomFragment phoneConfirmBottomFragment) {
    BaseBottomSheetDialogFragment_MembersInjector.injectAppThemeHelper(phoneConfirmBottomFragment, appThemeHelperProvider.get());
  }

  @Override
  public void injectSettingsFragment(SettingsFragment settingsFragment) {
    BaseFragment_MembersInjector.injectAppThemeHelper(settingsFragment, appThemeHelperProvider.get());
    SettingsFragment_MembersInjector.injectAnalyticManager(settingsFragment, analyticManagerProvider.get());
  }

  @Override
  public void injectAccountSettingsFragment(AccountSettingsFragment accountSettingsFragment) {
    BaseFragment_MembersInjector.injectAppThemeHelper(accountSettingsFragment, appThemeHelperProvider.get());
  }

  @Override
  public void injectMessengersFragment(MessengersFragment messengersFragment) {
    BaseFragment_MembersInjector.injectAppThemeHelper(messengersFragment, appThemeHelperProvider.get());
    MessengersFragment_MembersInjector.injectAnalyticManager(messengersFragment, analyticManagerProvider.get());
  }

  @Override
  public void injectSupportFragment(SupportFragment supportFragment) {
    BaseFragment_MembersInjector.injectAppThemeHelper(supportFragment, appThemeHelperProvider.get());
  }

  @Override
  public AppThemeHelper appThemeHelper() {
    // UiPartsComponent accessors; each returns the same singleton the inject methods hand out,
    // building it on the first call.
    return appThemeHelperProvider.get();
  }

  @Override
  public ImageHelper imageHelper() {
    return imageHelperProvider.get();
  }

  @Override
  public CurrencyHelper currencyHelper() {
    return currencyHelperProvider.get();
  }

  // Reads the field at call time, which lets the lambdas above be created before the constructor
  // sets it.
  private Application application() {
    return application;
  }

  /** A provider that builds its value once, as a singleton binding. */
  private static <T> Provider<T> single(dagger.internal.Provider<T> provider) {
    // DoubleCheck caches the first result and locks, so concurrent first calls still see one
    // instance. A first build that throws leaves nothing cached, so the next get() tries again.
    return DoubleCheck.provider(provider);
  }

  // By the time this body runs, every field initializer and initializer block has run; only from
  // here on does application() stop returning null.
  public AppComponent(Application application) {
    this.application = application;
    this.applicationProvider = () -> application;
  }

  /** The component of the application that the context belongs to. */
  public static AppComponent of(Context context) {
    // getApplicationContext() resolves any context to the application, which must implement
    // GeneratedComponentManager and return this component; otherwise one of the two casts throws
    // ClassCastException. From a fragment, of(requireContext()) returns the component the
    // application holds.
    return (AppComponent) ((GeneratedComponentManager<?>) context.getApplicationContext()).generatedComponent();
  }

  // Hand this to ViewModelProvider; for example, new ViewModelProvider(fragment,
  // component.viewModelFactory()).get(CartViewModel.class) looks CartViewModel up in the table.
  public ViewModelProvider.Factory viewModelFactory() {
    return viewModelFactory;
  }
}
