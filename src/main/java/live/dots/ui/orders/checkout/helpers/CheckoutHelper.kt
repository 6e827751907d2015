/*
 * Stateless checkout helpers that turn integer delivery-type codes and a time-type string into the
 * matching address and time lists from checkout data, and render epoch-second times as clock
 * strings in a given timezone. getTimes builds on getTimesForGetting to pick the source list and
 * then the entry for one day. getTimeText builds on getTimes to label a chosen time, either as a
 * slot range through formatSlots or as a single time. Every formatter uses "h:mm a" when the date
 * format type is "US" and "HH:mm" otherwise.
 */
package live.dots.ui.orders.checkout.helpers

import java.sql.Timestamp

import live.dots.model.checkout.CheckoutCompanyAddress
import live.dots.model.checkout.CheckoutCompanyAddressesData
import live.dots.model.checkout.CheckoutDeliverySchedule
import live.dots.model.checkout.CheckoutDeliveryScheduleTime
import live.dots.model.checkout.CheckoutDeliveryTime
import live.dots.model.checkout.CheckoutInfo
import live.dots.utils.dateToString

object CheckoutHelper {

    fun getCompanyAddresses(
        deliveryType: Int,
        addressData: CheckoutCompanyAddressesData
    ): List<CheckoutCompanyAddress> {
        // Only codes 2 to 5, the takeaway-like types, have address lists; 0, 1 and any unknown
        // code get an empty list.
        return when (deliveryType) {
            2 -> addressData.pickUpAddresses
            3 -> addressData.bookingAddresses
            4 -> addressData.innerDeliveryAddresses
            5 -> addressData.innerDeliveryToRoomAddresses
            else -> listOf()
        }
    }

    fun getTimesForGetting(
        currentDeliveryTimeType: String,
        currentDeliveryType: Int,
        info: CheckoutInfo
    ): List<Any> {
        // The "slots" time type takes priority over the delivery type, so for example type 3 with
        // "onTime" yields timeForGettingNonDelivery, but type 3 with "slots" yields
        // deliverySchedule.
        return when {
            currentDeliveryTimeType == "slots" -> {
                info.deliverySchedule
            }
            isDeliveryTypeKindOfTakeaway(currentDeliveryType) -> {
                info.timeForGettingNonDelivery
            }
            else -> {
                info.timeForGettingDelivery
            }
        }
    }

    fun getTimeText(
        time: Int?,
        currentDeliveryTimeType: String,
        currentDeliveryType: Int,
        dayForDelivery: Int?,
        info: CheckoutInfo,
        timezone: String,
        dateFormatType: String
    ): String {
        // The time is in epoch seconds and is scaled by 1000 for Timestamp; a null time gives an
        // empty label.
        return if (time == null) {
            ""
        } else {
            if (currentDeliveryTimeType == "slots") {
                val times = getTimes(
                    currentDeliveryTimeType,
                    currentDeliveryType,
                    dayForDelivery,
                    info
                )
                // The list is checked by element type, so an empty list or a list of other types
                // falls back to a plain single time.
                if (times.any { it is CheckoutDeliveryScheduleTime }) {
                    val currentList = times as List<CheckoutDeliveryScheduleTime>
                    // A time that matches no slot start also falls back to a single formatted time
                    // rather than a range.
                    val index = currentList.indexOfFirst { it.start == time }
                    if (index != -1) {
                        formatSlots(
                            currentList[index].start,
                            currentList[index].end,
                            timezone,
                            dateFormatType
                        )
                    } else {
                        dateToString(
                            Timestamp(1000L * time),
                            if (dateFormatType == "US") "h:mm a" else "HH:mm",
                            timezone
                        )
                    }
                } else {
                    dateToString(
                        Timestamp(1000L * time),
                        if (dateFormatType == "US") "h:mm a" else "HH:mm",
                        timezone
                    )
                }
            } else {
                dateToString(
                    Timestamp(1000L * time),
                    if (dateFormatType == "US") "h:mm a" else "HH:mm",
                    timezone
                )
            }
        }
    }

