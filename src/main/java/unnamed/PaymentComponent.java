/*
 * Wires the payment SDK's object graph from a network module and an app module. The constructor
 * runs initialize, which wraps every factory in a DoubleCheck provider, so each object is created
 * lazily on its first get() and reused after that. The providers are built in dependency order and
 * kept in fields. createController then pulls seven of these single instances to assemble a
 * PaymentSdkController.
 */
package unnamed;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Each of the 19 fields holds a caching provider, and all of them are set once the constructor has
 * returned.
 */
public final class PaymentComponent {
    public Provider loggingInterceptor;
    public Provider settingsProvider;
    public Provider network;
    public Provider apiService;
    public Provider cardRepository;
    public Provider paymentUseCase;
    public Provider validator;
    public Provider formatter;
    public Provider screenState;
    public Provider cardState;
    public Provider billsService;
    public Provider preferences;
    public Provider logger;
    public Provider client;
    public Provider viewModelFactory;
    public Provider configProvider;
    public Provider dao;
    public Provider database;
    public Provider request;

    /**
     * Order matters here, because each factory receives the providers it needs, so those providers
     * must already exist. No object is constructed in this method, only on the first get().
     */
    public final void initialize(NetworkModule networkModule, AppModule appModule) {
        // The logging interceptor and the settings provider feed PaymentRepositoryFactory. Its
        // provider in turn backs apiService, the root that most later factories take.
        this.loggingInterceptor = DoubleCheck.provider((Provider) (new HttpLoggingInterceptorFactory(networkModule)));
        Provider settingsProvider = DoubleCheck.provider((Provider) (new SettingsProvider(appModule)));
        this.settingsProvider = settingsProvider;
        Provider loggingInterceptor = this.loggingInterceptor;
        Provider paymentRepository = DoubleCheck.provider((Provider) (new PaymentRepositoryFactory(networkModule, loggingInterceptor, settingsProvider)));
        Provider apiService = DoubleCheck.provider((Provider) (new ApiServiceFactory(networkModule, paymentRepository)));
        this.apiService = apiService;
        // tokenStorage is passed straight into CardRepositoryFactory and kept in no field.
        // resultMapper and cryptogram follow the same pattern further down.
        Provider tokenStorage = DoubleCheck.provider((Provider) (new TokenStorageFactory(networkModule, apiService)));
        this.cardRepository = DoubleCheck.provider((Provider) (new CardRepositoryFactory(networkModule, tokenStorage)));
        // Reading this.apiService again yields the same provider; the local is only reused to pass
        // it on.
        apiService = this.apiService;
        Provider resultMapper = DoubleCheck.provider((Provider) (new ResultMapperFactory(networkModule, apiService)));
        this.paymentUseCase = DoubleCheck.provider((Provider) (new PaymentUseCaseFactory(networkModule, resultMapper)));
        apiService = this.apiService;
        this.validator = DoubleCheck.provider((Provider) (new RetrofitServiceFactory(networkModule, apiService)));
        apiService = this.apiService;
        Provider formatter = DoubleCheck.provider((Provider) (new FormatterFactory(networkModule, apiService)));
        this.formatter = formatter;
        Provider validator = this.validator;
        // screenState and cardState both take validator and formatter, so both of those must be
        // set before either one is built.
        this.screenState = DoubleCheck.provider((Provider) (new ScreenStateFactory(networkModule, validator, formatter)));
        validator = this.validator;
        formatter = this.formatter;
        this.cardState = DoubleCheck.provider((Provider) (new CardStateFactory(networkModule, validator, formatter)));
        apiService = this.apiService;
        Provider cryptogram = DoubleCheck.provider((Provider) (new CryptogramFactory(networkModule, apiService)));
        this.billsService = DoubleCheck.provider((Provider) (new BillsServiceFactory(networkModule, cryptogram)));
        apiService = this.apiService;
        Provider preferences = DoubleCheck.provider((Provider) (new PreferencesFactory(networkModule, apiService)));
        this.preferences = preferences;
        this.logger = DoubleCheck.provider((Provider) (new LoggerFactory(networkModule, preferences)));
        preferences = this.preferences;
        this.client = DoubleCheck.provider((Provider) (new ClientFactory(networkModule, preferences)));
        // Like settingsProvider and configProvider, this provider depends only on appModule. Every
        // other factory here takes networkModule.
        this.viewModelFactory = DoubleCheck.provider((Provider) (new ViewModelProviderFactory(appModule)));
        apiService = this.apiService;
        // database backs three further providers: dao, network and request.
        Provider database = DoubleCheck.provider((Provider) (new DatabaseFactory(networkModule, apiService)));
        this.database = database;
        this.dao = DoubleCheck.provider((Provider) (new DaoFactory(networkModule, database)));
        database = this.database;
        this.network = DoubleCheck.provider((Provider) (new NetworkFactory(networkModule, database)));
        database = this.database;
        this.request = DoubleCheck.provider((Provider) (new RequestFactory(networkModule, database)));
        this.configProvider = DoubleCheck.provider((Provider) (new ConfigProvider(appModule)));
    }

    /**
     * Running initialize here means every provider field is set before any other method can be
     * called on the instance.
     */
    public PaymentComponent(NetworkModule networkModule, AppModule appModule) {
        this.initialize(networkModule, appModule);
    }

    /**
     * Each get() returns the cached instance, so repeated calls build new controllers that share
     * the same dependencies. Each cast requires the provider to yield the listed type, or a
     * ClassCastException follows.
     */
    public final PaymentSdkController createController() {
        return new PaymentSdkController((PaymentProcessor) this.cardRepository.get(), (TokenService) this.paymentUseCase.get(),
                (CardService) this.screenState.get(), (CommissionCalculator) this.cardState.get(), (ThreeDsVerifier) this.billsService.get(),
                (PaymentHistory) this.logger.get(), (ReceiptBuilder) this.client.get());
    }

}
