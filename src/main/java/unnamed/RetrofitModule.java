package unnamed;

/**
 * The dependency module whose factories build Retrofit services (e.g. RetrofitServiceFactory).
 */
public final class RetrofitModule {
}
