/*
 * Shows one order's details: company, delivery method and address, completion time, customer data,
 * price summary, cashback, and a list of the ordered items. It also offers a button to repeat the
 * order and lets the user tap an item to add it to the cart again. The order, currency pair,
 * timezone and active-orders flag come in through the fragment arguments and are written back on
 * save. On view creation the fragment builds the item list, fills the static blocks and subscribes
 * to view-model flows. Those flows then trigger navigation, dialogs, toasts and re-renders, and
 * the fragment resets each one-shot flow once it has handled it.
 */
package live.dots.ui.orders.details.detail

import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.AndroidEntryPoint
import java.sql.Timestamp
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentOrderDetailsBinding
import live.dots.model.order.OrderDetail
import live.dots.model.order.OrderDetailPricesData
import live.dots.model.order.RepeatCartData
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.createCutleryItemRenderer
import live.dots.ui.common.createPackageRenderer
import live.dots.ui.common.custom.DotsTextView
import live.dots.ui.companies.bottominfo.item.ItemBottomFragment
import live.dots.ui.models.cart.CutleryCartItemModel
import live.dots.ui.models.cart.PackageModel
import live.dots.ui.models.order.OrderDetailOrderItemModel
import live.dots.utils.detailsOrderDateToString
import live.dots.utils.getDp
import live.dots.utils.getModifiersTextInCartItem
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.extensions.createCartItemTitle
import live.dots.utils.extensions.setRoundedCorners

/**
 * Hilt injects the analytics manager and supplies the view model. The fragment's state lives in
 * the lateinit fields that restoreStateFromBundle fills, so those fields must be set in onCreate
 * before any view code reads them.
 */
