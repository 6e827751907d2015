/*
 * Shows the signed-in user's active orders as themed cards, and also sends the user to payment,
 * review, cancel, tracking, support and navigation screens. The view model drives the screen
 * through flows collected in setupObserving: auth state, order list, chat type and finished
 * reviews. The order list arrives as ViewState data, and the single renderer built in
 * createActiveOrdersRenderer binds each ActiveOrderModel. Launch arguments (order id, details or
 * payment flags, payment link) are stored in fields and consumed once by resolveEntryPoint after
 * orders load or auth is found false. Online payment is dispatched on the order's integration type
 * and provider type. Results come back through the card-payment launcher or the PaymentSheet
 * callback and lead to the order-complete screen.
 */
package live.dots.ui.orders.active

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import com.google.android.material.button.MaterialButton
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.portmone.ecomsdk.data.Bill
import com.portmone.ecomsdk.data.CardPaymentParams
import com.portmone.ecomsdk.data.contract_params.CardPaymentContractParams
import com.portmone.ecomsdk.ui.card.CardPaymentContract
import com.stripe.android.PaymentConfiguration
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.databinding.FragmentActiveOrdersBinding
import live.dots.model.order.OrderReview
import live.dots.model.order.OrderReviewData
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.base.BaseFragment
import live.dots.ui.common.base.BaseImageDialogFragment
import live.dots.ui.common.custom.DotsDetailsButton
import live.dots.ui.common.custom.DotsImageView
import live.dots.ui.common.custom.DotsTextView
import live.dots.ui.models.order.ActiveOrderModel
import live.dots.ui.profile.auth.AuthBottomFragment
import live.dots.utils.dateToString
import live.dots.utils.openUrl
import live.dots.utils.vibrate
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.extensions.setAnimationColor
import org.michaelbel.bottomsheet.BottomSheet

/**
 * Hilt-injected fragment that also serves as the swipe-to-refresh listener. It owns the adapter,
 * the launch-argument fields that steer resolveEntryPoint, and the payment state shared by the
 * card renderer and the entry-point code.
 */
