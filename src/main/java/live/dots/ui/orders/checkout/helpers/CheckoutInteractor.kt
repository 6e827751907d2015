/*
 * Turns the checkout screen's CheckoutState, together with the current cart, into a CheckoutObject
 * and serializes it with Gson. The same JSON goes to the repository for price, timing and
 * validation requests, to order creation, and to local storage as a saved draft. validateState
 * checks the fields on the device before any of these calls and reports every problem in one
 * exception. After an order is created, analytics is logged and then the stored draft and the cart
 * are cleared. Building an instance logs a checkout screen view.
 */
package live.dots.ui.orders.checkout.helpers

import com.google.gson.Gson
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import live.dots.analytic.AnalyticManager
import live.dots.local.LocalStorageService
import live.dots.model.checkout.CheckoutDeliveryType
import live.dots.model.checkout.CheckoutInfo
import live.dots.model.checkout.CheckoutObject
import live.dots.model.checkout.CheckoutPrices
import live.dots.model.checkout.CheckoutTimings
import live.dots.model.checkout.CreateOrderResponse
import live.dots.model.checkout.OnlinePaymentResponse
import live.dots.model.item.modifiers.Modifier
import live.dots.model.order.OrderItem
import live.dots.model.order.OrderItemModifier
import live.dots.model.order.OrderItemModifiersGroup
import live.dots.repository.CartRepository
import live.dots.repository.CheckoutRepository

