/*
 * Defines a closed set of checkout update actions, each subclass carrying the payload for one
 * piece of checkout state, such as address, tips, payment, delivery day and time, or prices.
 * Changes with no payload are singleton objects, and all payload properties are mutable vars.
 */
package live.dots.ui.orders.checkout.helpers

import live.dots.model.address.UserAddress
import live.dots.model.checkout.CheckoutDeliveryScheduleTime
import live.dots.model.checkout.CheckoutInfo
import live.dots.model.checkout.CheckoutObject
import live.dots.model.checkout.CheckoutPrices
import live.dots.model.checkout.CheckoutTimings
import live.dots.model.profile.Profile

/**
 * Being sealed, its subtypes are fixed at compile time, so a when expression over it can be
 * checked for exhaustiveness.
 */
sealed class CheckoutStateAction {
    class ActionCheckoutInfo(var info: CheckoutInfo) : CheckoutStateAction()
    class ActionApplyCashback(var amount: Double) : CheckoutStateAction()
    class ActionFlatAndStage(var userAddress: UserAddress) : CheckoutStateAction()
    class ActionUserAddress(var userAddress: UserAddress?) : CheckoutStateAction()
    class ActionTipType(var tipType: String) : CheckoutStateAction()
    class ActionTipValue(var tipValue: Int) : CheckoutStateAction()
    class ActionProfile(var profile: Profile?, var phoneMask: String) : CheckoutStateAction()
    class ActionTimings(var timings: CheckoutTimings) : CheckoutStateAction()
    /**
     * Pairs a day with plain Int times, whereas ActionDayForCheckoutDelivery below pairs a day
     * with CheckoutDeliveryScheduleTime objects.
     */
    class ActionDayForDelivery(var day: Int, var times: List<Int>) : CheckoutStateAction()
    class ActionTimeForDelivery(var time: Int) : CheckoutStateAction()
    class ActionCompanyAddressId(var companyAddressId: String) : CheckoutStateAction()
    class ActionDayForCheckoutDelivery(var day: Int, var times: List<CheckoutDeliveryScheduleTime>) : CheckoutStateAction()

    class ActionDeliveryTimeType(var deliveryTimeType: String) : CheckoutStateAction()
    class ActionPaymentType(var paymentType: Int) : CheckoutStateAction()
    class ActionDeliveryType(var deliveryType: Int) : CheckoutStateAction()
    class ActionCheckoutObject(var checkoutObject: CheckoutObject) : CheckoutStateAction()
    class ActionPrices(var prices: CheckoutPrices) : CheckoutStateAction()
    /**
     * These are objects rather than classes because they carry no data, so one shared instance per
     * action suffices and they compare by identity.
     */
    object ActionUndoPromocode : CheckoutStateAction()
    object ActionUndoCashback : CheckoutStateAction()
    object ActionResetGeneralPopupShowing : CheckoutStateAction()
}
