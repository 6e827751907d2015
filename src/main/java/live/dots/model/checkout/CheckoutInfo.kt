package live.dots.model.checkout

import live.dots.model.address.UserAddress
import live.dots.model.general.PaymentType
import live.dots.model.settings.GdprData

/**
 * Checkout info entity
 *
 * @property nonDeliveryCompanyAddressesData Non delivery company addresses data
 * @property timeForGettingDelivery Time for getting delivery
 * @property timeForGettingNonDelivery Time for getting non delivery
 * @property timeSlotsForGettingDelivery Time slots for getting delivery
 * @property timeSlotsForGettingNonDelivery Time slots for getting non delivery
 * @property deliveryTypes Delivery types
 * @property paymentTypes Payment types
 * @property userAddresses User addresses
 * @property deliveryTimeTypes Delivery time types
 * @property userAvailableCashbackBalance User available cashback balance
 * @property cashbackInfoText Cashback info text
 * @property phoneDigitsCount Phone digits count
 * @property minPhoneDigitsCount Min phone digits count
 * @property phoneMask Phone mask
 * @property gdpr Gdpr data
 * @property tipsSettings Tips settings
 * @property deliverySchedule Delivery schedule
 * @property paymentsByDeliveryTypes Payments by delivery types
 */
data class CheckoutInfo(var nonDeliveryCompanyAddressesData: CheckoutCompanyAddressesData,
                        var timeForGettingDelivery: List<CheckoutDeliveryTime>,
                        var timeForGettingNonDelivery: List<CheckoutDeliveryTime>,
                        var timeSlotsForGettingDelivery: List<CheckoutDeliveryTime>,
                        var timeSlotsForGettingNonDelivery: List<CheckoutDeliveryTime>,
                        var deliveryTypes: List<CheckoutDeliveryType>,
                        var paymentTypes: List<PaymentType>,
                        var userAddresses: List<UserAddress>,
                        var deliveryTimeTypes: List<DeliveryTimeType>,
                        var userAvailableCashbackBalance: Double,
                        var cashbackInfoText: String?,
                        var phoneDigitsCount: Int,
                        var minPhoneDigitsCount: Int,
                        var phoneMask: String,
                        var gdpr: GdprData,
                        var tipsSettings: TipsSettings?,
                        var deliverySchedule: List<CheckoutDeliverySchedule>,
                        var paymentsByDeliveryTypes: PaymentsByDeliveryTypes)
