package live.dots.ui.orders.checkout

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.portmone.ecomsdk.data.contract_params.CardPaymentContractParams
import com.portmone.ecomsdk.ui.card.CardPaymentContract
import com.stripe.android.paymentsheet.PaymentSheet
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.R
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentCheckoutBinding
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.custom.checkout.DotsCheckoutDeliveryBlock
import live.dots.ui.orders.checkout.helpers.CheckoutViewState

@AndroidEntryPoint
class CheckoutFragment : Hilt_CheckoutFragment(R.layout.fragment_checkout) {

    companion object {

        const val ONLINE_PAYMENT_BROWSER_TYPE = "browser"

        const val ONLINE_PAYMENT_WEBVIEW_TYPE = "webview"

        const val ONLINE_PAYMENT_SDK_TYPE = "sdk"

        const val ARG_CUTLERY_COUNT = "arg_cutlery_count"

        const val PROTMONE_RESULT_CODE = 100044

        const val TAXES_STATUS_DISABLED = "disabled"

        const val TAXES_STATUS_INCLUDED = "included"

        const val TAXES_STATUS_EXCLUDED = "excluded"
    }

    private val viewModel by viewModels<CheckoutViewModel>()

    @Inject
    lateinit var analyticManager: AnalyticManager

    private var _binding: FragmentCheckoutBinding? = null
    private val binding: FragmentCheckoutBinding get() = _binding!!

    var destinationId: Int? = null
    var destinationBundle: Bundle? = null

    private var deliveryTypesAdapter: RendererRecyclerViewAdapter? = null
    private var tipTypesAdapter: RendererRecyclerViewAdapter? = null
    private var deliveryTimeAdapter: RendererRecyclerViewAdapter? = null
    private var paymentTypeAdapter: RendererRecyclerViewAdapter? = null
    private var tipValuesAdapter: RendererRecyclerViewAdapter? = null
    private var checkoutDeliveryBlock: DotsCheckoutDeliveryBlock? = null

    private var state: CheckoutViewState? = null

    private var transitionStarted = false

    lateinit var paymentSheet: PaymentSheet
    lateinit var customerConfig: PaymentSheet.CustomerConfiguration
    lateinit var paymentIntentClientSecret: String

    private val transitionAnimation: Animation
        get() {
            // A new animation is built on every access. It scales the view from 1x to 36x about
            // its centre, for example a 40 px view grows to 1440 px.
            return ScaleAnimation(
                1f,
                36f,
                1f,
                36f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            ).apply {
                duration =
                    resources.getInteger(R.integer.integer_CheckoutTransitionAnimationDuration)
                        .toLong()
                // Keeps the view at its final 36x scale after the animation ends instead of
                // snapping back.
                fillAfter = true
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(p0: Animation?) {}

                    override fun onAnimationStart(p0: Animation?) {
                        binding.containerLayout.clearFocus()
                    }

                    override fun onAnimationEnd(p0: Animation?) {
                        // statusBarColor only takes effect when the window draws the system bar
                        // backgrounds, so the flag is added first.
                        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        activity?.window?.statusBarColor = appThemeHelper.primaryColor
                    }

                })
            }
        }

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the fragment reaches STARTED.
     */
    private val resultLauncher = registerForActivityResult(CardPaymentContract()) { result ->
        result.handleResult(
            onSuccess = { bill ->
                handleBill(bill.bill)
            },
            onFailure = {
                BaseDialogFragment(
                    requireContext(),
                    getRes().getString(R.string.general_oops),
                    it.message ?: getRes().getString(R.string.general_alert_default_error_msg),
                    getRes().getString(R.string.general_ok),
                    null,
                    DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        // A failed card payment leads to the active orders screen once the error
                        // dialog is dismissed.
                        findNavController().navigate(R.id.checkoutFragment_toActiveOrdersFragment)
                    },
                    null
                ).show()
            },
            onCancel = {
                handlePortmonePaymentCancel()
            }
        )
    }

    private val allBlockTypes = listOf(
        "delivery",
        "deliveryTimeTypes",
        "userInfo",
        "promoCode",
        "cashback",
        "payments",
        "tips",
        "prices"
    )

    private var shouldTrackTextUpdates = true

    private var isFirstScreenLaunch = true

    lateinit var portmonePaymentParams: CardPaymentContractParams

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here because the fragment manager adds the returned view
        // itself.
        _binding = FragmentCheckoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes null only when there is no arguments bundle. A bundle without the key yields 0.
        viewModel.setCutleryCount(arguments?.getInt(ARG_CUTLERY_COUNT))

        // The callback is enabled from creation and bound to this fragment's lifecycle, so it
        // always consumes back presses and is removed when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // While the checkout transition animation runs, back presses are swallowed, so
                    // the screen can't be left mid-animation.
                    if (transitionStarted)
                        return
                    findNavController().navigateUp()
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupRecyclerViews()
        setupObserving()
        setupListeners()
    }

    override fun onStart() {
        super.onStart()
        // onStart also runs on every return to the foreground, so checkout info is fetched only
        // while isFirstScreenLaunch is true.
        if (isFirstScreenLaunch)
            viewModel.getCheckoutInfo()
    }
}
