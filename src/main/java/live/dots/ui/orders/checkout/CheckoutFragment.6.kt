package live.dots.ui.orders.checkout

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.portmone.ecomsdk.data.CardPaymentParams
import com.portmone.ecomsdk.data.contract_params.CardPaymentContractParams
import com.stripe.android.PaymentConfiguration
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult

import dagger.hilt.android.AndroidEntryPoint
import kotlin.Pair
import live.dots.R
import live.dots.model.checkout.CheckoutPopupData
import live.dots.model.checkout.OnlinePaymentData
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.orders.checkout.helpers.CheckoutErrorModel
import live.dots.ui.orders.checkout.helpers.FieldsData
import live.dots.utils.openUrl

@AndroidEntryPoint
class CheckoutFragment : BaseFragment() {

    // GENERAL
    private var shouldTrackTextUpdates = false
    /**
     * Must be assigned before resolveNavigation reaches the portmone branch. Launching it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<CardPaymentContractParams>

    // ALERTS
    private fun showCheckoutInfoErrorAlert() {
        BaseDialogFragment(
            context = requireContext(),
            title = getRes().getString(R.string.general_oops),
            message = getRes().getString(R.string.invalid_checkout_info_msg),
            positiveButtonTitle = getRes().getString(R.string.general_ok),
            positiveButtonClickListener = { dialog, _ ->
                dialog.dismiss()
                findNavController().navigateUp()
            }
        ).show()
        // Resets the flag right after showing the dialog, so an observer of this value does not
        // show it again.
        viewModel.showInfoPopup.value = false
    }

    private fun showEmptyDeliveryTypesErrorAlert() {
        BaseDialogFragment(
            context = requireContext(),
            title = getRes().getString(R.string.delivery_unavailable),
            message = getRes().getString(R.string.out_of_delivery_zone_description),
            positiveButtonTitle = getRes().getString(R.string.alert_address_unavailable_neg_btn),
            negativeButtonTitle = getRes().getString(R.string.general_close),
            positiveButtonClickListener = { dialog, _ ->
                dialog.dismiss()
                binding.checkoutLayout.layoutEditAddress.layoutAddress.performClick()
            },
            negativeButtonClickListener = { dialog, _ ->
                dialog.dismiss()
            }
        ).show()
        // Resets the flag right after showing the dialog, so an observer of this value does not
        // show it again.
        viewModel.showNoDeliveryTypesPopup.value = false
    }

    private fun showPopup(popupData: CheckoutPopupData?) {
        popupData ?: return

        BaseDialogFragment(
            context = requireContext(),
            title = popupData.title,
            message = popupData.message,
            positiveButtonTitle = getRes().getString(R.string.general_close),
            positiveButtonClickListener = { dialog, _ ->
                dialog.dismiss()
            }
        ).show()
    }

    private fun showMinTipsAlert(minValue: String?) {
        val message = String.format(getRes().getString(R.string.checkout_min_alert_message), minValue)

        BaseDialogFragment(
            context = requireContext(),
            title = getRes().getString(R.string.general_oops),
            message = message,
            positiveButtonTitle = getRes().getString(R.string.general_close),
            positiveButtonClickListener = { dialog, _ ->
                dialog.dismiss()
            }
        ).show()
    }

    private fun showEmptyFieldAlert() {
        BaseDialogFragment(
            context = requireContext(),
            title = getRes().getString(R.string.general_oops),
            message = getRes().getString(R.string.general_alert_empty_fields_msg),
            positiveButtonTitle = getRes().getString(R.string.general_close),
            positiveButtonClickListener = { dialog, _ ->
                dialog.dismiss()
            }
        ).show()
    }

    /**
     * Marks each listed field red and scrolls to its section. An empty list shows nothing, not
     * even the generic alert.
     */
    private fun showError(errors: List<CheckoutErrorModel>) {
        if (errors.isEmpty()) return

        errors.forEach { error ->
            when (error.field) {
                CheckoutErrorModel.Field.NAME -> {
                    binding.checkoutLayout.layoutUserInfo.inputName.showError()
                    // Scrolls to 20 px above the user-data header so the header stays visible.
                    // Address fields scroll to 0 because they sit at the top of the form.
                    scrollToEmptyField(binding.checkoutLayout.textUserData.top - 20)
                }
                CheckoutErrorModel.Field.PHONE -> {
                    binding.checkoutLayout.layoutUserInfo.inputPhone.showError()
                    scrollToEmptyField(binding.checkoutLayout.textUserData.top - 20)
                }
                CheckoutErrorModel.Field.PEOPLE_COUNT -> {
                    binding.checkoutLayout.layoutUserInfo.inputQuantity.showError()
                    scrollToEmptyField(binding.checkoutLayout.textUserData.top - 20)
                }
                CheckoutErrorModel.Field.USER_ADDRESS -> {
                    binding.checkoutLayout.layoutEditAddress.imgAddress.imageTintList = ColorStateList.valueOf(getAppThemeHelper().getRedColor())
                    binding.checkoutLayout.layoutEditAddress.dividerView.setBackgroundColor(getAppThemeHelper().getRedColor())
                    scrollToEmptyField(0)
                }
                CheckoutErrorModel.Field.FLAT -> {
                    binding.checkoutLayout.layoutEditAddress.inputFlat.showError()
                    scrollToEmptyField(0)
                }
                CheckoutErrorModel.Field.STAGE -> {
                    binding.checkoutLayout.layoutEditAddress.inputStage.showError()
                    scrollToEmptyField(0)
                }
                CheckoutErrorModel.Field.TABLE_NUMBER -> {
                    binding.checkoutLayout.layoutEditAddress.inputTable.showError()
                    scrollToEmptyField(0)
                }
                CheckoutErrorModel.Field.ROOM_NUMBER -> {
                    binding.checkoutLayout.layoutEditAddress.inputRoom.showError()
                    scrollToEmptyField(0)
                }
                CheckoutErrorModel.Field.CUSTOM_TIP_VALUE -> {
                    binding.checkoutLayout.layoutTipsView.inputTips.showError()
                    scrollToEmptyField(binding.checkoutLayout.textTips.top - 20)
                }
                // Returns right away, so later errors in the list are not marked and the
                // empty-fields alert is skipped. The min-tip case gets its own dialog elsewhere.
                CheckoutErrorModel.Field.MIN_TIP_VALUE -> {
                    binding.checkoutLayout.layoutTipsView.inputTips.showError()
                    scrollToEmptyField(binding.checkoutLayout.textTips.top - 20)
                    return
                }
            }
        }

        // Reached only when no MIN_TIP_VALUE error was in the list.
        showEmptyFieldAlert()
    }

