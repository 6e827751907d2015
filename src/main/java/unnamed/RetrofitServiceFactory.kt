/*
 * Dagger factory that creates the PayBillsApi client from the provided Retrofit instance on each
 * get call, throwing if create returns null.
 */
package unnamed

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider
import retrofit2.Retrofit

class RetrofitServiceFactory(
    private val module: RetrofitModule,
    private val retrofitProvider: Provider<Retrofit>
) : Factory<PayBillsApi> {
    override fun get(): PayBillsApi {
        val retrofit = retrofitProvider.get()
        return Preconditions.checkNotNullFromProvides(retrofit.create(PayBillsApi::class.java))
    }
}
