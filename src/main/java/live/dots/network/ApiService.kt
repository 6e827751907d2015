/*
 * Declares the HTTP API as a Retrofit interface in which each suspend function is one request.
 * @Path arguments fill the placeholders in braces, @Query arguments become URL parameters, and
 * @Body maps are serialized by the configured converter. Callers invoke these from coroutines, and
 * Retrofit suspends until the response arrives. For functions with a return type, Retrofit
 * converts the body into that DTO and throws HttpException on a non-2xx status. Functions with no
 * return type discard the response body. Most endpoints are keyed by account, city, company, user
 * or order ids, so callers must already hold those ids.
 */
package live.dots.network

import live.dots.dto.address.ReverseGeocodingResponseDto
import live.dots.dto.address.UserAddressDto
import live.dots.dto.cart.CartInfoResponse
import live.dots.dto.cashback.CashbackResponseDto
import live.dots.dto.checkout.CheckoutDeliveryTypeDto
import live.dots.dto.checkout.CheckoutInfoDto
import live.dots.dto.checkout.CheckoutPricesDto
import live.dots.dto.checkout.CheckoutTimingsDto
import live.dots.dto.checkout.CreateOrderResponseDto
import live.dots.dto.checkout.OnlinePaymentResponseDto
import live.dots.dto.checkout.appearance.CheckoutAppearanceDto
import live.dots.dto.city.CategoryFilterDto
import live.dots.dto.city.CityCompanyAddressesDto
import live.dots.dto.city.CityDto
import live.dots.dto.city.CityShortDto
import live.dots.dto.company.CompanyCategoryDto
import live.dots.dto.company.CompanyDto
import live.dots.dto.company.CompanyItemsResponse
import live.dots.dto.company.CompanyReviewDto
import live.dots.dto.company.CompanyShortDto
import live.dots.dto.favorites.UserFavoritesDto
import live.dots.dto.general.CollectionResponse
import live.dots.dto.general.IdObjectDto
import live.dots.dto.item.ItemResponse
import live.dots.dto.item.ItemsResponse
import live.dots.dto.notification.NotificationDto
import live.dots.dto.order.ActiveOrderDto
import live.dots.dto.order.ArchivedOrderDto
import live.dots.dto.order.CourierRouteResponse
import live.dots.dto.order.OrderDetailDto
import live.dots.dto.order.RepeatCartDataDto
import live.dots.dto.profile.AppTokenResponse
import live.dots.dto.profile.AuthResponse
import live.dots.dto.profile.UserInfoDto
import live.dots.dto.profile.UserRefferalCodeDto
import live.dots.dto.profile.UserStateDto
import live.dots.dto.profile.VerificationTypeResponse
import live.dots.dto.settings.ABTestDto
import live.dots.dto.settings.AccountIntegrationsDto
import live.dots.dto.settings.AccountSettingsDto
import live.dots.dto.settings.LangDto
import live.dots.dto.settings.MediaNotificationDto
import live.dots.dto.settings.PagesByUrlDto
import live.dots.dto.settings.SettingsResponseDto
import live.dots.dto.settings.WelcomeDataDto

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

// Retrofit rejects the wildcards Kotlin would write into the Map body types.
@JvmSuppressWildcards
interface ApiService {

    /**
     * Takes no arguments, so every call sends the same GET with no parameters.
     */
    @GET("app/welcome-screen")
    suspend fun getWelcomeData(): WelcomeDataDto

    /**
     * The caller chooses the keys and values of the body map, and nothing here checks them before
     * they are sent.
     */
    @POST("app-tokens")
    suspend fun registerAppToken(@Body body: Map<String, Any>): AppTokenResponse

    /**
     * Returns the short form of every city; getCityById fetches the full CityDto for one id.
     */
    @GET("cities")
    suspend fun getCityList(): CollectionResponse<CityShortDto>

    @GET("cities/{city}")
    suspend fun getCityById(@Path("city") cityId: String): CityDto

    @GET("accounts/{account}/start")
    suspend fun getSettingsResponse(
        @Path("account") accountId: String,
        @Query("city") cityId: String?,
        @Query("deviceLocale") deviceLocale: String
    ): SettingsResponseDto

    /**
     * Only the account id is sent, with no query parameters.
     */
    @GET("accounts/{account}/ab-tests/active")
    suspend fun getABTests(@Path("account") accountId: String): CollectionResponse<ABTestDto>