@AndroidEntryPoint
class ActiveOrdersFragment :
    Hilt_ActiveOrdersFragment(R.layout.fragment_active_orders),
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * ARG_FROM_ACTIVE_ORDERS is the bundle key passed as true to the order details, support and
     * review-complete screens.
     */
    companion object {
        const val ARG_FROM_ACTIVE_ORDERS = "arg_from_active_orders"
    }

    private val viewModel: ActiveOrdersViewModel by viewModels()
    /**
     * Stays true until the first Data or Error state, so only the first reveal of the list fades
     * in; later reveals are instant.
     */
    private var needToAnimateLayout: Boolean = true

    private lateinit var adapter: RendererRecyclerViewAdapter
    /**
     * The three origin flags below are read in onBackPressed. If any of them is set, back leads to
     * the main company screen instead of popping the stack.
     */
    private var isFromDeepLink: Boolean = false
    private var isFromPushNotification: Boolean = false

    /**
     * orderId doubles as a one-shot trigger: resolveEntryPoint returns at once while it is null,
     * and sets it back to null before acting.
     */
    private var orderId: String? = null
    private var openDetails: Boolean = false
    private var openPayment: Boolean = false
    private var paymentUrl: String? = null

    private var currency: Pair<String, String>? = null

    private val CHATRA = "chatra"
    private val CHAT_BOTS = "chat-bots"
    /**
     * Starts as CHATRA and is replaced by each value from viewModel.chatType.
     * resolveSupportNavigation compares it with CHAT_BOTS.
     */
    private var chatType: String = CHATRA

    /**
     * Computed on every read from the hosting activity's intent. It is true only when the extra
     * showMessageNotificationInActiveApp holds the string "1"; a missing extras bundle or any
     * other value gives false.
     */
    private val isFromFcm: Boolean
        get() {
            var isFromFcm = false
            if (activity?.intent?.extras != null) {
                val dittoMessageType =
                    activity?.intent?.extras!!.getString("showMessageNotificationInActiveApp")
                if (dittoMessageType != null && dittoMessageType == "1") {
                    isFromFcm = true
                }
            }
            return isFromFcm
        }

    private var _binding: FragmentActiveOrdersBinding? = null
    /**
     * Non-null view of _binding. It throws if read before onCreateView has set _binding.
     */
    private val binding: FragmentActiveOrdersBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentActiveOrdersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle, so it stops receiving events when the
        // fragment is destroyed. System back then follows the same routing as the toolbar back
        // arrow.
        activity?.onBackPressedDispatcher?.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The renderer is registered before any items are set, so ViewState data can be bound as
        // soon as it arrives.
        binding.recyclerview.layoutManager = LinearLayoutManager(this.requireContext())
        adapter = RendererRecyclerViewAdapter()
        binding.recyclerview.adapter = adapter
        adapter.registerRenderer(createActiveOrdersRenderer())
        // setupView must run before any payment flow because it creates paymentSheet.
        // setupObserving then starts the flow collectors on the view lifecycle, so they stop when
        // the view is destroyed.
        setupView()
        setupObserving()
        setupListeners()
        // Any local broadcast with the action refresh-user-orders triggers a refresh through
        // messageReceiver. onDestroy removes it.
        context?.let { context ->
            LocalBroadcastManager.getInstance(context).registerReceiver(messageReceiver,
                IntentFilter("refresh-user-orders")
            )
        }
        
        // These arguments feed resolveEntryPoint. A missing arguments bundle gives false for each
        // flag and null for the strings. Any non-null arg_navigation marks the screen as opened
        // from a push notification.
        isFromDeepLink = arguments?.getBoolean("isFromDeepLink", false) ?: false
        orderId = arguments?.getString("orderId")
        openDetails = arguments?.getBoolean("openDetails", false) ?: false
        openPayment = arguments?.getBoolean("openPayment", false) ?: false
        paymentUrl = arguments?.getString("paymentUrl")
        if (arguments?.getString("arg_navigation") != null) isFromPushNotification = true

        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = appThemeHelper.statusBarBackgroundColor
    }

    override fun onResume() {
        super.onResume()
        // Auth is re-checked on every resume, not only on first display. Coming back from login or
        // another screen re-emits auth state, which reloads orders or re-runs the entry-point
        // logic.
        viewModel.checkIsAuth()
        // The window flag and status bar colour are set again on each resume, as well as in
        // onViewCreated.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = appThemeHelper.statusBarBackgroundColor
    }

    private fun setupListeners() {
        binding.toolbar.setOnBackClick {
            onBackPressed()
        }

        //IS NOT AUTH
        binding.layoutNotAuth.btnToProfile.setOnClick {
            // The first lambda gets the support phone from the auth sheet and routes it through
            // resolveSupportNavigation. The trailing lambda runs on successful login: it shows the
            // success dialog and re-checks auth, which makes isAuth emit true and load the orders.
            var auth = AuthBottomFragment({ supportPhone ->
                resolveSupportNavigation(supportPhone)
            }) {
                BaseImageDialogFragment(
                    requireContext(),
                    R.drawable.ic_successful_login,
                    res.getString(R.string.auth_number_confirmed),
                    res.getString(R.string.auth_successful_login)
                ).show()

                viewModel.checkIsAuth()
            }

            auth.show(parentFragmentManager, auth.tag)
        }

        //IS EMPTY
        binding.layoutEmpty.btnToOrdersHistory.setOnClick {
            // In the empty state, this button is the only way shown to reach order history.
            findNavController().navigate(R.id.activeOrdersFragment_toOrdersHistoryFragment)
        }
    }

    private fun setupView() {
        // PaymentSheet registers an activity-result callback, so it must be built while the
        // fragment is being created, before it starts. Building it here during onViewCreated meets
        // that. Its results go to onPaymentSheetResult.
        paymentSheet = PaymentSheet(this, ::onPaymentSheetResult)

        binding.containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.toolbar.setToolbarTitle(res.getString(R.string.active_orders_toolbar_title))
        binding.recyclerview.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.layoutSkeleton.skeleton.setBackgroundColor(appThemeHelper.backgroundColor)
        //IS EMPTY
        binding.layoutEmpty.layoutEmpty.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.layoutEmpty.imgEmpty.setAnimation(R.raw.orders)
        binding.layoutEmpty.textEmptyTitle.text = res.getString(R.string.empty_title)
        binding.layoutEmpty.textEmptyDescription.text =
            res.getString(R.string.active_orders_empty_description)
        // Pulling down calls onRefresh. The spinner stays on until the next Data or Error state
        // turns it off in setupObserving.
        binding.layoutRefresh.setOnRefreshListener(this)
        binding.layoutRefresh.setProgressBackgroundColorSchemeColor(appThemeHelper.backgroundColor)
        binding.layoutRefresh.setColorSchemeColors(appThemeHelper.primaryColor)
        //IS NOT AUTH
        binding.layoutNotAuth.layoutNotAuth.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.layoutNotAuth.textNotAuth.text =
            res.getString(R.string.active_orders_not_auth_description)
        binding.layoutNotAuth.textNotAuthTitle.text = res.getString(R.string.not_auth_title)
        binding.layoutNotAuth.btnToProfile.setText(res.getString(R.string.not_auth_btn))
        binding.layoutEmpty.btnToOrdersHistory.setText(res.getString(R.string.menu_archived_orders))
        // The empty layout's button is forced visible and labelled as the archived-orders link.
        binding.layoutEmpty.btnToOrdersHistory.isVisible = true
    }

    private fun setupObserving() {

        // A Data state replaces the whole list, turns off the spinner and shows either the empty
        // layout or the list, never both. It then runs resolveEntryPoint so a pending deep-link
        // action can find the loaded order. An Error state only stops the spinner, reveals the
        // layout and shows the error dialog; the previous items stay.
        viewModel.viewState.onEach { state ->
            if (state is ViewState.Data) {
                adapter.setItems(state.data)
                adapter.notifyDataSetChanged()
                binding.layoutRefresh.isRefreshing = false
                binding.layoutEmpty.layoutEmpty.isVisible = state.data.isEmpty()
                binding.recyclerview.isVisible = !state.data.isEmpty()
                animateLayoutVisibility()
                resolveEntryPoint()
            } else if (state is ViewState.Error) {
                binding.layoutRefresh.isRefreshing = false
                animateLayoutVisibility()
                showErrorDialog(state.error)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.chatType.onEach {
            chatType = it
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.isAuth().onEach {
            // A null auth value means not yet known, and nothing happens. The not-auth layout is
            // shown only for an explicit false.
            it ?: return@onEach
            if (true == it) {
                viewModel.getActiveOrders(false)
            } else {
                // When signed out, orders are never loaded, so resolveEntryPoint runs here. In the
                // payment case it then finds no loaded order and falls back to the paymentUrl
                // argument.
                resolveEntryPoint()
            }

            binding.layoutNotAuth.layoutNotAuth.isVisible = false == it
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.currency.onEach {
            currency = it
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // A non-null finished review, produced after createOrderReview succeeds, moves to the
        // review-complete screen.
        viewModel.orderReview.onEach { orderReview ->
            orderReview?.let {
                navigateToReviewCompleteScreen(orderReview)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The content fades in from alpha 0 to 1 while the skeleton fades out. After the first call
     * both snap to their end values with zero duration.
     */
    private fun animateLayoutVisibility() {
        if (needToAnimateLayout) {
            binding.layoutRefresh.animate().setDuration(500).alpha(1F).start()
            binding.layoutSkeleton.skeleton.animate().setDuration(500).alpha(0F).start()
            needToAnimateLayout = false
        } else {
            binding.layoutRefresh.animate().setDuration(0).alpha(1F).start()
            binding.layoutSkeleton.skeleton.animate().setDuration(0).alpha(0F).start()
        }
    }

    /**
     * Consumes the deep-link or push request once. It returns early with no order id. Otherwise
     * details takes priority over payment: if both flags are set, only the details screen opens.
     * The id is cleared both in the field and in arguments, so later Data emissions or a restored
     * fragment do not repeat the navigation.
     */
    private fun resolveEntryPoint() {
        val orderId = orderId ?: return
        if (openDetails) {
            val bundle = bundleOf(
                "arg_order_id" to orderId
            )
            this.orderId = null
            arguments?.remove("orderId")
            findNavController().navigate(
                R.id.activeOrdersFragment_toOrderFragment,
                bundle
            )
            return
        }
        if (openPayment) {
            // Looks up the order among those the view model has already loaded. It is null when
            // signed out or when the order is not in the active list.
            val order = viewModel.getOrderModelByOrderId(orderId)
            if (order == null) {
                // No loaded order: open the payment link passed in the arguments
                val paymentUrl = paymentUrl ?: return
                // With no paymentUrl argument, nothing happens and orderId stays set. The next
                // Data emission can therefore retry once the order is loaded.
                val parse = Uri.parse(paymentUrl) ?: return
                this.orderId = null
                arguments?.remove("orderId")
                arguments?.remove("paymentUrl")
                val intent = parse.openUrl()
                startActivity(intent)
                return
            }
            this.orderId = null
            arguments?.remove("orderId")

            // orderId is already cleared at this point, so an order without paymentData ends the
            // attempt for good.
            val paymentData = order.paymentData ?: return
            // Integration type wins over provider type: webview and browser are handled before the
            // provider switch and return. For example, a provider of stripe with type browser
            // opens checkoutUrl and never shows the payment sheet.
            val integrationType =
                paymentData.provider.data.paymentPlatformSettings.onlinePaymentIntegrationTypeAndroid
            if (integrationType == "webview") {
                val bundle = bundleOf(
                    "payment_data" to paymentData
                )

                findNavController().navigate(
                    R.id.activeOrdersFragment_toPaymentWebviewFragment,
                    bundle
                )
                return
            }
            if (integrationType == "browser") {
                paymentData.checkoutUrl?.let { url ->
                    val parse = Uri.parse(url)
                    val intent = parse.openUrl()
                    startActivity(intent)
                    return
                }
                return
            }
            when (paymentData.provider.type) {
                "portmone" -> {
                    // Starts the card-payment contract. Its result returns to resultLauncher. The
                    // flag right after the params is true here, while the card's payment button
                    // passes false.
                    resultLauncher.launch(
                        CardPaymentContractParams(
                            CardPaymentParams(
                                order.paymentData!!.provider.data.payeeId ?: "",
                                order.paymentData!!.token,
                                true,
                                viewModel.currencyCode,
                                "",
                                "",
                                "",
                                "",
                                "",
                                order.paymentData!!.totalPrice / 100,
                                "",
                                false,
                                false,
                                null
                            ), true, false
                        )
                    )
                    return
                }

                "fondy" -> {
                    val bundle = bundleOf(
                        "payment_data" to order.paymentData,
                        "arg_is_from_active_orders" to true,
                    )
                    findNavController().navigate(
                        R.id.activeOrdersFragment_toPaymentMethodFragment,
                        bundle
                    )
                    return
                }

                "stripe" -> {
                    // The order token becomes the PaymentIntent client secret. The SDK is
                    // initialised with the provider's publishable key before the sheet is
                    // presented. A null key throws at the !!.
                    paymentIntentClientSecret = order.paymentData!!.token
                    PaymentConfiguration.init(
                        requireContext(),
                        order.paymentData!!.provider.data.publishable_key!!
                    )
                    presentPaymentSheet()
                    return
                }
                else -> {
                    // Any other provider type opens checkoutUrl externally. With no checkoutUrl
                    // nothing happens, though the order id has already been consumed.
                    paymentData.checkoutUrl?.let { url ->
                        val parse = Uri.parse(url)
                        val intent = parse.openUrl()
                        startActivity(intent)
                        return
                    }
                }
            }
        }
    }

    /**
     * The bill's contents are not used. Any successful card payment goes to the order-complete
     * screen, flagged as coming from active orders and online payment.
     */
    private fun handleBill(bill: Bill) {
        val bundle = bundleOf(
            "arg_is_from_active_orders" to true,
            "arg_is_from_online_payment" to true
        )
        findNavController().navigate(
            R.id.activeOrdersFragment_toOrderCompleteFragment,
            bundle
        )
    }

    private fun navigateToReviewCompleteScreen(orderReview: OrderReview) {
        val bundle = bundleOf(
            "arg_order_review_complete_data" to orderReview,
            "arg_from_active_orders" to true
        )
        findNavController().navigate(
            R.id.activeOrdersFragment_toReviewCompleteFragment,
            bundle
        )

    }


    /**
     * Push, notification-tap (isFromFcm) or deep-link entry has no useful back stack, so back goes
     * to the main company screen with the mono-company flag. Otherwise the nav stack is popped.
     */
    private fun onBackPressed() {
        if ((true == isFromPushNotification || true == isFromFcm) || isFromDeepLink) {
            val bundle = bundleOf(
                "is_monocompany" to viewModel.isMonoCompany()
            )
            findNavController().navigate(
                R.id.activeOrdersFragment_toMainCompanyFragment,
                bundle
            )
        } else {
            false == isFromPushNotification && findNavController().navigateUp()
        }
    }

    private fun createActiveOrdersRenderer(): ViewRenderer<ActiveOrderModel, ViewFinder> {
        // Binds one ActiveOrderModel to a recycled item_active_order view. Every visibility is set
        // in both directions, because a recycled view keeps whatever the previous order left
        // behind. All click listeners capture this model, so they are rebound on each bind.
        return ViewRenderer(R.layout.item_active_order, ActiveOrderModel::class.java) { model, finder, _ ->
            finder.find<LinearLayout>(R.id.container).setRoundedCorners(
                appThemeHelper.blockColor
            )

            finder.find<LinearLayout>(R.id.layout_rating).setRoundedCorners(
                appThemeHelper.blockColor
            )

            finder.setText(R.id.text_company_name, model.companyName)
            finder.setText(R.id.text_order_number, res.getString(R.string.order_number, model.number))
            finder.setText(R.id.text_status, model.statusText)

            val image = finder.find<LottieAnimationView>(R.id.image)
            val background = finder.find<DotsImageView>(R.id.background)
            val statusText = finder.find<TextView>(R.id.text_order_status)

            // The hidden text_order_status view stores the last status id bound to this recycled
            // view. The Lottie animation and background are reloaded only when the status changes.
            // Rebinding the same status keeps a running animation going instead of restarting it.
            if (statusText.text != model.statusId.toString()) {
                // Statuses outside 1–7 leave the animation and background as they were.
                when (model.statusId) {
                    1, 2 -> {//Awaiting for confirmation

                        image.setAnimation(R.raw.fly)
                        image.repeatCount = LottieDrawable.INFINITE
                        image.setAnimationColor(appThemeHelper.animationColor)

                        background.setActiveOrdersBbImage(R.drawable.bg_order_confirmed)
                    }
                    3, 4 -> {// Accepted by company
                        image.setAnimation(R.raw.bag)
                        image.repeatCount = LottieDrawable.INFINITE
                        image.setAnimationColor(appThemeHelper.animationColor)

                        background.setActiveOrdersBbImage(R.drawable.bg_order_accepted_by_company)
                    }
                    5, 6 -> {//Delivery
                        image.setAnimation(R.raw.courier)
                        image.repeatCount = LottieDrawable.INFINITE
                        image.setAnimationColor(appThemeHelper.animationColor)

                        background.setActiveOrdersBbImage(R.drawable.bg_order_delivery_received)
                    }
                    7 -> {//Complete order
                        image.setAnimation(R.raw.done)
                        // The done animation plays once, unlike the looping ones above.
                        image.repeatCount = 0
                        image.setAnimationColor(appThemeHelper.animationColor)

                        background.setActiveOrdersBbImage(R.drawable.bg_order_finished)
                    }
                }
            }
            statusText.text = model.statusId.toString()

            val timeLeft = finder.find<DotsTextView>(R.id.text_time_left)
            // A timeLeft of exactly 0 shows the run-out text instead of the remaining-time text.
            if (model.timeLeft == 0L) {
                timeLeft.text = model.timeRunOutText
            } else {
                timeLeft.text = model.timeLeftText
            }

            val totalPrice = finder.find<DotsTextView>(R.id.text_order_price)
            totalPrice.text = model.paymentText

            // Price is always shown for deliveryType 2. For other types it is hidden once the
            // status is 7.
            if (model.deliveryType == 2) {
                totalPrice.isVisible = true
            } else {
                totalPrice.isVisible = model.statusId != 7
            }

            val textExpectedTime = finder.find<DotsTextView>(R.id.text_expected_time)
            // Hidden for completed orders and for orders with no time left, though its text is
            // still filled in below.
            textExpectedTime.isVisible = model.statusId != 7 && model.timeLeft != 0L

            val expectedTime = model.expirationTimeText
            // A date format type of "US" gives 12-hour time with an AM/PM marker, for example
            // 02:30 PM. Any other value gives 24-hour time, for example 14:30.
            val patternTime =
                if (viewModel.dateFormatType == "US") "hh:mm a" else "HH:mm"
            if (expectedTime.isNullOrBlank()) {
                // With no expiration text, timeLeft seconds are treated as an offset from the
                // epoch and formatted in UTC. This shows a duration clock: 3725 seconds is
                // 01:02:05 UTC on the epoch day.
                val date = Date(model.timeLeft * 1000)
                textExpectedTime.text = date.dateToString("HH:mm:ss", "UTC")
            } else {
                // For orderingOnTimeType 2, a from–to window is shown. Slot bounds are whole
                // seconds; they are cut to Int, then scaled to milliseconds as Long so the
                // multiplication cannot overflow Int.
                if (model.orderingOnTimeType == 2) {
                    val startTime = model.slotsDeliveryTimeStart?.toInt()
                    val endTime = model.slotsDeliveryTimeEnd?.toInt()
                    if (startTime != null && endTime != null) {
                        val openFromText = res.getString(R.string.open_from)
                        val openToText = res.getString(R.string.open_to)
                        val serverTimeStart = Date(startTime * 1000L)
                        val serverTimeEnd = Date(endTime * 1000L)
                        val localTimeStringStart =
                            serverTimeStart.dateToString(patternTime, viewModel.timezone)
                        val localTimeStringEnd =
                            serverTimeEnd.dateToString(patternTime, viewModel.timezone)
                        textExpectedTime.text =
                            "$openFromText $localTimeStringStart $openToText $localTimeStringEnd"
                    } else {
                        val openFromText = res.getString(R.string.open_from)
                        val openToText = res.getString(R.string.open_to)
                        // Without slot bounds, the window ends at now plus timeLeft and starts one
                        // orderingWorkTimeInterval earlier, all in seconds. Example: now 1,000,000
                        // s, timeLeft 600 and interval 1,800 give a start of 998,800 s and an end
                        // of 1,000,600 s.
                        val serverTimeStart =
                            Date((((System.currentTimeMillis() / 1000) + model.timeLeft) - model.companyInfo.orderingWorkTimeInterval) * 1000L)
                        val serverTimeEnd =
                            Date(((System.currentTimeMillis() / 1000) + model.timeLeft) * 1000L)
                        val localTimeStringStart =
                            serverTimeStart.dateToString(patternTime, viewModel.timezone)
                        val localTimeStringEnd =
                            serverTimeEnd.dateToString(patternTime, viewModel.timezone)
                        textExpectedTime.text =
                            "$openFromText $localTimeStringStart $openToText $localTimeStringEnd"

                    }
                } else {
                    // Otherwise a single clock time is shown: now plus timeLeft, in the view
                    // model's timezone.
                    val serverTime =
                        Date(((System.currentTimeMillis() / 1000) + model.timeLeft) * 1000)
                    val time = serverTime.dateToString(patternTime, viewModel.timezone)
                    textExpectedTime.text = time
                }
            }

            // Both check icons are fetched fresh and tinted with the theme's animation colour on
            // every bind.
            val inputStatusIcon =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_checkbox_status_accepted)
            inputStatusIcon?.setTint(appThemeHelper.animationColor)

            val readyStatusIcon =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_checkbox_status_prepared)
            readyStatusIcon?.setTint(appThemeHelper.animationColor)

            val imgInputStatus = finder.find<ImageView>(R.id.imgDone)
            imgInputStatus.setImageDrawable(inputStatusIcon)
            val imgReadyStatus = finder.find<ImageView>(R.id.imgDone1)
            imgReadyStatus.setImageDrawable(readyStatusIcon)

            // The first check mark shows for statuses 3–6 and the second only for 5–6. For 3 and 4
            // the spacer is hidden, so status 3 shows one mark, 5 shows two, and 1, 2 or 7 show
            // none with the spacer visible.
            imgInputStatus.isVisible = (model.statusId == 3) || (model.statusId == 4) || (model.statusId == 5) || (model.statusId == 6)
            imgReadyStatus.isVisible = (model.statusId == 5) || (model.statusId == 6)
            val horizontalSpace = finder.find<Space>(R.id.horizontal_space)
            horizontalSpace.isVisible = !((model.statusId == 3) || (model.statusId == 4))

            val btnCancel = finder.find<DotsDetailsButton>(R.id.button_cancel_order)
            // Cancelling is offered only for statuses 1 and 2.
            btnCancel.isVisible =
                (model.statusId == 1) || (model.statusId == 2)
            val cancelText = res.getString(R.string.general_cancel)
            btnCancel.setupButton(
                cancelText,
                R.drawable.ic_red_cancel,
                btnCancel.appThemeHelper.redColor,
                btnCancel.appThemeHelper.redColor
            )
            btnCancel.setOnClick { navigateToOrderCancelFragment(model) }

            val btnComment = finder.find<DotsDetailsButton>(R.id.button_add_comment_to_order)
            // The comment button, the rating block and the company row all follow
            // isCompanyReviewAvailable.
            btnComment.isVisible = model.isCompanyReviewAvailable
            val commentText = res.getString(R.string.active_orders_rating_comment)
            btnComment.setupButton(commentText, R.drawable.ic_note_black)
            btnComment.setOnClick { navigateToOrderReviewFragment(model) }

            val btnDetails = finder.find<DotsDetailsButton>(R.id.button_details)
            val detailsText = res.getString(R.string.active_orders_details)
            btnDetails.setupButton(detailsText, R.drawable.ic_info_small)
            // Opening details from a card passes ARG_FROM_ACTIVE_ORDERS. The deep-link details
            // path in resolveEntryPoint passes only the order id.
            btnDetails.setOnClick {
                val bundle = bundleOf(
                    "arg_order_id" to model.id,
                    ARG_FROM_ACTIVE_ORDERS to true
                )

                findNavController().navigate(
                    R.id.activeOrdersFragment_toOrderFragment,
                    bundle
                )
            }

            val btnCourierOnMap = finder.find<DotsDetailsButton>(R.id.button_courier_on_map)
            btnCourierOnMap.isVisible = model.showCourierRoute
            val courierOnMapText = res.getString(R.string.active_orders_courier_on_map_btn)
            btnCourierOnMap.setupButton(courierOnMapText, R.drawable.ic_bag)
            btnCourierOnMap.setOnClick {
                val bundle = bundleOf(
                    "agr_courier_order_id" to model.id,
                )
                findNavController().navigate(
                    R.id.activeOrdersFragment_toCourierTrackingFragment,
                    bundle
                )
            }

            val btnOnlinePayment = finder.find<DotsDetailsButton>(R.id.button_online_payment)
            // The payment button appears only when the order carries payment data. Its handler
            // repeats resolveEntryPoint's dispatch for this model, without consuming any order id.
            btnOnlinePayment.isVisible = model.paymentData != null
            val onlinePaymentText = res.getString(R.string.active_orders_online_payment)
            btnOnlinePayment.setupButton(onlinePaymentText, R.drawable.ic_card)
            btnOnlinePayment.setOnClick {

                val integrationType =
                    model.paymentData?.provider?.data?.paymentPlatformSettings?.onlinePaymentIntegrationTypeAndroid
                // Webview and browser return before the provider switch. In the browser case a
                // missing checkoutUrl does nothing.
                if (integrationType == "webview") {

                    val bundle = bundleOf(
                        "payment_data" to model.paymentData!!
                    )

                    findNavController().navigate(
                        R.id.activeOrdersFragment_toPaymentWebviewFragment,
                        bundle
                    )
                    return@setOnClick
                } else if (integrationType == "browser") {
                    model.paymentData?.checkoutUrl?.let { url ->
                        val parse = Uri.parse(url)
                        val intent = parse.openUrl()
                        startActivity(intent)
                    }
                    return@setOnClick
                }

                when (model.paymentData!!.provider.type) {
                    "portmone" -> {
                        resultLauncher.launch(
                            CardPaymentContractParams(
                                CardPaymentParams(
                                    model.paymentData!!.provider.data.payeeId ?: "",
                                    model.paymentData!!.token,
                                    true,
                                    viewModel.currencyCode,
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    model.paymentData!!.totalPrice / 100,
                                    "",
                                    false,
                                    false,
                                    null
                                ), false, false
                            )
                        )
                    }

                    "fondy" -> {
                        val bundle = bundleOf(
                            "payment_data" to model.paymentData,
                            "arg_is_from_active_orders" to true,
                        )
                        findNavController().navigate(
                            R.id.activeOrdersFragment_toPaymentMethodFragment,
                            bundle
                        )
                    }

                    "stripe" -> {
                        // Stripe path: sets the shared client-secret field that
                        // presentPaymentSheet reads, then initialises the SDK with the publishable
                        // key.
                        paymentIntentClientSecret = model.paymentData!!.token
                        PaymentConfiguration.init(
                            requireContext(),
                            model.paymentData!!.provider.data.publishable_key!!
                        )

                        presentPaymentSheet()
                    }

                    else -> {
                        model.paymentData?.checkoutUrl?.let { url ->
                            val parse = Uri.parse(url)
                            val intent = parse.openUrl()
                            startActivity(intent)
                        }
                    }
                }


            }
            val btnNavigator = finder.find<DotsDetailsButton>(R.id.button_navigator)
            // Shown only for deliveryType 2 when both company coordinates are present. The click
            // handler checks the coordinates again before building intents.
            btnNavigator.isVisible =
                if (model.deliveryType == 2 && (model.companyAddressLatitude != null && model.companyAddressLongitude != null)) {
                    true
                } else {
                    false
                }
            val navigatorText = res.getString(R.string.active_order_navigator)
            btnNavigator.setupButton(navigatorText, R.drawable.ic_navigator)
            btnNavigator.setOnClick {
                if (model.companyAddressLatitude != null && model.companyAddressLongitude != null) {
                    val googleMapsIntent =
                        createGoogleMapsIntent(model.companyAddressLatitude!!, model.companyAddressLongitude!!)
                    val wazeIntent =
                        createWazeIntent(model.companyAddressLatitude!!, model.companyAddressLongitude!!)

                    // Candidate navigation intents in fixed order: the maps app first, then the
                    // second navigator.
                    val navigatorIllegalAddresses = arrayOf(
                        googleMapsIntent,
                        wazeIntent

                    )

                    // Keeps each installed app's label, icon and intent together, so a sheet
                    // position maps back to the intent that produced it.
                    class NavigatorItem(internal var title: String, internal var drawable: Drawable, internal var intent: Intent)

                    val navigatorList = navigatorIllegalAddresses.toList()
                    val navigatorItems = ArrayList<NavigatorItem>()
                    for (intent in navigatorList) {
                        val packageManager = activity?.packageManager

                        val list: List<ResolveInfo>? = packageManager?.queryIntentActivities(intent, 0)
                        // Only intents that some installed activity can handle are kept, using the
                        // first match's label and icon. If neither app is installed, the sheet
                        // opens with no items.
                        if (list != null && list.size > 0) {
                            val title = list[0].loadLabel(packageManager).toString()
                            val drawable = list[0].loadIcon(packageManager)
                            navigatorItems.add(NavigatorItem(title, drawable, intent))
                        }
                    }

                    val titles = Array(navigatorItems.size) { i -> navigatorItems[i].title }
                    val drawables = Array(navigatorItems.size) { i -> navigatorItems[i].drawable }
                    // The arrays are built from navigatorItems in the same order, so the position
                    // passed to the click handler indexes navigatorItems directly. isAdded guards
                    // startActivity in case the fragment was detached while the sheet was open.
                    BottomSheet.Builder(requireContext())
                        .setTitle(R.string.choose_app)
                        .setItems(titles as Array<CharSequence>, drawables) { _, position ->
                            if (isAdded) {
                                val intent = navigatorItems[position].intent
                                startActivity(intent)
                            }
                        }
                        .setContentType(2)
                        .setTitleTextColor(btnNavigator.appThemeHelper.mainTextColor)
                        .setIconColor(ContextCompat.getColor(requireContext(), android.R.color.white))
                        .setItemTextColor(btnNavigator.appThemeHelper.mainTextColor)
                        .setBackgroundColor(btnNavigator.appThemeHelper.backgroundColor)
                        .show()
                }
            }

            val btnSupport = finder.find<DotsDetailsButton>(R.id.button_support)
            val supportText = res.getString(R.string.active_orders_support_button)
            btnSupport.setupButton(supportText, R.drawable.ic_comment)
            btnSupport.setOnClick {
                // Reads the current chat-bot flag at click time: the messengers screen when it is
                // enabled, otherwise support with the from-active-orders flag. This differs from
                // resolveSupportNavigation, which uses chatType.
                if (viewModel.isChatBotEnabled.value) {
                    findNavController().navigate(
                        R.id.activeOrdersFragment_toMessengersFragment
                    )
                } else {
                    val bundle = bundleOf(ARG_FROM_ACTIVE_ORDERS to true)
                    findNavController().navigate(
                        R.id.activeOrdersFragment_toSupportFragment, bundle
                    )
                }
            }

            val ratingLayout = finder.find<LinearLayout>(R.id.layout_rating)
            val companyLayout = finder.find<LinearLayout>(R.id.layout_company)

            ratingLayout.isVisible = model.isCompanyReviewAvailable
            companyLayout.isVisible = model.isCompanyReviewAvailable

            val textCompanyRating = finder.find<TextView>(R.id.text_company_rating)
            textCompanyRating.text = res.getString(R.string.rating_company)
            // Both labels are measured with unspecified constraints, and the wider width is
            // applied to both. Their star bars then start at the same x position: labels of 120 px
            // and 90 px both become 120 px.
            textCompanyRating.measure(0, 0)

            val textCourierRating = finder.find<TextView>(R.id.text_courier_rating)
            textCourierRating.text = res.getString(R.string.rating_courier)
            textCourierRating.measure(0, 0)

            val companyTextWidth = textCompanyRating.measuredWidth
            val courierTextWidth = textCourierRating.measuredWidth
            val startWidth =
                if (companyTextWidth > courierTextWidth) companyTextWidth else courierTextWidth

            textCompanyRating.layoutParams.width = startWidth
            textCourierRating.layoutParams.width = startWidth

            val courierLayout = finder.find<LinearLayout>(R.id.layout_courier)
            // The courier row is shown only when a courier review is available, even when the
            // company row is visible.
            courierLayout.isVisible = model.isCourierReviewAvailable

            val ratingBarCompany = finder.find<SimpleRatingBar>(R.id.ratingBarCompany)
            ratingBarCompany.rating = model.companyRating.toFloat()

            ratingBarCompany.starBackgroundColor = appThemeHelper.lightGreyColor
            ratingBarCompany.fillColor = appThemeHelper.accentColor
            ratingBarCompany.pressedStarBackgroundColor = appThemeHelper.lightGreyColor
            ratingBarCompany.pressedFillColor = appThemeHelper.accentColor

            val ratingBarCourier = finder.find<SimpleRatingBar>(R.id.ratingBarCourier)
            ratingBarCourier.rating = model.courierRating.toFloat()
            ratingBarCourier.starBackgroundColor = appThemeHelper.lightGreyColor
            ratingBarCourier.fillColor = appThemeHelper.accentColor
            ratingBarCourier.pressedStarBackgroundColor = appThemeHelper.lightGreyColor
            ratingBarCourier.pressedFillColor = appThemeHelper.accentColor

            // One listener serves both bars. A user change to 0 is raised to 1 before the values
            // are read, so every update carries at least 1 for the bar just touched. Changes made
            // in code (fromUser false) are ignored.
            val listener = SimpleRatingBar.OnRatingBarChangeListener { rb, rating, fromUser ->
                if (fromUser) {
                    if (rating == 0F) rb.rating = 1F

                    // Both current ratings are sent together on any user change. The value of an
                    // untouched bar is whatever the model supplied.
                    viewModel.updateOrderReview(
                        model, ratingBarCompany.rating.toInt(), ratingBarCourier.rating.toInt()
                    )
                }
            }

            ratingBarCompany.setOnRatingBarChangeListener(listener)
            ratingBarCourier.setOnRatingBarChangeListener(listener)

            val btnSave = finder.find<MaterialButton>(R.id.btn_save)
            btnSave.setTextColor(appThemeHelper.elementTextColor)
            btnSave.setBackgroundColor(appThemeHelper.primaryColor)
            btnSave.text = res.getString(R.string.general_send)
            // Save gives haptic feedback, then applies the rating rule in
            // onReviewSaveButtonClicked to the bars' current values.
            btnSave.setOnClickListener {
                requireContext().vibrate()
                onReviewSaveButtonClicked(
                    model, ratingBarCompany.rating.toInt(), ratingBarCourier.rating.toInt()
                )
            }

        }
    }


    lateinit var customerConfig: PaymentSheet.CustomerConfiguration
    /**
     * Must be set before presentPaymentSheet reads it; both stripe paths set it right before the
     * call. Reading it unset throws.
     */
    lateinit var paymentIntentClientSecret: String

    lateinit var paymentSheet: PaymentSheet


    /**
     * Presents the sheet for the current client secret with no customer and with delayed payment
     * methods allowed. The outcome arrives in onPaymentSheetResult.
     */
    private fun presentPaymentSheet() {
        val configuration = PaymentSheet.Configuration(
            merchantDisplayName = "Test",
            customer = null,
            allowsDelayedPaymentMethods = true,
        )
        paymentSheet.presentWithPaymentIntent(paymentIntentClientSecret, configuration)

    }

    /**
     * Registered in a property initialiser, so it exists before the fragment starts, as
     * activity-result registration needs. Success goes to handleBill, the error callback shows the
     * message or a default, and the third outcome shows a pay-or-back dialog whose buttons both
     * only dismiss it.
     */
    private val resultLauncher =
        registerForActivityResult(CardPaymentContract()) {
            it.handleResult({ handleBill(it.bill) }, {
                BaseDialogFragment(
                    requireContext(),
                    res.getString(R.string.general_oops),
                    it.message ?: res.getString(R.string.general_alert_default_error_msg),
                    res.getString(R.string.general_ok),
                    null,
                    { dialogInterface, _ -> dialogInterface.dismiss() },
                    null
                ).show()

            }, {
                BaseDialogFragment(
                    requireContext(),
                    res.getString(R.string.order_pay_alert_title),
                    res.getString(R.string.order_pay_alert_msg),
                    res.getString(R.string.order_pay_alert_pay),
                    res.getString(R.string.order_pay_alert_back),
                    { dialogInterface, _ -> dialogInterface.dismiss() },
                    { dialogInterface, _ -> dialogInterface.dismiss() },
                ).show()
            })
        }

    /**
     * Cancel does nothing and leaves the user on the list. Failure shows the SDK's message or a
     * default. Completion navigates to order complete with the same flags as handleBill.
     */
    fun onPaymentSheetResult(
        paymentSheetResult: PaymentSheetResult,
    ) {
        when (paymentSheetResult) {

            is PaymentSheetResult.Canceled -> {}
            is PaymentSheetResult.Failed -> {
                BaseDialogFragment(
                    requireContext(),
                    res.getString(R.string.general_oops),
                    paymentSheetResult.error.localizedMessage
                        ?: res.getString(R.string.general_alert_default_error_msg),
                    res.getString(R.string.general_ok),
                    null,
                    { dialogInterface, _ -> dialogInterface.dismiss() },
                    null
                ).show()
            }

            is PaymentSheetResult.Completed -> {
                val bundle = bundleOf(
                    "arg_is_from_active_orders" to true,
                    "arg_is_from_online_payment" to true
                )
                findNavController().navigate(
                    R.id.activeOrdersFragment_toOrderCompleteFragment,
                    bundle
                )
            }
        }
    }

    /**
     * A review is sent straight away only when the company gets 5 and the courier either cannot be
     * rated or also gets 5. For example, 5 and 3 with a courier review available shows the alert,
     * while 5 and 3 without one submits. Any company rating below 5 asks for a comment.
     */
    private fun onReviewSaveButtonClicked(order: ActiveOrderModel, companyRating: Int, courierRating: Int) {
        if (companyRating >= 5 && (!order.isCourierReviewAvailable || courierRating >= 5)) {
            viewModel.createOrderReview(order, companyRating, courierRating)

        } else {
            showCommentNeedAlert(order)
        }
    }

    private fun showCommentNeedAlert(order: ActiveOrderModel) {
        BaseDialogFragment(
            requireContext(),
            res.getString(R.string.order_rating_comment_needed_title),
            res.getString(R.string.order_rating_comment_needed_msg),
            res.getString(R.string.general_ok),
            null,
            { dialogInterface, _ ->
                dialogInterface.dismiss()
                // Dismissing the alert leads to the comment screen for the same order.
                navigateToOrderReviewFragment(order)
            },
            null
        ).show()
    }

    private fun navigateToOrderReviewFragment(order: ActiveOrderModel) {
        val orderReviewData =
            OrderReviewData(order.id, order.number, order.companyName ?: "", order.isCourierReviewAvailable)

        val bundle = bundleOf(
            "arg_order_review_data" to orderReviewData
        )
        // Navigates only while this fragment is the current destination. Navigating with this
        // action from any other destination would throw, for example after a double tap or a tap
        // that lands after leaving. A graph without activeOrdersFragment throws
        // IllegalArgumentException with the graph in the message.
        val currentDestination = findNavController().currentDestination
        val destination = findNavController().graph.findNode(R.id.activeOrdersFragment)
            ?: throw IllegalArgumentException(
                "No destination for ${R.id.activeOrdersFragment} was found in ${findNavController().graph}"
            )

        if (currentDestination == destination) {
            findNavController().navigate(R.id.activeOrdersFragment_toOrderReviewFragment, bundle)
        }
    }

    private fun navigateToOrderCancelFragment(order: ActiveOrderModel) {
        findNavController().navigate(
            R.id.activeOrdersFragment_toOrderCancelFragment,
            bundleOf(
                "arg_cancel_order_id" to order.id,
                "arg_cancel_order_number" to order.number
            )
        )
    }

    override fun onRefresh() {
        // Both the swipe gesture and the broadcast go through the view model's refresh. The list
        // then updates through the viewState flow.
        viewModel.onRefresh()
    }

    private val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.onRefresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the broadcast receiver registered in onViewCreated.
        context?.let { context -> LocalBroadcastManager.getInstance(context).unregisterReceiver(messageReceiver) }
    }

    private fun createGoogleMapsIntent(destinationLat: Double, destinationLong: Double): Intent {
        // Locale.US keeps a decimal point in the coordinates even where the device locale uses a
        // comma. %f gives six decimals, so 50.45 becomes 50.450000.
        val uri =
            String.format(Locale.US, "https://www.google.com/maps/dir/?api=1&destination=%f,%f", destinationLat, destinationLong)
        val gmmIntentUri = Uri.parse("$uri")
        val googleMapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Setting the class name limits the intent to the maps app's own activity.
        // queryIntentActivities then finds a match only when that app is installed.
        googleMapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        return googleMapIntent
    }

    private fun createWazeIntent(destinationLat: Double, destinationLong: Double): Intent {
        val wazeIntent = Intent(Intent.ACTION_VIEW).setPackage("com.waze")
        // %s formats each Double with its default string form, for example 50.45 stays 50.45.
        // Restricting to the package means the intent resolves only when that app is installed.
        val wazeDirs = String.format("waze://?ll=%s,%s&navigate=yes", destinationLat, destinationLong)
        wazeIntent.data = Uri.parse(wazeDirs)

        return wazeIntent
    }

    /**
     * A non-empty phone opens the dialer pre-filled with it and takes priority. Otherwise the
     * chatType last received from the view model chooses between the messengers and support
     * screens, and the default CHATRA goes to support.
     */
    private fun resolveSupportNavigation(supportPhone: String?) {
        when {
            supportPhone.isNullOrEmpty().not() -> {
                val callIntent = Intent(Intent.ACTION_DIAL)
                callIntent.data = Uri.parse("tel:${supportPhone}")
                startActivity(callIntent)
            }
            chatType == CHAT_BOTS -> {
                findNavController().navigate(
                    R.id.activeOrdersFragment_toMessengersFragment
                )
            }
            else -> {
                findNavController().navigate(
                    R.id.activeOrdersFragment_toSupportFragment
                )
            }
        }
    }
}
