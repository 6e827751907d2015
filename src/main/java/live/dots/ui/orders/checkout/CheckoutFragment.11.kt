package live.dots.ui.orders.checkout

import android.content.res.ColorStateList
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.github.vivchar.rendererrecyclerviewadapter.CompositeViewRenderer
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import com.idapgroup.keyboardktx.hideKeyboard
import dagger.hilt.android.AndroidEntryPoint
import live.dots.R
import live.dots.model.address.UserAddress
import live.dots.model.checkout.CheckoutCompanyAddress
import live.dots.ui.common.custom.DotsFilter
import live.dots.ui.common.custom.DotsTipVariant
import live.dots.ui.models.filters.DeliveryTimeModel
import live.dots.ui.models.filters.DeliveryTypeModel
import live.dots.ui.models.filters.FiltersCompositeModel
import live.dots.ui.models.filters.PaymentTypeModel
import live.dots.ui.models.filters.TipTypeModel
import live.dots.ui.models.filters.TipValueModel
import live.dots.ui.orders.checkout.helpers.CheckoutPicker
import live.dots.ui.orders.checkout.helpers.PricesViewState
import live.dots.utils.getAddressFormattedName
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.extensions.smoothSnapToPosition

@AndroidEntryPoint
class CheckoutFragment : CommonFragment() {

    /**
     * When false, text changes in the address inputs are not tracked. It is false before any
     * address is picked and while the user address picker is open.
     */
    private var shouldTrackTextUpdates = false

    private fun setPricesData(pricesView: PricesViewState) {
        val currency = pricesView.currency
        binding.checkoutLayout.apply {
            textDeliveryPrice.text = getPriceString(
                res,
                currency,
                pricesView.deliveryPrice.getPrice()
            )
        }
        // The struck-through original price is passed only when it exceeds the total. If the
        // discount is zero or negative, the button shows the single total.
        if (pricesView.priceWithoutDiscount <= pricesView.totalPrice) {
            binding.button.setPrices(pricesView.totalPrice)
        } else {
            binding.button.setPrices(pricesView.totalPrice, pricesView.priceWithoutDiscount)
        }
        binding.checkoutLayout.layoutSummary.also { pricesLayout ->
            pricesLayout.textCheck.text = getPriceString(
                res,
                currency,
                pricesView.checkPrice.getPrice()
            )
            pricesLayout.textPriceDelivery.text = getPriceString(
                res,
                currency,
                pricesView.deliveryPrice.getPrice()
            )
            pricesLayout.textPricePromocode.text = getPriceString(
                res,
                currency,
                pricesView.totalPromoDiscountsAmount.getPrice()
            )
            // The promo text is always set, but the row is visible only for a discount above zero.
            pricesLayout.layoutPricePromo.isVisible =
                pricesView.totalPromoDiscountsAmount > 0
            pricesLayout.textPriceCashback.text = getPriceString(
                res,
                currency,
                pricesView.cashbackDiscount.getPrice()
            )
            // The cashback row follows the same rule: visible only for a discount above zero.
            pricesLayout.layoutPriceCashback.isVisible =
                pricesView.cashbackDiscount > 0
            // The tips row shows only for a positive amount. A null amount or zero hides it.
            pricesView.tipsAmount?.let { tipsAmount ->
                pricesLayout.textPriceTips.text = getPriceString(
                    res,
                    currency,
                    tipsAmount.getPrice()
                )
                pricesLayout.layoutPriceTips.isVisible =
                    tipsAmount > 0
            } ?: run {
                pricesLayout.layoutPriceTips.isGone = true
            }
            pricesLayout.textPriceTaxes.text = getPriceString(
                res,
                currency,
                pricesView.totalTaxesAmount.getPrice()
            )
            // A "disabled" taxes status hides the row whatever the amount. Otherwise the row is
            // hidden only when the amount is null, so a zero tax is still shown.
            if (viewModel.taxesStatus == "disabled") {
                pricesLayout.layoutPriceTaxes.isGone = true
            } else {
                pricesLayout.layoutPriceTaxes.isGone = pricesView.totalTaxesAmount == null
            }
            // A null commission hides the service fee row. Any non-null amount, zero included,
            // shows it with the commission title.
            pricesView.commisionAmount?.let { commisionAmount ->
                pricesLayout.layoutPriceServiceFee.isVisible = true
                pricesLayout.textPriceServiceFeeTitle.text = pricesView.commisionText
                pricesLayout.textPriceServiceFee.text = getPriceString(
                    res,
                    currency,
                    commisionAmount.getPrice()
                )
            } ?: run {
                pricesLayout.layoutPriceServiceFee.isGone = true
            }
            pricesLayout.textTotalPrice.text = getPriceString(
                res,
                currency,
                pricesView.totalPrice.getPrice()
            )
        }
    }