    /**
     * cityId and companyId are each dropped from the URL when null. With both null, the request
     * carries only the account path.
     */
    @GET("accounts/{account}/media-notifications/active")
    suspend fun getMediaNotifications(
        @Path("account") accountId: String,
        @Query("cityId") cityId: String?,
        @Query("companyId") companyId: String?
    ): CollectionResponse<MediaNotificationDto>

    /**
     * Separate from the combined start payload that getSettingsResponse returns.
     */
    @GET("accounts/{account}/settings")
    suspend fun getAccountSettings(@Path("account") accountId: String): AccountSettingsDto

    // Categories
    @GET("cities/{city}/categories")
    suspend fun getCategoriesFilter(@Path("city") cityId: String): CollectionResponse<CategoryFilterDto>

    // Companies
    @GET("companies")
    suspend fun getCompaniesList(
        @Query("cityId") cityId: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("deliveryType") type: Int?
    ): CollectionResponse<CompanyShortDto>

    /**
     * Takes the same four optional filters as getCompaniesList and returns the same
     * CompanyShortDto collection, but from the company-addresses path. Any null filter is left out
     * of the URL.
     */
    @GET("company-addresses")
    suspend fun getAddressesCompanies(
        @Query("cityId") cityId: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("deliveryType") type: Int?
    ): CollectionResponse<CompanyShortDto>

    /**
     * Both ids are required and fill the two placeholders. The result reuses CompanyDto, the type
     * getCompanyById returns.
     */
    @GET("companies/{company}/addresses/{companyAddressId}")
    suspend fun getCompanyAddressById(
        @Path("company") companyId: String,
        @Path("companyAddressId") addressId: String
    ): CompanyDto

    /**
     * Sends its input as a POST body map rather than as query parameters. Only an IdObjectDto
     * comes back, which getCompanyAddressById can then resolve into a CompanyDto.
     */
    @POST("companies/{company}/addresses/nearest")
    suspend fun getNearestCompanyAddress(
        @Path("company") companyId: String,
        @Body body: Map<String, Any>
    ): IdObjectDto

    /**
     * Returns the whole company record for a single id.
     */
    @GET("companies/{company}")
    suspend fun getCompanyById(@Path("company") companyId: String): CompanyDto

    /**
     * Returns the category list of a single company, separate from its items.
     */
    @GET("companies/{company}/categories")
    suspend fun getCompanyCategories(@Path("company") companyId: String): CollectionResponse<CompanyCategoryDto>

    /**
     * offset is required and there is no limit parameter, so the page size is whatever the server
     * returns. To page through reviews, a caller passes 0 first and then adds the number of
     * reviews received, for example 20 after a 20-item page.
     */
    @GET("companies/{company}/reviews")
    suspend fun getCompanyReviews(
        @Path("company") companyId: String,
        @Query("offset") offset: Int
    ): CollectionResponse<CompanyReviewDto>

    /**
     * Returns all items grouped by category in one response rather than one request per category.
     */
    @GET("companies/{company}/items-by-categories")
    suspend fun getCategoryItemsList(@Path("company") companyId: String): CompanyItemsResponse

    /**
     * Looks up a single item by id, independent of its company.
     */
    @GET("items/{item}")
    suspend fun getItemById(@Path("item") itemId: String): ItemResponse


    /**
     * Only the company id is sent, so the server decides the recommended set.
     */
    @GET("companies/{company}/recommended-items")
    suspend fun getRecommendedItems(@Path("company") companyId: String): ItemsResponse


    @GET("cities/{cityId}/company-addresses")
    suspend fun getCityCompanyAddresses(@Path("cityId") cityId: String): CityCompanyAddressesDto



    // Auth
    @POST("app/auth/phone/verify")
    suspend fun verifyPhoneNumber(@Body body: Map<String, Any>): VerificationTypeResponse

    /**
     * Pairs with verifyPhoneNumber under app/auth/phone. This call returns AuthResponse, while
     * verify returns only a VerificationTypeResponse.
     */
    @POST("app/auth/phone/confirm")
    suspend fun confirmPhoneNumber(@Body body: Map<String, Any>): AuthResponse

    // Favorites
    @GET("users/{user}/favorites")
    suspend fun getUserFavorites(@Path("user") userId: String): UserFavoritesDto

    /**
     * Has no return type, so a successful call yields Unit and failure shows up only as an
     * exception.
     */
    @POST("users/{user}/favorites/companies")
    suspend fun saveCompanyToFavorites(
        @Path("user") userId: String,
        @Body companyDto: Map<String, Any>
    )

