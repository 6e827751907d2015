package live.dots.ui.orders.checkout

import java.sql.Timestamp
import live.dots.model.checkout.CheckoutDeliverySchedule
import live.dots.model.checkout.CheckoutDeliveryScheduleTime
import live.dots.model.checkout.CheckoutDeliveryTime
import live.dots.model.checkout.DeliveryTimeType
import live.dots.model.checkout.TipsSettings
import live.dots.model.checkout.appearance.CheckoutAppearance
import live.dots.model.general.PaymentType
import live.dots.model.general.TipType
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.models.filters.DeliveryTimeModel
import live.dots.ui.models.filters.FiltersCompositeModel
import live.dots.ui.models.filters.PaymentTypeModel
import live.dots.ui.orders.checkout.helpers.CashbackViewState
import live.dots.ui.orders.checkout.helpers.CheckoutHelper
import live.dots.ui.orders.checkout.helpers.CheckoutState
import live.dots.ui.orders.checkout.helpers.DeliveryTimeViewState
import live.dots.ui.orders.checkout.helpers.PaymentViewState
import live.dots.ui.orders.checkout.helpers.UserViewState
import live.dots.utils.dateToString

class CheckoutViewModel : CoroutineViewModel(),
    CheckoutSocketEventListener {

    private val state: CheckoutState = CheckoutState()
    private var appearance: List<CheckoutAppearance> = emptyList()

    private var dateFormatType: String = ""

    private var maxCashbackAmount: Double = 0.0
    private var minCashbackAmount: Double = 0.0
    private var maxCashbackPercent: Double = 0.0
    private var isAuth: Boolean = false

    private var isCashbackAvailable: Boolean = false

    private var deliveryTimeModels: List<DeliveryTimeModel> = emptyList()

    private fun generateDeliveryTimeViewState(): DeliveryTimeViewState {
        val availableTypes = mutableListOf<DeliveryTimeType>()
        // Without appearance config, or without a deliveryTimeTypes entry, every type from
        // getInfo() is offered. With config, a type is offered only if it has status 1.
        if (appearance.isNotEmpty()) {
            val deliveryTimesAppearance =
                appearance.firstOrNull { it.type == "deliveryTimeTypes" }
            deliveryTimesAppearance?.data?.let {
                it.deliveryTimeTypes?.let { types ->
                    getInfo().deliveryTimeTypes.forEach { timeType ->
                        if (types.filter { it.status == 1 }.map { it.type }
                                .contains(timeType.type)) {
                            // This writes the appearance priority onto the shared object from
                            // getInfo(), so the change lasts beyond this call. first() cannot
                            // throw here because contains() has just matched the same type.
                            timeType.priority =
                                types.first { it.type == timeType.type }.priority
                            availableTypes.add(timeType)
                        }
                    }
                    // Only the appearance path is re-sorted, highest priority first. The fallbacks
                    // keep the order getInfo() gives.
                    availableTypes.sortByDescending { it.priority }
                } ?: availableTypes.addAll(getInfo().deliveryTimeTypes)
            } ?: availableTypes.addAll(getInfo().deliveryTimeTypes)
        } else {
            availableTypes.addAll(getInfo().deliveryTimeTypes)
        }
        deliveryTimeModels = availableTypes.map {
            DeliveryTimeModel(
                deliveryTimeType = it, activeDeliveryTimetype = state.deliveryTimeType
            )
        }
        // dayForDelivery is in epoch seconds and Timestamp takes milliseconds, so 1_700_000_000
        // becomes 1_700_000_000_000. A null day gives an empty string.
        val selectedDay = state.dayForDelivery?.toInt()?.let {
            dateToString(
                Timestamp(it * 1000L),
                if (dateFormatType == "US") "MMMM d"
                else "d MMMM",
                getTimezone()
            )
        }.orEmpty()
        val selectedTime = CheckoutHelper.getTimeText(
            time = state.timeForDelivery,
            deliveryTimeType = state.deliveryTimeType,
            deliveryType = state.deliveryType,
            deliveryDay = state.dayForDelivery,
            checkoutInfo = getInfo(),
            timeZone = getTimezone(),
            dateFormatType = dateFormatType
        )
        val days =
            CheckoutHelper.getTimesForGetting(
                state.deliveryTimeType,
                state.deliveryType,
                getInfo()
            )
        // The slots type gets CheckoutDeliverySchedule days with nested time objects, while other
        // types get CheckoutDeliveryTime days and plain Int times. The unchecked casts below rely
        // on that split. A mismatched element type fails with ClassCastException only when an
        // element is read, not at the cast.
        if (state.deliveryTimeType == "slots") {
            val selectedDayPosition =
                (days as List<CheckoutDeliverySchedule>).indexOfFirst { it.date == state.dayForDelivery }
            val daysText = days.map {
                dateToString(
                    Timestamp(it.date * 1000L),
                    if (dateFormatType == "US") "MMMM d"
                    else "d MMMM",
                    getTimezone()
                )
            }
            val times = CheckoutHelper.getTimes(
                state.deliveryTimeType,
                state.deliveryType,
                state.dayForDelivery,
                getInfo()
            ) as List<CheckoutDeliveryScheduleTime>
            val selectedTimePosition =
                times.indexOfFirst { it.start == state.timeForDelivery }
            val timesText = CheckoutHelper.getTimeTitles(
                times,
                getTimezone(),
                dateFormatType
            )
            return DeliveryTimeViewState(
                deliveryTimeTypeModelsTest = listOf(
                    FiltersCompositeModel(
                        deliveryTimeModels
                    )
                ),
                isChooseTimeVisible = state.deliveryTimeType == "onTime" ||
                        state.deliveryTimeType == "slots",
                selectedDay = selectedDay,
                selectedDayPosition = if (selectedDayPosition != -1) selectedDayPosition else 0,
                selectedTime = selectedTime,
                selectedTimePosition = if (selectedTimePosition != -1) selectedTimePosition else 0,
                daysText = daysText,
                timesText = timesText,
                isCreationTimeInformerVisible = state.madeInTimeInformer
            )
        }
        val selectedDayPosition =
            (days as List<CheckoutDeliveryTime>).indexOfFirst { it.date == state.dayForDelivery }
        val daysText = days.map {
            dateToString(
                Timestamp(it.date * 1000L),
                if (dateFormatType == "US") "MMMM d"
                else "d MMMM",
                getTimezone()
            )
        }
        val times = CheckoutHelper.getTimes(
            state.deliveryTimeType,
            state.deliveryType,
            state.dayForDelivery,
            getInfo()
        ) as List<Int>
        val selectedTimePosition = times.indexOfFirst { it == state.timeForDelivery }
        val timesText = CheckoutHelper.getTimeTitles(
            times,
            state.deliveryTimeType,
            getTimezone(),
            dateFormatType
        )
        return DeliveryTimeViewState(
            deliveryTimeTypeModelsTest = listOf(
                FiltersCompositeModel(
                    deliveryTimeModels
                )
            ),
            isChooseTimeVisible = state.deliveryTimeType == "onTime" ||
                    state.deliveryTimeType == "slots",
            selectedDay = selectedDay,
            selectedDayPosition = if (selectedDayPosition != -1) selectedDayPosition else 0,
            selectedTime = selectedTime,
            selectedTimePosition = if (selectedTimePosition != -1) selectedTimePosition else 0,
            daysText = daysText,
            timesText = timesText,
            isCreationTimeInformerVisible = state.madeInTimeInformer
        )
    }

    private fun generateUserViewState(): UserViewState {
        val currentDeliveryType = getInfo().deliveryTypes.firstOrNull {
            it.type == state.deliveryType
        }
        // Delivery type 3 is always marked as allowing a people count. This mutates the shared
        // getInfo() entry before it is read below, so it also applies when type 3 is the current
        // one.
        getInfo().deliveryTypes.firstOrNull { it.type == 3 }?.apply {
            isPeopleCountAvailable = true
        }
        return UserViewState(
            username = state.username,
            phone = state.phone,
            phoneMask = state.phoneMask,
            isPeopleCountVisible = currentDeliveryType?.isPeopleCountAvailable ?: false,
            isPromocodeApplied = state.isPromocodeApplied
        )
    }

    private fun generateCashbackViewState(): CashbackViewState {
        return CashbackViewState(
            minAmount = minCashbackAmount,
            maxAmount = maxCashbackAmount,
            maxPercent = maxCashbackPercent,
            itemsCost = state.price,
            spentBonuses = state.paidByCashbackAmount,
            isAvailable = isCashbackAvailable,
            isEnabled = isAuth && minCashbackAmount <= getInfo().userAvailableCashbackBalance,
            maxSum = getInfo().userAvailableCashbackBalance,
            currency = getCurrency()
        )
    }

    private fun generatePaymentViewState(): PaymentViewState {
        val availableTypes = mutableListOf<PaymentType>()
        if (appearance.isEmpty()) {
            // When payments depend on delivery type, the list comes from state.paymentTypes
            // instead of the general getInfo() list. The appearance fallbacks below always use the
            // general list.
            if (getInfo().paymentsByDeliveryTypes.customDeliveryTypes)
                availableTypes.addAll(state.paymentTypes)
            else
                availableTypes.addAll(getInfo().paymentTypes)
        } else {
            val paymentsAppearance =
                appearance.firstOrNull { it.type == "payments" }
            paymentsAppearance?.data?.let {
                it.paymentTypes?.let { appearancePaymentTypes ->
                    (if (getInfo().paymentsByDeliveryTypes.customDeliveryTypes)
                        state.paymentTypes
                    else
                        getInfo().paymentTypes)
                        .forEach { paymentType ->
                            if (appearancePaymentTypes.filter { it.status == 1 }.map { it.type }
                                    .contains(paymentType.type)) {
                                // This mutates the shared PaymentType the same way delivery types
                                // are mutated above, and first() is safe after the contains()
                                // check.
                                paymentType.priority =
                                    appearancePaymentTypes.first { it.type == paymentType.type }.priority
                                availableTypes.add(paymentType)
                            }
                        }
                    availableTypes.sortByDescending { it.priority }
                } ?: availableTypes.addAll(getInfo().paymentTypes)
            } ?: availableTypes.addAll(getInfo().paymentTypes)
        }
        val paymentTypeModels = availableTypes.map {
            PaymentTypeModel(
                paymentType = it,
                activePaymentType = state.paymentType
            )
        }
        return PaymentViewState(
            paymentTypeModelsTest = listOf(FiltersCompositeModel(paymentTypeModels)),
            isTipsVisible = state.paymentType == 2
        )
    }

    private fun getTipTypes(tipsSettings: TipsSettings): List<TipType>? {
        // If neither option is active there are no tips, whatever the status.
        if (!tipsSettings.percentOptions.active && !tipsSettings.amountOptions.active)
            return null
        val types = mutableListOf<TipType>()
        // Status 0 returns null. Statuses 10 and 20 build the same list. Any other status returns
        // an empty list rather than null.
        when (tipsSettings.status) {
            0 -> return null
            10 -> {
                when {
                    tipsSettings.percentOptions.active && !tipsSettings.amountOptions.active -> {
                        types.add(TipType("percent", true))
                    }
                    !tipsSettings.percentOptions.active && tipsSettings.amountOptions.active -> {
                        types.add(TipType("amount", true))
                    }
                    else -> {
                        // When both options are active, percent comes first and is the only entry
                        // flagged true.
                        types.add(TipType("percent", true))
                        types.add(TipType("amount", false))
                    }
                }
            }
            20 -> {
                when {
                    tipsSettings.percentOptions.active && !tipsSettings.amountOptions.active -> {
                        types.add(TipType("percent", true))
                    }
                    !tipsSettings.percentOptions.active && tipsSettings.amountOptions.active -> {
                        types.add(TipType("amount", true))
                    }
                    else -> {
                        types.add(TipType("percent", true))
                        types.add(TipType("amount", false))
                    }
                }
            }
        }
        return types
    }
}