    /**
     * Codes 2 to 5 count as takeaway-like; 0 and 1 are the to-home types checked below.
     */
    fun isDeliveryTypeKindOfTakeaway(type: Int): Boolean {
        return type == 2 ||
                type == 3 ||
                type == 4 ||
                type == 5
    }

    fun isDeliveryTypeKindOfToHome(type: Int): Boolean {
        return type == 0 ||
                type == 1
    }

    fun getTimes(
        currentDeliveryTimeType: String,
        currentDeliveryType: Int,
        dayForDelivery: Int?,
        info: CheckoutInfo
    ): List<Any> {
        // The element type decides which cast follows; an empty source list takes the schedule
        // branch and still returns an empty list.
        val timeForGetting =
            getTimesForGetting(currentDeliveryTimeType, currentDeliveryType, info)
        if (timeForGetting.any { it is CheckoutDeliveryTime }) {
            val times = timeForGetting as List<CheckoutDeliveryTime>
            // A null day matches no entry, so the result is an empty list rather than an error.
            return times.find { dayForDelivery != null && it.date == dayForDelivery }?.times
                ?: listOf()
        } else {
            val deliverySlots = timeForGetting as List<CheckoutDeliverySchedule>
            return deliverySlots.find { dayForDelivery != null && it.date == dayForDelivery }?.times
                ?: listOf()
        }
    }

    fun isCheckoutInfoInvalid(info: CheckoutInfo): Boolean {
        // Checkout info counts as invalid when there are no payment types or no delivery time
        // types at all.
        if (info.paymentTypes.isEmpty() || info.deliveryTimeTypes.isEmpty()
        ) {
            return true
        } else {
            val currentType = info.deliveryTimeTypes.find {
                it.type == "onTime" ||
                        it.type == "slots"
            }

            // It is also invalid when an "onTime" or "slots" time type is offered but both the
            // delivery and non-delivery time lists are empty.
            if (currentType != null &&
                info.timeForGettingDelivery.isEmpty() &&
                info.timeForGettingNonDelivery.isEmpty()
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Joins two epoch-second times as "start - end" in the same timezone and pattern.
     */
    private fun formatSlots(from: Int, to: Int, timezone: String, dateFormatType: String): String {
        return dateToString(
            Timestamp(1000L * from),
            if (dateFormatType == "US") "h:mm a" else "HH:mm",
            timezone
        ) + " - " +
                dateToString(
                    Timestamp(1000L * to), if (dateFormatType == "US") "h:mm a" else "HH:mm",
                    timezone
                )
    }

    fun getTimeTitles(
        times: List<Int>,
        deliveryTimeType: String,
        timezone: String,
        dateFormatType: String
    ): List<String> {
        return if (deliveryTimeType == "slots") {
            // Each time pairs with the next one to form a range, so [a, b, c] gives "a - b" and "b
            // - c"; the last element yields a placeholder that dropLast removes, and a one-element
            // list gives an empty result.
            times.mapIndexed { index, it ->
                if (index != times.size - 1) {
                    formatSlots(it, times[index + 1], timezone, dateFormatType)
                } else {
                    ""
                }
            }.dropLast(1)
        } else {
            times.map {
                dateToString(
                    Timestamp(1000L * it),
                    if (dateFormatType == "US") "h:mm a" else "HH:mm",
                    timezone
                )
            }
        }
    }

    /**
     * Overload for schedule entries, where each slot carries its own start and end, so no pairing
     * of neighbours is needed.
     */
    fun getTimeTitles(
        times: List<CheckoutDeliveryScheduleTime>,
        timezone: String,
        dateFormatType: String
    ): List<String> {
        return times.map {
            formatSlots(it.start, it.end, timezone, dateFormatType)
        }
    }
}