    // Animates the checkout scroll container to the given vertical position
    private fun scrollToEmptyField(target: Int) {
        ViewPropertyObjectAnimator.animate(binding.checkoutLayout.layout).scrollY(target).setDuration(300L).start()
    }

    private fun fillFields(data: FieldsData?) {
        data ?: return

        setPhoneMask(data.phoneMask)

        with(binding.checkoutLayout) {
            layoutUserInfo.inputName.setText(data.name)
            layoutUserInfo.inputPhone.setText(data.phone)

            layoutUserInfo.inputNote.setText(data.note)
            layoutUserInfo.inputNote.isVisible = true

            layoutUserInfo.inputQuantity.setText(data.peopleCount)
            layoutUserInfo.doNotCallCheckbox.isChecked = data.doNotCallForConfirmation

            layoutEditAddress.inputStage.setText(data.stage)
            layoutEditAddress.inputFlat.setText(data.flat)
            layoutEditAddress.inputRoom.setText(data.roomNumber)
            layoutEditAddress.inputTable.setText(data.tableNumber)

            inputChange.setText(data.change)

            layoutEditAddress.inputAddressNote.setText(data.addressNote)

            // Custom tips are normalized through Double. For example "5" becomes "5.0", and an
            // unparsable value clears the field.
            data.customTipsValue?.let {
                layoutTipsView.inputTips.setText(it.toDoubleOrNull()?.toString().orEmpty())
            }
        }

        // Set only after every field is filled, so restoring saved values does not count as user
        // edits.
        shouldTrackTextUpdates = true
    }

    // NAVIGATION
    private fun resolveNavigation(pair: Pair<String, OnlinePaymentData?>?) {
        pair ?: return

        if (pair.second == null) {
            transitionTo(R.id.checkoutFragment_toOrderCompleteFragment, isVisible)
            return
        }

        // The integration type chosen for Android decides the flow first. Only types other than
        // "webview" and "browser" fall through to a choice by provider.
        when (pair.second!!.provider.data.paymentPlatformSettings.onlinePaymentIntegrationTypeAndroid) {
            "webview" -> {
                transitionTo(R.id.checkoutFragment_toPaymentWebviewFragment, false, bundleOf("payment_data" to pair.second))
            }
            "browser" -> {
                pair.second?.checkoutUrl?.let {
                    val uri = Uri.parse(it)
                    // Moves to active orders before opening the browser, so returning to the app
                    // lands there and not on checkout.
                    transitionTo(R.id.checkoutFragment_toActiveOrdersFragment, false)
                    startActivity(uri.openUrl())
                }
            }
            else -> {
                // fondy, stripe and portmone each return after launching their own flow. Any other
                // provider falls through to opening checkoutUrl in the browser.
                when (pair.second!!.provider.type) {
                    "fondy" -> {
                        transitionTo(R.id.checkoutFragment_toPaymentMethodFragment, false, bundleOf("payment_data" to pair.second))
                        return
                    }
                    "stripe" -> {
                        paymentIntentClientSecret = pair.second!!.token
                        // Initializes Stripe with the provider's key before the sheet is shown. A
                        // null publishable_key throws here.
                        PaymentConfiguration.init(requireContext(), pair.second!!.provider.data.publishable_key!!)
                        presentPaymentSheet()
                        return
                    }
                    "portmone" -> {
                        // A missing payeeId is passed as an empty string. totalPrice is divided by
                        // 100 before being handed to the SDK.
                        val params = CardPaymentParams(
                            pair.second!!.provider.data.payeeId ?: "",
                            pair.second!!.token,
                            true,
                            viewModel.getCurrencyCode(),
                            "", "", "", "", "",
                            pair.second!!.totalPrice / 100,
                            "", false, false, null
                        )

                        portmonePaymentParams = CardPaymentContractParams(params, false, false)
                        resultLauncher.launch(portmonePaymentParams)
                        return
                    }
                }

                pair.second?.checkoutUrl?.let {
                    val uri = Uri.parse(it)
                    transitionTo(R.id.checkoutFragment_toActiveOrdersFragment, false)
                    startActivity(uri.openUrl())
                }
            }
        }
    }

