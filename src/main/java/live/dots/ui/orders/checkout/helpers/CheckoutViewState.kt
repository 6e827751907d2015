/*
 * Immutable state holders for the checkout screen. CheckoutViewState gathers one holder per screen
 * block, FieldsData carries the form's raw text values, and CheckoutValidateException carries
 * every failed field in a single exception. As data classes, two states with equal values compare
 * equal, so a consumer can tell whether anything changed.
 */
package live.dots.ui.orders.checkout.helpers

import live.dots.model.checkout.TipsSettings
import live.dots.ui.models.cart.MinDeliveryHintModel
import live.dots.ui.models.filters.FiltersCompositeModel

/** What the checkout screen shows, block by block, as CheckoutViewModel.renderViewState builds it. */
data class CheckoutViewState(
    val deliveryState: DeliveryViewState,
    val userState: UserViewState,
    val deliveryTimeState: DeliveryTimeViewState,
    val cashbackState: CashbackViewState,
    val paymentState: PaymentViewState,
    val pricesState: PricesViewState,
    val detailsState: DetailsViewState,
    val tipsState: TipsState?
)

/** addresses holds UserAddress rows when isListOfUserAddresses, else CheckoutCompanyAddress rows. */
data class DeliveryViewState(
    val type: Int,
    val deliveryTypeModels: List<FiltersCompositeModel>,
    val addressText: String,
    val shouldShowCompanyAddressDropdown: Boolean,
    val addresses: List<Any>,
    val isListOfUserAddresses: Boolean,
    val selectedIndex: Int,
    val shouldShowLayoutAddressDetails: Boolean,
    val minDeliveryHintModel: MinDeliveryHintModel?
)

/**
 * Contact fields of the customer block. shouldShowPeopleCountField decides whether the people
 * count input is shown.
 */
data class UserViewState(
    val username: String,
    val phone: String,
    val phoneMask: String,
    val shouldShowPeopleCountField: Boolean,
    val isPromocodeApplied: Boolean
)

/**
 * Payment block: the payment types the user can choose, and whether the online one is selected.
 */
data class PaymentViewState(
    val paymentTypeModels: List<FiltersCompositeModel>,
    val isOnlinePaymentSelected: Boolean
)

/**
 * Amounts for the price block, held as plain Doubles with currency as a pair of strings. The
 * taxes, tips and commission values may be null, unlike the five amounts above them.
 */
data class PricesViewState(
    val checkPrice: Double,
    val deliveryPrice: Double,
    val totalPromoDiscountsAmount: Double,
    val cashbackDiscount: Double,
    val totalPrice: Double,
    val priceWithoutDiscount: Double,
    val currency: Pair<String, String>,
    val totalTaxesAmount: Double?,
    val tipsAmount: Double?,
    val commisionAmount: Double?,
    val commisionText: String?
)

/**
 * Text inputs of the details block; peopleCount is held as a String, like the other inputs.
 */
data class DetailsViewState(
    val note: String,
    val peopleCount: String,
    val flatNumber: String,
    val entrance: String,
    val roomNumber: String,
    val tableNumber: String,
    val promocode: String,
    val shouldShowWeightItemPopup: Boolean
)

/**
 * Tips block: the tip type and value choices, whether a custom value may be typed, and the
 * TipsSettings it was built from.
 */
data class TipsState(
    val tipTypesModels: List<FiltersCompositeModel>,
    val tipValuesModels: List<FiltersCompositeModel>,
    val description: String?,
    val isCustomValueAllowed: Boolean,
    val customTipValue: String?,
    val tipsAmount: Double?,
    val tipsSettings: TipsSettings,
    val minTipValue: Double
)

/** The form's values, handed to the screen to fill its fields after a saved state is restored. */
data class FieldsData(
    val name: String,
    val phone: String,
    val promocode: String,
    val phoneMask: String,
    val peopleCount: String,
    val stage: String,
    val flat: String,
    val roomNumber: String,
    val tableNumber: String,
    val note: String,
    val change: String,
    val addressNote: String,
    val customTipsValue: String?,
    val doNotCallForConfirmation: Boolean
)

/** Every field that failed CheckoutInteractor.validateState. */
class CheckoutValidateException(errors: List<CheckoutErrorModel>) : Exception() {
    // Exposes the constructor's list unchanged, in the order validation produced it.
    val validateErrorList = errors
}
