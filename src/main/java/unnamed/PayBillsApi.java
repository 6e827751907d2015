package unnamed;

/**
 * The Retrofit service for paying bills that RetrofitServiceFactory creates.
 */
public interface PayBillsApi {
}
