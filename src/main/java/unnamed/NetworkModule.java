package unnamed;

/**
 * The dependency module whose factories build the network layer (e.g. HttpLoggingInterceptorFactory).
 */
public final class NetworkModule {
}
