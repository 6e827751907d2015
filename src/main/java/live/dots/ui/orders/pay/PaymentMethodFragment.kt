/*
 * Runs the payment screen for an online order, where the user pays either with a typed card or
 * through Google Pay using the Cloudipsp SDK. onViewCreated reads OnlinePaymentData from the
 * arguments, builds a Cloudipsp bound to the layout's web view, then wires listeners, styling and
 * price text. A Boolean LiveData switches between the card panel and the Google Pay panel. The
 * card button validates the card input and calls payToken. The Google Pay button calls
 * googlePayInitialize, and the sheet's result comes back through onActivityResult to
 * googlePayComplete. Both paths end in onPaidProcessed or onPaidFailure, which re-enable the
 * buttons and either navigate on approval or show an alert.
 */
package live.dots.ui.orders.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.cloudipsp.android.Card
import com.cloudipsp.android.CardInputLayout
import com.cloudipsp.android.Cloudipsp
import com.cloudipsp.android.CloudipspView
import com.cloudipsp.android.GooglePayCall
import com.cloudipsp.android.Receipt
import com.idapgroup.keyboardktx.hideKeyboard
import com.idapgroup.keyboardktx.showKeyboard
import dagger.hilt.android.AndroidEntryPoint
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.analytic.AnalyticsParam
import live.dots.databinding.FragmentPaymentMethodBinding
import live.dots.model.checkout.OnlinePaymentData
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.utils.extensions.setColorStateList
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.helpers.CurrencyHelper
import live.dots.utils.vibrate

/**
 * Implements both SDK callback interfaces so the Cloudipsp instance reports Google Pay
 * initialisation and every payment outcome straight back to this fragment.
 */
