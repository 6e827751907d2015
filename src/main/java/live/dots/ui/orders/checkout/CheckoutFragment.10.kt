package live.dots.ui.orders.checkout

import androidx.core.view.isVisible
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.AndroidEntryPoint
import live.dots.R
import live.dots.ui.models.filters.TipTypeModel
import live.dots.ui.orders.checkout.helpers.CashbackViewState
import live.dots.ui.orders.checkout.helpers.CheckoutPicker
import live.dots.ui.orders.checkout.helpers.DeliveryTimeViewState
import live.dots.ui.orders.checkout.helpers.PaymentViewState
import live.dots.ui.orders.checkout.helpers.TipsState
import live.dots.utils.getPrice
import live.dots.utils.getPriceString

@AndroidEntryPoint
class CheckoutFragment : Hilt_CheckoutFragment() {

    private lateinit var deliveryTimeAdapter: RendererRecyclerViewAdapter
    private lateinit var paymentTypeAdapter: RendererRecyclerViewAdapter
    private lateinit var tipValuesAdapter: RendererRecyclerViewAdapter
    private lateinit var tipTypesAdapter: RendererRecyclerViewAdapter

    // region binding updates

    private fun setCashbackData(viewState: CashbackViewState) {
        // Hides only the container. The texts below are still filled in, so they are current when
        // it becomes visible.
        getBinding().checkoutLayout.layoutCashback.isVisible = viewState.isCashbackAvailable

        val balance = getPriceString(getRes(), viewState.currency, getPrice(viewState.userAvailableCashbackBalance))
        val minCashbackAmount = getPriceString(getRes(), viewState.currency, getPrice(viewState.minCashbackAmount))

        getBinding().checkoutLayout.textCashback.text = getRes().getString(R.string.cashback_available, balance)

        var cashbackDescr = getRes().getString(
            R.string.checkout_min_amount_limit_cashback_description,
            minCashbackAmount
        )

        val maxCashbackAmount = getPriceString(getRes(), viewState.currency, getPrice(viewState.maxCashbackAmount))

        getBinding().checkoutLayout.subtextCashback.isVisible = true
        // Pick the description from which limits are positive. If only the minimum is positive,
        // the default min-limit text set above is kept.
        if (viewState.maxCashbackAmount > 0 && viewState.maxCashbackPercent > 0) {
            cashbackDescr =
                if (viewState.minCashbackAmount > 0) {
                    getRes().getString(
                        R.string.checkout_min_max_amount_percent_limit_cashback_description,
                        minCashbackAmount, maxCashbackAmount,
                        "${viewState.maxCashbackPercent.toInt()}%",
                    )
                } else {
                    getRes().getString(
                        R.string.checkout_max_amount_percent_limit_cashback_description,
                        maxCashbackAmount,
                        "${viewState.maxCashbackPercent.toInt()}%",
                    )
                }
        } else if (viewState.maxCashbackAmount > 0 && viewState.maxCashbackPercent == 0.0) {
            cashbackDescr =
                if (viewState.minCashbackAmount > 0) {
                    getRes().getString(
                        R.string.checkout_min_max_amount_limit_cashback_description,
                        minCashbackAmount, maxCashbackAmount
                    )
                } else {
                    getRes().getString(
                        R.string.checkout_max_amount_limit_cashback_description,
                        maxCashbackAmount
                    )
                }
        } else if (viewState.maxCashbackPercent > 0 && viewState.maxCashbackAmount == 0.0) {
            cashbackDescr =
                if (viewState.minCashbackAmount > 0) {
                    getRes().getString(
                        R.string.checkout_min_amount_percent_limit_cashback_description,
                        minCashbackAmount, "${viewState.maxCashbackPercent.toInt()}%"
                    )
                } else {
                    getRes().getString(
                        R.string.checkout_max_amount_limit_cashback_description,
                        "${viewState.maxCashbackPercent.toInt()}%"
                    )
                }
        } else if (viewState.minCashbackAmount == 0.0 && viewState.maxCashbackAmount == 0.0 && viewState.maxCashbackPercent == 0.0) {
            // With all three limits zero the subtext is hidden, though the default text is still
            // assigned below.
            getBinding().checkoutLayout.subtextCashback.isVisible = false
        }

        getBinding().checkoutLayout.subtextCashback.text = cashbackDescr
        getBinding().checkoutLayout.subtextCashback.setTextColor(getAppThemeHelper().getGreyTextColor())

        if (viewState.paidByCashbackAmount == 0.0) {
            getBinding().checkoutLayout.inputCashback.setColoredHint(
                getRes().getString(R.string.edit_text_hint_cashback)
            )
        } else {
            getBinding().checkoutLayout.inputCashback.setColoredHint(
                getRes().getString(R.string.cashback_applied),
                getAppThemeHelper().getMainTextColor()
            )
            getBinding().checkoutLayout.textCashbackApply.isVisible = false
        }

        // The cashback input stays editable only while nothing has been paid by cashback. The
        // cancel action shows exactly when something has.
        getBinding().checkoutLayout.inputCashback.setEditTextEnabled(viewState.paidByCashbackAmount == 0.0)

        getBinding().checkoutLayout.textCashbackCancel.isVisible = !(viewState.paidByCashbackAmount == 0.0)
    }

