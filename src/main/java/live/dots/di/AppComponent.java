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
import live.dots.ui.common.base.BaseBottomSheetDialogFragment_MembersInjector;
import live.dots.ui.cart.CartViewModel;
import live.dots.ui.common.base.BaseFragment_MembersInjector;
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
import live.dots.ui.cart.recommended.RecommendedItemsViewModel;
import live.dots.ui.cart.recommended.RecommendedItemsViewModel_Factory;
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
import live.dots.ui.common.base.BaseFragment_MembersInjector;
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

/**
 * Written by hand in the place of the component Hilt's processor generates: the one application
 * component. It holds a provider for every binding (singletons behind DoubleCheck), fills the
 * injected fields of each entry point through the *_MembersInjector classes, and builds view
 * models from their *_Factory classes.
 */
public final class AppComponent implements GeneratedComponent, UiPartsComponent,
    // start and map
    BaseAddressFragment_GeneratedInjector, CityListFragment_GeneratedInjector, IntroFragment_GeneratedInjector, MapFragment_GeneratedInjector, SplashFragment_GeneratedInjector,
    // cart and checkout
    DotsCheckoutDeliveryBlock_GeneratedInjector, OrderCompleteFragment_GeneratedInjector,
    PaymentMethodFragment_GeneratedInjector,
    // profile and settings
    BaseBottomSheetDialogFragment_GeneratedInjector, AboutFragment_GeneratedInjector, AccountSettingsFragment_GeneratedInjector, AddressListFragment_GeneratedInjector,
    AuthBottomFragment_GeneratedInjector, MessengersFragment_GeneratedInjector, PhoneConfirmBottomFragment_GeneratedInjector,
    ProfileFragment_GeneratedInjector, SettingsFragment_GeneratedInjector, SupportFragment_GeneratedInjector {
  private final Application application;

  private final Provider<Application> applicationProvider;

  private final Map<Class<?>, Provider<? extends ViewModel>> viewModelProviders = new HashMap<>();

  private final ViewModelProvider.Factory viewModelFactory = new ViewModelProvider.Factory() {
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
      Provider<? extends ViewModel> provider = viewModelProviders.get(modelClass);
      if (provider == null) {
        throw new IllegalArgumentException("No view model bound for " + modelClass.getName());
      }
      return (T) provider.get();
    }
  };

  // Data layer: storage, network, repositories, interactors and their helpers. Each provider
  // builds its value on first use, so the order of these fields does not matter.
  private final Provider<DataStore<Preferences>> dataStoreProvider =
      single(() -> AppModule.INSTANCE.provideDataStore(application()));

  final Provider<LocalStorageService> localStorageServiceProvider =
      single(() -> new LocalStorageService(this.dataStoreProvider.get()));

  private final Provider<AppDatabase> databaseProvider =
      single(() -> AppModule.INSTANCE.provideDatabase(application()));

  final Provider<ABTestDao> aBTestDaoProvider = () -> this.databaseProvider.get().abTestDao();

  final Provider<CartItemDao> cartItemDaoProvider = () -> this.databaseProvider.get().cartItemDao();

  final Provider<CityDao> cityDaoProvider = () -> this.databaseProvider.get().cityDao();

  final Provider<CompanyDao> companyDaoProvider = () -> this.databaseProvider.get().companyDao();

  final Provider<ItemsDao> itemsDaoProvider = () -> this.databaseProvider.get().itemsDao();

  final Provider<OrderReviewDao> orderReviewDaoProvider = () -> this.databaseProvider.get().orderReviewDao();

  final Provider<UserStateDao> userStateDaoProvider = () -> this.databaseProvider.get().userStateDao();

  final Provider<Gson> gsonProvider = single(() -> AppModule.INSTANCE.provideGson());

  private final Provider<OkHttpClient> okHttpClientProvider =
      single(() -> AppModule.INSTANCE.provideOkHttpClient(this.localStorageServiceProvider.get()));

  final Provider<ApiService> apiServiceProvider = single(() -> AppModule.INSTANCE.provideApiService(
      this.okHttpClientProvider.get(), this.gsonProvider.get()));

  final Provider<AnalyticManager> analyticManagerProvider =
      single(() -> AppModule.INSTANCE.provideAnalyticManager(application()));

  final Provider<AddressRepository> addressRepositoryProvider = single(() -> new AddressRepository(
      this.apiServiceProvider.get(), this.localStorageServiceProvider.get(), this.cityDaoProvider.get()));

  final Provider<AppRepository> appRepositoryProvider = single(() -> new AppRepository(
      this.apiServiceProvider.get(), this.localStorageServiceProvider.get(), this.aBTestDaoProvider.get()));

  final Provider<CartRepository> cartRepositoryProvider = single(() -> new CartRepository(
      this.apiServiceProvider.get(), this.cartItemDaoProvider.get(), this.localStorageServiceProvider.get()));

  final Provider<CheckoutRepository> checkoutRepositoryProvider = single(() -> new CheckoutRepository(
      this.apiServiceProvider.get(), this.localStorageServiceProvider.get()));

  final Provider<CompaniesRepository> companiesRepositoryProvider = single(() -> new CompaniesRepository(
      this.apiServiceProvider.get(), this.companyDaoProvider.get(), this.localStorageServiceProvider.get(),
      this.addressRepositoryProvider.get()));

  final Provider<ItemsRepository> itemsRepositoryProvider =
      single(() -> new ItemsRepository(this.apiServiceProvider.get()));

  final Provider<OrderRepository> orderRepositoryProvider = single(() -> new OrderRepository(
      this.apiServiceProvider.get(), this.orderReviewDaoProvider.get()));

  final Provider<CurrencyHelper> currencyHelperProvider =
      single(() -> new CurrencyHelper(this.localStorageServiceProvider.get()));

  final Provider<UserRepository> userRepositoryProvider = single(() -> RepositoryModule_ProvideUserRepositoryFactory.create(
      this.localStorageServiceProvider, this.apiServiceProvider, this.userStateDaoProvider,
      this.analyticManagerProvider).get());

  final Provider<CompanyScheduleHelper> companyScheduleHelperProvider = single(CompanyScheduleHelper::new);

  final Provider<PromotionScheduleHelper> promotionScheduleHelperProvider = single(PromotionScheduleHelper::new);

  final Provider<CompaniesInteractor> companiesInteractorProvider = () -> new CompaniesInteractor(
      this.companiesRepositoryProvider.get(), this.localStorageServiceProvider.get(),
      this.companyDaoProvider.get(), this.companyScheduleHelperProvider.get());

  final Provider<ItemsInteractor> itemsInteractorProvider = () -> RepositoryModule_ProvideItemsInteractorFactory.create(
      this.itemsRepositoryProvider, this.companiesRepositoryProvider, this.promotionScheduleHelperProvider,
      this.cartItemDaoProvider, this.itemsDaoProvider, this.localStorageServiceProvider).get();

  // UI parts: the theme and image helpers, and the notification manager, for the views,
  // dialogs and screens.
  final Provider<AppThemeHelper> appThemeHelperProvider = single(() -> new AppThemeHelper(
      this.localStorageServiceProvider.get(), this.gsonProvider.get(), application().getResources()));

  final Provider<ImageHelper> imageHelperProvider =
      single(() -> new ImageHelper(this.appThemeHelperProvider.get()));

  final Provider<NotificationUtils> notificationUtilsProvider =
      single(() -> new NotificationUtils(application()));

  // Start and map: the splash, the intro, the map, the city list and the manual address form.
  {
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

  // cart and checkout: the checkout interactor (a new one per use, as each logs a checkout view),
  // the payment socket, and the cart, recommended-items and checkout view models.
  final Provider<CheckoutInteractor> checkoutInteractorProvider = () -> new CheckoutInteractor(
      this.checkoutRepositoryProvider.get(), this.localStorageServiceProvider.get(),
      this.cartRepositoryProvider.get(), this.analyticManagerProvider.get(), this.gsonProvider.get());

  final Provider<CheckoutSocketManager> checkoutSocketManagerProvider = CheckoutSocketManager::new;

  {
    viewModelProviders.put(CartViewModel.class, CartViewModel_Factory.create(cartRepositoryProvider,
        companiesRepositoryProvider, appRepositoryProvider, addressRepositoryProvider, currencyHelperProvider,
        checkoutInteractorProvider, localStorageServiceProvider, itemsInteractorProvider,
        promotionScheduleHelperProvider, companyScheduleHelperProvider, analyticManagerProvider));
    viewModelProviders.put(CheckoutViewModel.class, CheckoutViewModel_Factory.create(cartRepositoryProvider,
        companiesRepositoryProvider, checkoutInteractorProvider, localStorageServiceProvider,
        addressRepositoryProvider, userRepositoryProvider, currencyHelperProvider, checkoutSocketManagerProvider,
        appRepositoryProvider, this::application, appThemeHelperProvider, analyticManagerProvider));
    viewModelProviders.put(RecommendedItemsViewModel.class, RecommendedItemsViewModel_Factory.create(
        cartRepositoryProvider, itemsInteractorProvider, localStorageServiceProvider, analyticManagerProvider,
        currencyHelperProvider));
  }

  @Override
  public void injectDotsCheckoutDeliveryBlock(DotsCheckoutDeliveryBlock dotsCheckoutDeliveryBlock) {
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
    PaymentMethodFragment_MembersInjector.injectCurrencyHelper(paymentMethodFragment, currencyHelperProvider.get());
  }

  // Profile and settings: sign-in, profile, account, settings, about, support, messengers and the
  // saved addresses.
  {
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

  private Application application() {
    return application;
  }

  /** A provider that builds its value once, as a singleton binding. */
  private static <T> Provider<T> single(dagger.internal.Provider<T> provider) {
    return DoubleCheck.provider(provider);
  }

  public AppComponent(Application application) {
    this.application = application;
    this.applicationProvider = () -> application;
  }

  /** The component of the application that the context belongs to. */
  public static AppComponent of(Context context) {
    return (AppComponent) ((GeneratedComponentManager<?>) context.getApplicationContext()).generatedComponent();
  }

  public ViewModelProvider.Factory viewModelFactory() {
    return viewModelFactory;
  }
}
