package live.dots.ui.orders.checkout

import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.idapgroup.keyboardktx.hideKeyboard
import dagger.hilt.android.AndroidEntryPoint
import live.dots.R
import live.dots.model.address.UserAddress
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.orders.checkout.helpers.CheckoutViewState
import live.dots.utils.helpers.KeyboardUtils
import live.dots.utils.removeExtraCharsFromPhone

@AndroidEntryPoint
class CheckoutFragment : Hilt_CheckoutFragment() {

    private lateinit var state: CheckoutViewState

    private lateinit var deliveryTypesAdapter: RendererRecyclerViewAdapter
    private lateinit var deliveryTimeAdapter: RendererRecyclerViewAdapter
    private lateinit var paymentTypeAdapter: RendererRecyclerViewAdapter
    private lateinit var tipTypesAdapter: RendererRecyclerViewAdapter
    private lateinit var tipValuesAdapter: RendererRecyclerViewAdapter

    /**
     * Starts false, so the gated text listeners below ignore edits until it is set; the address
     * result listener sets it. The promo code, cashback and do-not-call listeners are not gated.
     */
    private var shouldTrackTextUpdates = false

    private fun setupRecyclerViews() {
        deliveryTypesAdapter = RendererRecyclerViewAdapter()
        deliveryTimeAdapter = RendererRecyclerViewAdapter()
        paymentTypeAdapter = RendererRecyclerViewAdapter()
        tipTypesAdapter = RendererRecyclerViewAdapter()
        tipValuesAdapter = RendererRecyclerViewAdapter()

        binding.checkoutLayout.apply {
            deliveryRecyclerview.layoutManager = LinearLayoutManager(requireContext())
            deliveryRecyclerview.adapter = deliveryTypesAdapter


            timeRecyclerview.layoutManager = LinearLayoutManager(requireContext())
            timeRecyclerview.adapter = deliveryTimeAdapter

            paymentRecyclerview.layoutManager = LinearLayoutManager(requireContext())
            paymentRecyclerview.adapter = paymentTypeAdapter

            layoutTipsView.tipTypesRecyclerview.layoutManager = LinearLayoutManager(requireContext())
            layoutTipsView.tipTypesRecyclerview.adapter = tipTypesAdapter

            layoutTipsView.tipValuesRecyclerview.layoutManager = LinearLayoutManager(requireContext())
            layoutTipsView.tipValuesRecyclerview.adapter = tipValuesAdapter
        }

        // Each adapter gets one parent renderer with its item renderer nested inside. The items
        // that are later set must match this parent/child pairing to be drawn.
        deliveryTypesAdapter.registerRenderer(
            createParentDeliveryTypesRenderer().registerRenderer(
                createDeliveryTypesRenderer()
            )
        )
        deliveryTimeAdapter.registerRenderer(
            createParentDeliveryTimesRenderer().registerRenderer(
                createDeliveryTimeTypesRenderer()
            )
        )
        paymentTypeAdapter.registerRenderer(
            createParentPaymentTypesRenderer().registerRenderer(
                createPaymentTypesRenderer()
            )
        )
        tipTypesAdapter.registerRenderer(
            createParentTipTypesRenderer().registerRenderer(
                createTipTypesRenderer()
            )
        )
        tipValuesAdapter.registerRenderer(
            createParentTipValuesRenderer().registerRenderer(
                createTipValuesRenderer()
            )
        )

    }

