package live.dots.ui.orders.checkout

import android.app.Application
import androidx.core.os.bundleOf
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.MutableStateFlow
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.model.address.UserAddress
import live.dots.model.settings.ABTest
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.models.filters.DeliveryTimeModel
import live.dots.ui.models.filters.DeliveryTypeModel
import live.dots.ui.models.filters.PaymentTypeModel
import live.dots.ui.models.filters.TipTypeModel
import live.dots.ui.models.filters.TipValueModel
import live.dots.ui.orders.checkout.helpers.CheckoutState
import live.dots.ui.orders.checkout.helpers.CheckoutStateAction
import live.dots.ui.orders.checkout.helpers.CheckoutViewState
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.helpers.LanguageHelper

class CheckoutViewModel(
    private val context: Application
) : CoroutineViewModel(), CheckoutSocketEventListener {

    lateinit var currency: Pair<String, String>
    var taxesStatus: String = ""
    var onlinePaymentIntegrationType: String = ""

    var cutleryCount: Int? = null
        set(value) {
            // Keep the people count in the checkout state in sync with the cutlery count
            value?.let { state.peopleCount = it.toString() }
            // A null count leaves peopleCount unchanged. Otherwise the checkout state is updated
            // before the backing field.
            field = value
        }
    var isMulticatalogEnabled: Boolean = false
    var minDeliveryPrice: Double? = null
    private val viewState = MutableStateFlow<ViewState<CheckoutViewState>>(ViewState.Loading())
    private val cashbackInfo = MutableStateFlow<Pair<Double?, String>?>(null)

    private val state = CheckoutState()
    val isChatBotEnabled = MutableStateFlow(false)

    private var abTests: List<ABTest> = emptyList()

    /**
     * Both the assigned A/B test and the remote config flag are required.
     */
    fun isCutleryAbTestRunning() =
        abTests.find { it.testKey == "peopleCountCartEditing" } != null &&
            FirebaseRemoteConfig.getInstance().getBoolean("peopleCountCartEditing")

    private fun getChangeText(): String {
        var changeText = ""
        val resources = LanguageHelper.setResources(context)

        // currency is lateinit, so it is checked before use. An empty change gives "". A non-empty
        // change must parse as a Double.
        if (::currency.isInitialized && state.change.isNotEmpty()) {
            changeText = resources.getString(R.string.edit_text_hint_chnage) +
                " " + getPriceString(
                resources,
                currency,
                getPrice(state.change.toDouble())
            )
        }

        return changeText
    }
    fun getSelectedPaymentType() = state.paymentType

    /**
     * The index runs over the items of all groups flattened together. It is -1 when there is no
     * data or nothing is selected.
     */
    fun getSelectedDeliveryTypeIndex() =
        (viewState.value as? ViewState.Data)?.data?.deliveryState?.deliveryTypeModels?.flatMap { it.items }
            ?.filterIsInstance<DeliveryTypeModel>()?.indexOfFirst { it.isSelected == true } ?: -1

    fun getSelectedDeliveryTimeIndex(): Int =
        (viewState.value as? ViewState.Data)?.data?.deliveryTimeState?.deliveryTimeTypeModels?.flatMap { it.items }
            ?.filterIsInstance<DeliveryTimeModel>()?.indexOfFirst { it.isSelected == true } ?: -1

    fun getSelectedPaymentTypeIndex(): Int =
        (viewState.value as? ViewState.Data<CheckoutViewState>)?.data?.paymentState?.paymentTypeModels?.flatMap { it.items }
            ?.filterIsInstance<PaymentTypeModel>()?.indexOfFirst { it.isSelected == true } ?: -1

    /**
     * With data present, `first` needs a selected tip type and throws if there is none. The ""
     * fallback only covers missing data or tips state.
     */
    fun getSelectedTipType() =
        (viewState.value as? ViewState.Data)?.data?.tipsState?.tipTypesModels?.flatMap { it.items }
            ?.filterIsInstance<TipTypeModel>()?.first { it.isSelected }?.type ?: ""

    fun getSelectedTipTypeIndex() =
        (viewState.value as? ViewState.Data)?.data?.tipsState?.tipTypesModels?.flatMap { it.items }
            ?.filterIsInstance<TipTypeModel>()?.indexOfFirst { it.isSelected } ?: -1

    fun getSelectedTipValueIndex() =
        (viewState.value as? ViewState.Data<CheckoutViewState>)?.data?.tipsState?.tipValuesModels?.flatMap { it.items }
            ?.filterIsInstance<TipValueModel>()?.indexOfFirst { it.isSelected } ?: -1


    fun onConfirmOrderClicked() {
        // The order is created only if this validation succeeds.
        validateFields(type = "delivery-unavailable", createOrderAfterSuccess = true)
    }

    fun onCashbackInfoClicked() {
        // StateFlow skips a value equal to the current one, so clearing it first makes a repeat
        // click with the same balance and text emit again.
        cashbackInfo.value = null
        cashbackInfo.value =
            getInfo().userAvailableCashbackBalance to (getInfo().cashbackInfoText ?: "")
    }


    fun onDoNotCallChanged(value: Boolean) {
        state.doNotCallForConfirmation = value
    }

    fun onAddressNoteChanged(text: String) {
        state.addressNote = text
    }

    fun onFlatTextChanged(text: String) {
        state.flat = text
    }

    fun onStageTextChanged(text: String) {
        state.stage = text
    }

    fun onRoomNumberTextChanged(text: String) {
        state.roomNumber = text
    }

    fun onTableNumberTextChanged(text: String) {
        state.tableNumber = text
    }

    fun onUsernameTextChanged(text: String) {
        state.username = text
    }

    fun onPhoneNumberComplete(text: String) {
        state.phone = text
        // Promo-code prices are validated again with the new phone only while a non-empty
        // promocode is applied.
        if (state.isPromocodeApplied == true && state.promocode.isNotEmpty()) {
            validatePrices("promo-code")
        }
    }

    fun onPhoneChanged(text: String) {
        state.phone = text
    }

    fun onMaskedPhoneChanged(text: String) {
        state.maskedPhone = text
    }

    fun onPeopleCountChanged(text: String) {
        state.peopleCount = text
        analyticsManager.logEvent(
            AnalyticEvent.TapCutleryCheckout,
            bundleOf("value" to text)
        )
    }

    fun onNoteChanged(text: String) {
        state.note = text
    }

    fun onChangeChanged(text: String) {
        state.change = text
    }

    fun onCustomTipValueChanged(text: String) {
        // A custom tip replaces any preset value.
        if (text.isNotEmpty()) {
            state.customTipValue = text
            state.selectedTipValue = null
            checkPrices()
            updateTipsPrice()
        } else {
            // Prices are recalculated only if a custom tip was actually cleared. The tips price
            // refreshes either way.
            if (state.customTipValue?.isNotEmpty() == true) {
                state.customTipValue = null
                checkPrices()
            }
            updateTipsPrice()
        }
    }

    fun onApplyPromocodeClicked(text: String) {
        state.promocode = text
        // The promocode is applied through field validation rather than straight to prices.
        validateFields("promo-code")
    }

    fun onUndoPromocodeClicked() {
        modifyState(CheckoutStateAction.ActionUndoPromocode)
        checkPrices()
    }

    fun onApplyCashbackClicked(amount: Double) {
        // Applying cashback goes through server validation. Undoing it below only recomputes
        // prices.
        modifyState(CheckoutStateAction.ActionApplyCashback(amount))
        validatePrices("cashback")
    }

    fun onUndoCashbackClicked() {
        modifyState(CheckoutStateAction.ActionUndoCashback)
        checkPrices()
    }

    fun onPromocodeChanged(text: String) {
        state.promocode = text
    }

    fun onPaymentTypeClicked(type: Int) {
        modifyState(CheckoutStateAction.ActionPaymentType(type))
        checkPrices()
    }

    fun onTipTypeClicked(type: String) {
        modifyState(CheckoutStateAction.ActionTipType(type))
        checkPrices()
    }

    fun onTipValueSelected(value: Int) {
        modifyState(CheckoutStateAction.ActionTipValue(value))
        // Preset and custom tips are exclusive, so the custom value is dropped after the preset is
        // applied.
        state.customTipValue = null
        checkPrices()
    }

    fun onTipValueDeselected(value: Int) {
        // -1 marks no preset tip selected.
        modifyState(CheckoutStateAction.ActionTipValue(-1))
        state.customTipValue = null
        checkPrices()
    }

    fun onTipValueClicked(value: Int) {
        modifyState(CheckoutStateAction.ActionTipValue(value))
        state.customTipValue = null
        checkPrices()
    }

    fun onDeliveryTimeTypeClicked(type: String) {
        modifyState(CheckoutStateAction.ActionDeliveryTimeType(type))
        checkPrices()
    }

    fun onDeliveryTypeClicked(type: Int) {
        modifyState(CheckoutStateAction.ActionDeliveryType(type))
        checkPrices()
    }

    fun onCompanyAddressClicked(id: String) {
        analyticsManager.logEvent(
            AnalyticEvent.TapCompanyAddressCheckout,
            bundleOf("companyAddressId" to id)
        )
        modifyState(CheckoutStateAction.ActionCompanyAddressId(id))
        checkPrices()
    }

    fun onUserAddressClicked(address: UserAddress) {
        // Steps run in this order: apply the address, reset the popup flag, copy flat/stage/note,
        // and reload delivery types before prices are checked.
        modifyState(address)
        state.generalPopupShown = false
        modifyState(address.flat, address.stage, address.note)
        getDeliveryTypes()
        checkPrices()
    }

}