@AndroidEntryPoint
class OrderDetailsFragment :
    Hilt_OrderDetailsFragment(R.layout.fragment_order_details) {

    /**
     * Factory that packs every input under the same bundle keys that restoreStateFromBundle and
     * onSaveInstanceState use, so the three places must stay in step.
     */
    companion object {
        fun newInstance(
            currency: Pair<String, String>,
            timezone: String,
            data: OrderDetail,
            isFromActiveOrders: Boolean
        ): OrderDetailsFragment = OrderDetailsFragment().apply {
            // The order is stored as a Serializable, so OrderDetail and everything it holds must
            // stay serializable for the bundle to accept it.
            arguments = Bundle().apply {
                putString("currency_first_key", currency.first)
                putString("currency_last_key", currency.second)
                putString("timezone", timezone)
                putSerializable("data", data)
                putBoolean("is_from_active_orders", isFromActiveOrders)
            }
        }
    }

    /**
     * Scoped to this fragment. It supplies the current city, currency, A/B test list and date
     * format, and it owns the one-shot flows that setupObserving consumes.
     */
    private val viewModel: OrderDetailViewModel by viewModels()

    /**
     * Read in onCreate to log the view event, so injection has to finish before that call.
     */
    @Inject
    lateinit var analyticManager: AnalyticManager

    /**
     * Backing field for the view binding. It is assigned in onCreateView.
     */
    private var _binding: FragmentOrderDetailsBinding? = null
    /**
     * Non-null accessor; the !! throws if it is read while _binding is still null.
     */
    private val binding get() = _binding!!

    /**
     * Created in onViewCreated and reused by every later setupAdapter call, so setupAdapter must
     * not run before the view exists.
     */
    private lateinit var adapter: RendererRecyclerViewAdapter
    /**
     * The order most recently passed to showOrderDetails. onOrderItemClick reads its company, city
     * and active flag when an item is tapped.
     */
    private lateinit var orderDetail: OrderDetail

    /**
     * City from the view model, captured once per view. onOrderItemClick compares it with the
     * order's city and ignores taps on items from another city.
     */
    private var currentCityId: String? = null
    /**
     * When true, showOrderDetails hides the repeat button. Defaults to false if the bundle lacks
     * the key.
     */
    private var isFromActiveOrders = false

    /**
     * Pair of two strings read from the two currency keys; either part becomes an empty string
     * when its key is missing. It is passed to every getPriceString call and to the package row.
     */
    lateinit var currency: Pair<String, String>
    /**
     * Timezone name used only when formatting the completion time; an empty string if the bundle
     * had none.
     */
    lateinit var timezone: String
    /**
     * The order as delivered in the arguments or saved state. Every render and the reorder button
     * read it.
     */
    lateinit var data: OrderDetail

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, since the fragment framework adds the
        // returned root view itself.
        _binding = FragmentOrderDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are applied first and saved state second. After recreation the saved values
        // therefore overwrite the argument values for the same keys.
        arguments?.let { restoreStateFromBundle(it) }
        savedInstanceState?.let { restoreStateFromBundle(it) }

        // Logged in onCreate, so it fires again whenever the fragment is created anew, including
        // after recreation.
        analyticManager.logEvent(AnalyticEvent.ViewOrderDetail)
    }

    /**
     * Writes the same five keys that newInstance uses, so restoreStateFromBundle can read either
     * bundle the same way.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.apply {
            putString("currency_first_key", currency.first)
            putString("currency_last_key", currency.second)
            putString("timezone", timezone)
            putSerializable("data", data)
            putBoolean("is_from_active_orders", isFromActiveOrders)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * The steps run in order: set up the adapter and renderers, theme the views, subscribe to
     * flows, then render. setupAdapter needs the adapter to exist and its renderers registered
     * before it calls setItems.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once here, so a city change made elsewhere is not seen until the view is created
        // again.
        currentCityId = viewModel.getCurrentCityId()

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = RendererRecyclerViewAdapter().also {
            binding.recyclerView.adapter = it
        }

        // One renderer per model type: order items, the cutlery row and the package row.
        // setupAdapter can only place models of these three types in the list.
        adapter.apply {
            registerRenderer(createOrderItemRenderer())
            registerRenderer(
                createCutleryItemRenderer(
                    requireContext(), appThemeHelper, viewModel.currency
                )
            )
            registerRenderer(
                createPackageRenderer(
                    requireContext(), appThemeHelper
                )
            )
        }

        setupView()
        setupObserving()

        // Asks the view model to repeat this order. The outcome comes back through reorderData and
        // is shown by showReorderPopupData.
        binding.button.setOnClick {
            viewModel.onReorderButtonClick(data.id)
        }

        // Registered with the activity as lifecycle owner, so the callback stays attached until it
        // is removed explicitly in onPause.
        activity?.onBackPressedDispatcher?.addCallback(requireActivity(), backPressCallback)

        // Renders once right away with the stored order. The dateFormatType and abTests collectors
        // render again when those values arrive.
        showOrderDetails(data)
        setupAdapter(data)
    }

    override fun onPause() {
        super.onPause()

        // The callback is registered against the activity in onViewCreated and onResume, so it is
        // removed here to stop it handling back presses once this fragment is paused.
        backPressCallback.remove()
    }

    override fun onResume() {
        super.onResume()

        // Removing first keeps the callback from being registered twice, since onViewCreated has
        // already added it on the first resume.
        backPressCallback.remove()
        activity?.onBackPressedDispatcher?.addCallback(requireActivity(), backPressCallback)
    }

    /**
     * Applies theme colours and localized titles that do not depend on the order. It runs once per
     * view, before showOrderDetails fills in the values.
     */
    private fun setupView() {
        binding.apply {
            containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)
            recyclerView.setBackgroundColor(appThemeHelper.backgroundColor)
            deliveryContainer.setRoundedCorners(appThemeHelper.blockColor)
            timeContainer.setRoundedCorners(appThemeHelper.blockColor)
            dataContainer.setRoundedCorners(appThemeHelper.blockColor)
            summaryContainer.layoutSummary.setRoundedCorners(appThemeHelper.blockColor)
            paymentContainer.setRoundedCorners(appThemeHelper.blockColor)
            cashbackContainer.setRoundedCorners(appThemeHelper.blockColor)

            textDeliveryTypeTitle.text = res.getString(R.string.checkout_delivery_type)
            textPaymentMethodTitle.text = res.getString(R.string.checkout_payment_method)
            textDeliveryPriceTitle.text = res.getString(R.string.checkout_text_delivery_price)
            textTimeDeliveryTitle.text = res.getString(R.string.checkout_time_delivery)
            textUserDataTitle.text = res.getString(R.string.checkout_user_data)
            textPaymentTitle.text = res.getString(R.string.checkout_payment)
            textCashbackTitle.text = res.getString(R.string.checkout_cashback)

            summaryContainer.textCheckTitle.text = res.getString(R.string.checkout_check)
            summaryContainer.textPriceDeliveryTitle.text = res.getString(R.string.checkout_price_delivery)
            summaryContainer.textPriceTipsTitle.text = res.getString(R.string.checkout_price_tips)
            summaryContainer.textPricePromoTitle.text = res.getString(R.string.checkout_price_promo_code)
            summaryContainer.textPriceCashbackTitle.text = res.getString(R.string.checkout_price_cashback)
            summaryContainer.textTotalPriceTitle.text = res.getString(R.string.checkout_in_total)
            summaryContainer.textPriceTaxesTitle.text = res.getString(R.string.checkout_price_taxes)
            // The service fee row is always hidden on this screen; no method here shows it.
            summaryContainer.layoutPriceServiceFee.isGone = true

            textCashbackWriteOffTitle.text = res.getString(R.string.cashback_write_off_amount)
            textCashbackAccrualAmountTitle.text = res.getString(R.string.cashback_accrual_amount)

            button.setText(res.getString(R.string.general_repeat))
        }
    }

    /**
     * All collectors are tied to the view lifecycle scope, so they stop when the view is destroyed
     * and start again on the next onViewCreated.
     */
    private fun setupObserving() {
        viewModel.destinationFlow.onEach { destination ->
            destination?.let {
                // Navigates, then resets the flow to null so the same destination is not followed
                // again when collection restarts.
                findNavController().navigate(destination)
                viewModel.destinationFlow.value = null
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Each of the next three collectors calls a handler that returns early on the idle value
        // and resets its flow after showing the dialog or toast.
        viewModel.showCompanyConflict.onEach {
            resolveCompanyConflict(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.isItemAddedToCart.onEach {
            showItemAddedToCartToast(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.reorderData.onEach {
            showReorderPopupData(reorderData = it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Redraws the details so the completion time picks up the new date format; the item list
        // does not depend on it.
        viewModel.dateFormatType.onEach {
            showOrderDetails(data)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Both the cutlery row in the list and the people-count line in the user block depend on
        // the A/B tests, so both are rebuilt.
        viewModel.abTests.onEach {
            setupAdapter(data)
            showOrderDetails(data)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Null is the idle value that the flow is reset to at the end, so a null emission shows
     * nothing.
     */
    private fun showReorderPopupData(reorderData: RepeatCartData?) {
        if (reorderData == null) return

        // With mainText "A" and infoText "B" the text is "A\n\nB". With an empty mainText it is
        // just "B", and with an empty infoText it is just "A".
        val text = reorderData.popupData.run {
            if (infoText.isEmpty()) {
                mainText
            } else {
                val fullText =
                    (if (mainText.isEmpty()) "" else mainText + "\n\n") + infoText
                // Wrapping the string in a SpannableString and calling toString gives back the
                // same plain characters, so the dialog receives plain text.
                SpannableString(fullText).toString()
            }
        }

        BaseDialogFragment(
            context = requireContext(),
            title = reorderData.popupData.title,
            message = text,
            positiveButtonTitle = res.getString(R.string.general_ok),
            negativeButtonTitle = null,
            positiveButtonClickListener = { dialog, _ ->
                reorderData.popupData.run {
                    // The reorder goes ahead only when the popup allows a redirect to the cart.
                    // Otherwise the OK button just closes the dialog.
                    if (redirectToCartAvailable) {
                        viewModel.makeReorder(reorderData)
                        dialog.dismiss()
                    } else {
                        dialog.dismiss()
                    }
                }
            },
            negativeButtonClickListener = { dialog, _ ->
                dialog.dismiss()
            }
        ).show()

        // Resets the flow right after the dialog is shown, so the popup does not appear again when
        // the view re-subscribes.
        viewModel.reorderData.value = null
    }

    private fun showItemAddedToCartToast(showToast: Boolean) {
        // False is both the idle state and the reset value, so it never shows a toast.
        if (!showToast) return

        Toast.makeText(
            requireContext(),
            res.getString(R.string.order_detail_item_added_to_cart),
            Toast.LENGTH_LONG
        ).apply {
            // Pinned to the bottom, 150 pixels up, with no horizontal offset.
            setGravity(Gravity.BOTTOM, 0, 150)
            show()
        }

        // Resets the flag so the toast shows once per add.
        viewModel.isItemAddedToCart.value = false
    }

    /**
     * Asks whether to clear the cart and add the item. Confirming dismisses the dialog before the
     * view model clears the cart and adds the item.
     */
    private fun resolveCompanyConflict(showDialog: Boolean) {
        if (!showDialog) return
        BaseDialogFragment(
            context = requireContext(),
            title = res.getString(R.string.item_alert_resolve_title),
            message = res.getString(R.string.item_alert_resolve_msg),
            positiveButtonTitle = res.getString(R.string.item_alert_resolve_yes),
            negativeButtonTitle = res.getString(R.string.item_alert_resolve_no),
            positiveButtonClickListener = { dialog, _ ->
                dialog.dismiss()
                viewModel.clearCartAndAddItem()
            },
            negativeButtonClickListener = { dialog, _ -> dialog.dismiss() }
        ).show()
        // Resets the trigger as soon as the dialog is shown, so it is not shown again after the
        // view re-subscribes.
        viewModel.showCompanyConflict.value = false
    }

    /**
     * Rebuilds the whole list: one row per ordered item, then the optional cutlery row, then the
     * package row, which is always last. It is called from onViewCreated and again whenever the
     * A/B tests change.
     */
    private fun setupAdapter(data: OrderDetail) {
        val items: List<OrderDetailOrderItemModel> = data.items.map { OrderDetailOrderItemModel(it) }
        // The package row is added even when the package price is zero. How that value is shown is
        // left to the package renderer.
        val packageItem = PackageModel(data.prices.packagePrice, currency)

        val abTests = viewModel.abTests.value

        // The test counts as active only when the key appears in the view-model list and the
        // Remote Config flag of the same name is true. showUserData checks the same pair of
        // conditions.
        val peopleCountCartEditingAbTest = abTests.find { it.testKey == "peopleCountCartEditing" }
        val isPeopleCountCartEditingAbTestVariantB =
            FirebaseRemoteConfig.getInstance().getBoolean("peopleCountCartEditing")

        val peopleCount: Int? = data.userData.peopleCount

        // The cutlery row is only shown when the people count editing test is active and enabled
        val cutleryItem = if (peopleCountCartEditingAbTest != null
            && isPeopleCountCartEditingAbTestVariantB && peopleCount != null
        ) CutleryCartItemModel(peopleCount)
        else null

        // The list is typed to the adapter's base model type, so the item, cutlery and package
        // models can share one list.
        val mutableList: MutableList<ViewModel> = mutableListOf()
        mutableList.addAll(items)
        cutleryItem?.let { mutableList.add(it) }
        mutableList.add(packageItem)
        adapter.setItems(mutableList)
        // Rebinds every row, since the list is replaced as a whole.
        adapter.notifyDataSetChanged()
    }

    /**
     * Fills every order block and stores the order in orderDetail for item clicks. It runs from
     * onViewCreated and again whenever the date format or A/B tests change.
     */
    private fun showOrderDetails(data: OrderDetail) {
        orderDetail = data
        binding.apply {
            textCompanyName.text = orderDetail.companyName

            textFilterDeliveryType.setRoundedCorners(appThemeHelper.primaryColor, null, 0f, 25)
            textFilterDeliveryType.setPadding(16.getDp(), 0, 16.getDp(), 0)
            textFilterDeliveryType.setElementText(data.deliveryData.deliveryTypeText)
            textAddress.text = data.deliveryData.deliveryAddress
            val drawablePin = ContextCompat.getDrawable(requireContext(), R.drawable.ic_location)
            drawablePin?.setTint(appThemeHelper.mainTextColor)
            textAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(drawablePin, null, null, null)
            // Delivery type 2 hides the delivery price row. Nothing in this method shows it again
            // for other types.
            if (data.deliveryData.deliveryType == 2) {
                layoutPriceDelivery.isGone = true
            }

            // The flat and stage row is shown only for type 1.
            layoutFlatStage.isGone = data.deliveryData.deliveryType != 1
            imgAddressFloor.setImageResource(R.drawable.ic_flat)
            textAddressFloor.text = data.deliveryData.deliveryAddressFlat
            imgAddressStage.setImageResource(R.drawable.ic_stage)
            textAddressStage.text = data.deliveryData.deliveryAddressStage

            // The table or room row is shown only for types 4 and 5. Both put deliveryAddressFlat
            // in that row and swap the address icon for the in-room icon; they differ only in the
            // row icon, table for 4 and flat for 5.
            layoutTableRoom.isGone =
                data.deliveryData.deliveryType != 4 && data.deliveryData.deliveryType != 5

            if (data.deliveryData.deliveryType == 4) {
                val drawableDeliveryType = ContextCompat.getDrawable(requireContext(), R.drawable.ic_in_room)
                drawableDeliveryType?.setTint(appThemeHelper.mainTextColor)
                textAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    drawableDeliveryType,
                    null,
                    null,
                    null
                )

                imgTableRoom.setImageResource(R.drawable.ic_table)
                textTableRoom.text = data.deliveryData.deliveryAddressFlat
            } else if (data.deliveryData.deliveryType == 5) {
                val drawableDeliveryType = ContextCompat.getDrawable(requireContext(), R.drawable.ic_in_room)
                drawableDeliveryType?.setTint(appThemeHelper.mainTextColor)
                textAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    drawableDeliveryType,
                    null,
                    null,
                    null
                )

                imgTableRoom.setImageResource(R.drawable.ic_flat)
                textTableRoom.text = data.deliveryData.deliveryAddressFlat
            }

            textFilterTime.setRoundedCorners(appThemeHelper.primaryColor, null, 0f, 25)
            textFilterTime.setPadding(16.getDp(), 0, 16.getDp(), 0)
            textFilterTime.setElementText(data.deliveryTimeData.title)
            // The completion time is in seconds and is scaled to milliseconds for Timestamp, so
            // 1_000 becomes 1_000_000 ms. A null value hides the time line.
            val completedTime = orderDetail.completedTime
            if (completedTime != null) {
                val completedTimeString = detailsOrderDateToString(
                    res, Timestamp(completedTime * 1000L), timezone, viewModel.dateFormatType.value
                )
                textDeliveryTime.text = completedTimeString
                textDeliveryTime.visibility = View.VISIBLE
            } else {
                textDeliveryTime.visibility = View.GONE
            }

            showUserData(orderDetail)
            showPricesData(orderDetail.prices)

            textFilterPayment.setRoundedCorners(appThemeHelper.primaryColor, null, 0f, 25)
            textFilterPayment.setPadding(16.getDp(), 0, 16.getDp(), 0)
            textFilterPayment.setElementText(data.paymentData.title)

            // Orders opened from the active orders list have no repeat button.
            button.isGone = isFromActiveOrders
        }
    }


    /**
     * Formats every price line with the stored currency. A line whose amount is not above zero is
     * hidden, and a null tips or taxes amount counts as zero.
     */
    private fun showPricesData(data: OrderDetailPricesData) {
        binding.apply {
            textDeliveryPrice.text =
                getPriceString(res, currency, getPrice(data.deliveryPrice))

            // When a base price exists, textCheck shows the base price struck through and
            // textBasePrice shows checkPrice beside it. Otherwise textCheck shows checkPrice and
            // textBasePrice is hidden.
            if (data.basePrice != null) {
                with(summaryContainer) {
                    textBasePrice.visibility = View.VISIBLE
                    textCheck.text =
                        getPriceString(res, currency, getPrice(data.basePrice))
                    textCheck.paintFlags =
                        textCheck.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    textBasePrice.text =
                        getPriceString(res, currency, getPrice(data.checkPrice))
                }
            } else {
                summaryContainer.textBasePrice.visibility = View.GONE
                summaryContainer.textCheck.text =
                    getPriceString(res, currency, getPrice(data.checkPrice))
            }

            summaryContainer.textPriceDelivery.text =
                getPriceString(res, currency, getPrice(data.deliveryPrice))

            summaryContainer.textPriceTips.text =
                getPriceString(res, currency, getPrice(data.tipsAmount))
            summaryContainer.layoutPriceTips.isGone = !((data.tipsAmount ?: 0.0) > 0.0)

            summaryContainer.textPricePromocode.text =
                getPriceString(res, currency, getPrice(data.promoCodeDiscountAmount))
            summaryContainer.layoutPricePromo.isGone = !(data.promoCodeDiscountAmount > 0)

            summaryContainer.textPriceCashback.text =
                getPriceString(res, currency, getPrice(data.paidByCashbackAmount))
            summaryContainer.layoutPriceCashback.isGone = !(data.paidByCashbackAmount > 0)

            summaryContainer.textPriceTaxes.text =
                getPriceString(res, currency, getPrice(data.totalTaxesAmount))
            summaryContainer.layoutPriceTaxes.isGone = !((data.totalTaxesAmount ?: 0.0) > 0.0)

            summaryContainer.textTotalPrice.text =
                getPriceString(res, currency, getPrice(data.fullPrice))

            // The cashback block is hidden only when both amounts are exactly zero. With receiving
            // 5.0 and paid 0.0, the block and the accrual row are shown and the write-off row is
            // hidden.
            layoutCashback.isGone =
                (data.receivingCashbackAmount == 0.0 && data.paidByCashbackAmount == 0.0)
            containerCashbackAccrualAmount.isGone = (data.receivingCashbackAmount == 0.0)
            containerCashbackWriteOffAmount.isGone = (data.paidByCashbackAmount == 0.0)
            val priceString = getPrice(data.receivingCashbackAmount)
            // The cashback amounts go through getPrice and a plus or minus string resource, not
            // through getPriceString, so they carry no currency formatting.
            textCashbackAccrualAmount.text = getString(R.string.cashback_plus_amount, priceString)

            val szhPriceString = getPrice(data.paidByCashbackAmount)
            textCashbackWriteOffAmount.text = getString(R.string.cashback_minus_amount, szhPriceString)
        }
    }

    /**
     * Fills the customer block: name, phone, people count, promo code, promotion and note. Each
     * line gets its icon tinted with the theme's main text colour.
     */
    private fun showUserData(data: OrderDetail) {
        binding.apply {
            textName.text = data.userData.name
            val drawableName = ContextCompat.getDrawable(requireContext(), R.drawable.ic_profile_black)
            drawableName?.setTint(appThemeHelper.mainTextColor)
            textName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawableName,
                null,
                null,
                null
            )

            textPhone.text = data.userData.phone
            val drawablePhone = ContextCompat.getDrawable(requireContext(), R.drawable.ic_phone_black)
            drawablePhone?.setTint(appThemeHelper.mainTextColor)
            textPhone.setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawablePhone,
                null,
                null,
                null
            )

            val peopleCount: Int? = data.userData.peopleCount
            val abTests = viewModel.abTests.value
            val peopleCountCartEditingAbTest = abTests.find { it.testKey == "peopleCountCartEditing" }
            val isPeopleCountCartEditingAbTestVariantB =
                FirebaseRemoteConfig.getInstance().getBoolean("peopleCountCartEditing")

            // When the people-count test is active the count appears as the cutlery row in the
            // list, so it is hidden here. Otherwise it is shown only for a count above zero.
            if (peopleCountCartEditingAbTest != null && isPeopleCountCartEditingAbTestVariantB) {
                textQuantity.isVisible = false
            } else if (peopleCount != null) {
                textQuantity.isVisible = peopleCount > 0
            } else {
                textQuantity.isVisible = false
            }
            // Set even when the count is null, in which case the line was already hidden above.
            textQuantity.text = data.userData.peopleCount.toString()
            val drawableQuantity = ContextCompat.getDrawable(requireContext(), R.drawable.ic_quantity_black)
            drawableQuantity?.setTint(appThemeHelper.mainTextColor)
            textQuantity.setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawableQuantity,
                null,
                null,
                null
            )

            // The promo, promotion and note lines are hidden when their text is null or empty.
            textPromo.isVisible = !data.promocodeText.isNullOrEmpty()
            textPromo.text = data.promocodeText
            val drawablePromo = ContextCompat.getDrawable(requireContext(), R.drawable.ic_promocode)
            drawablePromo?.setTint(appThemeHelper.mainTextColor)
            textPromo.setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawablePromo,
                null,
                null,
                null
            )

            textSale.isVisible =
                !data.promotionText.isNullOrEmpty()
            textSale.text = data.promotionText
            val drawableSale = ContextCompat.getDrawable(requireContext(), R.drawable.ic_sale)
            drawableSale?.setTint(appThemeHelper.mainTextColor)
            textSale.setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawableSale,
                null,
                null,
                null
            )

            textNote.isVisible = !data.userData.wishes.isNullOrEmpty()
            textNote.text = data.userData.wishes
            val drawableNote = ContextCompat.getDrawable(requireContext(), R.drawable.ic_note_black)
            drawableNote?.setTint(appThemeHelper.mainTextColor)
            textNote.setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawableNote,
                null,
                null,
                null
            )
        }
    }

    /**
     * Renderer for one ordered item row: title with count, unit and promo prices including
     * modifiers, the modifier text, and a click that goes to onOrderItemClick.
     */
    private fun createOrderItemRenderer(): ViewRenderer<OrderDetailOrderItemModel, ViewFinder> =
        ViewRenderer(
            R.layout.item_order_detail,
            OrderDetailOrderItemModel::class.java
        ) { model, finder, _ ->
            val title = finder.find<DotsTextView>(R.id.text_item_title)
            title.createCartItemTitle(
                requireContext(),
                model.count,
                model.name,
                appThemeHelper.primaryColor,
                appThemeHelper.mainTextColor
            )

            // Flattens all modifier groups into one list and sums price × count for one unit of
            // the item. The takeIf skips an empty group list, since reduce throws on an empty
            // list.
            val modifierTotalPrice = model.modifierGroups
                ?.takeIf { it.isNotEmpty() }
                ?.map { it.modifiers }
                ?.reduce { acc, modifierItems -> acc + modifierItems }
                ?.sumOf { it.price * it.count } ?: 0.00

            val priceTv = finder.find<DotsTextView>(R.id.text_item_promo_price)
            val promoPriceTv = finder.find<DotsTextView>(R.id.text_item_price)
            // Modifiers are added per unit before multiplying by the item count. Price 100 with
            // count 2 and one modifier at 10 × 1 gives (100 + 10) × 2 = 220.
            val price = (model.price * model.count + modifierTotalPrice * model.count)
            val priceStr = getPriceString(res, currency, getPrice(price))
            // A promo price of 80 in the same case gives (80 + 10) × 2 = 180. A null promo price
            // becomes 0.0, which the check below treats as no promo.
            val promoPrice = model.promoPrice?.run { (this * model.count + modifierTotalPrice * model.count) } ?: 0.0
            val promoString = getPriceString(res, currency, getPrice(promoPrice))

            // With a promo, the view found by text_item_promo_price shows 180 and the view found
            // by text_item_price shows 220 struck through. Without one, only the first view is
            // shown, holding 220.
            if (promoPrice > 0 && price != promoPrice) {
                promoPriceTv.isVisible = true
                priceTv.text = promoString
                promoPriceTv.text = priceStr
                promoPriceTv.paintFlags =
                    promoPriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                promoPriceTv.isVisible = false
                priceTv.text = priceStr
            }

            val modifiersTv = finder.find<DotsTextView>(R.id.text_item_modifiers)
            // Uses the same flattening as the price sum, so the text and the total cover the same
            // modifiers.
            val modifiersAsString: String = model.modifierGroups
                    ?.takeIf { it.isNotEmpty() }
                    ?.map { it.modifiers }
                    ?.reduce { acc, modifierItems -> acc + modifierItems }
                    ?.getModifiersTextInCartItem() ?: ""
            // Hidden when the text is empty or is exactly "0".
            modifiersTv.isVisible = modifiersAsString.isNotEmpty() && modifiersAsString != "0"
            modifiersTv.text = modifiersAsString

            finder.find<LinearLayout>(R.id.container).setRoundedCorners(appThemeHelper.blockColor)
            // The whole row is clickable, and the renderer captures the model for this row.
            finder.setOnClickListener { onOrderItemClick(model) }
        }

    /**
     * The checks run in order: an unavailable item shows its dialog first, then an inactive
     * company shows its dialog, then an item from another city does nothing. Only after all three
     * pass does the item sheet open.
     */
    private fun onOrderItemClick(item: OrderDetailOrderItemModel) {
        when {
            !item.isAvailableToOrder -> showItemIsNotAvailableDialog()
            !orderDetail.isCompanyActive -> showCompanyIsNotActiveDialog()
            currentCityId != orderDetail.cityId -> return
            else -> showItemBottomFragment(item.id, orderDetail.companyId)
        }
    }

    /**
     * Opens the item bottom sheet starting at count 0. Adding from the sheet forwards the chosen
     * count and modifiers to the view model, and the result comes back through isItemAddedToCart
     * or showCompanyConflict.
     */
    private fun showItemBottomFragment(itemId: String, companyId: String) {
        ItemBottomFragment.newInstance(
            companyId = companyId,
            itemId = itemId,
            count = 0,
            onAddItemClick = { count, modifiers ->
                viewModel.addSelectedItemToCart(
                    itemId,
                    companyId,
                    count,
                    modifiers
                )
            },
            onFavoriteClick = { userFavorites -> /* Do nothing */ }
        ).let { it.show(parentFragmentManager, it.tag) }
    }

    /**
     * Shown when an item is tapped while the order's company is not active; its only button closes
     * it.
     */
    private fun showCompanyIsNotActiveDialog() {
        BaseDialogFragment(
            context = requireContext(),
            title = res.getString(R.string.general_oops),
            message = res.getString(R.string.company_pause_alert_msg),
            positiveButtonTitle = res.getString(R.string.general_ok),
            negativeButtonTitle = null,
            positiveButtonClickListener = { dialog, _ -> dialog.dismiss() },
            negativeButtonClickListener = null
        ).show()
    }

    /**
     * Shown when the tapped item is not available to order; its only button closes it.
     */
    private fun showItemIsNotAvailableDialog() {
        BaseDialogFragment(
            context = requireContext(),
            title = res.getString(R.string.general_oops),
            message = res.getString(R.string.order_details_dish_unavailable),
            positiveButtonTitle = res.getString(R.string.general_ok),
            negativeButtonTitle = null,
            positiveButtonClickListener = { dialog, _ -> dialog.dismiss() },
            negativeButtonClickListener = null
        ).show()
    }

    /**
     * Created enabled. It turns every back press into navigateUp while it is registered, that is,
     * between onResume and onPause.
     */
    private val backPressCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
            }
        }

    /**
     * Shared by onCreate for both arguments and saved state. Missing strings become empty strings
     * and a missing flag becomes false, but the cast needs a data entry, since casting null to
     * OrderDetail throws.
     */
    private fun restoreStateFromBundle(bundle: Bundle) {
        bundle.run {
            currency = Pair(
                first = getString("currency_first_key") ?: "",
                second = getString("currency_last_key") ?: ""
            )
            timezone = getString("timezone") ?: ""
            data = getSerializable("data") as OrderDetail
            isFromActiveOrders = getBoolean("is_from_active_orders")
        }
    }
}
