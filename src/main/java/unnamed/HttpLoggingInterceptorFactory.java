package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLoggingInterceptorFactory implements Factory {

    public final NetworkModule module;

    public HttpLoggingInterceptorFactory(NetworkModule module) {
        this.module = module;
    }

    /**
     * Builds a new interceptor on every call; PaymentComponent wraps this factory in DoubleCheck,
     * so a single instance is shared.
     */
    @Override
    public HttpLoggingInterceptor get() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Request and response bodies carry card data, so only the request line and status are logged
        interceptor.level(HttpLoggingInterceptor.Level.BASIC);
        return (HttpLoggingInterceptor) Preconditions.checkNotNullFromProvides(interceptor);
    }

}
