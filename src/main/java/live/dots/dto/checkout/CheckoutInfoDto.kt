/*
 * Groups the values a checkout step receives in one object: pickup addresses, timing options,
 * payment and delivery types, saved user addresses, cashback balance and text, phone input limits,
 * GDPR and tip settings, delivery schedule, and payments per delivery type.
 */
package live.dots.dto.checkout

import live.dots.dto.address.UserAddressDto
import live.dots.dto.general.PaymentTypeDto
import live.dots.dto.settings.GdprDataDto

/**
 * Only cashbackInfoText and tipsSettings may be null; every other field must be supplied.
 */
data class CheckoutInfoDto(
    var nonDeliveryCompanyAddressesData: CheckoutCompanyAddressesDataDto,
    var timeForGetting: CheckoutTimesForGettingDto,
    var paymentTypes: MutableList<PaymentTypeDto>,
    var userAddresses: MutableList<UserAddressDto>,
    var deliveryTypes: MutableList<CheckoutDeliveryTypeDto>,
    var deliveryTimeTypes: MutableList<DeliveryTimeTypeDto>,
    var userAvailableCashbackBalance: Double,
    var cashbackInfoText: String?,
    var phoneMask: String,
    var phoneDigitsCount: Int,
    var minPhoneDigitsCount: Int,
    var gdpr: GdprDataDto,
    var tipsSettings: TipsSettingsDto?,
    var deliverySchedule: MutableList<CheckoutDeliveryScheduleDto>,
    var paymentsByDeliveryTypes: PaymentsByDeliveryTypesDto
)
