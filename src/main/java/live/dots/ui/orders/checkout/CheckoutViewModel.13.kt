package live.dots.ui.orders.checkout

import kotlin.math.floor
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.model.checkout.OnlinePaymentData
import live.dots.model.checkout.TipsSettings
import live.dots.model.general.TipValue
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.models.filters.FiltersCompositeModel
import live.dots.ui.models.filters.TipTypeModel
import live.dots.ui.models.filters.TipValueModel
import live.dots.ui.orders.checkout.helpers.CheckoutInteractor
import live.dots.ui.orders.checkout.helpers.CheckoutState
import live.dots.ui.orders.checkout.helpers.DetailsViewState
import live.dots.ui.orders.checkout.helpers.PricesViewState
import live.dots.ui.orders.checkout.helpers.TipsState
import retrofit2.HttpException

class CheckoutViewModel : CoroutineViewModel(), CheckoutSocketEventListener {

    private lateinit var checkoutInteractor: CheckoutInteractor

    private lateinit var socketManager: CheckoutSocketManager

    private lateinit var tipsAmount: MutableStateFlow<Double?>
    lateinit var orderResponseData: MutableStateFlow<Pair<String, OnlinePaymentData?>>
        private set

    private var orderStatusJob: Job? = null

    private var orderStatusAttempts = 0

    private lateinit var state: CheckoutState

    private lateinit var orderId: String

    private fun getTipValues(tipsSettings: TipsSettings, tipType: String): List<TipValue> {
        var percentValues: List<TipValue> = listOf()
        var amountValues: List<TipValue> = listOf()
        if (!tipsSettings.percentOptions.active && !tipsSettings.amountOptions.active) return emptyList()
        when (tipsSettings.status) {
            10 -> {
                if (tipsSettings.percentOptions.active && !tipsSettings.amountOptions.active) {
                    percentValues = tipsSettings.percentOptions.values.map {
                        TipValue(tipsSettings.status, "percent", it, false)
                    }.toMutableList()
                } else if (!tipsSettings.percentOptions.active && tipsSettings.amountOptions.active) {
                    amountValues = tipsSettings.amountOptions.values.map {
                        TipValue(tipsSettings.status, "amount", it, false)
                    }.toMutableList()
                } else {
                    // When both option sets are active, only the list for the current tipType is
                    // built. Any other tipType leaves both lists empty.
                    if (tipType == "percent")
                        percentValues = tipsSettings.percentOptions.values.map {
                            TipValue(tipsSettings.status, "percent", it, false)
                        }.toMutableList()
                    else if (tipType == "amount")
                        amountValues = tipsSettings.amountOptions.values.map {
                            TipValue(tipsSettings.status, "amount", it, false)
                        }.toMutableList()
                }
            }
            // Required tips preselect the middle option
            20 -> {
                if (tipsSettings.percentOptions.active && !tipsSettings.amountOptions.active) {
                    percentValues = tipsSettings.percentOptions.values.mapIndexed { index, i ->
                        TipValue(tipsSettings.status, "percent", i, floor(tipsSettings.percentOptions.values.size / 2.0) == index.toDouble())
                    }.toMutableList()
                } else if (!tipsSettings.percentOptions.active && tipsSettings.amountOptions.active) {
                    amountValues = tipsSettings.amountOptions.values.mapIndexed { index, i ->
                        TipValue(tipsSettings.status, "amount", i, floor(tipsSettings.amountOptions.values.size / 2.0) == index.toDouble())
                    }.toMutableList()
                } else {
                    if (tipType == "percent")
                        percentValues = tipsSettings.percentOptions.values.mapIndexed { index, i ->
                            TipValue(tipsSettings.status, "percent", i, floor(tipsSettings.percentOptions.values.size / 2.0) == index.toDouble())
                        }.toMutableList()
                    else if (tipType == "amount")
                        amountValues = tipsSettings.amountOptions.values.mapIndexed { index, i ->
                            TipValue(tipsSettings.status, "amount", i, floor(tipsSettings.amountOptions.values.size / 2.0) == index.toDouble())
                        }.toMutableList()
                }
            }
            else -> {}
        }
        // Percent values win whenever present. A status other than 10 or 20 yields an empty list.
        return percentValues.ifEmpty { amountValues }
    }

    private fun getCustomValueAllowed(tipsSettings: TipsSettings, tipType: String?): Boolean {
        // A null or unknown tipType falls back to the amount settings.
        return if (tipType == "percent") {
            tipsSettings.percentOptions.customValueAllowed
        } else {
            tipsSettings.amountOptions.customValueAllowed
        }
    }