    /**
     * Identifies the company to remove by path segment and sends no body.
     */
    @DELETE("users/{user}/favorites/companies/{company}")
    suspend fun deleteCompanyFromFavorites(
        @Path("user") userId: String,
        @Path("company") companyId: String
    )

    /**
     * Same pattern as the company favorites call, under the items path.
     */
    @POST("users/{user}/favorites/items")
    suspend fun saveItemToFavorites(@Path("user") userId: String, @Body itemDto: Map<String, Any>)

    @DELETE("users/{user}/favorites/items/{item}")
    suspend fun deleteItemFromFavorites(
        @Path("user") userId: String,
        @Path("item") itemId: String
    )

    // Notifications
    @GET("notifications/{appToken}")
    suspend fun getUserNotifications(
        @Path("appToken") appToken: String,
        @Query("userId") userId: String?,
        @Query("offset") offset: Int
    ): CollectionResponse<NotificationDto>

    // Addresses
    @GET("users/{user}/addresses/by-city/{city}")
    suspend fun getAddressesList(
        @Path("user") userId: String,
        @Path("city") cityId: String
    ): CollectionResponse<UserAddressDto>

    /**
     * Creation returns the stored UserAddressDto, unlike updateAddress and deleteAddress, which
     * return nothing.
     */
    @POST("user-addresses")
    suspend fun createAddress(@Body body: Map<String, Any>): UserAddressDto

    /**
     * PATCH sends only the keys the caller puts in the map, and the response is discarded.
     */
    @PATCH("user-addresses/{userAddress}")
    suspend fun updateAddress(
        @Path("userAddress") userAddressId: String,
        @Body body: Map<String, Any>
    )

    /**
     * Deletes by address id alone, with no user id in the path.
     */
    @DELETE("user-addresses/{userAddress}")
    suspend fun deleteAddress(@Path("userAddress") userAddressId: String)

    /**
     * Unlike the company list endpoints, latitude and longitude are non-null here, so both always
     * appear in the URL.
     */
    @GET("accounts/{account}/start-screen/reverse-geocode")
    suspend fun getAddressByLocation(
        @Path("account") account: String,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    ): ReverseGeocodingResponseDto

    /**
     * Posts the candidate address as a map and returns the same type as createAddress.
     */
    @POST("user-addresses/validate")
    suspend fun validateUserAddress(@Body body: Map<String, Any>): UserAddressDto

    // Settings
    @GET("accounts/{account}/langs")
    suspend fun getUserLangList(
        @Path("account") account: String,
        @Query("deviceLocale") deviceLocale: String
    ): CollectionResponse<LangDto>

    /**
     * Keyed by the app token in the path rather than by a user id.
     */
    @PATCH("app-tokens/{appToken}/lang")
    suspend fun updateLang(
        @Path("appToken") appToken: String,
        @Body body: Map<String, Any>
    )

    /**
     * Takes no arguments and returns nothing, and the request carries no user id in its path.
     */
    @POST("app/auth/logout")
    suspend fun logout()

    @GET("users/{user_id}/orders/active")
    suspend fun getActiveOrders(@Path("user_id") userId: String): CollectionResponse<ActiveOrderDto>


    @POST("cart/info")
    suspend fun getCartInfo(@Body body: Map<String, Any>): CartInfoResponse

    /**
     * Body values may be null here and in the cart timing and price calls, unlike the Map<String,
     * Any> bodies elsewhere.
     */
    @POST("orders")
    suspend fun createOrder(@Body body: Map<String, Any?>): CreateOrderResponseDto

    /**
     * Returns the online payment data for one order as OnlinePaymentResponseDto.
     */
    @GET("orders/{orderId}/online-payment-data")
    suspend fun getOrderOnlinePaymentData(
        @Path("orderId") orderId: String?
    ): OnlinePaymentResponseDto

    /**
     * Both query parameters are non-null Strings, so both always appear in the URL.
     */
    @GET("cart/checkout")
    suspend fun getCheckoutInfo(
        @Query("company") companyId: String,
        @Query("companyAddressId") companyAddressId: String
    ): CheckoutInfoDto

    @POST("cart/timings/resolve")
    suspend fun getCheckoutTimings(@Body body: Map<String, Any?>): CheckoutTimingsDto