    private fun resolveSupportNavigation(supportPhone: String?) {
        // A non-empty support phone opens the dialer. ACTION_DIAL only pre-fills the number and
        // needs no call permission. Otherwise the user is routed to the chat-bot or support
        // screen, depending on the view-model flag.
        if (!supportPhone.isNullOrEmpty()) {
            val dialIntent = Intent(Intent.ACTION_DIAL)
            dialIntent.data = Uri.parse("tel:$supportPhone")
            startActivity(dialIntent)
        }
        else {
            if (viewModel.isChatBotEnabled.value)
                transitionTo(R.id.checkoutFragment_toMessengersFragment, false)
            else
                transitionTo(R.id.checkoutFragment_toSupportFragment, false)
        }
    }

    // STRIPE
    private fun presentPaymentSheet() {
        // Google Pay runs in the production environment, with the country taken from the view
        // model. Delayed payment methods are allowed.
        paymentSheet.presentWithPaymentIntent(
            paymentIntentClientSecret,
            PaymentSheet.Configuration(
                merchantDisplayName = context?.applicationInfo?.nonLocalizedLabel.toString(),
                googlePay = PaymentSheet.GooglePayConfiguration(
                    environment = PaymentSheet.GooglePayConfiguration.Environment.Production,
                    countryCode = viewModel.countryCode
                ),
                allowsDelayedPaymentMethods = true
            )
        )
    }

    /**
     * Handles the outcome of the Stripe payment sheet opened by presentPaymentSheet.
     */
    fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult) {
        when(paymentSheetResult) {
            is PaymentSheetResult.Canceled -> {
                // On cancel the user can retry with the same client secret, or leave for active
                // orders with the order left unpaid.
                BaseDialogFragment(
                    context = requireContext(),
                    title = getRes().getString(R.string.order_pay_alert_title),
                    message = getRes().getString(R.string.order_pay_alert_msg),
                    positiveButtonTitle = getRes().getString(R.string.order_pay_alert_pay),
                    negativeButtonTitle = getRes().getString(R.string.order_pay_alert_back),
                    positiveButtonClickListener = { dialog, _ ->
                        dialog.dismiss()
                        paymentSheet.presentWithPaymentIntent(paymentIntentClientSecret, PaymentSheet.Configuration("Test", null, null, null, null, null, true))
                    },
                    negativeButtonClickListener = { dialog, _ ->
                        dialog.dismiss()
                        findNavController().navigate(
                            R.id.checkoutFragment_toActiveOrdersFragment
                        )
                    }
                ).show()
            }
            is PaymentSheetResult.Failed -> {
                // Falls back to the generic error text when the Stripe error has no localized
                // message. The user stays on checkout.
                BaseDialogFragment(
                    context = requireContext(),
                    title = getRes().getString(R.string.general_oops),
                    message = paymentSheetResult.error.localizedMessage ?: getRes().getString(R.string.general_alert_default_error_msg),
                    positiveButtonTitle = getRes().getString(R.string.general_ok),
                    positiveButtonClickListener = { dialog, _ ->
                        dialog.dismiss()
                    }
                ).show()
            }
            is PaymentSheetResult.Completed -> {
                // Passes on whether checkout was entered from active orders, defaulting to false,
                // and marks the order as paid online.
                val args = bundleOf(
                    "arg_is_from_active_orders" to (arguments?.getBoolean("arg_is_from_active_orders") ?: false),
                    "arg_is_from_online_payment" to true
                )
                findNavController().navigate(
                    R.id.checkoutFragment_toOrderCompleteFragment,
                    args
                )
            }
        }
    }

}