@AndroidEntryPoint
class PaymentMethodFragment :
    Hilt_PaymentMethodFragment(R.layout.fragment_payment_method),
    Cloudipsp.GooglePayCallback,
    Cloudipsp.PayCallback {

    private var _binding: FragmentPaymentMethodBinding? = null
    /**
     * Valid only after onCreateView has set _binding, and throws before that and after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Created in onViewCreated once the view exists, and reached with safe calls everywhere else.
     */
    private var cloudipsp: Cloudipsp? = null
    /**
     * Filled by onGooglePayInitialized and carried through onSaveInstanceState, so
     * googlePayComplete still receives it when the fragment is recreated while the Google Pay
     * sheet is open.
     */
    private var googlePayCall: GooglePayCall? = null
    /**
     * Assigned only when ARG_PAYMENT_DATA is present in the arguments; without it the first read,
     * when the Cloudipsp is built, throws UninitializedPropertyAccessException.
     */
    private lateinit var paymentData: OnlinePaymentData
    /**
     * Set by the card or Google Pay click handler before a payment starts, and read only in
     * onPaidProcessed to tag the analytics event.
     */
    private lateinit var selectedGateway: PaymentGateway

    /**
     * True means the card panel is shown and false means Google Pay is shown; the initial false
     * selects Google Pay.
     */
    private val cartTypeSelected: MutableLiveData<Boolean> = MutableLiveData(false)

    @Inject
    lateinit var analyticManager: AnalyticManager

    @Inject
    lateinit var currencyHelper: CurrencyHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentPaymentMethodBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner and enabled from the start, so the
        // system back button always reaches onBackPressed below instead of popping the screen
        // directly.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this@PaymentMethodFragment.onBackPressed()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState != null) {
            // Restores the Google Pay call saved before recreation; it is needed if the activity
            // result arrives after a configuration change.
            googlePayCall = savedInstanceState.getParcelable(K_GOOGLE_PAY_CALL)
        }

        arguments?.getSerializable(ARG_PAYMENT_DATA)?.let { paymentData = it as OnlinePaymentData }

        analyticManager.logViewPaymentScreen()

        // The web view is handed to the SDK as its CloudipspView; onBackPressed later asks this
        // same view whether it is waiting for confirmation.
        cloudipsp = Cloudipsp(paymentData.merchantId, binding.webView as CloudipspView)

        setupListeners()
        setupView()
        setupData()

        binding.rbtCart.setOnClickListener { cartTypeSelected.value = true }
        binding.rbtGooglePay.setOnClickListener { cartTypeSelected.value = false }

        // LiveData delivers its current value on observe, so the initial false immediately hides
        // the card layout and card button and hides the keyboard.
        cartTypeSelected.observe(viewLifecycleOwner) {
            binding.rbtCart.isChecked = it
            binding.rbtGooglePay.isChecked = it.not()
            binding.cardLayout.isVisible = it
            binding.cartButton.isVisible = it
            binding.layoutGpayButton.isVisible = it.not()
            binding.layoutGpayOrderPrice.isVisible = it.not()

            setupFocusAndKeyboard(it)
        }
    }

    /**
     * Card mode focuses the card number field and opens the keyboard; Google Pay mode closes the
     * keyboard and drops that focus.
     */
    private fun setupFocusAndKeyboard(isCartTypeSelected: Boolean) {
        if (isCartTypeSelected) {
            binding.inputCardNumber.requestFocus()
            binding.inputCardNumber.showKeyboard()
        } else {
            hideKeyboard()
            binding.inputCardNumber.clearFocus()
        }
    }

    private fun hideKeyboard() {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the fragment view's window token; if the view is already gone the token is null.
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }


    /**
     * While the SDK view awaits confirmation, back skips that step and re-enables the pay buttons;
     * otherwise the user is asked whether to leave.
     */
    private fun onBackPressed() {
        if (binding.webView.waitingForConfirm()) {
            binding.webView.skipConfirm()
            hideProgress()
        } else {
            showPayCloseDialog()
        }
    }

    /**
     * The first listener only dismisses, so the user stays to pay; the second also navigates to
     * the active orders screen.
     */
    private fun showPayCloseDialog() {
        BaseDialogFragment(
            requireContext(),
            res.getString(R.string.order_pay_alert_title),
            res.getString(R.string.order_pay_alert_msg),
            res.getString(R.string.order_pay_alert_pay),
            res.getString(R.string.order_pay_alert_back),
            { dialog, _ ->
                dialog.dismiss()
            },
            { dialog, _ ->
                dialog.dismiss()
                findNavController().navigate(R.id.paymentMethodFragment_toActiveOrdersFragment)
            }).show()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(K_GOOGLE_PAY_CALL, googlePayCall)
    }

    private fun setupView() {
        binding.containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.imgGPay.setImageDrawable(ResourcesCompat.getDrawable(res, R.drawable.checkout_with_googlepay_button_content, null))
        binding.toolbar.setToolbarTitle(res.getString(R.string.payment_toolbar_title))
        // The Google Pay block is shown only when the SDK reports that this device supports it.
        binding.layoutGpay.isVisible = Cloudipsp.supportsGooglePay(requireContext())
        binding.layoutGpay.setRoundedCorners(appThemeHelper.blockColor)
        binding.layoutCpay.setRoundedCorners(appThemeHelper.blockColor)
        binding.layoutGpayButton.setBackgroundColor(appThemeHelper.blockColor)
        binding.cartButton.setButtonTitle(res.getString(R.string.pay_btn))
        binding.rbtGooglePay.setColorStateList(appThemeHelper.primaryColor, appThemeHelper.lightGreyColor)
        binding.rbtCart.setColorStateList(appThemeHelper.primaryColor, appThemeHelper.lightGreyColor)
        binding.rbtGooglePay.setTextColor(appThemeHelper.mainTextColor)
        binding.rbtCart.setTextColor(appThemeHelper.mainTextColor)

        binding.rbtGooglePay.text = res.getString(R.string.payment_method_google_pay)
        binding.rbtCart.text = res.getString(R.string.payment_method_cart)

        binding.inputCardNumber.hint = res.getString(R.string.order_pay_cart)
        binding.inputCardNumber.setHintTextColor(appThemeHelper.lightGreyColor)
        binding.inputCardNumber.setTextColor(appThemeHelper.mainTextColor)

        binding.inputMonth.hint = res.getString(R.string.order_pay_hint_mounts)
        binding.inputMonth.setHintTextColor(appThemeHelper.lightGreyColor)
        binding.inputMonth.setTextColor(appThemeHelper.mainTextColor)

        binding.inputYear.hint = res.getString(R.string.order_pay_hint_years)
        binding.inputYear.setHintTextColor(appThemeHelper.lightGreyColor)
        binding.inputYear.setTextColor(appThemeHelper.mainTextColor)

        binding.inputCVV.hint = res.getString(R.string.order_pay_cvv)
        binding.inputCVV.setHintTextColor(appThemeHelper.lightGreyColor)
        binding.inputCVV.setTextColor(appThemeHelper.mainTextColor)

        binding.textview.setTextColor(appThemeHelper.lightGreyColor)

        binding.textCheckPriceTitle.text = res.getString(R.string.payment_method_gpay_order_price)
    }

    private fun setupListeners() {

        // Each field tints its icon. The month and year fields share the calendar icon, so
        // whichever of them changed focus last sets its colour.
        binding.inputCardNumber.onFocusChangeListener = OnFocusChangeListener { _, hasFocus -> setIconColor(binding.imageCard, binding.inputCardNumber.text.toString(), hasFocus) }
        binding.inputMonth.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            setIconColor(binding.imageCalendar, binding.inputMonth.text.toString(), hasFocus)
            // Passes false for focus, so leaving or entering the month field colours the text view
            // from the year text alone.
            binding.textview.setTextColor(getIconColor(false, binding.inputYear.text.toString()))
        }
        binding.inputYear.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            setIconColor(binding.imageCalendar, binding.inputYear.text.toString(), hasFocus)
            binding.textview.setTextColor(getIconColor(hasFocus, binding.inputYear.text.toString()))
        }
        binding.inputCVV.onFocusChangeListener = OnFocusChangeListener { _, hasFocus -> setIconColor(binding.imageCVV, binding.inputCVV.text.toString(), hasFocus) }

        // Card path: the keyboard is closed and buttons are disabled before validation, and
        // processPay re-enables them if the card is rejected.
        binding.cartButton.setOnClick {
            selectedGateway = PaymentGateway.CARD

            view?.hideKeyboard()
            showProgress()
            processPay()
        }
        // Google Pay path: the SDK's sheet result returns through onActivityResult under
        // RC_GOOGLE_PAY, and the initialised call arrives in onGooglePayInitialized.
        binding.btnGooglePay.setOnClickListener {
            selectedGateway = PaymentGateway.GPAY

            requireContext().vibrate()
            showProgress()
            cloudipsp?.googlePayInitialize(paymentData.token, requireActivity(), RC_GOOGLE_PAY, this)
        }
        binding.toolbar.setOnBackClick {
            onBackPressed()
        }
    }

    /**
     * The length parameter actually receives the field's full text; only its emptiness matters.
     */
    private fun setIconColor(icon: ImageView, length: String, hasFocus: Boolean) {
        val colorId = getIconColor(hasFocus, length)
        icon.imageTintList = ColorStateList.valueOf(colorId)
    }

    /**
     * Focused or non-empty fields get the main text colour and only empty unfocused fields get
     * light grey. For example, an unfocused field containing "12" stays dark.
     */
    private fun getIconColor(hasFocus: Boolean, length: String): Int = when {
        hasFocus -> appThemeHelper.mainTextColor
        length.isNotEmpty() -> appThemeHelper.mainTextColor
        else -> appThemeHelper.lightGreyColor
    }

    private fun setupData() {
        val currencyPair = currencyHelper.getCurrencyPair()

        // feeAmount is divided by 100 and rounded to two decimals with HALF_EVEN before being
        // shown and added to the total.
        val commission = BigDecimal((paymentData.feeAmount / 100).toDouble()).setScale(2, RoundingMode.HALF_EVEN).toDouble()
        binding.textCartCommission.text =
            res.getString(R.string.pay_commission_text, currencyPair.first, commission.toString(), currencyPair.second)
        binding.textGPayCommission.text =
            res.getString(R.string.pay_commission_text, currencyPair.first, commission.toString(), currencyPair.second)
        // Both commission lines are hidden when the fee rounds to zero.
        binding.textCartCommission.isVisible = commission > 0
        binding.textGPayCommission.isVisible = commission > 0

        // orderPrice is in hundredths, so 12345 becomes 123.45 before the commission is added. A
        // zero or negative price counts as 0.0, leaving just the commission.
        val orderPrice: Double = paymentData.orderPrice.let { if (it > 0) it * 0.01 else 0.0 } + commission

        binding.textCheckPriceTitle.text = getPriceString(res, currencyPair, orderPrice.getPrice())
        binding.cartButton.setPrices(orderPrice)
    }

    /**
     * confirm returns the Card when every field passes, or null after reporting the failing field
     * through the handler below.
     */
    private fun getCard(): Card? = binding.cardLayout.confirm(object : CardInputLayout.ConfirmationErrorHandler {
        override fun onCardInputErrorClear(view: CardInputLayout, editText: EditText) {
        }

        override fun onCardInputErrorCatched(view: CardInputLayout, editText: EditText, error: String) {
            // The SDK's error text is compared with these string resources. An error that matches
            // none of them shows no alert, but progress is still hidden.
            when (error) {
                // стоит проверка на договоренные названия
                getString(R.string.e_invalid_card_number) -> {
                    binding.imageCard.imageTintList = ColorStateList.valueOf(appThemeHelper.accentColor)
                    showErrorAlert(res.getString(R.string.online_payment_card_number_error))
                }
                getString(R.string.e_invalid_mm) -> {
                    binding.imageCalendar.imageTintList = ColorStateList.valueOf(appThemeHelper.accentColor)
                    showErrorAlert(res.getString(R.string.online_payment_card_month_error))
                }
                getString(R.string.e_invalid_yy) -> {
                    binding.imageCalendar.imageTintList = ColorStateList.valueOf(appThemeHelper.accentColor)
                    showErrorAlert(res.getString(R.string.online_payment_card_year_error))
                }
                getString(R.string.e_invalid_date) -> {
                    binding.imageCalendar.imageTintList = ColorStateList.valueOf(appThemeHelper.accentColor)
                    showErrorAlert(res.getString(R.string.online_payment_card_date_error))
                }
                getString(R.string.e_invalid_cvv) -> {
                    binding.imageCVV.imageTintList = ColorStateList.valueOf(appThemeHelper.accentColor)
                    showErrorAlert(res.getString(R.string.online_payment_card_cvv_error))
                }
            }
            hideProgress()
        }
    })

    private fun processPay() {
        // A null card means validation already reported the problem; hiding progress again here is
        // harmless because hideProgress only toggles visibility and enabled state.
        val card = getCard()
        if (card == null) {
            hideProgress()
        } else {
            cloudipsp?.payToken(card, paymentData.token, this)
        }
    }

    /**
     * Both pay buttons are disabled while a payment is in flight so a second one cannot be
     * started.
     */
    private fun showProgress() {
        binding.progress.isVisible = true
        binding.cartButton.setButtonEnabled(false)
        binding.btnGooglePay.isEnabled = false
    }

    private fun hideProgress() {
        // A payment's result may come after the view is gone.
        _binding ?: return
        binding.progress.isVisible = false
        binding.cartButton.setButtonEnabled(true)
        binding.btnGooglePay.isEnabled = true
    }

    private fun showErrorAlert(msg: String) {
        BaseDialogFragment(
            requireContext(),
            res.getString(R.string.general_oops),
            msg,
            res.getString(R.string.general_close),
            null,
            { dialog, _ -> dialog.dismiss() },
            null
        ).show()
    }

    /**
     * A network access error gets the no-internet message, any other exception shows its own
     * message, and a null exception only re-enables the buttons.
     */
    override fun onPaidFailure(e: Cloudipsp.Exception?) {
        hideProgress()
        if (e is Cloudipsp.Exception.NetworkAccess) {
            showErrorAlert(res.getString(R.string.no_internet_message))
        } else if (e != null) {
            showErrorAlert(e.localizedMessage ?: e.toString())
        }
    }

    /**
     * Only an approved receipt counts as success; a null receipt or any other status shows the
     * generic payment error.
     */
    override fun onPaidProcessed(receipt: Receipt?) {
        hideProgress()
        if (receipt?.status == Receipt.Status.approved) {
            val action = R.id.paymentMethodFragment_toOrderCompleteFragment
            // The from-active-orders flag is passed on as received (false when absent), and the
            // next screen is told that the order came from online payment.
            val bundle = bundleOf(
                ARG_IS_FROM_ACTIVE_ORDERS to (arguments?.getBoolean(ARG_IS_FROM_ACTIVE_ORDERS) ?: false),
                "arg_is_from_online_payment" to true
            )
            analyticManager.logEvent(
                AnalyticEvent.OnlinePayment,
                bundleOf(
                    AnalyticsParam.PaymentGateway.paramName to selectedGateway.gatewayName
                )
            )
            findNavController().navigate(action, bundle)
        } else {
            showErrorAlert(res.getString(R.string.pay_default_error))
        }
    }

    /**
     * Kept so that the later googlePayComplete call in onActivityResult can finish this Google Pay
     * session.
     */
    override fun onGooglePayInitialized(result: GooglePayCall?) {
        googlePayCall = result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as the user closing the sheet, just re-enables the
        // buttons without attempting payment.
        if (requestCode == RC_GOOGLE_PAY) {
            if (resultCode == Activity.RESULT_OK) {
                cloudipsp?.googlePayComplete(resultCode, data, googlePayCall, this)!!
            } else {
                hideProgress()
            }
        }
    }

    companion object {
        const val ARG_PAYMENT_DATA = "payment_data"
        const val ARG_IS_FROM_ACTIVE_ORDERS = "arg_is_from_active_orders"
        /**
         * Request code used both to launch the Google Pay sheet and to recognise its result in
         * onActivityResult.
         */
        private const val RC_GOOGLE_PAY = 10
        private const val K_GOOGLE_PAY_CALL = "google_pay_call"
    }

    /**
     * gatewayName is the value sent as the payment gateway parameter in the online payment
     * analytics event.
     */
    private enum class PaymentGateway(val gatewayName: String) {
        CARD("card"), GPAY("google_pay")
    }
}