    private fun setDeliveryTimeData(viewState: DeliveryTimeViewState) {
        deliveryTimeAdapter.setItems(viewState.deliveryTimeTypeModels)
        deliveryTimeAdapter.notifyDataSetChanged()
        // Section visibility follows the view model's current models, not the list just passed to
        // the adapter.
        getBinding().checkoutLayout.layoutCheckoutDeliveryTimeSection.isVisible =
            !getViewModel().getDeliveryTimeModels().isEmpty()

        viewState.madeDeliveryTimeInformer?.let {
            getBinding().checkoutLayout.madeInTimeInformer.isVisible = true
            getBinding().checkoutLayout.madeInTimeInformer.configure(it)
        } ?: run {
            getBinding().checkoutLayout.madeInTimeInformer.isVisible = false
        }

        getBinding().checkoutLayout.layoutDeliveryTime.isVisible = viewState.shouldShowDayTimeForDelivery
        getBinding().checkoutLayout.textOrderDate.text = viewState.dayForDeliveryText
        getBinding().checkoutLayout.textOrderTime.text = viewState.timeForDeliveryText

        // Listeners are reattached on every render so each picker captures the latest day/time
        // lists and selected indices from this viewState.
        getBinding().checkoutLayout.layoutDate.setOnClickListener {
            val picker = CheckoutPicker(
                data = viewState.dayList,
                defaultPosition = viewState.dayIndex,
                onChange = { position ->
                    getViewModel().onDayClicked(position)
                }
            )
            // Uses the picker's own tag, so each tap shows a fresh dialog instance.
            picker.show(parentFragmentManager, picker.tag)
        }

        getBinding().checkoutLayout.layoutTime.setOnClickListener {
            val picker = CheckoutPicker(
                data = viewState.timesList,
                defaultPosition = viewState.timeIndex,
                onChange = { position ->
                    getViewModel().onTimeClicked(position)
                }
            )
            picker.show(parentFragmentManager, picker.tag)
        }
    }

    private fun setPaymentData(viewState: PaymentViewState) {
        // The change field is only offered for payment type 1
        getBinding().checkoutLayout.inputChange.isVisible = getViewModel().getSelectedPaymentType() == 1 &&
                FirebaseRemoteConfig.getInstance().getBoolean("shouldShowChangeField")

        paymentTypeAdapter.setItems(viewState.paymentTypeModels)
        paymentTypeAdapter.notifyDataSetChanged()
    }