    private fun createDeliveryTypesRenderer(): ViewRenderer<DeliveryTypeModel, ViewFinder> {
        return ViewRenderer(R.layout.item_filter, DeliveryTypeModel::class.java) { item, finder, _ ->
            val filter = finder.find<DotsFilter>(R.id.filter)
            filter.apply {
                this.text = item.title
                // A zero discount shows no subtext. A discount of 15 shows "-15%".
                this.subtext = if (item.deliveryTypeDiscount == 0) {
                    null
                } else {
                    "-${item.deliveryTypeDiscount}%"
                }
                if (item.isSelected) {
                    setSelectedFilter()
                } else {
                    setUnselectedFilter()
                }
                setOnClickListener {
                    viewModel.onDeliveryTypeClicked(item.type)
                }
            }
        }
    }

    private fun createDeliveryTimeTypesRenderer(): ViewRenderer<DeliveryTimeModel, ViewFinder> {
        return ViewRenderer(R.layout.item_filter, DeliveryTimeModel::class.java) { item, finder, _ ->
            val filter = finder.find<DotsFilter>(R.id.filter)
            filter.apply {
                this.text = item.title
                if (item.isSelected) {
                    setSelectedFilter()
                } else {
                    setUnselectedFilter()
                }
                setOnClickListener {
                    viewModel.onDeliveryTimeTypeClicked(item.type)
                }
            }
        }
    }

    private fun createPaymentTypesRenderer(): ViewRenderer<PaymentTypeModel, ViewFinder> {
        return ViewRenderer(R.layout.item_filter, PaymentTypeModel::class.java) { item, finder, _ ->
            val filter = finder.find<DotsFilter>(R.id.filter)
            filter.apply {
                this.text = item.title
                if (item.isSelected) {
                    setSelectedFilter()
                } else {
                    setUnselectedFilter()
                }
                setOnClickListener {
                    viewModel.onPaymentTypeClicked(item.type)
                }
            }
        }
    }

    private fun createTipTypesRenderer(): ViewRenderer<TipTypeModel, ViewFinder> {
        return ViewRenderer(R.layout.item_filter, TipTypeModel::class.java) { item, finder, _ ->
            val filter = finder.find<DotsFilter>(R.id.filter)
            filter.apply {
                when (item.type) {
                    "percent" -> {
                        this.text = res.getString(R.string.checkout_percent_text)
                    }
                    "amount" -> {
                        // The "amount" label appends the currency symbol without an amount, built
                        // from both parts of viewModel.currency.
                        this.text = "${res.getString(R.string.checkout_amount_text)}" +
                                " ${getString(R.string.general_currency_without_amount, viewModel.currency.first, viewModel.currency.second)}"
                    }
                }
                if (item.isSelected) {
                    setSelectedFilter()
                } else {
                    setUnselectedFilter()
                }
                setOnClickListener {
                    // The custom tip input is cleared and the keyboard closed before the type
                    // change is reported. A value typed for one tip type is never carried over to
                    // the other.
                    binding.checkoutLayout.layoutTipsView.inputTips.setText(null)
                    binding.checkoutLayout.layoutTipsView.inputTips.hideKeyboard()
                    binding.checkoutLayout.layoutTipsView.inputTips.clearFocus()
                    viewModel.onTipTypeClicked(item.type)
                }
            }
        }
    }

    private fun createTipValuesRenderer(): ViewRenderer<TipValueModel, ViewFinder> {
        return ViewRenderer(R.layout.item_tip_variant, TipValueModel::class.java) { item, finder, _ ->
            val filter = finder.find<DotsTipVariant>(R.id.variant)
            filter.apply {
                when (item.type) {
                    "percent" -> {
                        this.setText("${item.value}%")
                    }
                    "amount" -> {
                        // Amount variants are formatted as prices in the view model's currency.
                        // Percent variants get a plain "%" suffix, so a value of 10 reads "10%".
                        this.setText(
                            getPriceString(
                                res,
                                viewModel.currency,
                                item.value.toDouble().getPrice()
                            )
                        )

                    }
                }
                if (item.isSelected) {
                    setSelectedVariant()
                } else {
                    setUnselectedVariant()
                }
                setOnClickListener {
                    // Status 10 toggles the value's selection, status 20 reports a plain click
                    when (item.status) {
                        10 -> {
                            if (item.isSelected) {
                                viewModel.onTipValueDeselected(item.value)
                            } else {
                                viewModel.onTipValueSelected(item.value)
                            }
                        }
                        20 -> {
                            viewModel.onTipValueClicked(item.value)
                        }
                    }
                    // Any tip variant click clears and unfocuses the custom tip input, even when
                    // the status matches neither branch above. A preset choice and a typed amount
                    // are not left showing together.
                    binding.checkoutLayout.layoutTipsView.inputTips.setText(null)
                    binding.checkoutLayout.layoutTipsView.inputTips.hideKeyboard()
                    binding.checkoutLayout.layoutTipsView.inputTips.clearFocus()
                }
            }
        }
    }

