/*
 * Drives the checkout screen: it renders each CheckoutViewState from CheckoutViewModel, sends
 * edits, taps and picker choices back to the view model, and routes the placed order to order
 * completion, an in-app payment (Stripe PaymentSheet, Portmone card contract, a webview or fondy
 * screen) or the browser. onViewCreated styles the views, builds the adapters, starts the flow
 * collectors and attaches the listeners, in that order. onStart requests checkout info until the
 * first data arrives. Each Data emission is stored in state, spread over per-section setters, and
 * then setupAppearance reorders and hides sections. Text watchers stay muted until fillFields sets
 * shouldTrackTextUpdates, and onResume replays the pending destination kept by transitionTo.
 */
package live.dots.ui.orders.checkout

import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.allViews
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.github.vivchar.rendererrecyclerviewadapter.CompositeViewRenderer
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.idapgroup.keyboardktx.hideKeyboard
import com.portmone.ecomsdk.data.Bill
import com.portmone.ecomsdk.data.CardPaymentParams
import com.portmone.ecomsdk.data.contract_params.CardPaymentContractParams
import com.portmone.ecomsdk.ui.card.CardPaymentContract
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.stripe.android.PaymentConfiguration
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.Pair
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentCheckoutBinding
import live.dots.model.address.UserAddress
import live.dots.model.checkout.CheckoutCompanyAddress
import live.dots.model.checkout.CheckoutPopupData
import live.dots.model.checkout.OnlinePaymentData
import live.dots.model.checkout.appearance.Field
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.base.BaseFragment
import live.dots.ui.common.custom.DotsFilter
import live.dots.ui.common.custom.DotsTipVariant
import live.dots.ui.common.custom.checkout.DotsCheckoutDeliveryBlock
import live.dots.ui.common.custom.checkout.DotsInformerBlock
import live.dots.ui.companies.bottominfo.DetailsBottomFragment
import live.dots.ui.models.filters.DeliveryTimeModel
import live.dots.ui.models.filters.DeliveryTypeModel
import live.dots.ui.models.filters.FiltersCompositeModel
import live.dots.ui.models.filters.PaymentTypeModel
import live.dots.ui.models.filters.TipTypeModel
import live.dots.ui.models.filters.TipValueModel
import live.dots.ui.orders.checkout.helpers.CashbackViewState
import live.dots.ui.orders.checkout.helpers.CheckoutErrorModel
import live.dots.ui.orders.checkout.helpers.CheckoutPicker
import live.dots.ui.orders.checkout.helpers.CheckoutViewState
import live.dots.ui.orders.checkout.helpers.DeliveryTimeViewState
import live.dots.ui.orders.checkout.helpers.DeliveryViewState
import live.dots.ui.orders.checkout.helpers.FieldsData
import live.dots.ui.orders.checkout.helpers.PaymentViewState
import live.dots.ui.orders.checkout.helpers.PricesViewState
import live.dots.ui.orders.checkout.helpers.TipsState
import live.dots.ui.profile.confirm.PhoneConfirmBottomFragment
import live.dots.utils.convertDoubleToStringWithPoint
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.extensions.smoothSnapToPosition
import live.dots.utils.formatPhoneMask
import live.dots.utils.getAddressFormattedName
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.helpers.KeyboardUtils
import live.dots.utils.openUrl
import live.dots.utils.removeExtraCharsFromPhone
import live.dots.utils.runAfterDelay

/**
 * Hilt injects analyticManager when the fragment attaches, before onCreate runs, so the flow
 * collectors started in setupObserving can log events with it.
 */
@AndroidEntryPoint
class CheckoutFragment : Hilt_CheckoutFragment(R.layout.fragment_checkout) {

    companion object {

        /**
         * Values of the platform's Android integration type. resolveNavigation compares against
         * the same strings written as literals, and any value other than "webview" or "browser",
         * including the SDK one, takes the provider-type branch.
         */
        const val ONLINE_PAYMENT_BROWSER_TYPE = "browser"

        const val ONLINE_PAYMENT_WEBVIEW_TYPE = "webview"

        const val ONLINE_PAYMENT_SDK_TYPE = "sdk"

        /**
         * Argument key read in onCreate. A missing key reads as 0 through getInt, while a fragment
         * without arguments yields null.
         */
        const val ARG_CUTLERY_COUNT = "arg_cutlery_count"

        const val PROTMONE_RESULT_CODE = 100044

        /**
         * Taxes status values. setPricesData hides the taxes row when viewModel.taxesStatus equals
         * the disabled value.
         */
        const val TAXES_STATUS_DISABLED = "disabled"

        const val TAXES_STATUS_INCLUDED = "included"

        const val TAXES_STATUS_EXCLUDED = "excluded"

        /**
         * Fragment-result key and boolean payload key for phone confirmation. Only an explicit
         * true under DATA_KEY makes the listener in setupListeners call phoneConfirmed.
         */
        const val REQUEST_KEY_CONFIRM = "request_key_confirm"
        const val DATA_KEY = "data_key"

        /**
         * Fragment-result key for a newly created address, which arrives as a Serializable
         * UserAddress under DATA_KEY_ADDRESS.
         */
        const val REQUEST_ADDRESS_CONFIRM = "request_key_adress"
        const val DATA_KEY_ADDRESS = "data_key_address"

        /**
         * Argument keys handed to the order-complete screen after an in-app payment succeeds.
         * onPaymentSheetResult spells the same keys as literals, and handleBill uses these
         * constants.
         */
        const val ARG_IS_FROM_ACTIVE_ORDERS = "arg_is_from_active_orders"
        const val ARG_IS_FROM_ONLINE_PAYMENT = "arg_is_from_online_payment"
    }

    /**
     * The view model is scoped to this fragment, so it and its flows survive view recreation but
     * not removal of the fragment.
     */
    private val viewModel by viewModels<CheckoutViewModel>()

    @Inject
    lateinit var analyticManager: AnalyticManager

    /**
     * Assigned in onCreateView and never cleared in this file. The non-null getter throws if
     * anything reads it before the view is inflated.
     */
    private var _binding: FragmentCheckoutBinding? = null
    private val binding: FragmentCheckoutBinding get() = _binding!!

    /**
     * Pending navigation target recorded by transitionTo. While it is non-null, onResume replays
     * the navigation without animation. The non-animated path clears both fields once it has
     * navigated.
     */
    var destinationId: Int? = null
    var destinationBundle: Bundle? = null

    private var checkoutDeliveryBlock: DotsCheckoutDeliveryBlock? = null


    /**
     * True from the start of the checkout button animation until navigation or an error resets it.
     * While it is true, the back-press callback swallows back presses.
     */
    private var transitionStarted = false

    /**
     * Created in setupView, which runs before the fragment starts. The PaymentSheet constructor
     * registers an activity-result callback, and that registration must happen before the STARTED
     * state.
     */
    lateinit var paymentSheet: PaymentSheet
    lateinit var customerConfig: PaymentSheet.CustomerConfiguration
    /**
     * Client secret of the Stripe payment intent. resolveNavigation sets it before the sheet is
     * first shown, and it is reused when the user chooses to pay again after cancelling.
     */
    lateinit var paymentIntentClientSecret: String