    private fun setTipsData(viewState: TipsState?) {
        // A null state hides the whole tips block, the same as a state with null tip types.
        viewState?.let { state ->
            when {
                state.tipTypesModels == null -> {
                    getBinding().checkoutLayout.layoutTipsView.layoutTips.isVisible = false
                    getBinding().checkoutLayout.textTips.isVisible = false
                }
                else -> {
                    // The types row appears only if more than one TipTypeModel exists across all
                    // sections. With one or none there is nothing to choose. The `!!` relies on
                    // the null case being handled by the branch above.
                    if (
                        state.tipTypesModels?.flatMap { it.items }?.filterIsInstance<TipTypeModel>()
                            ?.size!! > 1
                    ) {
                        getBinding().checkoutLayout.layoutTipsView.tipTypesRecyclerview.isVisible = true
                        tipTypesAdapter.setItems(state.tipTypesModels!!)
                        tipTypesAdapter.notifyDataSetChanged()
                    } else {
                        getBinding().checkoutLayout.layoutTipsView.tipTypesRecyclerview.isVisible = false
                    }

                    // When values are null the adapter keeps its previous items rather than being
                    // cleared.
                    state.tipValuesModels?.let {
                        tipValuesAdapter.setItems(it)
                        tipValuesAdapter.notifyDataSetChanged()
                    }

                    getBinding().checkoutLayout.layoutTipsView.textTipsDescription.text = state.description

                    getBinding().checkoutLayout.layoutTipsView.textTipsDescription.isVisible =
                        !state.description.isNullOrEmpty()

                    getBinding().checkoutLayout.layoutTipsView.inputTips.isVisible =
                        state.isCustomValueAllowed

                    if (getViewModel().getSelectedTipType() == "percent") {
                        // The sum row shows only when exactly one tip source is active: no preset
                        // (index -1) with custom text typed, or a preset chosen with the custom
                        // field empty. Both set, or neither, hides it.
                        getBinding().checkoutLayout.layoutTipsView.tipsSumLayout.isVisible = if (getViewModel().getSelectedTipValueIndex() == -1 && !state.customTipValue.isNullOrEmpty()) {
                            true
                        } else
                            if (getViewModel().getSelectedTipValueIndex() != -1 && state.customTipValue.isNullOrEmpty()) {
                                true
                            } else {
                                false
                            }

                        // This can override the visibility just computed: a non-null amount always
                        // shows the sum row, whatever the selection.
                        state.tipsAmount?.let {
                            setTipsAmount(it)
                        }

                        getBinding().checkoutLayout.layoutTipsView.inputTips.setHint(
                            getRes().getString(
                                R.string.checkout_enter_percentage
                            )
                        )
                        getBinding().checkoutLayout.layoutTipsView.inputTips.setImage(R.drawable.ic_sale)
                        getBinding().checkoutLayout.layoutTipsView.inputTips.setSingleLine(true)
                        // Percent input allows up to 4 characters, amount input up to 6.
                        getBinding().checkoutLayout.layoutTipsView.inputTips.setMaxTextLength(4)
                    } else {
                        getBinding().checkoutLayout.layoutTipsView.inputTips.setHint(
                            getRes().getString(
                                R.string.checkout_enter_amount
                            )
                        )
                        getBinding().checkoutLayout.layoutTipsView.inputTips.setImage(R.drawable.ic_money)
                        getBinding().checkoutLayout.layoutTipsView.inputTips.setSingleLine(true)
                        getBinding().checkoutLayout.layoutTipsView.inputTips.setMaxTextLength(6)
                        getBinding().checkoutLayout.layoutTipsView.tipsSumLayout.isVisible = false
                    }

                    // Validate a custom tip against the configured minimum
                    val status = state.tipsSettings.status
                    // Custom tip validation runs only for these two settings statuses. Any other
                    // status leaves the field's error state as it was.
                    if (status == 10 || status == 20) {
                        if (getViewModel().getSelectedTipType() == "percent") {
                            if (getViewModel().getSelectedTipValueIndex() == -1 && !state.customTipValue.isNullOrEmpty()) {
                                val value = state.customTipValue?.toDoubleOrNull()
                                // Unparseable input clears the error instead of showing it. Only a
                                // number below the percent minimum is flagged.
                                if (value == null || value >= state.tipsSettings.minAmount.percent) {
                                    getBinding().checkoutLayout.layoutTipsView.inputTips.clearError()
                                } else {
                                    getBinding().checkoutLayout.layoutTipsView.inputTips.showError()
                                }
                            }
                        } else if (getViewModel().getSelectedTipType() == "amount") {
                            if (getViewModel().getSelectedTipValueIndex() == -1 && !state.customTipValue.isNullOrEmpty()) {
                                val value = state.customTipValue?.toDoubleOrNull()
                                // Same rule as the percent branch, compared against the amount
                                // minimum.
                                if (value == null || value >= state.tipsSettings.minAmount.amount) {
                                    getBinding().checkoutLayout.layoutTipsView.inputTips.clearError()
                                } else {
                                    getBinding().checkoutLayout.layoutTipsView.inputTips.showError()
                                }
                            }
                        }
                    }
                }
            }
        } ?: run {
            getBinding().checkoutLayout.layoutTipsView.layoutTips.isVisible = false
            getBinding().checkoutLayout.textTips.isVisible = false
        }
    }

    /**
     * Null hides the sum row. Otherwise the amount is formatted in the view model's currency.
     */
    private fun setTipsAmount(tipsAmount: Double?) {
        tipsAmount?.let {
            getBinding().checkoutLayout.layoutTipsView.tipsSumLayout.isVisible = true
            getBinding().checkoutLayout.layoutTipsView.textTipsSum.setMainText(
                getPriceString(
                    getRes(),
                    getViewModel().getCurrency(),
                    getPrice(it)
                )
            )
        } ?: run {
            getBinding().checkoutLayout.layoutTipsView.tipsSumLayout.isVisible = false
        }
    }

    // endregion
}