    private fun generateTipsState(): TipsState? {
        val tipsSettings = info.tipsSettings ?: return null
        if (!tipsSettings.percentOptions.active && !tipsSettings.amountOptions.active) return null
        val tipTypes = getTipTypes(tipsSettings) ?: return null
        // The required flag is written into state as a side effect of building the tips view
        // state.
        state.tipsRequired = tipsSettings.status == 20
        // With no type chosen yet, values and limits come from the first available type, while the
        // type chips below show no selection.
        val tipType = (state.tipType ?: tipTypes.first().type) as String
        val tipValues = getTipValues(tipsSettings, tipType)
        return TipsState(
            tipTypes = listOf(
                FiltersCompositeModel(
                    tipTypes.map { TipTypeModel(type = it, selectedType = state.tipType ?: "") }
                )
            ),
            tipValues = listOf(
                FiltersCompositeModel(
                    tipValues.map { TipValueModel(item = it, selectedValue = state.selectedTipValue ?: -1) }
                )
            ),
            tipsDescription = tipsSettings.description,
            customValueAllowed = getCustomValueAllowed(tipsSettings, state.tipType ?: tipTypes.first().type),
            customValue = state.customTipValue,
            tipsAmount = updateTipsPrice(),
            tipsSettings = tipsSettings,
            minTipValue = if ((state.tipType ?: tipTypes.first().type) == "percent") tipsSettings.minAmount.percent else tipsSettings.minAmount.amount
        ).also { state.minTipValue = it.minTipValue }
    }

    private fun updateTipsPrice(): Double? {
        return when (state.tipType) {
            "percent" -> {
                (if (state.selectedTipValue != null && state.selectedTipValue != -1) {
                    // Percent tips are taken from the order price, so 15 on a price of 200 gives
                    // 30.
                    state.selectedTipValue!! * state.price / 100
                } else if (state.selectedTipValue == null && !state.customTipValue.isNullOrEmpty()) {
                    // Custom text that does not parse as a number gives no tip amount.
                    state.customTipValue?.toDoubleOrNull()?.times(state.price)?.div(100)
                } else null).also {
                    tipsAmount.value = it
                }
            }
            "amount" -> {
                if (state.selectedTipValue != null && state.selectedTipValue != -1) {
                    state.selectedTipValue?.toDouble()
                } else if (state.selectedTipValue == null && !state.customTipValue.isNullOrEmpty()) {
                    state.customTipValue?.toDoubleOrNull()
                } else null
            }
            else -> null
        }.also {
            // state.tipsAmount gets the result for both types. It is null when no type is set or
            // no usable value exists.
            state.tipsAmount = it
        }
    }

    private fun generatePricesViewState(): PricesViewState {
        return PricesViewState(
            price = state.price,
            deliveryPrice = state.deliveryPrice,
            totalPromoDiscountsAmount = state.totalPromoDiscountsAmount,
            paidByCashbackAmount = state.paidByCashbackAmount,
            totalPrice = state.totalPrice,
            baseTotalPrice = state.baseTotalPrice,
            currency = currency,
            totalTaxesAmount = state.totalTaxesAmount,
            tipsAmount = state.tipsAmount,
            commisionAmount = state.commisionAmount,
            commisionText = state.commisionText
        )
    }

    private fun generateDetailsViewState(): DetailsViewState {
        return DetailsViewState(
            note = state.note,
            peopleCount = state.peopleCount,
            flatNumber = state.stage,
            entrance = state.flat,
            roomNumber = state.roomNumber,
            tableNumber = state.tableNumber,
            promoCode = state.promocode,
            shouldShowWeightItemPopup = state.shouldShowWeightItemPopup
        )
    }

    /**
     * Both a fresh connection and a socket error fall back to asking for the order status
     * directly.
     */
    override fun onConnected() {
        checkOrderStatus(orderId)
    }

    override fun onError() {
        checkOrderStatus(orderId)
    }

    override fun onSuccess(paymentData: OnlinePaymentData?) {
        // Polling is cancelled and the socket closed before publishing, so a late status check
        // cannot publish a second result.
        orderStatusJob?.cancel()
        socketManager.disconnect()
        orderResponseData.value = Pair(orderId, paymentData)
    }

    private fun checkOrderStatus(orderId: String) {
        orderStatusJob?.cancel()
        orderStatusJob = launch {
            try {
                val data = checkoutInteractor.getOnlinePaymentData(orderId)
                // Status 0 is retried while attempts remain. Once they run out, the socket is
                // closed and the info popup is shown.
                if (data.status == 0) {
                    if (orderStatusAttempts > 0) {
                        // Each retry cancels and replaces the running job, but the decrement below
                        // still runs because cancellation only takes effect at the next suspension
                        // point.
                        checkOrderStatus(orderId)
                        orderStatusAttempts--
                    } else {
                        socketManager.disconnect()
                        viewState.value = ViewState.Success
                        showInfoPopup.value = true
                        startCheckoutButtonAnimation.value = false
                    }
                } else if (data.status == 8) {
                    socketManager.disconnect()
                    viewState.value = ViewState.Success
                    showInfoPopup.value = true
                } else {
                    // Any other status only changes the screen when payment data is present;
                    // otherwise nothing is updated.
                    data.onlinePayment?.let { paymentData ->
                        socketManager.disconnect()
                        viewState.value = ViewState.Success
                        startCheckoutButtonAnimation.value = false
                        orderResponseData.value = Pair(orderId, paymentData)
                    }
                }
            } catch (e: Exception) {
                // A missing order (404) leaves the screen state untouched
                if (e !is HttpException || e.code() != 404) {
                    // Any failure other than a 404 ends loading and stops the button animation if
                    // it is running.
                    viewState.value = ViewState.Success
                    val animationStarted = startCheckoutButtonAnimation.value
                    if (animationStarted == true) startCheckoutButtonAnimation.value = false
                }
            }
        }
    }

}
