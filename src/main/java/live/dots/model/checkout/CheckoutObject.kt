package live.dots.model.checkout

import live.dots.model.order.OrderItem

/**
 * Sent as JSON (Gson), so the property names are the wire format.
 */
data class CheckoutObject(
    var companyId: String?,
    var companyAddressId: String?,
    var deliveryType: Int?,
    var deliveryTimeType: String?,
    var addressId: String?,
    var addressType: Int?,
    var addressDescription: String?,
    var addressTitle: String?,
    var addressCityName: String?,
    var addressLatitude: Double?,
    var addressLongitude: Double?,
    var addressStreet: String?,
    var addressHouse: String?,
    var addressStage: String?,
    var addressFlat: String?,
    var addressNote: String?,
    var phoneNumber: String?,
    var username: String?,
    var comment: String?,
    var promocode: String?,
    var peopleQty: Int?,
    var tableNumber: String?,
    var roomNumber: String?,
    var paymentType: Int?,
    var paidByCashbackAmount: Double?,
    var dayForDelivery: Int?,
    var timeForDelivery: Int?,
    var cartItems: List<OrderItem>,
    var cityId: String?,
    var change: String?,
    var tipType: String?,
    var selectedTipValue: Int?,
    var customTipValue: String?,
    var tipsAmount: Double?,
    var platform: Int,
    var doNotCallForConfirmations: Boolean
)