    /**
     * Shares its body type and its CheckoutPricesDto result with validateCheckoutPrices; the two
     * differ only in the resolve and validate paths.
     */
    @POST("cart/prices/resolve")
    suspend fun getCheckoutPrices(@Body body: Map<String, Any?>): CheckoutPricesDto

    @POST("cart/prices/validate")
    suspend fun validateCheckoutPrices(@Body body: Map<String, Any?>): CheckoutPricesDto

    /**
     * Coordinates are Float here, not Double as in the company lists, and each one is omitted from
     * the URL when null.
     */
    @GET("companies/{company}/addresses/{companyAddressId}/delivery-types")
    suspend fun getCheckoutCompanyAddressDeliveryTypes(
        @Path("company") companyId: String?,
        @Path("companyAddressId") companyAddressId: String,
        @Query("latitude") latitude: Float?,
        @Query("longitude") longitude: Float?
    ): CollectionResponse<CheckoutDeliveryTypeDto>

    /**
     * Same query as the address-level call above, without the companyAddressId path segment.
     */
    @GET("companies/{company}/delivery-types")
    suspend fun getCheckoutDeliveryTypes(
        @Path("company") companyId: String?,
        @Query("latitude") latitude: Float?,
        @Query("longitude") longitude: Float?
    ): CollectionResponse<CheckoutDeliveryTypeDto>

    /**
     * A plain GET with only the user id that reads a UserStateDto and sends no body.
     */
    @GET("users/{user}/state")
    suspend fun updateUserState(
        @Path("user") userId: String
    ): UserStateDto

    /**
     * A PATCH with a caller-built body, and no response value is read.
     */
    @PATCH("users/{id}/city")
    suspend fun updateUserCity(@Path("id") id: String, @Body body: Map<String, Any>)

    @GET("users/{user_id}/orders/history")
    suspend fun getOrdersHistory(@Path("user_id") userId: String): CollectionResponse<ArchivedOrderDto>

    // Reviews
    @POST("orders/{orderId}/reviews")
    suspend fun createOrderReview(@Path("orderId") orderId: String, @Body body: Map<String, Any>)

    /**
     * Needs both the order id and the review id, whereas createOrderReview takes only the order id
     * and POSTs to the collection.
     */
    @PATCH("orders/{order}/reviews/{review}")
    suspend fun updateOrderReview(
        @Path("order") orderId: String,
        @Path("review") reviewId: String,
        @Body body: Map<String, Any>
    )

    // Order details
    @GET("orders/{order}")
    suspend fun getOrderDetails(@Path("order") orderId: String): OrderDetailDto

    @GET("orders/{order}/repeat-cart-data")
    suspend fun getReorderCartData(@Path("order") orderId: String): RepeatCartDataDto

    @GET("orders/{order}/courier-data")
    suspend fun getCourierRouteData(@Path("order") orderId: String): CourierRouteResponse

    /**
     * Cancellation is a PATCH to the decline path with no body and no result.
     */
    @PATCH("orders/{order}/decline")
    suspend fun cancelOrder(@Path("order") orderId: String)

    // Referral
    @GET("users/{user}/referral-code")
    suspend fun getUserReferralCode(@Path("user") userId: String): UserRefferalCodeDto

    // Cashback
    @GET("users/{user}/cashback-info")
    suspend fun getCashbackInfo(@Path("user") userId: String): CashbackResponseDto

    // Pages
    @GET("pages/by-url")
    suspend fun getPagesByUrl(@Query("url") url: String): PagesByUrlDto

    // Account
    @GET("accounts/{account}/integrations")
    suspend fun getAccountIntegrations(@Path("account") account: String): AccountIntegrationsDto

    /**
     * Returns a collection of checkout appearance entries rather than a single object.
     */
    @GET("accounts/{account}/appearance/checkout")
    suspend fun getAccountCheckoutAppearance(
        @Path("account") account: String
    ): CollectionResponse<CheckoutAppearanceDto>

    @GET("users/{user}")
    suspend fun getUser(@Path("user") userId: String): UserInfoDto

    /**
     * DELETE of the user record itself, with no result.
     */
    @DELETE("users/{userId}")
    suspend fun deleteUser(@Path("userId") userId: String)

    /**
     * Profile changes are PATCHed to a subpath of the user, and the response is left unread.
     */
    @PATCH("users/{userId}/profile")
    suspend fun updateProfile(
        @Path("userId") userId: String,
        @Body body: Map<String, Any>
    )
}
