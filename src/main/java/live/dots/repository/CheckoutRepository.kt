/*
 * Wraps the checkout calls to ApiService and maps each response to a model through toModel,
 * reading the company and address ids from LocalStorageService. getCheckoutInfo joins the checkout
 * info with a separate delivery-types request and saves phone settings locally along the way. The
 * price, timing, validation and order calls all post the same checkout string under the key
 * "orderFields".
 */
package live.dots.repository

import live.dots.local.LocalStorageService
import live.dots.mapper.toModel
import live.dots.model.checkout.CheckoutDeliveryType
import live.dots.model.checkout.CheckoutInfo
import live.dots.model.checkout.CheckoutPrices
import live.dots.model.checkout.CheckoutTimings
import live.dots.model.checkout.CreateOrderResponse
import live.dots.model.checkout.OnlinePaymentResponse
import live.dots.network.ApiService

class CheckoutRepository(
    private val apiService: ApiService,
    private val localStorageService: LocalStorageService
) {

    /**
     * Delivery types are requested here without coordinates; getDeliveryTypes is the variant that
     * passes the user's location.
     */
    suspend fun getCheckoutInfo(): CheckoutInfo {
        val companyId = localStorageService.getCurrentCompanyId()
        val addressId = localStorageService.getCurrentCompanyAddressId()
        val response = apiService.getCheckoutInfo(companyId, addressId).toModel()

        // Save phone mask
        localStorageService.setPhoneMask(response.phoneMask)
        // Each call overwrites the stored phone mask and digit count with the server's current
        // values.
        localStorageService.setPhoneDigitsCount(response.phoneDigitsCount)

        val deliveryTypes = if (localStorageService.getMultiCatalogActive()) {
            val companyAddressId = localStorageService.getCurrentCompanyAddressId()
            // A null or empty address id, even in multi-catalog mode, falls back to the
            // company-wide endpoint.
            if (companyAddressId.isNullOrEmpty()) apiService.getCheckoutDeliveryTypes(companyId, null, null)
            else apiService.getCheckoutCompanyAddressDeliveryTypes(
                companyId,
                localStorageService.getCurrentCompanyAddressId()!!,
                null,
                null
            )
        } else apiService.getCheckoutDeliveryTypes(companyId, null, null)
        // Replaces whatever delivery types the info response was mapped with.
        response.deliveryTypes = deliveryTypes.items.map { it.toModel() }

        return response
    }

    /**
     * Uses the same choice as getCheckoutInfo: with multi-catalog active and a stored address id
     * "", the company-wide endpoint is called, with both coordinates forwarded unchanged.
     */
    suspend fun getDeliveryTypes(companyId: String?, userLatitude: Float?, userLongitude: Float?): List<CheckoutDeliveryType> {
        val deliveryTypes = if (!localStorageService.getMultiCatalogActive()) {
            apiService.getCheckoutDeliveryTypes(companyId, userLatitude, userLongitude)
        } else {
            val companyAddressId = localStorageService.getCurrentCompanyAddressId()
            if (companyAddressId.isNullOrEmpty()) apiService.getCheckoutDeliveryTypes(companyId, userLatitude, userLongitude)
            else apiService.getCheckoutCompanyAddressDeliveryTypes(companyId, companyAddressId, userLatitude, userLongitude)
        }
        return deliveryTypes.items.map { it.toModel() }
    }

    suspend fun getCheckoutPrices(checkoutObject: String?): CheckoutPrices {
        // The checkout string is sent as given, null included.
        val postBody = HashMap<String, Any?>()
        postBody["orderFields"] = checkoutObject
        return apiService.getCheckoutPrices(postBody).toModel()
    }

    suspend fun getCheckoutTimings(checkoutObject: String?): CheckoutTimings {
        val postBody = HashMap<String, Any?>()
        postBody["orderFields"] = checkoutObject
        return apiService.getCheckoutTimings(postBody).toModel()
    }

    suspend fun validateCheckoutPrices(checkoutObject: String?): CheckoutPrices {
        val postBody = HashMap<String, Any?>()
        postBody["orderFields"] = checkoutObject
        return apiService.validateCheckoutPrices(postBody).toModel()
    }

    suspend fun createOrder(checkoutObject: String?): CreateOrderResponse {
        val postBody = HashMap<String, Any?>()
        postBody["orderFields"] = checkoutObject
        return apiService.createOrder(postBody).toModel()
    }

    suspend fun getOnlinePaymentData(orderId: String?): OnlinePaymentResponse {
        // The order id is forwarded unchanged, even if null.
        return apiService.getOrderOnlinePaymentData(orderId).toModel()
    }
}