    /**
     * The picker list is the saved addresses plus one trailing "add address" entry. With 2
     * addresses, positions 0 and 1 pick an address and position 2 opens address creation.
     */
    private fun setUserAddressesPicker(addresses: List<UserAddress>, pickerSelectedIndex: Int) {
        val pickerList = addresses.map {
            it.title ?: getAddressFormattedName(res, it.street, it.house)
        }.toMutableList()
        pickerList.add(res.getString(R.string.picker_add_address))
        binding.checkoutLayout.layoutEditAddress.layoutAddress.setOnClickListener {
            // Text tracking is off while the address picker is open. Either picker callback turns
            // it back on, so a choice or a dismissal both restore it. The choice callback turns it
            // on before the picked address fills the note, flat and stage fields.
            shouldTrackTextUpdates = false
            val picker = CheckoutPicker(
                pickerList,
                pickerSelectedIndex,
                { item ->
                    shouldTrackTextUpdates = true
                    handleUserAddressPickerChoice(addresses, item)
                },
                {
                    shouldTrackTextUpdates = true
                }
            )
            picker.show(parentFragmentManager, picker.tag)
        }
    }

    private fun setCompanyAddressesPicker(
        addresses: List<CheckoutCompanyAddress>,
        pickerSelectedIndex: Int
    ) {
        // Company addresses get no trailing "add address" entry, so every picker position maps
        // straight to an address. This picker leaves text tracking untouched.
        val pickerList = addresses.map {
            it.address
        }
        binding.checkoutLayout.layoutEditAddress.layoutAddress.setOnClickListener {
            val picker = CheckoutPicker(
                pickerList,
                pickerSelectedIndex,
                { item ->
                    handleCompanyAddressPickerChoice(addresses, item)
                }
            )
            picker.show(parentFragmentManager, picker.tag)
        }
    }

    private fun handleUserAddressPickerChoice(addresses: List<UserAddress>, position: Int) {
        // Any picker choice resets the address icon tint and the divider colour to the theme's
        // normal colours.
        binding.checkoutLayout.layoutEditAddress.imgAddress.imageTintList =
            ColorStateList.valueOf(appThemeHelper.getMainTextColor())
        binding.checkoutLayout.layoutEditAddress.dividerView.setBackgroundColor(appThemeHelper.getStrokeColor())
        // Positions below addresses.size index the list directly. Only the one extra trailing
        // position means "add address".
        when (position) {
            // The entry after the addresses is the "add address" item
            addresses.size -> {
                transitionTo(
                    R.id.checkoutFragment_toCreateNewAddressFragment,
                    false
                )
            }
            else -> {
                val selectedAddress = addresses[position]
                // The saved note, flat and stage are copied into the inputs before the view model
                // is told of the selection.
                binding.checkoutLayout.layoutEditAddress.inputAddressNote.setText(selectedAddress.note)
                binding.checkoutLayout.layoutEditAddress.inputFlat.setText(selectedAddress.flat)
                binding.checkoutLayout.layoutEditAddress.inputStage.setText(selectedAddress.stage)
                viewModel.onUserAddressClicked(selectedAddress)
            }
        }
    }

    private fun handleCompanyAddressPickerChoice(
        addresses: List<CheckoutCompanyAddress>,
        position: Int
    ) {
        binding.checkoutLayout.layoutEditAddress.imgAddress.imageTintList =
            ColorStateList.valueOf(appThemeHelper.getMainTextColor())
        binding.checkoutLayout.layoutEditAddress.dividerView.setBackgroundColor(appThemeHelper.getStrokeColor())
        val selectedAddress = addresses[position]
        viewModel.onCompanyAddressClicked(selectedAddress.id)
    }


    private fun createParentDeliveryTypesRenderer(): CompositeViewRenderer<FiltersCompositeModel, ViewFinder> {
        return CompositeViewRenderer(
            R.layout.item_filters,
            R.id.recycler_view,
            FiltersCompositeModel::class.java
        ) { _, finder, _ ->
            if (viewModel.selectedDeliveryTypeIndex != -1) {
                // The flex layout and snap scroll are applied only when a delivery type is
                // selected. An index of -1 leaves the list as is.
                val recyclerView = finder.find<RecyclerView>(R.id.recycler_view)
                makeFlexRecyclerView(recyclerView)
                recyclerView.smoothSnapToPosition(requireContext(), viewModel.selectedDeliveryTypeIndex)
            }
        }
    }


}