    /**
     * Each read of this property builds a new ScaleAnimation, which grows the transition view to
     * 36 times its size on both axes around its centre.
     */
    private val transitionAnimation: Animation
        get() {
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
                // The duration comes from the same integer resource that transitionTo waits for
                // before navigating, so the navigation fires as the scale finishes.
                duration =
                    resources.getInteger(R.integer.integer_CheckoutTransitionAnimationDuration).toLong()
                        .toLong()
                // fillAfter keeps the enlarged final frame, so the view does not snap back to its
                // original size when the animation ends.
                fillAfter = true
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(p0: Animation?) {}

                    override fun onAnimationStart(p0: Animation?) {
                        // Focus is dropped from the form container as the scale begins, so no
                        // input keeps focus under the growing overlay.
                        binding.containerLayout.clearFocus()
                    }

                    override fun onAnimationEnd(p0: Animation?) {
                        // Once the animation ends, the status bar takes the primary colour to
                        // match the transition view. setupView sets the regular status bar colour.
                        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        activity?.window?.statusBarColor = appThemeHelper.primaryColor
                    }

                })
            }
        }

    /**
     * Registered in a property initializer, so the launcher exists before the fragment is created,
     * as the Activity Result API requires. Success goes to handleBill. Failure shows an error
     * dialog with the SDK message or a default one. Cancel offers a retry through
     * handlePortmonePaymentCancel.
     */
    private val resultLauncher = registerForActivityResult(CardPaymentContract()) { result ->
        result.handleResult(
            onSuccess = { bill ->
                handleBill(bill.bill)
            },
            onFailure = {
                BaseDialogFragment(
                    requireContext(),
                    res.getString(R.string.general_oops),
                    it.message ?: res.getString(R.string.general_alert_default_error_msg),
                    res.getString(R.string.general_ok),
                    null,
                    DialogInterface.OnClickListener { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        // OK on the failure dialog always leads to the active orders screen rather
                        // than back to checkout.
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

    /**
     * The eight section keys setupAppearance handles. Any key here that the appearance list does
     * not name is hidden. Standalone "informer" blocks are not in this list, so that hiding pass
     * never touches them.
     */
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


    /**
     * Stays true until the first ViewState.Data reaches setData. While it is true, onStart
     * requests checkout info. The first data fades in over 500 ms, while later updates apply at
     * once.
     */
    private var isFirstScreenLaunch = true

    /**
     * Kept after the first Portmone launch so that handlePortmonePaymentCancel can relaunch the
     * same payment with the same parameters.
     */
    lateinit var portmonePaymentParams: CardPaymentContractParams

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCheckoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands the cutlery count to the view model. It is null when the fragment has no arguments
        // and 0 when only the key is absent.
        viewModel.cutleryCount = arguments?.getInt(ARG_CUTLERY_COUNT)

        // The callback is registered with this fragment as lifecycle owner. It is active only
        // while the fragment is at least started and is removed when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back presses during the transition animation are swallowed, so they cannot
                    // interrupt the delayed navigation that transitionTo has scheduled.
                    if (transitionStarted)
                        return
                    findNavController().navigateUp()
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        // The adapters must exist before setupObserving starts collecting, because the first Data
        // emission calls setData, which fills them.
        setupRecyclerViews()
        setupObserving()
        setupListeners()
    }

    override fun onStart() {
        super.onStart()
        // Fetches checkout info on every start until the first data arrives. After that, returning
        // to this screen keeps the current state instead of refetching.
        if (isFirstScreenLaunch)
            viewModel.getCheckoutInfo()
    }

    /// set up all views here
    private fun setupView() {
        // Results from the Stripe sheet are delivered to onPaymentSheetResult.
        paymentSheet = PaymentSheet(this, this::onPaymentSheetResult)
        binding.transitionView.setBackgroundColor(appThemeHelper.primaryColor)
        // The transition view takes the primary colour but stays invisible until transitionTo
        // starts its animation.
        binding.transitionView.visibility = View.INVISIBLE
        binding.containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)
        //TOOLBAR
        binding.toolbar.setToolbarTitle(res.getString(R.string.checkout_title_toolbar))
        //SKELETON
        binding.checkoutLayout.layout.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.layoutSkeleton.skeleton.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.layoutSkeleton.buttonViewSkeleton.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.button.setButtonTitle(res.getString(R.string.checkout_btn))
        //LAYOUT
        binding.checkoutLayout.layoutDelivery.setRoundedCorners(appThemeHelper.blockColor)
        binding.checkoutLayout.layoutTimeDelivery.setRoundedCorners(appThemeHelper.blockColor)
        binding.checkoutLayout.layoutUserInfo.containerUserData.setRoundedCorners(appThemeHelper.blockColor)
        binding.checkoutLayout.layoutPromo.setRoundedCorners(appThemeHelper.blockColor)
        binding.checkoutLayout.layoutCashbackInfo.setRoundedCorners(appThemeHelper.blockColor)
        binding.checkoutLayout.layoutPayment.setRoundedCorners(appThemeHelper.blockColor)
        binding.checkoutLayout.layoutTipsView.layoutTips.setRoundedCorners(appThemeHelper.blockColor)
        binding.checkoutLayout.layoutSummary.layoutSummary.setRoundedCorners(appThemeHelper.blockColor)
        //LAYOUT DELIVERY EDIT
        binding.checkoutLayout.layoutEditAddress.inputFlat.setImage(R.drawable.ic_flat)
        binding.checkoutLayout.layoutEditAddress.inputFlat.setHint(res.getString(R.string.address_edit_flat))
        // The flat, stage, room and table inputs are each capped at 10 characters. The address
        // note allows 200 characters over several lines.
        binding.checkoutLayout.layoutEditAddress.inputFlat.setMaxTextLength(10)
        binding.checkoutLayout.layoutEditAddress.inputStage.setImage(R.drawable.ic_stage)
        binding.checkoutLayout.layoutEditAddress.inputStage.setHint(res.getString(R.string.address_edit_stage))
        binding.checkoutLayout.layoutEditAddress.inputStage.setMaxTextLength(10)
        binding.checkoutLayout.layoutEditAddress.inputRoom.setImage(R.drawable.ic_flat)
        binding.checkoutLayout.layoutEditAddress.inputRoom.setHint(res.getString(R.string.address_edit_room))
        binding.checkoutLayout.layoutEditAddress.inputRoom.setMaxTextLength(10)
        binding.checkoutLayout.layoutEditAddress.inputTable.setImage(R.drawable.ic_table)
        binding.checkoutLayout.layoutEditAddress.inputTable.setHint(res.getString(R.string.address_edit_table))
        binding.checkoutLayout.layoutEditAddress.inputTable.setMaxTextLength(10)
        binding.checkoutLayout.layoutEditAddress.inputAddressNote.setImage(R.drawable.ic_note)
        binding.checkoutLayout.layoutEditAddress.inputAddressNote.setHint(res.getString(R.string.address_additional_note))
        binding.checkoutLayout.layoutEditAddress.inputAddressNote.setSingleLine(false)
        binding.checkoutLayout.layoutEditAddress.inputAddressNote.setMaxTextLength(200)

        // Apply the tint to the drawable
        val calendar = ContextCompat.getDrawable(requireContext(), R.drawable.ic_calendar)
        // The date and time icons are tinted with the main text colour before being placed at the
        // start of their text views.
        calendar?.setTint(appThemeHelper.mainTextColor)
        // Set the drawable at the start of the TextView
        binding.checkoutLayout.textOrderDate.setCompoundDrawablesRelativeWithIntrinsicBounds(calendar, null, null, null)


        // Apply the tint to the drawable
        val time = ContextCompat.getDrawable(requireContext(), R.drawable.ic_time)
        time?.setTint(appThemeHelper.mainTextColor)
        // Set the drawable at the start of the TextView
        binding.checkoutLayout.textOrderTime.setCompoundDrawablesRelativeWithIntrinsicBounds(time, null, null, null)


        /// User Info
        binding.checkoutLayout.layoutUserInfo.inputName.setHint(res.getString(R.string.edit_text_hint_name))
        binding.checkoutLayout.layoutUserInfo.inputName.setImage(R.drawable.ic_profile)
        // The name accepts 100 characters, the people count 3 and the user note 255 over several
        // lines.
        binding.checkoutLayout.layoutUserInfo.inputName.setMaxTextLength(100)
        binding.checkoutLayout.layoutUserInfo.inputPhone.setHint(res.getString(R.string.edit_text_hint_phone))
        binding.checkoutLayout.layoutUserInfo.inputPhone.setImage(R.drawable.ic_phone)
        binding.checkoutLayout.layoutUserInfo.inputQuantity.setHint(res.getString(R.string.edit_text_hint_people_count))
        binding.checkoutLayout.layoutUserInfo.inputQuantity.setImage(R.drawable.ic_quantity)
        binding.checkoutLayout.layoutUserInfo.inputQuantity.setMaxTextLength(3)
        binding.checkoutLayout.layoutUserInfo.inputNote.setHint(res.getString(R.string.edit_text_hint_note))
        binding.checkoutLayout.layoutUserInfo.inputNote.setImage(R.drawable.ic_note)
        binding.checkoutLayout.layoutUserInfo.inputNote.setSingleLine(false)
        binding.checkoutLayout.layoutUserInfo.inputNote.setMaxTextLength(255)
        binding.checkoutLayout.layoutUserInfo.textTitleDoNotCall.text = res.getString(R.string.checkout_do_not_call_for_confirmation)

        //CHANGE
        binding.checkoutLayout.inputChange.setHint(res.getString(R.string.edit_text_hint_chnage))
        binding.checkoutLayout.inputChange.setImage(R.drawable.ic_money)
        binding.checkoutLayout.inputChange.setSingleLine(true)
        // The change amount field is single-line and capped at 10 characters. setPaymentData and
        // setupAppearance decide whether it is shown.
        binding.checkoutLayout.inputChange.setMaxTextLength(10)
        //TIPS
        binding.checkoutLayout.textTips.text = res.getString(R.string.checkout_tips)

        // This hint and icon are the percent variant. setTipsData swaps them for the amount
        // variant when the selected tip type is not percent.
        binding.checkoutLayout.layoutTipsView.inputTips.setHint(res.getString(R.string.checkout_enter_percentage))
        binding.checkoutLayout.layoutTipsView.inputTips.setImage(R.drawable.ic_sale)
        binding.checkoutLayout.layoutTipsView.inputTips.setSingleLine(true)

        binding.checkoutLayout.textDeliveryType.text = res.getString(R.string.checkout_delivery_type)
        binding.checkoutLayout.textDeliveryPriceTitle.text = res.getString(R.string.checkout_text_delivery_price)
        binding.checkoutLayout.textTimeDelivery.text = res.getString(R.string.checkout_time_delivery)
        binding.checkoutLayout.textUserData.text = res.getString(R.string.checkout_user_data)
        binding.checkoutLayout.textPromoCode.text = res.getString(R.string.checkout_promo_code)
        binding.checkoutLayout.textPromocodeApply.text = res.getString(R.string.general_apply)
        binding.checkoutLayout.textPromocodeCancel.text = res.getString(R.string.general_cancel)

        // The promo code apply and cancel actions are coloured once here and are not recoloured
        // later.
        binding.checkoutLayout.textPromocodeApply.setTextColor(appThemeHelper.primaryColor)
        binding.checkoutLayout.textPromocodeCancel.setTextColor(appThemeHelper.primaryColor)


        binding.checkoutLayout.inputPromoCode.setHint(res.getString(R.string.edit_text_hint_promo_code))
        binding.checkoutLayout.inputPromoCode.setImage(R.drawable.ic_promocode)
        binding.checkoutLayout.inputPromoCode.hideDividerView()
        binding.checkoutLayout.inputPromoCode.setMaxTextLength(100)

        // A second, disabled input shows the applied state. setData switches between the editable
        // promo input and this row according to userState.isPromocodeApplied.
        binding.checkoutLayout.inputPromoCodeApplied.setImage(R.drawable.ic_promocode)
        binding.checkoutLayout.inputPromoCodeApplied.setText(res.getString(R.string.promocode_applied))
        binding.checkoutLayout.inputPromoCodeApplied.hideDividerView()
        binding.checkoutLayout.inputPromoCodeApplied.setEditTextEnabled(false)

        //************* CASH BACK *********************
        binding.checkoutLayout.textCashbackTitle.text = res.getString(R.string.checkout_cashback)
        binding.checkoutLayout.textCashbackApply.text = res.getString(R.string.general_apply)
        binding.checkoutLayout.textCashbackCancel.text = res.getString(R.string.general_cancel)

        // Both cashback actions start in the primary colour. setCashbackApplyBtnColor later greys
        // out the apply action when the typed amount is not accepted.
        binding.checkoutLayout.textCashbackApply.setTextColor(appThemeHelper.primaryColor)
        binding.checkoutLayout.textCashbackCancel.setTextColor(appThemeHelper.primaryColor)

        // setCashbackData replaces this hint with an applied hint once cashback has been used.
        binding.checkoutLayout.inputCashback.setHint(res.getString(R.string.edit_text_hint_cashback))




        //PAYMENT
        binding.checkoutLayout.textPaymentMethod.text = res.getString(R.string.checkout_payment_method)
        binding.checkoutLayout.textPayment.text = res.getString(R.string.checkout_payment)

        //SUMMARY

        binding.checkoutLayout.layoutSummary.textCheckTitle.text = res.getString(R.string.checkout_check)
        binding.checkoutLayout.layoutSummary.textPriceDeliveryTitle.text = res.getString(R.string.checkout_price_delivery)
        binding.checkoutLayout.layoutSummary.textPricePromoTitle.text = res.getString(R.string.checkout_price_promo_code)
        binding.checkoutLayout.layoutSummary.textPriceCashbackTitle.text = res.getString(R.string.checkout_price_cashback)
        binding.checkoutLayout.layoutSummary.textPriceTaxesTitle.text = res.getString(R.string.checkout_price_taxes)
        binding.checkoutLayout.layoutSummary.textTotalPriceTitle.text = res.getString(R.string.checkout_total_price)


        binding.checkoutLayout.layoutSummary.textPriceTipsTitle.text = res.getString(R.string.checkout_price_tips)



        //LOADING
        val overlay = binding.loadingOverlay

        // Prevent clicks from passing through to views below
        overlay.setOnTouchListener { v, event ->
            v.performClick() // Accessibility stuff
            // Returning true consumes every touch, so nothing under the overlay reacts while it is
            // visible.
            true // This consumes the touch event (block all)
        }
        // The overlay stays hidden until startCheckoutButtonAnimation emits true.
        overlay.visibility = View.GONE



        // Restores the regular status bar colour. The transition animation's end listener replaces
        // it with the primary colour.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = appThemeHelper.statusBarBackgroundColor
    }

    /**
     * Last CheckoutViewState passed to setData. The order button and the cashback apply check read
     * it, so one Data emission must have arrived before either is used, or the lateinit access
     * throws.
     */
    private lateinit var state: CheckoutViewState

    /**
     * Created in setupRecyclerViews. On every Data emission each adapter's items are replaced and
     * rebound with notifyDataSetChanged.
     */
    private lateinit var deliveryTypesAdapter: RendererRecyclerViewAdapter
    private lateinit var deliveryTimeAdapter: RendererRecyclerViewAdapter
    private lateinit var paymentTypeAdapter: RendererRecyclerViewAdapter
    private lateinit var tipTypesAdapter: RendererRecyclerViewAdapter
    private lateinit var tipValuesAdapter: RendererRecyclerViewAdapter

    /**
     * Gate for the text watchers in setupListeners. It stays false while fillFields writes
     * view-model values into the inputs, so those writes are not sent back, and turns true once
     * the loaded values are in place. The user address picker turns it off while open and back on
     * after a choice or dismissal.
     */
    private var shouldTrackTextUpdates = false

    private fun setupRecyclerViews() {
        deliveryTypesAdapter = RendererRecyclerViewAdapter()
        deliveryTimeAdapter = RendererRecyclerViewAdapter()
        paymentTypeAdapter = RendererRecyclerViewAdapter()
        tipTypesAdapter = RendererRecyclerViewAdapter()
        tipValuesAdapter = RendererRecyclerViewAdapter()

        binding.checkoutLayout.apply {
            // Each outer list stacks its composite items vertically. The composite renderers give
            // the inner lists a flex or grid layout.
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

        // Each adapter gets one composite renderer for FiltersCompositeModel, whose inner list
        // renders the matching item model. The adapters therefore hold composites, not bare items.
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
            // The toolbar back arrow navigates up directly. Unlike the system back press, it is
            // not blocked by transitionStarted.
            toolbar.setOnBackClick {
                findNavController().navigateUp()
            }


            checkoutLayout.apply {
                // Every promo code edit goes to the view model. The apply action appears only
                // while the text has non-blank content.
                inputPromoCode.setAddTextChangedListener {
                    viewModel.onPromocodeChanged(it)
                    textPromocodeApply.visibility = if (it.isNotBlank()) View.VISIBLE else View.GONE
                }
                textPromocodeApply.setOnClickListener {
                    // Applies the text currently in the field, then hides the keyboard and drops
                    // focus.
                    viewModel.onApplyPromocodeClicked(binding.checkoutLayout.inputPromoCode.text)
                    binding.checkoutLayout.inputPromoCode.hideKeyboard()
                    binding.checkoutLayout.inputPromoCode.clearFocus()
                }
                textPromocodeCancel.setOnClickListener {
                    // Undo also empties the input, so the field matches the cleared promo code.
                    viewModel.onUndoPromocodeClicked()
                    binding.checkoutLayout.inputPromoCode.clear()
                    binding.checkoutLayout.inputPromoCode.hideKeyboard()
                    binding.checkoutLayout.inputPromoCode.clearFocus()
                }

                // The apply action shows for non-blank text. Its colour and enabled state are
                // recomputed on every change against the cashback limits in the stored state.
                inputCashback.addTextChangedListener = {
                    textCashbackApply.visibility = if (it.isNotBlank()) View.VISIBLE else View.GONE
                    setCashbackApplyBtnColor(it)
                }
                textCashbackApply.setOnClickListener {
                    // setCashbackApplyBtnColor enables the button only for a plain number. The
                    // field is cleared after a successful apply, unlike the promo code field,
                    // which keeps its text.
                    val cashbackValue = binding.checkoutLayout.inputCashback.text.toDouble()
                    viewModel.onApplyCashbackClicked(cashbackValue)
                    binding.checkoutLayout.inputCashback.clear()
                    binding.checkoutLayout.inputCashback.hideKeyboard()
                    binding.checkoutLayout.inputCashback.clearFocus()
                }
                textCashbackCancel.setOnClickListener {
                    // Undo clears the view model's cashback and the input together.
                    viewModel.onUndoCashbackClicked()
                    binding.checkoutLayout.inputCashback.clear()
                    binding.checkoutLayout.inputCashback.hideKeyboard()
                    binding.checkoutLayout.inputCashback.clearFocus()
                }



                // Each watcher below forwards edits only while shouldTrackTextUpdates is true, so
                // values written by fillFields or by the address picker are not reported as user
                // edits.
                layoutUserInfo.inputName.setAddTextChangedListener {
                    if (shouldTrackTextUpdates) {
                        viewModel.onUsernameTextChanged(it)
                    }
                }
                layoutUserInfo.inputNote.addTextChangedListener = {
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
                        // The view model receives both the digits-only phone, or an empty string
                        // when cleaning yields null, and the masked text as displayed.
                        viewModel.onPhoneChanged(it.removeExtraCharsFromPhone() ?: "")
                        viewModel.onMaskedPhoneChanged(it)
                    }
                }
                // The do-not-call checkbox is not gated by shouldTrackTextUpdates. When fillFields
                // changes its checked state, that change also reaches the view model.
                layoutUserInfo.doNotCallCheckbox.setOnCheckedChangeListener { _, isChecked ->
                    viewModel.onDoNotCallChanged(isChecked)
                }

                imgCashback.setOnClickListener {
                    viewModel.onCashbackInfoClicked()
                }
            }

            // Reads the last stored state. An order with weight items goes through a confirmation
            // dialog first, and any other order is confirmed directly.
            button.setOnClick {
                when {
                    state.detailsState.shouldShowWeightItemPopup -> showWeightItemPopup(
                        state.paymentState.isOnlinePaymentSelected
                    )
                    else -> viewModel.onConfirmOrderClicked()
                }
            }
        }

        setFragmentResultListener(REQUEST_KEY_CONFIRM) { _, bundle ->
            val isConfirmed = bundle.getBoolean(DATA_KEY)
            if (isConfirmed) {
                viewModel.phoneConfirmed()
            }
        }
        setFragmentResultListener(REQUEST_ADDRESS_CONFIRM) { _, bundle ->
            shouldTrackTextUpdates = true
            // A null or absent address leaves the view model untouched.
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
                // Alpha and visibility both follow the keyboard: 0 and GONE while the keyboard is
                // shown, 1 and VISIBLE once it hides.
                override fun onToggleSoftKeyboard(isVisible: Boolean) {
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
        // With online payment selected, a second paragraph is appended to the weight message after
        // a blank line.
        val msg = if (isOnlinePaymentSelected) {
            res.getString(R.string.order_alert_weight_msg) + "\n\n" + res.getString(R.string.order_alert_weight_msg_more)
        } else {
            res.getString(R.string.order_alert_weight_msg)
        }

        BaseDialogFragment(
            requireContext(),
            res.getString(R.string.order_alert_weight_title),
            msg,
            res.getString(R.string.general_confirm),
            res.getString(R.string.general_cancel),
            { dialog, _ ->
                dialog.dismiss()
                // Confirming sends the order. Cancel only closes the dialog and leaves the order
                // unsent.
                viewModel.onConfirmOrderClicked()
            },
            { dialog, _ -> dialog.dismiss() }
        ).show()
    }


    // Colours and enables the cashback apply button depending on the entered amount
    // and the min/max cashback limits of the current checkout state.
    private fun setCashbackApplyBtnColor(it: String) {
        try {
            // Empty or non-numeric text throws here, and the catch greys out and disables the
            // button.
            val cashbackEntered = it.toDouble()



            // The starting value checks only the minimum, and the when below replaces it whenever
            // a maximum applies. Example: total 500, max percent 10 and max amount 100 give a cap
            // of min(100, 50) = 50. With a minimum of 20, an entry of 30 enables the button and 60
            // does not.
            var isCashbackEnabled = cashbackEntered >= state.cashbackState.minCashbackAmount
            isCashbackEnabled = when {
                state.cashbackState.maxCashbackAmount > 0
                        && state.cashbackState.maxCashbackPercent > 0 -> {
                    val maxCashbackPercentageVal =
                        (state.cashbackState.totalAmount * state.cashbackState.maxCashbackPercent) / 100
                    val maxCashbackVal =
                        if (state.cashbackState.maxCashbackAmount > maxCashbackPercentageVal)
                            maxCashbackPercentageVal else state.cashbackState.maxCashbackAmount
                    cashbackEntered >= state.cashbackState.minCashbackAmount && cashbackEntered <= maxCashbackVal
                }

                // Only a fixed maximum is set, so the entry must lie between the minimum and that
                // amount, both inclusive.
                state.cashbackState.maxCashbackAmount > 0 && state.cashbackState.maxCashbackPercent == 0.0 -> {

                    cashbackEntered >= state.cashbackState.minCashbackAmount &&
                            cashbackEntered <= state.cashbackState.maxCashbackAmount
                }

                // Only a percentage maximum is set, so the cap is that share of the total.
                // Example: 20 percent of 300 gives 60.
                state.cashbackState.maxCashbackPercent > 0 && state.cashbackState.maxCashbackAmount == 0.0 -> {
                    val maxCashbackPercentageVal =
                        (state.cashbackState.totalAmount * state.cashbackState.maxCashbackPercent) / 100
                    cashbackEntered >= state.cashbackState.minCashbackAmount &&
                            cashbackEntered <= maxCashbackPercentageVal
                }

                // With no minimum and no maximum, any parsed number passes. Other combinations
                // keep the minimum-only result from above.
                state.cashbackState.minCashbackAmount == 0.0 &&
                        state.cashbackState.maxCashbackAmount == 0.0 &&
                        state.cashbackState.maxCashbackPercent == 0.0 -> true

                else -> isCashbackEnabled
            }


            // A zero order total never allows cashback, whatever the limits say.
            isCashbackEnabled =
                if (state.cashbackState.totalAmount == 0.0) false else isCashbackEnabled

            // The button is grey and disabled when cashback cannot be debited or the entry fails
            // the limits. It takes the primary colour and is enabled only when both checks pass.
            val (color, isEnabled) = when {

                !state.cashbackState.isCashbackAvailableToDebit -> {
                    val color = appThemeHelper.lightGreyColor
                    color to false
                }

                it.isEmpty() -> {
                    val color = appThemeHelper.lightGreyColor
                    color to false
                }

                isCashbackEnabled -> {
                    val color = appThemeHelper.primaryColor
                    color to true
                }

                else -> {
                    val color = appThemeHelper.lightGreyColor
                    color to false
                }
            }
            binding.checkoutLayout.textCashbackApply.setTextColor(color.toInt())
            binding.checkoutLayout.textCashbackApply.isEnabled = isEnabled

        } catch (e: Exception) {
            binding.checkoutLayout.textCashbackApply.setTextColor(appThemeHelper.lightGreyColor.toInt())
            binding.checkoutLayout.textCashbackApply.isEnabled = false
        }
    }

    private fun setupObserving() {
        // Every collector here is tied to the view lifecycle, so collection stops when the view is
        // destroyed and starts again with the next view.
        viewModel.viewState.onEach { viewState ->

            when (viewState) {
                is ViewState.Data -> {
                    setData(viewState.data as CheckoutViewState)
                }
                is ViewState.Error -> {
                    // On error, the form fades in over 500 ms, the back-press block from a running
                    // transition is lifted, and the error is displayed.
                    animateLayoutVisibility(500)
                    transitionStarted = false
                    showErrorDialog(viewState.error)
                }

                else -> {}
            }
            // The progress view and the disabled order button follow whether the latest emission
            // is Loading.
            val progressIsVisible  = viewState is ViewState.Loading

            binding.progressLayout.isVisible = progressIsVisible
            binding.button.setButtonEnabled(!progressIsVisible)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.popupData.onEach {
            // Resetting to null after showing keeps the same popup from reappearing when the flow
            // is collected again. showPopup ignores the null emission that follows.
            showPopup(it)
            viewModel.popupData.value = null
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.showInfoPopup.onEach {
            // The alert itself sets the flag back to false, and that false emission is ignored
            // here.
            if (it) {
                transitionStarted = false
                showCheckoutInfoErrorAlert()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.showNoDeliveryTypesPopup.onEach {
            // An out-of-zone alert for an address without delivery types;
            // showEmptyDeliveryTypesErrorAlert resets the flag afterwards.
            if (it) {
                transitionStarted = false
                showEmptyDeliveryTypesErrorAlert()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.errorsList.onEach {
            // Field errors are highlighted as they arrive. An empty list does nothing.
            showError(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.minTipsAmountAlertValue.onEach {
            // A non-null minimum tips value opens the minimum-tips alert with that value.
            it?.let {
                showMinTipsAlert(it)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.fieldsData.onEach {
            fillFields(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.orderResponseData.onEach {
            // Each order response is handed to resolveNavigation, which ignores null.
            resolveNavigation(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.confirmPhone.onEach {
            it?.let { data ->
                if (!data.first.isNullOrEmpty()) {
                    val bottomSheet = PhoneConfirmBottomFragment(data.first!!, data.second!!, {
                        resolveSupportNavigation(it)
                    })
                    bottomSheet.show(parentFragmentManager, bottomSheet.tag)
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.cashbackInfo.onEach {
            it?.let { data ->
                analyticManager.logEvent(AnalyticEvent.OnCashbackInfoOnCheckoutClick)
                val title = res.getString(R.string.cashback_info_amount, convertDoubleToStringWithPoint(data.first))
                val bottomSheet = DetailsBottomFragment(title, data.second)
                bottomSheet.show(parentFragmentManager, bottomSheet.tag)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.startCheckoutButtonAnimation.onEach {
            // While the button animation runs, transitionStarted blocks back presses and the
            // overlay swallows touches. False hides the overlay but leaves transitionStarted to
            // the code that navigates or fails.
            binding.button.animateButton(it)
            if (it) {
                transitionStarted = true
                binding.loadingOverlay.visibility = View.VISIBLE
            } else {
                binding.loadingOverlay.visibility = View.GONE
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.tipsAmount.onEach {
            // A new tips amount updates only the tips sum row, without a full setData pass.
            setTipsAmount(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    // ALERTS
    private fun showCheckoutInfoErrorAlert() {
        BaseDialogFragment(
            context = requireContext(),
            title = res.getString(R.string.general_oops),
            message = res.getString(R.string.invalid_checkout_info_msg),
            positiveButtonTitle = res.getString(R.string.general_ok),
            positiveButtonClickListener = { dialog, _ ->
                dialog.dismiss()
                findNavController().navigateUp()
            }
        ).show()
        // The flag is cleared right after showing, so the alert does not return when the flow is
        // collected again.
        viewModel.showInfoPopup.value = false
    }

    private fun showEmptyDeliveryTypesErrorAlert() {
        BaseDialogFragment(
            context = requireContext(),
            title = res.getString(R.string.delivery_unavailable),
            message = res.getString(R.string.out_of_delivery_zone_description),
            positiveButtonTitle = res.getString(R.string.alert_address_unavailable_neg_btn),
            negativeButtonTitle = res.getString(R.string.general_close),
            positiveButtonClickListener = { dialog, _ ->
                dialog.dismiss()
                binding.checkoutLayout.layoutEditAddress.layoutAddress.performClick()
            },
            negativeButtonClickListener = { dialog, _ ->
                dialog.dismiss()
            }
        ).show()
        viewModel.showNoDeliveryTypesPopup.value = false
    }

    private fun showPopup(popupData: CheckoutPopupData?) {
        // A null popup is ignored, which also absorbs the reset that setupObserving emits after
        // each popup.
        popupData ?: return

        BaseDialogFragment(
            context = requireContext(),
            title = popupData.title,
            message = popupData.message,
            positiveButtonTitle = res.getString(R.string.general_close),
            positiveButtonClickListener = { dialog, _ ->
                dialog.dismiss()
            }
        ).show()
    }

    private fun showMinTipsAlert(minValue: String?) {
        // The minimum value is substituted into the formatted message. A null value is formatted
        // as the text null.
        val message = String.format(res.getString(R.string.checkout_min_alert_message), minValue)

        BaseDialogFragment(
            context = requireContext(),
            title = res.getString(R.string.general_oops),
            message = message,
            positiveButtonTitle = res.getString(R.string.general_close),
            positiveButtonClickListener = { dialog, _ ->
                dialog.dismiss()
            }
        ).show()
    }

    private fun showEmptyFieldAlert() {
        BaseDialogFragment(
            context = requireContext(),
            title = res.getString(R.string.general_oops),
            message = res.getString(R.string.general_alert_empty_fields_msg),
            positiveButtonTitle = res.getString(R.string.general_close),
            positiveButtonClickListener = { dialog, _ ->
                dialog.dismiss()
            }
        ).show()
    }

    private fun showError(errors: List<CheckoutErrorModel>) {
        // An empty list returns at once, so no alert appears.
        if (errors.isEmpty()) return

        errors.forEach { error ->
            when (error.field) {
                CheckoutErrorModel.Field.NAME -> {
                    binding.checkoutLayout.layoutUserInfo.inputName.showError()
                    // Name, phone and people-count errors scroll to 20 px above the user data
                    // title. Address-related errors scroll to the top of the form.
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
                    // The address row is marked by tinting its icon and divider red. A choice in
                    // either address picker restores the normal colours.
                    binding.checkoutLayout.layoutEditAddress.imgAddress.imageTintList = ColorStateList.valueOf(appThemeHelper.redColor)
                    binding.checkoutLayout.layoutEditAddress.dividerView.setBackgroundColor(appThemeHelper.redColor)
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
                    // Tip errors scroll to 20 px above the tips title.
                    scrollToEmptyField(binding.checkoutLayout.textTips.top - 20)
                }
                CheckoutErrorModel.Field.MIN_TIP_VALUE -> {
                    binding.checkoutLayout.layoutTipsView.inputTips.showError()
                    scrollToEmptyField(binding.checkoutLayout.textTips.top - 20)
                    // Returning here skips showEmptyFieldAlert, so a minimum-tip error gets no
                    // empty-fields alert. Any errors listed after it are not highlighted either.
                    return
                }
            }
        }

        // One alert follows any error list that contains no minimum-tip error, however many errors
        // it holds.
        showEmptyFieldAlert()
    }

    // Animates the checkout scroll container to the given vertical position
    private fun scrollToEmptyField(target: Int) {
        // Animates the form's scrollY over 300 ms. With several errors, each field starts its own
        // scroll animation.
        ViewPropertyObjectAnimator.animate(binding.checkoutLayout.layout).scrollY(target).setDuration(300L).start()
    }

    private fun fillFields(data: FieldsData?) {
        // A null FieldsData leaves the inputs and the tracking flag unchanged.
        data ?: return

        // The mask listener is attached before the phone text is written below, so that write
        // passes through the mask's text watcher.
        setPhoneMask(data.phoneMask)

        with(binding.checkoutLayout) {
            layoutUserInfo.inputName.setText(data.name)
            layoutUserInfo.inputPhone.setText(data.phone)

            layoutUserInfo.inputNote.text = data.note
            layoutUserInfo.inputNote.isVisible = true

            layoutUserInfo.inputQuantity.setText(data.peopleCount)
            layoutUserInfo.doNotCallCheckbox.isChecked = data.doNotCallForConfirmation

            layoutEditAddress.inputStage.setText(data.stage)
            layoutEditAddress.inputFlat.setText(data.flat)
            layoutEditAddress.inputRoom.setText(data.roomNumber)
            layoutEditAddress.inputTable.setText(data.tableNumber)

            inputChange.setText(data.change)

            layoutEditAddress.inputAddressNote.setText(data.addressNote)

            // A custom tip is normalized through Double: "5" becomes "5.0", and text that does not
            // parse becomes empty.
            data.customTipsValue?.let {
                layoutTipsView.inputTips.setText(it.toDoubleOrNull()?.toString().orEmpty())
            }
        }

        // Tracking starts only after all loaded values are in place. On a later call the flag may
        // already be true, and then the writes above are forwarded as well.
        shouldTrackTextUpdates = true
    }

    // NAVIGATION
    private fun resolveNavigation(pair: Pair<String, OnlinePaymentData?>?) {
        // Null means no order response yet.
        pair ?: return

        // Without online payment data the order is finished and goes to the complete screen,
        // animated only while the fragment is visible.
        if (pair.second == null) {
            transitionTo(R.id.checkoutFragment_toOrderCompleteFragment, isVisible)
            return
        }

        // The Android integration type chooses the route first. The provider type decides only
        // when that type is neither webview nor browser.
        when (pair.second!!.provider.data.paymentPlatformSettings.onlinePaymentIntegrationTypeAndroid) {
            "webview" -> {
                transitionTo(R.id.checkoutFragment_toPaymentWebviewFragment, false, bundleOf("payment_data" to pair.second))
            }
            "browser" -> {
                // Browser payments first move to active orders and then open the checkout URL
                // outside the app. Without a URL nothing happens.
                pair.second?.checkoutUrl?.let {
                    val uri = Uri.parse(it)
                    transitionTo(R.id.checkoutFragment_toActiveOrdersFragment, false)
                    startActivity(uri.openUrl())
                }
            }
            else -> {
                when (pair.second!!.provider.type) {
                    "fondy" -> {
                        // fondy payments continue in the in-app payment method screen with the
                        // payment data as argument.
                        transitionTo(R.id.checkoutFragment_toPaymentMethodFragment, false, bundleOf("payment_data" to pair.second))
                        return
                    }
                    "stripe" -> {
                        // Stripe uses the token as the payment intent client secret. The
                        // provider's publishable key initializes the SDK before the sheet is
                        // shown, and a missing key throws.
                        paymentIntentClientSecret = pair.second!!.token
                        PaymentConfiguration.init(requireContext(), pair.second!!.provider.data.publishable_key!!)
                        presentPaymentSheet()
                        return
                    }
                    "portmone" -> {
                        // Portmone card parameters are built from the payee id (empty when
                        // missing), the token and the currency code, with the total divided by 100
                        // as the amount. They are kept in portmonePaymentParams for a retry after
                        // cancelling.
                        val params = CardPaymentParams(
                            pair.second!!.provider.data.payeeId ?: "",
                            pair.second!!.token,
                            true,
                            viewModel.currencyCode,
                            "", "", "", "", "",
                            pair.second!!.totalPrice / 100,
                            "", false, false, null
                        )

                        portmonePaymentParams = CardPaymentContractParams(params, false, false)
                        resultLauncher.launch(portmonePaymentParams)
                        return
                    }
                }

                // Any other provider falls back to the browser route when a checkout URL is
                // present.
                pair.second?.checkoutUrl?.let {
                    val uri = Uri.parse(it)
                    transitionTo(R.id.checkoutFragment_toActiveOrdersFragment, false)
                    startActivity(uri.openUrl())
                }
            }
        }
    }

    private fun resolveSupportNavigation(supportPhone: String?) {
        // A support phone opens the dialer with a tel: URI. Without one, the chat bot flag chooses
        // between the messengers screen and the support screen.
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
        // The sheet shows the app's label as the merchant name. Google Pay runs in the production
        // environment with the view model's country code, and delayed payment methods are allowed.
        paymentSheet.presentWithPaymentIntent(
            paymentIntentClientSecret,
            PaymentSheet.Configuration(
                merchantDisplayName = requireContext().applicationInfo.loadLabel(requireContext().packageManager).toString(),
                googlePay = PaymentSheet.GooglePayConfiguration(
                    environment = PaymentSheet.GooglePayConfiguration.Environment.Production,
                    countryCode = viewModel.countryCode
                ),
                allowsDelayedPaymentMethods = true
            )
        )
    }

    /**
     * Receives the result of the PaymentSheet created in setupView. Cancel offers to pay again or
     * go to active orders. Failure shows the SDK error or a default message and stays on checkout.
     * Completion goes to the complete screen, marked as an online payment.
     */
    fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult) {
        when(paymentSheetResult) {
            is PaymentSheetResult.Canceled -> {
                BaseDialogFragment(
                    context = requireContext(),
                    title = res.getString(R.string.order_pay_alert_title),
                    message = res.getString(R.string.order_pay_alert_msg),
                    positiveButtonTitle = res.getString(R.string.order_pay_alert_pay),
                    negativeButtonTitle = res.getString(R.string.order_pay_alert_back),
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
                BaseDialogFragment(
                    context = requireContext(),
                    title = res.getString(R.string.general_oops),
                    message = paymentSheetResult.error.localizedMessage ?: res.getString(R.string.general_alert_default_error_msg),
                    positiveButtonTitle = res.getString(R.string.general_ok),
                    positiveButtonClickListener = { dialog, _ ->
                        dialog.dismiss()
                    }
                ).show()
            }
            is PaymentSheetResult.Completed -> {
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

    private fun setData(state: CheckoutViewState) {
        // Stored before the setters run, so the button handler and setCashbackApplyBtnColor always
        // see the newest state.
        this.state = state
        with(state) {
            setDeliveryData(deliveryState)
            setDeliveryTimeData(deliveryTimeState)
            setCashbackData(cashbackState)
            setPaymentData(paymentState)
            setTipsData(tipsState)
            setPricesData(pricesState)

            // The people count input hides when the user state does not ask for it, or whenever
            // isCutleryAbTestRunning returns true.
            binding.checkoutLayout.layoutUserInfo.inputQuantity.isGone =
                !userState.shouldShowPeopleCountField || viewModel.isCutleryAbTestRunning()
            // Exactly one of the editable promo input and the applied-state row is shown, driven
            // by isPromocodeApplied.
            binding.checkoutLayout.layoutPromocodeApply.isGone = userState.isPromocodeApplied
            binding.checkoutLayout.layoutPromocodeApplied.isGone = !userState.isPromocodeApplied
            binding.checkoutLayout.inputPromoCodeApplied.setText(res.getString(R.string.promocode_applied))
            binding.checkoutLayout.textPromocodeCancel.isVisible = userState.isPromocodeApplied
            // The promo input is rewritten from the details state on every update.
            binding.checkoutLayout.inputPromoCode.setText(detailsState.promocode)

            // Appearance runs after the section setters, so its hiding of unlisted sections
            // overrides any visibility those setters set.
            setupAppearance()

            // Only the first launch animates; later updates apply the layout immediately
            if (isFirstScreenLaunch) {
                isFirstScreenLaunch = false
                animateLayoutVisibility(500L)
            } else {
                animateLayoutVisibility(0L)
            }

            runAfterDelay(500L) {
                // The delayed callback can run after the fragment has left, and the isAdded check
                // skips it then.
                if (isAdded) {
                    // Re-apply the current note texts once the delay has passed
                    binding.checkoutLayout.layoutEditAddress.inputAddressNote.setText(binding.checkoutLayout.layoutEditAddress.inputAddressNote.text)
                    binding.checkoutLayout.layoutUserInfo.inputNote.text = binding.checkoutLayout.layoutUserInfo.inputNote.text
                }
            }

        }
    }

    // Arranges the checkout sections and their informer blocks in the order given by the
    // appearance data; sections that the appearance data does not list are hidden.
    private fun setupAppearance() {
        // Empty appearance data hides all eight sections and reorders nothing.
        if (viewModel.appearance.isEmpty()) {
            allBlockTypes.forEach {
                when (it) {
                    "prices" -> binding.checkoutLayout.layoutCheckoutPricesSection.visibility = View.GONE
                    "promoCode" -> binding.checkoutLayout.layoutCheckoutPromoCodeSection.visibility =
                        View.GONE

                    "userInfo" -> binding.checkoutLayout.layoutCheckoutUserInfoSection.visibility =
                        View.GONE

                    "tips" -> binding.checkoutLayout.layoutCheckoutTipsSection.visibility = View.GONE
                    "cashback" -> binding.checkoutLayout.layoutCashback.visibility = View.GONE
                    "delivery" -> binding.checkoutLayout.layoutDeliveryContainer.visibility = View.GONE
                    "deliveryTimeTypes" -> binding.checkoutLayout.layoutCheckoutDeliveryTimeSection.visibility =
                        View.GONE

                    "payments" -> binding.checkoutLayout.layoutCheckoutPaymentSection.visibility =
                        View.GONE
                }
            }
        } else {
            // Each listed section is removed from the container and added back at its index in the
            // appearance list, so the container follows the server order. Example: [payments,
            // delivery] puts payments at 0 and delivery at 1.
            viewModel.appearance.forEachIndexed { index, block ->
                when (block.type) {
                    "prices" -> {
                        val pricesLayout = binding.checkoutLayout.layoutCheckoutPricesSection
                        binding.checkoutLayout.layoutCheckoutContainer.removeView(binding.checkoutLayout.layoutCheckoutPricesSection)
                        // An informer view is built for each block but added only when enabled and
                        // when no view with that tag already sits inside the section. Repeated
                        // updates therefore do not stack copies at the top.
                        DotsInformerBlock(requireContext(), null).apply {
                            block.informer?.let { informer ->
                                if (informer.enabled) {
                                    configure(informer)
                                    tag = "${block.type}Informer"
                                    if (!binding.checkoutLayout.layoutSummary.layoutSummary.allViews
                                            .map { it.tag }.contains("${block.type}Informer")
                                    ) {
                                        binding.checkoutLayout.layoutSummary.layoutSummary.addView(
                                            this,
                                            0
                                        )
                                    }
                                }
                            }
                        }
                        binding.checkoutLayout.layoutCheckoutContainer.addView(pricesLayout, index)
                        // The block's fields also set the order of the summary rows.
                        block.data?.fields?.let { fields ->
                            sortPricesFields(fields)
                        }
                    }

                    "promoCode" -> {
                        val layout = binding.checkoutLayout.layoutCheckoutPromoCodeSection
                        binding.checkoutLayout.layoutCheckoutContainer.removeView(binding.checkoutLayout.layoutCheckoutPromoCodeSection)
                        DotsInformerBlock(requireContext(), null).apply {
                            block.informer?.let { informer ->
                                if (informer.enabled) {
                                    configure(informer)
                                    tag = "${block.type}Informer"
                                    if (!binding.checkoutLayout.layoutPromo.allViews
                                            .map { it.tag }
                                            .contains("${block.type}Informer")
                                    ) {
                                        binding.checkoutLayout.layoutPromo.addView(this, 0)
                                    }
                                }
                            }
                        }
                        binding.checkoutLayout.layoutCheckoutContainer.addView(layout, index)
                    }


                    "userInfo" -> {
                        val layout = binding.checkoutLayout.layoutCheckoutUserInfoSection
                        binding.checkoutLayout.layoutCheckoutContainer.removeView(binding.checkoutLayout.layoutCheckoutUserInfoSection)
                        DotsInformerBlock(requireContext(), null).apply {
                            block.informer?.let { informer ->
                                if (informer.enabled) {
                                    configure(informer)
                                    tag = "${block.type}Informer"
                                    if (!binding.checkoutLayout.layoutUserInfo.containerUserData.allViews
                                            .map { it.tag }
                                            .contains("${block.type}Informer")
                                    ) {
                                        binding.checkoutLayout.layoutUserInfo.root.addView(this, 0)
                                    }
                                    // With an enabled informer, the fields are placed from index
                                    // 1, leaving slot 0 to the informer. Otherwise they start at
                                    // 0.
                                    block.data?.fields?.let { fields ->
                                        sortUserInfoFields(1, fields)
                                    }
                                } else {
                                    block.data?.fields?.let { fields ->
                                        sortUserInfoFields(userInfo = fields)
                                    }
                                }
                            } ?: block.data?.fields?.let { fields ->
                                sortUserInfoFields(userInfo = fields)
                            }
                        }
                        // The do-not-call row shows only when the block data explicitly sets
                        // showOrderConfirmationCallButton to true.
                        binding.checkoutLayout.layoutUserInfo.doNotCallView.visibility =
                            if (block.data?.showOrderConfirmationCallButton == true) View.VISIBLE else View.GONE
                        binding.checkoutLayout.layoutCheckoutContainer.addView(layout, index)
                    }

                    "tips" -> {
                        val layout = binding.checkoutLayout.layoutCheckoutTipsSection
                        binding.checkoutLayout.layoutCheckoutContainer.removeView(binding.checkoutLayout.layoutCheckoutTipsSection)
                        DotsInformerBlock(requireContext(), null).apply {
                            block.informer?.let { informer ->
                                if (informer.enabled) {
                                    configure(informer)
                                    tag = "${block.type}Informer"
                                    if (!binding.checkoutLayout.layoutTipsView.layoutTips.allViews
                                            .map { it.tag }
                                            .contains("${block.type}Informer")
                                    ) {
                                        binding.checkoutLayout.layoutTipsView.root.addView(this, 0)
                                    }
                                }
                            }
                        }
                        binding.checkoutLayout.layoutCheckoutContainer.addView(layout, index)
                        // setupAppearance runs after setTipsData, so for a listed tips block this
                        // hint check decides whether the description is visible.
                        binding.checkoutLayout.layoutTipsView.textTipsDescription.visibility =
                            if (block.data?.textHint.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }

                    "cashback" -> {
                        val layout = binding.checkoutLayout.layoutCashback
                        binding.checkoutLayout.layoutCheckoutContainer.removeView(binding.checkoutLayout.layoutCashback)
                        DotsInformerBlock(requireContext(), null).apply {
                            block.informer?.let { informer ->
                                if (informer.enabled) {
                                    configure(informer)
                                    tag = "${block.type}Informer"
                                    if (!binding.checkoutLayout.layoutCashbackInfo.allViews
                                            .map { it.tag }
                                            .contains("${block.type}Informer")
                                    ) {
                                        binding.checkoutLayout.layoutCashbackInfo.addView(this, 0)
                                    }
                                }
                            }
                        }
                        binding.checkoutLayout.layoutCheckoutContainer.addView(layout, index)
                    }

                    "informer" -> {
                        DotsInformerBlock(requireContext(), null).apply {
                            // A standalone informer is shown only when the block's platforms
                            // include android and the informer is enabled. The static informer
                            // section is then removed, and the block is inserted at its index at
                            // most once per tag.
                            if (block.platforms.contains("android")) {
                                block.informer?.let { informer ->
                                    if (informer.enabled) {
                                        configure(informer)
                                        tag = block.type
                                        binding.checkoutLayout.layoutCheckoutContainer.removeView(
                                            binding.checkoutLayout.layoutCheckoutInformerSection
                                        )
                                        if (!binding.checkoutLayout.layoutCheckoutContainer.allViews
                                                .map { it.tag }.contains(block.type)
                                        ) {
                                            binding.checkoutLayout.layoutCheckoutContainer.addView(
                                                this,
                                                index
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    "delivery" -> {
                        val layout = binding.checkoutLayout.layoutDeliveryContainer
                        binding.checkoutLayout.layoutCheckoutContainer.removeView(binding.checkoutLayout.layoutDeliveryContainer)
                        DotsInformerBlock(requireContext(), null).apply {
                            block.informer?.let { informer ->
                                if (informer.enabled) {
                                    configure(informer)
                                    tag = "${block.type}Informer"
                                    if (!binding.checkoutLayout.layoutDelivery.allViews
                                            .map { it.tag }
                                            .contains("${block.type}Informer")
                                    ) {
                                        binding.checkoutLayout.layoutDelivery.addView(this, 0)
                                    }
                                }
                            }
                        }
                        binding.checkoutLayout.layoutCheckoutContainer.addView(layout, index)
                    }

                    "deliveryTimeTypes" -> {
                        val layout = binding.checkoutLayout.layoutCheckoutDeliveryTimeSection
                        binding.checkoutLayout.layoutCheckoutContainer.removeView(binding.checkoutLayout.layoutCheckoutDeliveryTimeSection)
                        DotsInformerBlock(requireContext(), null).apply {
                            block.informer?.let { informer ->
                                if (informer.enabled) {
                                    configure(informer)
                                    tag = "${block.type}Informer"
                                    if (!binding.checkoutLayout.layoutTimeDelivery.allViews
                                            .map { it.tag }
                                            .contains("${block.type}Informer")
                                    ) {
                                        binding.checkoutLayout.layoutTimeDelivery.addView(this, 0)
                                    }
                                }
                            }
                        }
                        binding.checkoutLayout.layoutCheckoutContainer.addView(layout, index)
                    }

                    "payments" -> {
                        val layout = binding.checkoutLayout.layoutCheckoutPaymentSection
                        binding.checkoutLayout.layoutCheckoutContainer.removeView(binding.checkoutLayout.layoutCheckoutPaymentSection)
                        DotsInformerBlock(requireContext(), null).apply {
                            block.informer?.let { informer ->
                                if (informer.enabled) {
                                    configure(informer)
                                    tag = "${block.type}Informer"
                                    if (!binding.checkoutLayout.layoutPayment.allViews
                                            .map { it.tag }
                                            .contains("${block.type}Informer")
                                    ) {
                                        binding.checkoutLayout.layoutPayment.addView(this, 0)
                                    }
                                }
                            }
                        }
                        // When the payments block has restFieldEnabled, the change field needs
                        // that flag, payment type 1 and the remote config flag
                        // shouldShowChangeField. Without restFieldEnabled, the visibility set in
                        // setPaymentData stays.
                        block.data?.restFieldEnabled?.let { restFieldEnabled ->
                            binding.checkoutLayout.inputChange.visibility = if (restFieldEnabled && viewModel.getSelectedPaymentType() == 1 &&
                                FirebaseRemoteConfig.getInstance()
                                    .getBoolean("shouldShowChangeField")
                            ) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }
                        binding.checkoutLayout.layoutCheckoutContainer.addView(layout, index)
                    }
                }
            }
            (allBlockTypes.toSet().minus(viewModel.appearance.map { it.type }.toSet()).toList())
                .forEach {
                    when (it) {
                        "prices" -> {
                            val pricesLayout = binding.checkoutLayout.layoutCheckoutPricesSection
                            pricesLayout.visibility = View.GONE
                        }

                        "promoCode" -> {
                            val promoCodeLayout = binding.checkoutLayout.layoutCheckoutPromoCodeSection
                            promoCodeLayout.visibility = View.GONE
                        }

                        "userInfo" -> {
                            val userLayout = binding.checkoutLayout.layoutCheckoutUserInfoSection
                            userLayout.visibility = View.GONE
                        }

                        "tips" -> {
                            val tipsLayout = binding.checkoutLayout.layoutCheckoutTipsSection
                            tipsLayout.visibility = View.GONE
                        }

                        "cashback" -> {
                            val cashbackLayout = binding.checkoutLayout.layoutCashback
                            cashbackLayout.visibility = View.GONE
                        }

                        "delivery" -> {
                            val deliveryLayout = binding.checkoutLayout.layoutDeliveryContainer
                            deliveryLayout.visibility = View.GONE
                        }

                        "deliveryTimeTypes" -> {
                            val deliveryTimeTypesLayout =
                                binding.checkoutLayout.layoutCheckoutDeliveryTimeSection
                            deliveryTimeTypesLayout.visibility = View.GONE
                        }

                        "payments" -> {
                            val paymentsLayout = binding.checkoutLayout.layoutCheckoutPaymentSection
                            paymentsLayout.visibility = View.GONE
                        }
                    }
                }
        }
    }

    /**
     * Re-inserts the user-info inputs in the order given by [userInfo]; inputs whose
     * field status is not positive stay removed.
     */
    private fun sortUserInfoFields(additionalIndex: Int = 0, userInfo: List<Field>) {
        // Each named input is removed and, if its status is positive, added back at its list index
        // plus additionalIndex. Unknown names are ignored. A slot past the end falls back to
        // childCount - 1 + additionalIndex. With childCount 3 and additionalIndex 1, index 5
        // becomes 3, the end. With additionalIndex 0 it becomes 2, before the last child.
        userInfo.forEachIndexed { index, field ->
            when (field.field) {
                "name" -> {
                    binding.checkoutLayout.layoutUserInfo.run {
                        (root as LinearLayout).removeView(inputName)
                        if (field.status > 0) {
                            if (index + additionalIndex > (binding.checkoutLayout.layoutUserInfo.root as LinearLayout).childCount) {
                                (root as LinearLayout).addView(
                                    inputName,
                                    (binding.checkoutLayout.layoutUserInfo.root as LinearLayout).childCount - 1 + additionalIndex
                                )
                            } else {
                                (root as LinearLayout).addView(inputName, index + additionalIndex)
                            }
                        }
                    }
                }
                "peopleCount" -> {
                    binding.checkoutLayout.layoutUserInfo.run {
                        (root as LinearLayout).removeView(inputQuantity)
                        if (field.status > 0) {
                            if (index + additionalIndex > (binding.checkoutLayout.layoutUserInfo.root as LinearLayout).childCount) {
                                (root as LinearLayout).addView(
                                    inputQuantity,
                                    (binding.checkoutLayout.layoutUserInfo.root as LinearLayout).childCount - 1 + additionalIndex
                                )
                            } else {
                                (root as LinearLayout).addView(inputQuantity, index + additionalIndex)
                            }
                        }
                    }
                }
                "note" -> {
                    binding.checkoutLayout.layoutUserInfo.run {
                        (root as LinearLayout).removeView(inputNote)
                        if (field.status > 0) {
                            if (index + additionalIndex > (binding.checkoutLayout.layoutUserInfo.root as LinearLayout).childCount) {
                                (root as LinearLayout).addView(
                                    inputNote,
                                    (binding.checkoutLayout.layoutUserInfo.root as LinearLayout).childCount - 1 + additionalIndex
                                )
                            } else {
                                (root as LinearLayout).addView(inputNote, index + additionalIndex)
                            }
                        }
                    }
                }
                "phone" -> {
                    binding.checkoutLayout.layoutUserInfo.run {
                        (root as LinearLayout).removeView(inputPhone)
                        if (field.status > 0) {
                            if (index + additionalIndex > (binding.checkoutLayout.layoutUserInfo.root as LinearLayout).childCount) {
                                (root as LinearLayout).addView(
                                    inputPhone,
                                    (binding.checkoutLayout.layoutUserInfo.root as LinearLayout).childCount - 1 + additionalIndex
                                )
                            } else {
                                (root as LinearLayout).addView(inputPhone, index + additionalIndex)
                            }
                        }
                    }
                }
            }
        }
    }

    /** Moves each price-summary block to the position given by [prices]. */
    private fun sortPricesFields(prices: List<Field>) {
        // Each named summary row is removed and added back at its index in the list, so the first
        // listed field ends up first. Names not handled here are ignored.
        prices.forEachIndexed { index, field ->
            when (field.field) {
                "total" -> {
                    binding.checkoutLayout.layoutSummary.run {
                        (layoutSummary as LinearLayout).removeView(totalBlock)
                        (layoutSummary as LinearLayout).addView(totalBlock, index)
                    }
                }
                "taxes" -> {
                    binding.checkoutLayout.layoutSummary.run {
                        (layoutSummary as LinearLayout).removeView(layoutPriceTaxes)
                        (layoutSummary as LinearLayout).addView(layoutPriceTaxes, index)
                    }
                }
                "tips" -> {
                    binding.checkoutLayout.layoutSummary.run {
                        (layoutSummary as LinearLayout).removeView(layoutPriceTips)
                        (layoutSummary as LinearLayout).addView(layoutPriceTips, index)
                    }
                }
                "cashback" -> {
                    binding.checkoutLayout.layoutSummary.run {
                        (layoutSummary as LinearLayout).removeView(layoutPriceCashback)
                        (layoutSummary as LinearLayout).addView(layoutPriceCashback, index)
                    }
                }
                "discount" -> {
                    binding.checkoutLayout.layoutSummary.run {
                        (layoutSummary as LinearLayout).removeView(layoutPricePromo)
                        (layoutSummary as LinearLayout).addView(layoutPricePromo, index)
                    }
                }
                "serviceFee" -> {
                    binding.checkoutLayout.layoutSummary.run {
                        (layoutSummary as LinearLayout).removeView(layoutPriceServiceFee)
                        (layoutSummary as LinearLayout).addView(layoutPriceServiceFee, index)
                    }
                }
                "bill" -> {
                    binding.checkoutLayout.layoutSummary.run {
                        (layoutSummary as LinearLayout).removeView(billBlock)
                        (layoutSummary as LinearLayout).addView(billBlock, index)
                    }
                }

                "delivery" -> {
                    binding.checkoutLayout.layoutSummary.run {
                        (layoutSummary as LinearLayout).removeView(deliveryBlock)
                        (layoutSummary as LinearLayout).addView(deliveryBlock, index)
                    }
                }
            }
        }
    }

    private fun animateLayoutVisibility(duration: Long) {
        // Cross-fades from the skeleton to the form. A duration of 0 swaps them at once.
        binding.checkoutLayout.layout.animate().alpha(1f).setDuration(duration).start()
        binding.layoutSkeleton.skeleton.animate().alpha(0f).setDuration(duration).start()
    }

    private fun setDeliveryData(state: DeliveryViewState) = with(binding.checkoutLayout) {
        // The adapter contents are replaced whole and rebound with notifyDataSetChanged.
        deliveryTypesAdapter.setItems(state.deliveryTypeModels)
        deliveryTypesAdapter.notifyDataSetChanged()
        layoutEditAddress.inputAddress.setText(state.addressText)
        // The delivery type code picks the address icon: 0 and 1 a location pin, 2 pickup, 3 a
        // table icon, 4 and 5 a room icon. Any other code keeps the previous icon.
        when (state.type) {
            0, 1 -> {
                layoutEditAddress.imgAddress.setImageResource(R.drawable.ic_location)
            }
            2 -> {
                layoutEditAddress.imgAddress.setImageResource(R.drawable.ic_pickup)
            }
            3 -> {
                layoutEditAddress.imgAddress.setImageResource(R.drawable.ic_table_black)
            }
            4, 5 -> {
                layoutEditAddress.imgAddress.setImageResource(R.drawable.ic_in_room)
            }
        }
        // Flat details show only for type 1 when the state allows them. The address note and
        // delivery price show for types 0 and 1, the room input for 5 and the table input for 4.
        layoutEditAddress.layoutFlat.isVisible =
            state.type == 1 && state.shouldShowLayoutAddressDetails
        layoutEditAddress.layoutAddressNote.isVisible =
            state.type == 0 || state.type == 1
        layoutEditAddress.layoutRoom.isVisible = state.type == 5
        layoutEditAddress.layoutTable.isVisible = state.type == 4
        layoutPriceDelivery.isVisible =
            state.type == 0 || state.type == 1
        layoutEditAddress.imgExpandLayout.isVisible = state.shouldShowCompanyAddressDropdown
        // A disabled row ignores taps, so the picker attached below opens by tap only when the
        // address dropdown is offered.
        layoutEditAddress.layoutAddress.isEnabled = state.shouldShowCompanyAddressDropdown

        // The state's address list holds either user or company addresses. filterIsInstance keeps
        // only the type that the flag names.
        if (state.isListOfUserAddresses) {
            setUserAddressesPicker(state.addresses.filterIsInstance<UserAddress>(), state.selectedIndex)
        } else {
            setCompanyAddressesPicker(state.addresses.filterIsInstance<CheckoutCompanyAddress>(), state.selectedIndex)
        }

        if (state.minDeliveryHintModel != null) {
            // The free-delivery hint is visible only for types 0 and 1, but its text and bar are
            // filled for any type that has a hint model.
            when (state.type) {
                0, 1 -> {
                    hintContainer.isVisible = true
                }
                else -> hintContainer.isVisible = false
            }
            val model = state.minDeliveryHintModel!!
            val freeDeliveryDrawable =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_free_delivery)
            freeDeliveryDrawable?.setTint(appThemeHelper.mainTextColor)
            freeDeliveryIcon.setImageDrawable(freeDeliveryDrawable)
            // A remaining amount of exactly 0.0 shows the free-delivery text. Otherwise the
            // remaining amount is printed with two decimals, followed by the currency's second
            // value.
            if (model.calculatedPrice == 0.0) {
                textHint.text = res.getString(R.string.free_delivery)
            } else {
                textHint.text = res.getString(
                    R.string.order_to_free_delivery,
                    "%.2f".format(model.calculatedPrice),
                    model.currency.second
                )
            }
            // Progress bar width is the share of the minimum order already reached, capped just below full.
            val set = ConstraintSet()
            set.clone(hintProgressContainer)
            // Example: a total of 150 against a minimum of 300 gives 50, a bar width of 0.5. A
            // total of 320 gives about 106.7 and is drawn at 0.999.
            val progress = model.totalPrice * 100 / model.minPrice
            if (progress >= 100) {
                set.constrainPercentWidth(R.id.hint_progress_view, 0.999f)
            } else {
                set.constrainPercentWidth(R.id.hint_progress_view, (progress / 100).toFloat())
            }
            set.applyTo(hintProgressContainer)
        } else {
            hintContainer.isVisible = false
        }
    }

    // region binding updates

    private fun setCashbackData(viewState: CashbackViewState) {
        // The cashback section follows availability, but setupAppearance hides it afterwards when
        // the appearance list does not name it.
        binding.checkoutLayout.layoutCashback.isVisible = viewState.isCashbackAvailable

        val balance = getPriceString(res, viewState.currency, getPrice(viewState.userAvailableCashbackBalance))
        val minCashbackAmount = getPriceString(res, viewState.currency, getPrice(viewState.minCashbackAmount))

        binding.checkoutLayout.textCashback.text = res.getString(R.string.cashback_available, balance)

        var cashbackDescr = res.getString(
            R.string.checkout_min_amount_limit_cashback_description,
            minCashbackAmount
        )

        val maxCashbackAmount = getPriceString(res, viewState.currency, getPrice(viewState.maxCashbackAmount))

        binding.checkoutLayout.subtextCashback.isVisible = true
        // The subtext wording depends on which limits are set: amount and percent, amount only, or
        // percent only. Each has a variant for a minimum above 0. With all three at zero the
        // subtext is hidden, and any other combination keeps the minimum-only text.
        if (viewState.maxCashbackAmount > 0 && viewState.maxCashbackPercent > 0) {
            cashbackDescr =
                if (viewState.minCashbackAmount > 0) {
                    res.getString(
                        R.string.checkout_min_max_amount_percent_limit_cashback_description,
                        minCashbackAmount, maxCashbackAmount,
                        "${viewState.maxCashbackPercent.toInt()}%",
                    )
                } else {
                    res.getString(
                        R.string.checkout_max_amount_percent_limit_cashback_description,
                        maxCashbackAmount,
                        "${viewState.maxCashbackPercent.toInt()}%",
                    )
                }
        } else if (viewState.maxCashbackAmount > 0 && viewState.maxCashbackPercent == 0.0) {
            cashbackDescr =
                if (viewState.minCashbackAmount > 0) {
                    res.getString(
                        R.string.checkout_min_max_amount_limit_cashback_description,
                        minCashbackAmount, maxCashbackAmount
                    )
                } else {
                    res.getString(
                        R.string.checkout_max_amount_limit_cashback_description,
                        maxCashbackAmount
                    )
                }
        } else if (viewState.maxCashbackPercent > 0 && viewState.maxCashbackAmount == 0.0) {
            cashbackDescr =
                if (viewState.minCashbackAmount > 0) {
                    res.getString(
                        R.string.checkout_min_amount_percent_limit_cashback_description,
                        minCashbackAmount, "${viewState.maxCashbackPercent.toInt()}%"
                    )
                } else {
                    res.getString(
                        R.string.checkout_max_amount_limit_cashback_description,
                        "${viewState.maxCashbackPercent.toInt()}%"
                    )
                }
        } else if (viewState.minCashbackAmount == 0.0 && viewState.maxCashbackAmount == 0.0 && viewState.maxCashbackPercent == 0.0) {
            binding.checkoutLayout.subtextCashback.isVisible = false
        }

        binding.checkoutLayout.subtextCashback.text = cashbackDescr
        binding.checkoutLayout.subtextCashback.setTextColor(appThemeHelper.greyTextColor)

        // With nothing paid by cashback, the input is editable and shows the normal hint. Once an
        // amount is applied, the input locks, shows an applied hint in the main text colour, hides
        // apply and shows cancel.
        if (viewState.paidByCashbackAmount == 0.0) {
            binding.checkoutLayout.inputCashback.setColoredHint(
                res.getString(R.string.edit_text_hint_cashback)
            )
        } else {
            binding.checkoutLayout.inputCashback.setColoredHint(
                res.getString(R.string.cashback_applied),
                appThemeHelper.mainTextColor
            )
            binding.checkoutLayout.textCashbackApply.isVisible = false
        }

        binding.checkoutLayout.inputCashback.setEditTextEnabled(viewState.paidByCashbackAmount == 0.0)

        binding.checkoutLayout.textCashbackCancel.isVisible = !(viewState.paidByCashbackAmount == 0.0)
    }

    private fun setDeliveryTimeData(viewState: DeliveryTimeViewState) {
        deliveryTimeAdapter.setItems(viewState.deliveryTimeTypeModels)
        deliveryTimeAdapter.notifyDataSetChanged()
        // The section hides when the view model has no delivery time models, whatever the view
        // state holds.
        binding.checkoutLayout.layoutCheckoutDeliveryTimeSection.isVisible =
            !viewModel.deliveryTimeModels.isEmpty()

        // The made-in-time informer appears only when the state provides one.
        viewState.madeDeliveryTimeInformer?.let {
            binding.checkoutLayout.madeInTimeInformer.isVisible = true
            binding.checkoutLayout.madeInTimeInformer.configure(it)
        } ?: run {
            binding.checkoutLayout.madeInTimeInformer.isVisible = false
        }

        binding.checkoutLayout.layoutDeliveryTime.isVisible = viewState.shouldShowDayTimeForDelivery
        binding.checkoutLayout.textOrderDate.text = viewState.dayForDeliveryText
        binding.checkoutLayout.textOrderTime.text = viewState.timeForDeliveryText

        // The date and time click listeners are rebound on each update, so the pickers open with
        // the latest lists and selected indexes.
        binding.checkoutLayout.layoutDate.setOnClickListener {
            val picker = CheckoutPicker(
                list = viewState.dayList,
                selectedIndex = viewState.dayIndex,
                onClick = { position ->
                    viewModel.onDayClicked(position)
                }
            )
            picker.show(parentFragmentManager, picker.tag)
        }

        binding.checkoutLayout.layoutTime.setOnClickListener {
            val picker = CheckoutPicker(
                list = viewState.timesList,
                selectedIndex = viewState.timeIndex,
                onClick = { position ->
                    viewModel.onTimeClicked(position)
                }
            )
            picker.show(parentFragmentManager, picker.tag)
        }
    }

    private fun setPaymentData(viewState: PaymentViewState) {
        // The change field is only offered for payment type 1
        binding.checkoutLayout.inputChange.isVisible = viewModel.getSelectedPaymentType() == 1 &&
                FirebaseRemoteConfig.getInstance().getBoolean("shouldShowChangeField")

        // The payment items are replaced whole, and the parent renderer then scrolls to the
        // selected payment type.
        paymentTypeAdapter.setItems(viewState.paymentTypeModels)
        paymentTypeAdapter.notifyDataSetChanged()
    }

    private fun setTipsData(viewState: TipsState?) {
        // A null tips state or null tip types hide both the tips block and its title.
        viewState?.let { state ->
            when {
                state.tipTypesModels == null -> {
                    binding.checkoutLayout.layoutTipsView.layoutTips.isVisible = false
                    binding.checkoutLayout.textTips.isVisible = false
                }
                else -> {
                    // The type switcher appears only when there is more than one TipTypeModel
                    // across all composites. With a single type the adapter is not refilled.
                    if (
                        state.tipTypesModels?.flatMap { it.items }?.filterIsInstance<TipTypeModel>()
                            ?.size!! > 1
                    ) {
                        binding.checkoutLayout.layoutTipsView.tipTypesRecyclerview.isVisible = true
                        tipTypesAdapter.setItems(state.tipTypesModels!!)
                        tipTypesAdapter.notifyDataSetChanged()
                    } else {
                        binding.checkoutLayout.layoutTipsView.tipTypesRecyclerview.isVisible = false
                    }

                    // Tip values are refilled only when present. A null list leaves the previous
                    // values in place.
                    state.tipValuesModels?.let {
                        tipValuesAdapter.setItems(it)
                        tipValuesAdapter.notifyDataSetChanged()
                    }

                    binding.checkoutLayout.layoutTipsView.textTipsDescription.text = state.description

                    binding.checkoutLayout.layoutTipsView.textTipsDescription.isVisible =
                        !state.description.isNullOrEmpty()

                    binding.checkoutLayout.layoutTipsView.inputTips.isVisible =
                        state.isCustomValueAllowed

                    // For percent tips, the computed sum shows when exactly one of a preset value
                    // (index not -1) and a custom value is in use. With both or neither in use it
                    // is hidden.
                    if (viewModel.getSelectedTipType() == "percent") {
                        binding.checkoutLayout.layoutTipsView.tipsSumLayout.isVisible = if (viewModel.getSelectedTipValueIndex() == -1 && !state.customTipValue.isNullOrEmpty()) {
                            true
                        } else
                            if (viewModel.getSelectedTipValueIndex() != -1 && state.customTipValue.isNullOrEmpty()) {
                                true
                            } else {
                                false
                            }

                        state.tipsAmount?.let {
                            setTipsAmount(it)
                        }

                        binding.checkoutLayout.layoutTipsView.inputTips.setHint(
                            res.getString(
                                R.string.checkout_enter_percentage
                            )
                        )
                        binding.checkoutLayout.layoutTipsView.inputTips.setImage(R.drawable.ic_sale)
                        binding.checkoutLayout.layoutTipsView.inputTips.setSingleLine(true)
                        // Percent entries are capped at 4 characters and amount entries at 6.
                        binding.checkoutLayout.layoutTipsView.inputTips.setMaxTextLength(4)
                    } else {
                        binding.checkoutLayout.layoutTipsView.inputTips.setHint(
                            res.getString(
                                R.string.checkout_enter_amount
                            )
                        )
                        binding.checkoutLayout.layoutTipsView.inputTips.setImage(R.drawable.ic_money)
                        binding.checkoutLayout.layoutTipsView.inputTips.setSingleLine(true)
                        binding.checkoutLayout.layoutTipsView.inputTips.setMaxTextLength(6)
                        binding.checkoutLayout.layoutTipsView.tipsSumLayout.isVisible = false
                    }

                    // Validate a custom tip against the configured minimum
                    val status = state.tipsSettings.status
                    // Custom tips are checked only for settings status 10 or 20, and only when no
                    // preset is selected. Example: with a minimum percent of 5, an entry of 3
                    // shows the error and 7 clears it. Text that does not parse as a number also
                    // clears it.
                    if (status == 10 || status == 20) {
                        if (viewModel.getSelectedTipType() == "percent") {
                            if (viewModel.getSelectedTipValueIndex() == -1 && !state.customTipValue.isNullOrEmpty()) {
                                val value = state.customTipValue?.toDoubleOrNull()
                                if (value == null || value >= state.tipsSettings.minAmount.percent) {
                                    binding.checkoutLayout.layoutTipsView.inputTips.clearError()
                                } else {
                                    binding.checkoutLayout.layoutTipsView.inputTips.showError()
                                }
                            }
                        } else if (viewModel.getSelectedTipType() == "amount") {
                            if (viewModel.getSelectedTipValueIndex() == -1 && !state.customTipValue.isNullOrEmpty()) {
                                val value = state.customTipValue?.toDoubleOrNull()
                                if (value == null || value >= state.tipsSettings.minAmount.amount) {
                                    binding.checkoutLayout.layoutTipsView.inputTips.clearError()
                                } else {
                                    binding.checkoutLayout.layoutTipsView.inputTips.showError()
                                }
                            }
                        }
                    }
                }
            }
        } ?: run {
            binding.checkoutLayout.layoutTipsView.layoutTips.isVisible = false
            binding.checkoutLayout.textTips.isVisible = false
        }
    }

    /**
     * A null amount hides the sum row. Any value, zero included, shows the row formatted in the
     * view model's currency.
     */
    private fun setTipsAmount(tipsAmount: Double?) {
        tipsAmount?.let {
            binding.checkoutLayout.layoutTipsView.tipsSumLayout.isVisible = true
            binding.checkoutLayout.layoutTipsView.textTipsSum.setElementText(
                getPriceString(
                    res,
                    viewModel.currency,
                    getPrice(it)
                )
            )
        } ?: run {
            binding.checkoutLayout.layoutTipsView.tipsSumLayout.isVisible = false
        }
    }

    // endregion

    private fun setPricesData(pricesView: PricesViewState) {
        val currency = pricesView.currency
        binding.checkoutLayout.apply {
            textDeliveryPrice.text = getPriceString(
                res,
                currency,
                pricesView.deliveryPrice.getPrice()
            )
        }
        // The button shows a second, pre-discount price only when it is higher than the total. For
        // example, 120 before and 100 after shows both, while equal prices show one.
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
            // The promo and cashback rows appear only for amounts above 0. The tips row also needs
            // an amount above 0 and hides when it is null.
            pricesLayout.layoutPricePromo.isVisible =
                pricesView.totalPromoDiscountsAmount > 0
            pricesLayout.textPriceCashback.text = getPriceString(
                res,
                currency,
                pricesView.cashbackDiscount.getPrice()
            )
            pricesLayout.layoutPriceCashback.isVisible =
                pricesView.cashbackDiscount > 0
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
            // Taxes hide when the view model's status is "disabled" or when the amount is null.
            if (viewModel.taxesStatus == "disabled") {
                pricesLayout.layoutPriceTaxes.isGone = true
            } else {
                pricesLayout.layoutPriceTaxes.isGone = pricesView.totalTaxesAmount == null
            }
            // The service fee row takes its title and amount from the commission fields and hides
            // when there is no commission amount.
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
        // Renders one delivery type chip. A discount of 0 shows no subtext, and 15 shows "-15%". A
        // tap reports the item's type code to the view model.
        return ViewRenderer(R.layout.item_filter, DeliveryTypeModel::class.java) { item, finder, _ ->
            val filter = finder.find<DotsFilter>(R.id.filter)
            filter.apply {
                setText(item.title)
                setSubtext(if (item.deliveryTypeDiscount == 0) {
                    null
                } else {
                    "-${item.deliveryTypeDiscount}%"
                })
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
        // The same chip as for delivery types, without a discount subtext. A tap reports the time
        // type.
        return ViewRenderer(R.layout.item_filter, DeliveryTimeModel::class.java) { item, finder, _ ->
            val filter = finder.find<DotsFilter>(R.id.filter)
            filter.apply {
                setText(item.title)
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
        // The same chip as for delivery types, without a discount subtext. A tap reports the
        // payment type, which setPaymentData and setupAppearance check against 1 for the change
        // field.
        return ViewRenderer(R.layout.item_filter, PaymentTypeModel::class.java) { item, finder, _ ->
            val filter = finder.find<DotsFilter>(R.id.filter)
            filter.apply {
                setText(item.title)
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
        // Percent types show a fixed label. Amount types append currency text built from both
        // values of viewModel.currency. Any other type string keeps the chip's previous text.
        return ViewRenderer(R.layout.item_filter, TipTypeModel::class.java) { item, finder, _ ->
            val filter = finder.find<DotsFilter>(R.id.filter)
            filter.apply {
                when (item.type) {
                    "percent" -> {
                        setText(res.getString(R.string.checkout_percent_text))
                    }
                    "amount" -> {
                        setText("${res.getString(R.string.checkout_amount_text)}" +
                                " ${getString(R.string.general_currency_without_amount, viewModel.currency.first, viewModel.currency.second)}")
                    }
                }
                if (item.isSelected) {
                    setSelectedFilter()
                } else {
                    setUnselectedFilter()
                }
                setOnClickListener {
                    // Clears the custom tip entry first, and the text watcher reports that while
                    // tracking is on. The new type is reported only after the keyboard is closed.
                    binding.checkoutLayout.layoutTipsView.inputTips.setText(null)
                    binding.checkoutLayout.layoutTipsView.inputTips.hideKeyboard()
                    binding.checkoutLayout.layoutTipsView.inputTips.clearFocus()
                    viewModel.onTipTypeClicked(item.type)
                }
            }
        }
    }

    private fun createTipValuesRenderer(): ViewRenderer<TipValueModel, ViewFinder> {
        // Percent values read like "10%", and amount values are formatted as prices in the current
        // currency.
        return ViewRenderer(R.layout.item_tip_variant, TipValueModel::class.java) { item, finder, _ ->
            val filter = finder.find<DotsTipVariant>(R.id.variant)
            filter.apply {
                when (item.type) {
                    "percent" -> {
                        this.setText("${item.value}%")
                    }
                    "amount" -> {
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
                        // Either status of a preset tap also clears the custom entry afterwards
                        // and closes the keyboard.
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
                    binding.checkoutLayout.layoutTipsView.inputTips.setText(null)
                    binding.checkoutLayout.layoutTipsView.inputTips.hideKeyboard()
                    binding.checkoutLayout.layoutTipsView.inputTips.clearFocus()
                }
            }
        }
    }

    private fun setUserAddressesPicker(addresses: List<UserAddress>, pickerSelectedIndex: Int) {
        // Each entry is the address title or, without one, a name built from street and house. An
        // extra last entry adds an address, so its index equals addresses.size.
        val pickerList = addresses.map {
            it.title ?: getAddressFormattedName(res, it.street, it.house)
        }.toMutableList()
        pickerList.add(res.getString(R.string.picker_add_address))
        binding.checkoutLayout.layoutEditAddress.layoutAddress.setOnClickListener {
            // Tracking pauses while the picker is open and resumes on a choice or a dismissal.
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
        // Restores the normal icon tint and divider colour that a USER_ADDRESS error turned red.
        binding.checkoutLayout.layoutEditAddress.imgAddress.imageTintList =
            ColorStateList.valueOf(appThemeHelper.mainTextColor)
        binding.checkoutLayout.layoutEditAddress.dividerView.setBackgroundColor(appThemeHelper.strokeColor)
        when (position) {
            // The entry after the addresses is the "add address" item
            addresses.size -> {
                transitionTo(
                    R.id.checkoutFragment_toCreateNewAddressFragment,
                    false
                )
            }
            else -> {
                // Fills flat, stage and note from the chosen address before telling the view model
                // which address was picked.
                val selectedAddress = addresses[position]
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
            ColorStateList.valueOf(appThemeHelper.mainTextColor)
        binding.checkoutLayout.layoutEditAddress.dividerView.setBackgroundColor(appThemeHelper.strokeColor)
        // Company addresses have no add entry, so the position indexes the list directly. Only the
        // address id goes to the view model.
        val selectedAddress = addresses[position]
        viewModel.onCompanyAddressClicked(selectedAddress.id)
    }


    private fun createParentDeliveryTypesRenderer(): CompositeViewRenderer<FiltersCompositeModel, ViewFinder> {
        // The inner list gets a wrapping flex layout and scrolls to the selected delivery type,
        // but only when a type is selected (index not -1). The parent renderers for times,
        // payments and tip types below follow the same pattern with their own selected index.
        return CompositeViewRenderer(
            R.layout.item_filters,
            R.id.recycler_view,
            FiltersCompositeModel::class.java
        ) { _, finder, _ ->
            if (viewModel.getSelectedDeliveryTypeIndex() != -1) {
                val recyclerView = finder.find<RecyclerView>(R.id.recycler_view)
                makeFlexRecyclerView(recyclerView)
                recyclerView.smoothSnapToPosition(requireContext(), viewModel.getSelectedDeliveryTypeIndex())
            }
        }
    }

    private fun createParentDeliveryTimesRenderer() =
        CompositeViewRenderer<FiltersCompositeModel, ViewFinder>(
            R.layout.item_filters,
            R.id.recycler_view,
            FiltersCompositeModel::class.java
        ) { _, finder, _ ->
            if (viewModel.getSelectedDeliveryTimeIndex() != -1) {
                val recyclerView = finder.find<RecyclerView>(R.id.recycler_view)

                makeFlexRecyclerView(recyclerView)

                with(requireContext()) {
                    recyclerView.smoothSnapToPosition(this, viewModel.getSelectedDeliveryTimeIndex())
                }
            }
        }

    private fun createParentPaymentTypesRenderer() =
        CompositeViewRenderer<FiltersCompositeModel, ViewFinder>(
            R.layout.item_filters,
            R.id.recycler_view,
            FiltersCompositeModel::class.java
        ) { _, finder, _ ->
            if (viewModel.getSelectedPaymentTypeIndex() != -1) {
                val recyclerView = finder.find<RecyclerView>(R.id.recycler_view)

                makeFlexRecyclerView(recyclerView)

                with(requireContext()) {
                    recyclerView.smoothSnapToPosition(this, viewModel.getSelectedPaymentTypeIndex())
                }
            }
        }

    private fun createParentTipTypesRenderer() =
        CompositeViewRenderer<FiltersCompositeModel, ViewFinder>(
            R.layout.item_filters,
            R.id.recycler_view,
            FiltersCompositeModel::class.java
        ) { _, finder, _ ->
            if (viewModel.getSelectedTipTypeIndex() != -1) {
                val recyclerView = finder.find<RecyclerView>(R.id.recycler_view)

                makeFlexRecyclerView(recyclerView)

                with(requireContext()) {
                    recyclerView.smoothSnapToPosition(this, viewModel.getSelectedTipTypeIndex())
                }
            }
        }

    private fun createParentTipValuesRenderer() =
        CompositeViewRenderer<FiltersCompositeModel, ViewFinder>(
            R.layout.item_tips_filters,
            R.id.recycler_view,
            FiltersCompositeModel::class.java
        ) { model, finder, _ ->
            val recyclerView = finder.find<RecyclerView>(R.id.recycler_view)
            // A grid with one column per tip value, where every item spans one column, keeps all
            // values in a single row. Four values give four equal columns.
            val layoutManager = GridLayoutManager(requireContext(), model.items.size)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = 1
            }
            recyclerView.layoutManager = layoutManager

            // Scrolls to the selected tip value only when one is selected.
            if (viewModel.getSelectedTipValueIndex() != -1) {
                with(requireContext()) {
                    recyclerView.smoothSnapToPosition(this, viewModel.getSelectedTipValueIndex())
                }
            }
        }

    private fun setPhoneMask(phone: String?) {
        // Without a mask nothing is attached, and the phone input keeps its plain behaviour.
        if (!phone.isNullOrEmpty()) {
            // Returning false leaves editor actions to their default handling.
            binding.checkoutLayout.layoutUserInfo.inputPhone?.editText?.setOnEditorActionListener { _, _, _ ->
                false
            }

            val formattedPhone = formatPhoneMask(phone)

            // The mask from formatPhoneMask formats the input as it changes. Once every slot is
            // filled, the cleaned digits (or the extracted value if cleaning yields null) and the
            // formatted text go to the view model, and the keyboard closes.
            val listener = MaskedTextChangedListener(
                    formattedPhone,
                    binding.checkoutLayout.layoutUserInfo.inputPhone!!.editText,
                    object : MaskedTextChangedListener.ValueListener {
                        override fun onTextChanged(
                                maskFilled: Boolean,
                                extractedValue: String,
                                formattedValue: String
                        ) {
                            if (maskFilled) {
                                val str = removeExtraCharsFromPhone(formattedValue)
                                viewModel.onPhoneNumberComplete(str ?: extractedValue)
                                viewModel.onMaskedPhoneChanged(formattedValue)

                                binding.checkoutLayout.layoutUserInfo.inputPhone.hideKeyboard()
                            }
                        }
                    })

            binding.checkoutLayout.layoutUserInfo.inputPhone?.editText?.inputType = InputType.TYPE_CLASS_PHONE
            binding.checkoutLayout.layoutUserInfo.inputPhone?.editText?.addTextChangedListener(listener)
            // The mask listener also implements OnFocusChangeListener, so it is registered for
            // focus changes as well as text changes.
            binding.checkoutLayout.layoutUserInfo.inputPhone?.editText?.onFocusChangeListener = listener
        }
    }

    private fun makeFlexRecyclerView(recyclerView: RecyclerView) {
        // Chips flow left to right and wrap onto new lines.
        val flexLayoutManager = SafeFlexboxLayoutManager(requireContext()).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
            flexWrap = FlexWrap.WRAP
        }

        recyclerView.layoutManager = flexLayoutManager
    }

    private fun makeTipsFlexRecyclerView(recyclerView: RecyclerView) {
        // Items stay on one row with space spread evenly and are aligned to the top.
        val flexLayoutManager = SafeFlexboxLayoutManager(requireContext()).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.SPACE_EVENLY
            flexWrap = FlexWrap.NOWRAP
            alignItems = AlignItems.FLEX_START
        }

        recyclerView.layoutManager = flexLayoutManager
    }

    override fun onResume() {
        super.onResume()

        // A destination left over from a transition that did not finish is navigated to without
        // animation once the screen is back. The button animation is stopped first.
        destinationId?.let { id ->
            binding.button.animateButton(false)
            transitionTo(id, animate = false, bundle = destinationBundle)
        }
    }

    override fun onPause() {
        super.onPause()
        // The view model state is saved on every pause, in a coroutine launched in the fragment's
        // lifecycle scope.
        lifecycleScope.launch { viewModel.saveState() }

        // Stops the button animation and clears the transition view's animation. If this happens
        // mid-transition, destinationId remains for onResume to finish.
        transitionAnimation.cancel()
        binding.button.animateButton(false)
        binding.transitionView.clearAnimation()
    }

    private fun transitionTo(id: Int, animate: Boolean = true, bundle: Bundle? = null) {
        // The destination is recorded first, so onResume can still reach it if the screen pauses
        // before navigating.
        destinationId = id
        destinationBundle = bundle

        if (animate) {
            // The transition view is rounded with a radius of half its height, giving the pill or
            // circle shape that the scale animation then enlarges 36 times.
            with(binding.transitionView!!) {
                setRoundedCorners(
                        appThemeHelper.primaryColor,
                        null,
                        0f,
                        binding.transitionView.height / 2
                )
                visibility = View.VISIBLE
            }

            binding.transitionView.startAnimation(transitionAnimation)
            // Navigation waits the same duration as the animation, and transitionStarted is lifted
            // just before it.
            runAfterDelay(
                    resources.getInteger(R.integer.integer_CheckoutTransitionAnimationDuration).toLong()
            ) {
                transitionStarted = false
                findNavController().navigate(id)
            }
        } else {
            transitionStarted = false

            // With a bundle the navigation carries it. On either path, both pending fields are
            // cleared after navigating.
            bundle?.let {
                findNavController().navigate(id, bundle)
                destinationId = null
                destinationBundle = null
                return
            }

            findNavController().navigate(id)
            destinationId = null
            destinationBundle = null
        }
    }

    //region Dialogs
    private fun handlePortmonePaymentCancel() {
        // Pay relaunches the Portmone contract with the stored parameters. Back goes to active
        // orders.
        val dialog = BaseDialogFragment(
                context = requireContext(),
                title = res.getString(R.string.order_pay_alert_title),
                message = res.getString(R.string.order_pay_alert_msg),
                positiveButtonTitle = res.getString(R.string.order_pay_alert_pay),
                negativeButtonTitle = res.getString(R.string.order_pay_alert_back),
                positiveButtonClickListener = { dialog, _ ->
                    resultLauncher.launch(portmonePaymentParams)
                    dialog.dismiss()
                },
                negativeButtonClickListener = { dialog, _ ->
                    dialog.dismiss()

                    findNavController().navigate(R.id.checkoutFragment_toActiveOrdersFragment)
                })

        dialog.show()
    }
    //endregion

    //region Online payment
    private fun handleBill(bill: Bill) {
        // Successful Portmone payments lead to the complete screen, marked as an online payment
        // and keeping the from-active-orders flag, which is false when the argument is absent.
        val bundle = bundleOf(
                ARG_IS_FROM_ACTIVE_ORDERS to (arguments?.getBoolean(ARG_IS_FROM_ACTIVE_ORDERS) ?: false),
                ARG_IS_FROM_ONLINE_PAYMENT to true
        )

        findNavController().navigate(R.id.checkoutFragment_toOrderCompleteFragment, bundle)
    }
    //endregion

    private fun resolveTipsAmountValidation(pair: Pair<Double, Double>) {
    }

}