class CheckoutInteractor(
    private val checkoutRepository: CheckoutRepository,
    private val localStorageService: LocalStorageService,
    private val cartRepository: CartRepository,
    private val analyticManager: AnalyticManager,
    private val gson: Gson,
) {

    init {
        // Runs on construction, so every new instance logs one more screen view.
        analyticManager.logViewCheckoutScreen()
    }

    suspend fun checkIfCartHasWeightItems(): Boolean {
        return cartRepository.checkIfCartHasWeightItems()
    }

    suspend fun getCheckoutInfo(): CheckoutInfo {
        return checkoutRepository.getCheckoutInfo()
    }

    suspend fun getDeliveryTypes(
        companyId: String,
        latitude: Float?,
        longitude: Float?
    ): List<CheckoutDeliveryType> {
        // Coordinates are sent only as a pair. For example, latitude 50.4 with a null longitude
        // sends both as null.
        return checkoutRepository.getDeliveryTypes(
            companyId = companyId,
            userLatitude = if (latitude == null || longitude == null) null else latitude,
            userLongitude = if (latitude == null || longitude == null) null else longitude
        )
    }

    /**
     * Each call rebuilds the JSON from the state and the cart as they are now. The defaults apply
     * here, so isCreatingOrder is true and changeText is empty.
     */
    suspend fun checkPrices(state: CheckoutState): CheckoutPrices {
        val checkoutObjectString = stateToCheckoutObjectJson(state)
        return checkoutRepository.getCheckoutPrices(checkoutObjectString)
    }

    suspend fun checkTimings(state: CheckoutState): CheckoutTimings {
        val checkoutObjectString = stateToCheckoutObjectJson(state)
        return checkoutRepository.getCheckoutTimings(checkoutObjectString)
    }

    suspend fun validatePrices(state: CheckoutState): CheckoutPrices {
        val checkoutObjectString = stateToCheckoutObjectJson(state)
        return checkoutRepository.validateCheckoutPrices(checkoutObjectString)
    }

    /**
     * Collects every failing field first and throws them together, so the caller can mark all of
     * them at once. If no field fails, the method just returns.
     */
    suspend fun validateState(state: CheckoutState) {
        val errorList = mutableListOf<CheckoutErrorModel>()

        if (state.username.trim().isBlank()) {
            errorList.add(
                CheckoutErrorModel(CheckoutErrorModel.Field.NAME)
            )
        }

        val userPhone = state.phone.trim()
        // The length is taken from the trimmed string, and any characters in it count toward the
        // minimum.
        if (userPhone.isBlank() || userPhone.length < localStorageService.getMinPhoneDigitsCount()) {
            errorList.add(
                CheckoutErrorModel(CheckoutErrorModel.Field.PHONE)
            )
        }

        val deliveryType = state.deliveryType

        // The delivery type is compared as a plain int. Type 4 needs a table number, type 3 a
        // people count and type 5 a room number.
        if (deliveryType == 4 && state.tableNumber.trim().isBlank()) {
            errorList.add(
                CheckoutErrorModel(CheckoutErrorModel.Field.TABLE_NUMBER)
            )
        }

        if (deliveryType == 3 && state.peopleCount.trim().isBlank()) {
            errorList.add(
                CheckoutErrorModel(CheckoutErrorModel.Field.PEOPLE_COUNT)
            )
        }

        if (deliveryType == 5 && state.roomNumber.trim().isBlank()) {
            errorList.add(
                CheckoutErrorModel(CheckoutErrorModel.Field.ROOM_NUMBER)
            )
        }

        // Types 0 and 1 need an address. Type 1 also needs the stage and flat typed into the
        // state, even though stateToCheckoutObject prefers the values from the saved address.
        if (state.userAddress == null && (deliveryType == 1 || deliveryType == 0)) {
            errorList.add(
                CheckoutErrorModel(CheckoutErrorModel.Field.USER_ADDRESS)
            )
        }

        if (deliveryType == 1 && state.stage.isNullOrBlank()) {
            errorList.add(
                CheckoutErrorModel(CheckoutErrorModel.Field.STAGE)
            )
        }

        if (deliveryType == 1 && state.flat.isNullOrBlank()) {
            errorList.add(
                CheckoutErrorModel(CheckoutErrorModel.Field.FLAT)
            )
        }

        // Tip checks run only for the tip types "percent" and "amount". When tips are required, a
        // selected preset passes. Otherwise the custom value must parse and be at least
        // minTipValue. For example, with a minimum of 10, "5" gives MIN_TIP_VALUE and "abc" gives
        // CUSTOM_TIP_VALUE.
        if (state.isTipsRequired) {
            if (state.tipType != null && (state.tipType == "percent" || state.tipType == "amount")) {
                if (state.selectedTipValue == null && state.customTipValue.isNullOrEmpty()) {
                    errorList.add(
                        CheckoutErrorModel(CheckoutErrorModel.Field.CUSTOM_TIP_VALUE)
                    )
                } else if (state.selectedTipValue == null && !state.customTipValue.isNullOrEmpty()) {
                    val minMinTipValue = state.minTipValue
                    val inputTipValue = state.customTipValue?.toDoubleOrNull()
                    if (inputTipValue != null) {
                        if (inputTipValue < minMinTipValue) {
                            errorList.add(
                                CheckoutErrorModel(CheckoutErrorModel.Field.MIN_TIP_VALUE)
                            )
                        }
                    } else {
                        errorList.add(
                            CheckoutErrorModel(CheckoutErrorModel.Field.CUSTOM_TIP_VALUE)
                        )
                    }
                } else if (state.selectedTipValue == null && state.customTipValue.isNullOrEmpty()) {
                    errorList.add(
                        CheckoutErrorModel(CheckoutErrorModel.Field.CUSTOM_TIP_VALUE)
                    )
                }
            }
        } else {
            // field is not required, so check only if we have custom value
            if (state.tipType != null && (state.tipType == "percent" || state.tipType == "amount")) {
                // When tips are optional, only a custom value that parses and is below the minimum
                // fails, and it is reported as CUSTOM_TIP_VALUE. A value that does not parse
                // passes.
                if (state.selectedTipValue == null && !state.customTipValue.isNullOrEmpty()) {
                    val minMinTipValue = state.minTipValue
                    val inputTipValue = state.customTipValue?.toDoubleOrNull()
                    if (inputTipValue != null && inputTipValue < minMinTipValue) {
                        errorList.add(
                            CheckoutErrorModel(CheckoutErrorModel.Field.CUSTOM_TIP_VALUE)
                        )
                    }
                }
            }
        }

        if (errorList.isNotEmpty()) {
            throw CheckoutValidateException(
                errors = errorList,
            )
        }
    }

    /**
     * changeText only affects the comment sent with the order. If the repository call throws, no
     * analytics is logged and the draft and cart stay as they are.
     */
    suspend fun createOrder(state: CheckoutState, changeText: String = ""): CreateOrderResponse {
        val checkoutObjectString = stateToCheckoutObjectJson(state, changeText = changeText)

        val result = checkoutRepository.createOrder(checkoutObjectString)

        val currencyToken = localStorageService.getCurrencyToken()
        // The cart is read after the order request but before clearCart, so analytics still
        // receives the items.
        val cartItems = cartRepository.cartItems()

       analyticManager.logCreateOrder(
           orderPrice = state.totalPrice,
           currency = currencyToken,
           orderId = result.id,
           cartItems = cartItems,
           paymentType = state.paymentType
       )

        //clear stored data
        localStorageService.setCheckoutObject("")
        // The draft was reset to an empty string just above, which getCheckoutObject reads as no
        // saved draft.
        cartRepository.clearCart()

        return result
    }

    suspend fun getOnlinePaymentData(orderId: String): OnlinePaymentResponse {
        return checkoutRepository.getOnlinePaymentData(orderId)
    }

    /**
     * Serializes and writes on the IO dispatcher. Passing isCreatingOrder as false stores the
     * plain note without the change text.
     */
    suspend fun saveState(state: CheckoutState, isCreatingOrder: Boolean = true) {
        withContext(Dispatchers.IO) {
            val checkoutObjectString = stateToCheckoutObjectJson(state, isCreatingOrder)
            localStorageService.setCheckoutObject(checkoutObjectString)
        }
    }

    suspend fun getCheckoutObject(): CheckoutObject? {
        val checkoutObjectString = localStorageService.getCheckoutObject()
        // An empty stored string means nothing was saved, so the result is null.
        if (checkoutObjectString.isEmpty()) return null

        return gson.fromJson(checkoutObjectString, CheckoutObject::class.java)
    }

    private suspend fun stateToCheckoutObjectJson(state: CheckoutState, isCreatingOrder: Boolean = true, changeText: String = ""): String {
        val checkoutObject = stateToCheckoutObject(state, isCreatingOrder, changeText)
        return gson.toJson(checkoutObject, CheckoutObject::class.java)
    }

    private suspend fun stateToCheckoutObject(state: CheckoutState, isCreatingOrder: Boolean = true, changeText: String = ""): CheckoutObject {
        // With multi-catalog active, the company address is always sent. Otherwise it is sent only
        // for delivery types that CheckoutHelper treats as takeaway.
        val companyAddressId =
            if (localStorageService.getMultiCatalogActive()) {
                state.companyAddressId
            } else {
                if (CheckoutHelper.isDeliveryTypeKindOfTakeaway(state.deliveryType)) {
                    state.companyAddressId
                } else null
            }

        val deliveryType = state.deliveryType
        // Without an address position, each coordinate becomes 0.0 before rounding.
        val userLatitude = roundDoubleWithPrecision(state.userAddress?.position?.latitude ?: 0.0)
        val userLongitude = roundDoubleWithPrecision(state.userAddress?.position?.longitude ?: 0.0)
        // A non-empty stage or flat on the saved address takes priority over the value typed into
        // the form.
        val userStage = if (!state.userAddress?.stage.isNullOrEmpty()) state.userAddress?.stage else state.stage
        val userFlat = if (!state.userAddress?.flat.isNullOrEmpty()) state.userAddress?.flat else state.flat

        val addressNote = state.addressNote

        val paymentType = state.paymentType
        // A cashback amount of exactly 0.0 is sent as null, not as zero.
        val paidByCashbackAmount =
            if (state.paidByCashbackAmount == 0.0) null
            else state.paidByCashbackAmount
        val dayForDelivery = state.dayForDelivery

        // The time type "asap" sends 0. Otherwise the chosen time is sent, or -1 if none was
        // chosen.
        val timeForDelivery =
            if (state.deliveryTimeType == "asap") 0 else state.timeForDelivery ?: -1

        // An empty string gives 0. Any non-numeric text makes toInt throw NumberFormatException.
        val peopleCount = if (state.peopleCount.isNotEmpty()) state.peopleCount.toInt() else 0

        val cartItems = cartRepository.cartItems()
        // Cart items are mapped with their grouped modifiers, and items whose count is 0 are then
        // dropped.
        val orderItems = cartItems
            .map { mapCartItem ->
                OrderItem(
                    cartItem = mapCartItem,
                    modifiersGroupsList = sortModifiersByGroups(mapCartItem.modifiers)
                )
            }
            .filter { filtered ->
                filtered.count != 0
            }

        // For a draft, only the note is kept. For an order, changeText is appended when a change
        // amount exists. For example, note "Ring bell", change "500" and changeText "Change from
        // 500" give "Ring bell; Change from 500". With an empty note, the result is just
        // changeText.
        val commentText = if (!isCreatingOrder) {
            state.note
        } else {
            if (state.note.isNotEmpty()) {
                if (state.change.isNotEmpty()) {
                    state.note + "; " + changeText
                } else {
                    state.note
                }
            } else {
                if (state.change.isNotEmpty()) {
                    changeText
                } else {
                    state.note
                }
            }
        }

        val companyId = localStorageService.getCurrentCompanyId()

        //addresses
        val deliveryTimeType = state.deliveryTimeType

        val addressId = state.userAddress?.id
        val addressType = state.userAddress?.type
        val addressDescription = state.userAddress?.note
        val addressTitle = state.userAddress?.title

        val addressCity = state.userAddress?.cityName
        val addressStreet = state.userAddress?.street
        val addressHouse = state.userAddress?.house

        val phoneNumber = state.phone
        val username = state.username

        val promocode = state.promocode
        val tableNumber = state.tableNumber
        val roomNumber = state.roomNumber

        // A missing city id is sent as an empty string.
        val currentCityId = localStorageService.getCurrentCityId() ?: ""

        val change = state.change

        val tipType = state.tipType
        val selectedTipValue = state.selectedTipValue
        val customTipValue = state.customTipValue
        val tipsAmount = state.tipsAmount

        val obj = CheckoutObject(
            companyId = companyId,
            companyAddressId = companyAddressId,
            deliveryType = deliveryType,
            deliveryTimeType = deliveryTimeType,
            addressId = addressId,
            addressType = addressType,
            addressDescription = addressDescription,
            addressTitle = addressTitle,
            addressCityName = addressCity,
            addressLatitude = userLatitude,
            addressLongitude = userLongitude,
            addressStreet = addressStreet,
            addressHouse = addressHouse,
            addressStage = userStage,
            addressFlat = userFlat,
            addressNote = addressNote,
            phoneNumber = phoneNumber,
            username = username,
            comment = commentText,
            promocode = promocode,
            peopleQty = peopleCount,
            tableNumber = tableNumber,
            roomNumber = roomNumber,
            paymentType = paymentType,
            paidByCashbackAmount = paidByCashbackAmount,
            dayForDelivery = dayForDelivery,
            timeForDelivery = timeForDelivery,
            cartItems = orderItems,
            cityId = currentCityId,
            change = change,
            tipType = tipType,
            selectedTipValue = selectedTipValue,
            customTipValue = customTipValue,
            tipsAmount = tipsAmount,
            // fixed client value
            5,
            doNotCallForConfirmations = state.doNotCallForConfirmation
        )

        return obj
    }

    /**
     * BigDecimal(value) keeps the exact binary value of the double, and the result is rounded to
     * four places half-even. For example, 50.45678 becomes 50.4568.
     */
    private fun roundDoubleWithPrecision(value: Double): Double {
        val bigDec = BigDecimal(value)
        return bigDec.setScale(4, RoundingMode.HALF_EVEN).toDouble()
    }

    /**
     * Groups appear in the order their ids first show up, and each group keeps its modifiers in
     * their original order. For example, modifiers in groups [A, B, A] give group A with the first
     * and third modifier, then group B with the second. A null or empty list gives an empty list.
     */
    private fun sortModifiersByGroups(modifiers: List<Modifier>?): List<OrderItemModifiersGroup> {
        if (!modifiers.isNullOrEmpty()) {
            val groupIds = modifiers.map { it.modifiersGroupId }.distinct()
            return groupIds.map { groupId ->
                val groupModifiers = modifiers.filter {
                    it.modifiersGroupId == groupId
                }
                OrderItemModifiersGroup(
                    modifiersGroupId = groupId,
                    modifiers = groupModifiers.map { modifier -> OrderItemModifier(
                        modifier = modifier,
                    ) }
                )
            }
        }
        return emptyList()
    }
}