    private fun setupListeners() {
        binding.apply {
            toolbar.setOnBackClick {
                findNavController().navigateUp()
            }


            checkoutLayout.apply {
                inputPromoCode.setAddTextChangedListener {
                    viewModel.onPromocodeChanged(it)
                    // The apply action is shown only for non-blank text. The view model still
                    // receives every change, blank ones included.
                    textPromocodeApply.visibility = if (it.isNotBlank()) View.VISIBLE else View.GONE
                }
                textPromocodeApply.setOnClickListener {
                    viewModel.onApplyPromocodeClicked(binding.checkoutLayout.inputPromoCode.text)
                    binding.checkoutLayout.inputPromoCode.hideKeyboard()
                    binding.checkoutLayout.inputPromoCode.clearFocus()
                }
                textPromocodeCancel.setOnClickListener {
                    viewModel.onUndoPromocodeClicked()
                    binding.checkoutLayout.inputPromoCode.clear()
                    binding.checkoutLayout.inputPromoCode.hideKeyboard()
                    binding.checkoutLayout.inputPromoCode.clearFocus()
                }

                inputCashback.setAddTextChangedListener {
                    textCashbackApply.visibility = if (it.isNotBlank()) View.VISIBLE else View.GONE
                    setCashbackApplyBtnColor(it)
                }
                textCashbackApply.setOnClickListener {
                    // Throws NumberFormatException if the text is not a plain number. The field is
                    // cleared after a successful apply, unlike the promo code field, which keeps
                    // its text.
                    val cashbackValue = binding.checkoutLayout.inputCashback.text.toDouble()
                    viewModel.onApplyCashbackClicked(cashbackValue)
                    binding.checkoutLayout.inputCashback.clear()
                    binding.checkoutLayout.inputCashback.hideKeyboard()
                    binding.checkoutLayout.inputCashback.clearFocus()
                }
                textCashbackCancel.setOnClickListener {
                    viewModel.onUndoCashbackClicked()
                    binding.checkoutLayout.inputCashback.clear()
                    binding.checkoutLayout.inputCashback.hideKeyboard()
                    binding.checkoutLayout.inputCashback.clearFocus()
                }



                layoutUserInfo.inputName.setAddTextChangedListener {
                    if (shouldTrackTextUpdates) {
                        viewModel.onUsernameTextChanged(it)
                    }
                }
                layoutUserInfo.inputNote.setAddTextChangedListener {
                    if (shouldTrackTextUpdates) {
                        viewModel.onNoteChanged(it)
                    }
                }
                inputChange.setAddTextChangedListener {
                    if (shouldTrackTextUpdates) {
                        viewModel.onChangeChanged(it)
                    }
                }
                layoutTipsView.inputTips.setAddTextChangedListener {
                    if (shouldTrackTextUpdates) {
                        viewModel.onCustomTipValueChanged(it)
                    }
                }
                layoutUserInfo.inputQuantity.setAddTextChangedListener {
                    if (shouldTrackTextUpdates) {
                        viewModel.onPeopleCountChanged(it)
                    }
                }

                layoutEditAddress.inputStage.setAddTextChangedListener {
                    if (shouldTrackTextUpdates) {
                        viewModel.onStageTextChanged(it)
                    }
                }
                layoutEditAddress.inputFlat.setAddTextChangedListener {
                    if (shouldTrackTextUpdates) {
                        viewModel.onFlatTextChanged(it)
                    }
                }
                layoutEditAddress.inputAddressNote.setAddTextChangedListener {
                    if (shouldTrackTextUpdates) {
                        viewModel.onAddressNoteChanged(it)
                    }
                }

                layoutEditAddress.inputRoom.setAddTextChangedListener {
                    if (shouldTrackTextUpdates) {
                        viewModel.onRoomNumberTextChanged(it)
                    }
                }

                layoutEditAddress.inputTable.setAddTextChangedListener {
                    if (shouldTrackTextUpdates) {
                        viewModel.onTableNumberTextChanged(it)
                    }
                }

                layoutUserInfo.inputPhone.setAddTextChangedListener {
                    if (shouldTrackTextUpdates) {
                        // The view model gets two phone values: the stripped form, with an empty
                        // string when stripping yields null, and the text exactly as typed.
                        viewModel.onPhoneChanged(it.removeExtraCharsFromPhone() ?: "")
                        viewModel.onMaskedPhoneChanged(it)
                    }
                }
                layoutUserInfo.doNotCallCheckbox.setOnCheckedChangeListener { _, isChecked ->
                    viewModel.onDoNotCallChanged(isChecked)
                }

                imgCashback.setOnClickListener {
                    viewModel.onCashbackInfoClicked()
                }
            }

            // Reads the lateinit state, so a tap before the first state is assigned throws
            // UninitializedPropertyAccessException.
            button.setOnClick {
                when {
                    // When the weight popup is due, the order is not confirmed here; the dialog's
                    // confirm button calls onConfirmOrderClicked instead.
                    state.detailsState.shouldShowWeightItemPopup -> showWeightItemPopup(
                        state.paymentState.isOnlinePaymentSelected
                    )
                    else -> viewModel.onConfirmOrderClicked()
                }
            }
        }

        // The request keys must match the ones the sending screen uses with setFragmentResult.
        // Registering again for the same key replaces the earlier listener.
        setFragmentResultListener(REQUEST_KEY_CONFIRM) { _, bundle ->
            val isConfirmed = bundle.getBoolean(DATA_KEY)
            // A bundle without DATA_KEY reads as false, so only an explicit true confirms the
            // phone.
            if (isConfirmed) {
                viewModel.phoneConfirmed()
            }
        }
        setFragmentResultListener(REQUEST_ADDRESS_CONFIRM) { _, bundle ->
            shouldTrackTextUpdates = true
            val userAddress: UserAddress? =
                bundle.getSerializable(DATA_KEY_ADDRESS) as UserAddress?
            userAddress?.let {
                viewModel.newAddressCreated(it)
            }
        }

        // Hide the order button while the soft keyboard is shown
        KeyboardUtils.addKeyboardToggleListener(
            requireActivity(),
            object : KeyboardUtils.SoftKeyboardToggleListener {
                override fun onToggleSoftKeyboard(isVisible: Boolean) {
                    // Visibility changes at once in both directions. Hiding leaves alpha at 0, so
                    // showing again fades the button in from 0 to 1.
                    binding.button?.apply {
                        animate()
                            .alpha(if (isVisible) 0f else 1f)
                        visibility =
                            if (isVisible) View.GONE else View.VISIBLE
                    }
                }
            })
    }

    private fun showWeightItemPopup(isOnlinePaymentSelected: Boolean) {
        // With online payment, the extra paragraph follows after a blank line: "<msg>\n\n<more>".
        val msg = if (isOnlinePaymentSelected) {
            getRes().getString(R.string.order_alert_weight_msg) + "\n\n" + getRes().getString(R.string.order_alert_weight_msg_more)
        } else {
            getRes().getString(R.string.order_alert_weight_msg)
        }

        BaseDialogFragment(
            requireContext(),
            getRes().getString(R.string.order_alert_weight_title),
            msg,
            getRes().getString(R.string.general_confirm),
            getRes().getString(R.string.general_cancel),
            { dialog, _ ->
                dialog.dismiss()
                viewModel.onConfirmOrderClicked()
            },
            { dialog, _ -> dialog.dismiss() }
        ).show()
    }

    companion object {
        const val REQUEST_KEY_CONFIRM = "request_key_confirm"
        const val DATA_KEY = "data_key"

        const val REQUEST_ADDRESS_CONFIRM = "request_key_adress"
        const val DATA_KEY_ADDRESS = "data_key_address"
    }
}
