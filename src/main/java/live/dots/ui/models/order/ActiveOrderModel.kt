/*
 * Flattens an ActiveOrder into a row model, reading its fields once at construction. Nested status
 * and review settings become top-level properties, and absent review values get defaults.
 */
package live.dots.ui.models.order

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

import live.dots.model.checkout.OnlinePaymentData
import live.dots.model.order.ActiveOrder
import live.dots.model.order.ActiveOrderCompanyInfo

class ActiveOrderModel(order: ActiveOrder) : ViewModel {
    var id: String = order.id
    var number: String = order.number
    val fullPrice: Double = order.fullPrice
    var companyName: String? = order.companyName
    var paymentText: String? = order.paymentText
    /**
     * If reviewSettings is null, both ratings become 0 rather than null.
     */
    var companyRating: Int = order.reviewSettings?.companyRating ?: 0
    var courierRating: Int = order.reviewSettings?.courierRating ?: 0
    /**
     * Both availability flags fall back to false when reviewSettings is null.
     */
    var isCompanyReviewAvailable: Boolean = order.reviewSettings?.isCompanyReviewAvailable ?: false
    var isCourierReviewAvailable: Boolean = order.reviewSettings?.isCourierReviewAvailable ?: false
    var statusId: Int = order.status.id
    var statusText: String = order.status.text
    /**
     * The status time left is widened to Long with toLong.
     */
    var timeLeft: Long = order.status.timeLeft.toLong()
    var timeLeftText: String = order.status.timeLeftText
    var timeRunOutText: String = order.status.timeRunOutText
    var expirationTimeText: String? = order.status.expirationTimeText
    var showCourierRoute: Boolean = order.showCourierRoute
    var paymentData: OnlinePaymentData? = order.paymentData
    var deliveryType: Int = order.deliveryType
    var companyAddressLatitude: Double? = order.companyAddressLatitude
    var companyAddressLongitude: Double? = order.companyAddressLongitude
    var companyInfo: ActiveOrderCompanyInfo = order.companyInfo
    /**
     * Both slot bounds are null when the status has no slotsDeliveryTime.
     */
    var slotsDeliveryTimeStart: Int? = order.status.slotsDeliveryTime?.start
    var slotsDeliveryTimeEnd: Int? = order.status.slotsDeliveryTime?.end
    /**
     * Its type is inferred from the order's orderingOnTimeType.
     */
    var orderingOnTimeType = order.orderingOnTimeType
}
