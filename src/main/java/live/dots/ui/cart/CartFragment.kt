/*
 * Shows the shopping cart screen: the fragment asks CartViewModel to load the cart, collects its
 * flows for view state, currency, prices and popup data, and splits each data list by model type
 * across four RecyclerViews. Those lists are a header list, a cart-items list driven by
 * CartItemsAdapter, a list of extras and hints, and a two-column grid of recommended items. The
 * checkout button first checks the minimum order amount, then goes straight to checkout or, when a
 * remote config flag is set, first shows the recommended-items sheet once. Taps on items open
 * ItemBottomFragment, and its add and favorite callbacks go back to the view model. Adapters and
 * renderers must be created in onViewCreated before any data arrives, and the currency pair must
 * have been emitted before data is bound, because setData and every price renderer read it.
 */
package live.dots.ui.cart

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.idapgroup.keyboardktx.onKeyboardShowChanged
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import live.dots.R
import live.dots.databinding.FragmentCartBinding
import live.dots.model.cart.CartInfoPopupData
import live.dots.model.item.modifiers.Modifier
import live.dots.ui.cart.recommended.RecommendedItemsFragment
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.createCartPromotionRenderer
import live.dots.ui.common.createDeliveryHintRenderer
import live.dots.ui.common.createMinAmountHintRenderer
import live.dots.ui.common.createMinOrderAmountHintRenderer
import live.dots.ui.common.createPackageRenderer
import live.dots.ui.common.custom.DotsTextView
import live.dots.ui.common.custom.DotsVerticalCounter
import live.dots.ui.companies.bottominfo.PromotionBottomFragment
import live.dots.ui.companies.bottominfo.item.ItemBottomFragment
import live.dots.ui.models.cart.CartAppliedDiscountsModel
import live.dots.ui.models.cart.CartHintsModel
import live.dots.ui.models.cart.CartItemModel
import live.dots.ui.models.cart.CartItemPromotionModel
import live.dots.ui.models.cart.CartTitleModel
import live.dots.ui.models.cart.CutleryCartItemModel
import live.dots.ui.models.cart.MinAmountHintModel
import live.dots.ui.models.cart.MinDeliveryHintModel
import live.dots.ui.models.cart.MinOrderAmountHintModel
import live.dots.ui.models.cart.PackageModel
import live.dots.ui.models.company.CategoryCartInfoModel
import live.dots.ui.models.company.CategoryInfoModel
import live.dots.ui.models.company.CompanyNameModel
import live.dots.ui.models.item.ItemModel
import live.dots.utils.extensions.clickWithThrottle
import live.dots.utils.extensions.createCartItemTitle
import live.dots.utils.extensions.setRoundedBottomCorners
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.extensions.setRoundedTopCorners
import live.dots.utils.getDistanceBetweenViews
import live.dots.utils.getModifiersTextInCartItem
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.getStringResourceByName
import live.dots.utils.helpers.ImageHelper
import live.dots.utils.helpers.TextHelper
import live.dots.utils.helpers.schedulers.PromotionScheduleHelper
import live.dots.utils.runAfterDelay

@AndroidEntryPoint
class CartFragment: Hilt_CartFragment(R.layout.fragment_cart) {

    /**
     * Set in onCreateView; the binding getter below throws a NullPointerException if it is read
     * while this is null.
     */
    private var _binding: FragmentCartBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment, so the view model outlives view recreation but not the fragment
     * itself.
     */
    internal val viewModel: CartViewModel by viewModels()

    @Inject
    lateinit var promotionScheduleHelper: PromotionScheduleHelper

    @Inject
    lateinit var imageHelper: ImageHelper

    /**
     * First element unused here; the second is printed as the currency label in the minimum-order
     * message, and the whole pair goes to getPriceString. Reading it before the currency flow has
     * emitted throws UninitializedPropertyAccessException.
     */
    private lateinit var currency: Pair<String, String>

    /**
     * Each adapter is created and given its renderers in onViewCreated; setData later only swaps
     * their item lists.
     */
    private lateinit var mainAdapter: RendererRecyclerViewAdapter
    private lateinit var titleAdapter: RendererRecyclerViewAdapter
    private lateinit var recommendedAdapter: RendererRecyclerViewAdapter

    /**
     * Rebuilt on every Data emission in setData, so it is uninitialized until the first data
     * arrives, which the currency collector checks for.
     */
    private lateinit var cartItemsAdapter: CartItemsAdapter
    private lateinit var dataSource: List<ViewModel>
    /**
     * Rows shown by cartItemsAdapter; deleteItem removes entries from this list by position and
     * then notifies that adapter.
     */
    private var cartItems = mutableListOf<CartItemModel>()
    private var shouldShowPlusButton: Boolean = false
    /**
     * When true, the first checkout press with recommendations available shows
     * RecommendedItemsFragment instead of navigating.
     */
    private var recommendedAsBottomSheet: Boolean = false

    private var minDeliveryPrice: Double? = null

    /**
     * Ends the deleteAllItems loop; it is set to true once cartItems is empty and is not set back
     * to false in this class.
     */
    var mStopHandler = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container itself.
        _binding = FragmentCartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Header rows: company name, category info and the minimum-order hint, filled by setData.
        binding.titleRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        titleAdapter = RendererRecyclerViewAdapter()
        binding.titleRecyclerView.adapter = titleAdapter

        // Its adapter is not set here; setData assigns a new CartItemsAdapter each time data
        // arrives.
        binding.cartItemsRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        binding.mainRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mainAdapter = RendererRecyclerViewAdapter()
        binding.mainRecyclerView.adapter = mainAdapter

        // Recommended items are laid out two per row.
        binding.recommendedRecyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        recommendedAdapter = RendererRecyclerViewAdapter()
        binding.recommendedRecyclerView.adapter = recommendedAdapter

        // Each renderer is bound to one model class, so setItems on this adapter only needs models
        // of the registered types.
        with(titleAdapter) {
            registerRenderer(createTitleRenderer())
            registerRenderer(createCategoryInfoTextRenderer())
            registerRenderer(createMinOrderAmountHintRenderer(requireContext(), appThemeHelper))
        }

        with(mainAdapter) {
            // Same call as the other lines in this block; the explicit receiver makes no
            // difference inside with.
            this@with.registerRenderer(createCartItemRenderer())
            registerRenderer(createCutleryItemRenderer())
            registerRenderer(createCategoryTitleRenderer())
            registerRenderer(createPackageRenderer(requireContext(), appThemeHelper))
            registerRenderer(createHintsTitleRenderer())
            registerRenderer(createDeliveryHintRenderer(requireContext(), appThemeHelper))
            // The trailing lambda runs when a minimum-amount hint is tapped and opens
            // PromotionBottomFragment for the tapped value with an empty completion.
            registerRenderer(
                createMinAmountHintRenderer(
                    requireContext(),
                    appThemeHelper
                ) {
                    PromotionBottomFragment(it) {}.also { fragment ->
                        fragment.show(parentFragmentManager, fragment.tag)
                    }
                })
            registerRenderer(createAppliedPromotionsTitleRenderer())
            // Tapping a cart promotion opens the same PromotionBottomFragment sheet as the
            // minimum-amount hint.
            registerRenderer(createCartPromotionRenderer(requireContext(), appThemeHelper){
                PromotionBottomFragment(it) {}.also { fragment ->
                    fragment.show(parentFragmentManager, fragment.tag)
                }
            })
        }

        with(recommendedAdapter) {
            registerRenderer(createRecommendedItemRenderer())
        }

        // FirebaseRemoteConfig.getBoolean returns false when the key has no value, so both flags
        // default to off.
        shouldShowPlusButton = FirebaseRemoteConfig.getInstance().getBoolean("shouldShowPlusButton")
        recommendedAsBottomSheet = FirebaseRemoteConfig.getInstance().getBoolean("recommendedAsBottomSheet")
        // Loading is triggered here; results come back through viewState, which setObserving
        // starts collecting two lines later.
        viewModel.getCartItems()
        setupView()
        setObserving()
        setupListeners()
    }

    /**
     * The back callback is added only in setupListeners, which runs from onViewCreated, so after a
     * pause this fragment no longer intercepts back until its view is created again.
     */
    override fun onPause() {
        super.onPause()
        onBackPressCallback.remove()
    }

    /**
     * Applies theme colors and static toolbar and button texts; the details icon is the delete
     * icon that opens the clear-cart dialog.
     */
    private fun setupView() {
        binding.containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.toolbar.setDetailsImage(R.drawable.ic_delete)
        binding.toolbar.setToolbarTitle(res.getString(R.string.cart_toolbar_title))
        binding.button.setButtonTitle(res.getString(R.string.cart_order_checkout))
        binding.mainRecyclerView.setBackgroundColor(appThemeHelper.backgroundColor)
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the window's statusBarColor to take
        // effect.
        activity?.window?.let {
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.statusBarColor = appThemeHelper.statusBarBackgroundColor
        }
    }

    /**
     * Wires toolbar, checkout button, keyboard visibility and system back; called once per view
     * creation from onViewCreated.
     */
    private fun setupListeners() {
        binding.toolbar.setOnBackClick {
            findNavController().navigateUp()
        }
        binding.toolbar.setOnDetailsClick {
            showClearCartDialog()
        }
        // Checkout has three outcomes: an error dialog when the minimum order is not met, the
        // recommended-items sheet on the first press when enabled, or navigation to checkout.
        binding.button.setOnClick {
            if (!viewModel.isMinOrderSatisfied()) {
                // Relies on minOrderAmountHint being non-null whenever isMinOrderSatisfied is
                // false; otherwise the !! throws.
                viewModel.minOrderAmountHint!!.let {
                    // Example: minPrice 20.0 and calculatedPrice 5.5 format as "20.00" and "5.50"
                    // and fill the two strings, joined by ". ". String.format uses the default
                    // locale, so the decimal separator can be a comma.
                    val orderText =
                        res.getString(R.string.min_order_amount,
                            "%.2f".format(it.minPrice),
                            it.currency.second) +
                            ". " +
                            res.getString(R.string.min_order_amount_order_more,
                                "%.2f".format(it.calculatedPrice),
                                it.currency.second)
                    showDialog(res.getString(R.string.general_oops), orderText)
                }
            } else {
                // With no recommendations or no company id there is nothing to offer, so the
                // button goes straight to checkout.
                if (viewModel.recommendedItems.isEmpty() || viewModel.companyId == null) {
                    findNavController().navigate(
                        R.id.cartFragment_toCheckoutFragment,
                        viewModel.cutleryCount?.let {
                            bundleOf(
                                "arg_cutlery_count" to it
                            )
                        } ?: bundleOf())
                } else {
                    // isRecommendedShown becomes true through recommendedItemsDidShow, so the
                    // sheet appears at most once; the next press takes the else branch and
                    // navigates with the cutlery count.
                    if (recommendedAsBottomSheet &&
                        !viewModel.isRecommendedShown) {
                        // The sheet's completion navigates to checkout without the cutlery
                        // argument bundle.
                        RecommendedItemsFragment.newInstance(viewModel.recommendedItems, viewModel.companyId!!) {
                            findNavController().navigate(
                                R.id.cartFragment_toCheckoutFragment
                            )
                        }.also{
                            // Marked as shown before the sheet is displayed, so a quick second
                            // press cannot open a second sheet.
                            viewModel.recommendedItemsDidShow()
                            it.show(parentFragmentManager, it.tag)
                        }
                    } else {
                        findNavController().navigate(
                            R.id.cartFragment_toCheckoutFragment,
                            viewModel.cutleryCount?.let {
                                bundleOf(
                                    "arg_cutlery_count" to it
                                )
                            } ?: bundleOf())
                    }
                }
            }
        }

        activity?.onKeyboardShowChanged { keyboardShown, _ ->
            if (binding.button == null) return@onKeyboardShowChanged
            // While the software keyboard is open the checkout button is made fully transparent;
            // alpha 1 restores it when the keyboard closes.
            binding.button.alpha = if (keyboardShown) 0f else 1f
        }

        // Registered with the activity as lifecycle owner, so the callback lives with the activity
        // until onPause removes it.
        activity?.onBackPressedDispatcher?.addCallback(requireActivity(), onBackPressCallback)
    }

    /**
     * Plays the 300 ms slide-out on the row, then removes the item at position from cartItems once
     * the animation has run.
     */
    private fun deleteItem(rowView: View, position: Int) {
        // The duration set here must match the 300 ms delay below, so the row is removed as the
        // animation ends.
        val swipeAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_out).apply {
            duration = 300
        }
        rowView.startAnimation(swipeAnimation)
        Handler(Looper.getMainLooper()).postDelayed({
            // If the list was emptied while the animation ran, there is nothing to remove and
            // removeAt would throw.
            if (cartItems.isEmpty()) {
                return@postDelayed
            }
            // position must still be a valid index when the delay ends; deleteAllItems always
            // passes 0.
            cartItems.removeAt(position)
            cartItemsAdapter.notifyItemRemoved(position)
            cartItemsAdapter.notifyDataSetChanged()
        }, 300)
    }

    /**
     * Deletes rows one at a time from the top, each with the slide-out animation, and calls
     * completion once cartItems is empty.
     */
    fun deleteAllItems(completion: () -> Unit) {

        val handler = Handler(Looper.getMainLooper())

        // Example with three items: runs at 0, 320 and 640 ms each start an animation whose
        // removal lands at 300, 620 and 940 ms; the run at 960 ms finds the list empty, sets
        // mStopHandler and calls completion.
        val runnable = object : Runnable {
            override fun run() {
                // Checked first, so completion fires on the run after the last removal, and also
                // at once if the list is already empty.
                if (cartItems.isEmpty()) {
                    mStopHandler = true
                    completion()
                    handler.removeCallbacksAndMessages(null)
                }

                if (!mStopHandler) {
                    // Only a row that currently has a view holder can be animated; if position 0
                    // has none, nothing is re-posted and the loop stops without calling
                    // completion.
                    binding.cartItemsRecyclerView.findViewHolderForAdapterPosition(0)?.itemView?.let { rowView ->
                        deleteItem(rowView, 0)
                        // 320 ms is slightly longer than the 300 ms removal delay in deleteItem,
                        // so each row is gone before the next row 0 is looked up.
                        val animationDuration = 320L
                        handler.postDelayed(this, animationDuration)
                    }
                } else {
                    // Drops any pending run of this runnable once the stop flag is set.
                    handler.removeCallbacksAndMessages(null)
                }
            }
        }

        // Запускать Runnable нужно на главном (UI) потоке
        requireActivity().runOnUiThread(runnable)
    }

    private fun showClearCartDialog() {
        // Confirmation dialog for emptying the cart: the positive button dismisses and clears the
        // cart via clearCartAndNavigateUp, the negative button only dismisses.
        val dialog = BaseDialogFragment(
            requireContext(),
            res.getString(R.string.order_alert_delete_title),
            res.getString(R.string.order_alert_delete_msg),
            res.getString(R.string.order_alert_delete_yes),
            res.getString(R.string.order_alert_delete_no),
            positiveButtonClickListener = { dialog, _ -> dialog.dismiss()
                                            // Blocks until the cart is cleared
                                            runBlocking {
                                                clearCartAndNavigateUp()
                                            } },
            negativeButtonClickListener = { dialog, _ -> dialog.dismiss() }
        )
        dialog.show()
    }

    private fun showAppliedPromotionsDialog() {
        // Single-button informational dialog, opened from the info icon on the applied-promotions
        // title row.
        val dialog = BaseDialogFragment(
            requireContext(),
            res.getString(R.string.general_important),
            res.getString(R.string.cart_applied_alert_text),
            res.getString(R.string.general_ok),
            null,
            positiveButtonClickListener = { dialog, _ -> dialog.dismiss() },
            negativeButtonClickListener = null
        )
        dialog.show()
    }

    /**
     * All four collectors run in the view lifecycle scope, so they are cancelled when the view is
     * destroyed and restarted by the next onViewCreated.
     */
    private fun setObserving() {
        viewModel.viewState.onEach { viewState ->
            when (viewState) {
                is ViewState.Data -> {
                    // Each Data emission rebuilds every list on the screen; error states show a
                    // dialog and any other state is ignored.
                    setData(viewState.data)
                }
                is ViewState.Error -> showErrorDialog(viewState.error)
                else -> Unit
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.currency.onEach {
            // Stored before notifying, so rows rebound by the adapter read the new pair through
            // the renderers in this class.
            currency = it
            // The adapter exists only after the first data has arrived
            if (::cartItemsAdapter.isInitialized) {
                cartItemsAdapter.notifyDataSetChanged()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // A null emission is skipped, so the button keeps its previous prices and enabled state.
        viewModel.prices.onEach { priceData ->
            priceData?.let { data ->
                binding.button.setPrices(data.first, data.second)
                // Example: a pair of (15.0, 0.0) shows both prices but disables the button; any
                // second value above zero enables it.
                binding.button.setButtonEnabled(data.second > 0)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Null popup data is passed through and ignored inside showCartPopupData.
        viewModel.showCartInfoPopupData.onEach { cartPopupData ->
            showCartPopupData(cartPopupData)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Splits one mixed list by model type into the header, cart-item, extras and recommended
     * lists. Order inside each list follows the filter order here, not the order of data.
     */
    private fun setData(data: List<ViewModel>) {
        titleAdapter.also {
            // Header order is fixed: company name rows, then category info, then the minimum-order
            // hint.
            it.setItems(data.filterIsInstance<CompanyNameModel>() +
                    data.filterIsInstance<CategoryInfoModel>() +
                    data.filterIsInstance<MinOrderAmountHintModel>())
            it.notifyDataSetChanged()
        }
        cartItems = data.filterIsInstance<CartItemModel>().toMutableList()
        // A new adapter is built from the fresh list and the current currency;
        // onOpenBottomSheetClickListener is its callback for opening an item sheet.
        cartItemsAdapter = CartItemsAdapter(requireContext(), cartItems, appThemeHelper, promotionScheduleHelper, currency, viewModel, this::onOpenBottomSheetClickListener)
        binding.cartItemsRecyclerView.adapter = cartItemsAdapter
        cartItemsAdapter.notifyDataSetChanged()
        // Rows appear grouped by type in this order whatever their position in data. For example,
        // a CartTitleModel placed first in data still renders last, as the recommended-items
        // heading.
        dataSource = data.filterIsInstance<CutleryCartItemModel>() +
                data.filterIsInstance<PackageModel>() +
                data.filterIsInstance<CartHintsModel>() +
                data.filterIsInstance<MinDeliveryHintModel>() +
                data.filterIsInstance<MinAmountHintModel>() +
                data.filterIsInstance<CartAppliedDiscountsModel>() +
                data.filterIsInstance<CartItemPromotionModel>() +
                data.filterIsInstance<CartTitleModel>()
        with(mainAdapter) {
            setItems(dataSource)
            notifyDataSetChanged()
        }

        // True when every count is zero, and also when the list is empty. Example: counts [0, 0]
        // or [] clear the cart id, while [0, 2] keeps it.
        if (cartItems.none { !(it.count == 0) }) {
            viewModel.clearCartId()
        }

        // setting data for recommended items
        with(recommendedAdapter) {
            // Only ItemModel entries go to the two-column recommended grid.
            setItems(data.filterIsInstance<ItemModel>())
            notifyDataSetChanged()
        }
    }

    private fun onOpenBottomSheetClickListener(itemModel: CartItemModel) {
        // Opens the item sheet with the row's chosen modifiers preselected.
        showItemBottomSheetFragment(itemModel.item.id, itemModel.item.count, selectedModifiers = itemModel.modifiers)
    }

    private fun showCartPopupData(cartPopupData: CartInfoPopupData?) {
        cartPopupData?.let {
            // Each message is followed by a blank line. Example: ["A", "B"] becomes "A\n\nB\n\n",
            // which the trim below turns into "A\n\nB".
            val mes = StringBuilder()
            it.messages.forEach { message ->
                mes.append("$message\n\n")
            }
            // The trim predicate drops spaces and control characters from both ends, which removes
            // the trailing blank lines.
            val dialog = BaseDialogFragment(
                requireContext(),
                cartPopupData.title,
                mes.toString().trim { char -> char <= ' ' },
                res.getString(R.string.general_ok),
                null,
                positiveButtonClickListener = { dialog, _ -> dialog.dismiss() },
                negativeButtonClickListener = null
            )
            dialog.show()
        }
    }

    /**
     * Header row with the company name; the address line is hidden when the address is null or
     * empty.
     */
    private fun createTitleRenderer(): ViewRenderer<CompanyNameModel, ViewFinder> {
        return ViewRenderer(
            R.layout.item_company_name_cart,
            CompanyNameModel::class.java
        ) { model, finder, _ ->
            finder
                .setText(R.id.text_company_name, model.companyName)

            (finder.find(R.id.text_company_address) as DotsTextView).apply {
                visibility = if (model.address.isNullOrEmpty()) View.GONE else View.VISIBLE
                text = model.address
            }
        }
    }

    /**
     * The model's content is not read: every CategoryCartInfoModel row shows the same fixed
     * schedule notice in a rounded, primary-tinted box.
     */
    private fun createCategoryInfoTextRenderer(): ViewRenderer<CategoryCartInfoModel, ViewFinder> {
        return ViewRenderer(
            R.layout.item_cart_category_info_text,
            CategoryCartInfoModel::class.java
        ) { _, finder, _ ->
            with(finder) {
                (find(R.id.text_category_info) as DotsTextView).apply {
                    text = res.getText(R.string.cart_available_by_schedule)
                }
                (find(R.id.text_category_info_view) as CoordinatorLayout).apply {
                    setRoundedCorners(appThemeHelper.colorWith(appThemeHelper.primaryColor, true))
                    val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
                    // setMargins takes pixels, so these margins are not scaled by screen density.
                    layoutParams.setMargins(16, 8, 16, 8)
                    setLayoutParams(layoutParams)
                }
            }
        }
    }

    /**
     * Shares its layout with the hints title; CartTitleModel always renders the recommended-items
     * heading text.
     */
    private fun createCategoryTitleRenderer(): ViewRenderer<CartTitleModel, ViewFinder> {
        return ViewRenderer(
            R.layout.item_category_name_cart,
            CartTitleModel::class.java
        ) { _, finder, _ ->
            finder.setText(R.id.text_category_name, res.getString(R.string.cart_recommended_items_title))
        }
    }

    private fun createHintsTitleRenderer(): ViewRenderer<CartHintsModel, ViewFinder> {
        return ViewRenderer(
            R.layout.item_category_name_cart,
            CartHintsModel::class.java
        ) { _, finder, _ ->
            finder.setText(R.id.text_category_name, res.getString(R.string.cart_hints_title))
        }
    }

    /**
     * Section heading for applied discounts with an info icon tinted to the main text color;
     * tapping the icon opens showAppliedPromotionsDialog.
     */
    private fun createAppliedPromotionsTitleRenderer(): ViewRenderer<CartAppliedDiscountsModel, ViewFinder> {
        return ViewRenderer(
            R.layout.item_category_name_with_informer_cart,
            CartAppliedDiscountsModel::class.java
        ) { _, finder, _ ->
            finder.setText(R.id.text_category_name, res.getString(R.string.cart_applied_promotions_title))

            // getDrawable can return null, in which case the tint is skipped and the button gets
            // no image.
            val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_info)
            icon?.setTint(appThemeHelper.mainTextColor)
            (finder.find(R.id.category_info_button) as ImageButton).setImageDrawable(icon)
            (finder.find(R.id.category_info_button) as ImageButton).setOnClickListener {
                showAppliedPromotionsDialog()
            }
        }
    }


    /**
     * Binds a cart line: title with count, base and promotional totals, modifier text, plus/minus
     * counter and the rounded container style.
     */
    private fun createCartItemRenderer(): ViewRenderer<CartItemModel, ViewFinder> {
        return ViewRenderer(
            R.layout.item_cart,
            CartItemModel::class.java
        ) { model, finder, _ ->

            (finder.find(R.id.text_item_title) as TextView).createCartItemTitle(
                context = requireContext(),
                count = model.count,
                title = model.item.name,
                primaryColor = appThemeHelper.primaryColor,
                mainTextColor = appThemeHelper.mainTextColor
            )

            val priceStrike = finder.find(R.id.text_item_price) as TextView
            val priceRegular = finder.find(R.id.text_item_promo_price) as TextView


            // Per-unit modifier cost: each modifier's price times its own count, or 0.0 when there
            // are no modifiers.
            val modPrice = model.modifiers?.sumOf { it.price * it.count } ?: 0.0
            // Example: item price 10.0, count 2, modifiers 1.5 × 1 and 0.5 × 2 give modPrice 2.5
            // and a total of 10 × 2 + 2.5 × 2 = 25.0.
            val priceWithModifiers = model.item.price * model.count + modPrice * model.count
            val basePriceString = getPriceString(res, currency, getPrice(priceWithModifiers))

            // The promotional unit price comes from the schedule helper with an empty cart list.
            // Package service counts as needed whenever packagePrice is nonzero. Example: a helper
            // result of 8.0 with the numbers above gives 8 × 2 + 2.5 × 2 = 21.0.
            val promoPrice = promotionScheduleHelper.getItemBasePromotionPrice(
                cartItems = listOf(),
                item = model.item,
                isServiceNeed = viewModel.packagePrice != 0.0,
                selectedDeliveryType = viewModel.selectedDeliveryType
            ) * model.count + modPrice * model.count
            val promoPriceString = getPriceString(res, currency, getPrice(promoPrice))

            // Any positive promotional total shows it as the main price with the base total struck
            // through beside it; otherwise only the base total is shown.
            if (promoPrice > 0) {
                priceStrike.visibility = View.VISIBLE
                priceRegular.text = promoPriceString
                priceStrike.text = basePriceString
                // The strike flag is only ever added; in the other branch the struck view is
                // hidden, so a flag left from a recycled row is not seen.
                priceStrike.paintFlags = priceStrike.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                priceStrike.visibility = View.GONE
                priceRegular.text = basePriceString
            }

            // set selected modifiers text in cart item
            (finder.find(R.id.text_item_modifiers) as TextView).also {
                // Modifier text is hidden for null or empty modifiers.
                it.visibility =  if (model.modifiers.isNullOrEmpty()) {
                    View.GONE
                } else View.VISIBLE
                it.text = getModifiersTextInCartItem(model.modifiers)
            }

            (finder.find(R.id.counter) as DotsVerticalCounter).apply {
                // Both counter callbacks identify the line by item id together with its modifier
                // list.
                onAddClick = {
                    viewModel.onAddItemClick(model.item.id, model.modifiers)
                }

                onDeleteClick = {
                    viewModel.onDeleteItemClick(model.item.id, model.modifiers)
                }
            }

            (finder.find(R.id.container) as LinearLayout).apply {
                // Lines with a count of zero or less stay listed in an outlined style and hide the
                // delete button; positive counts use the block color and show it.
                if (model.count <= 0) {
                    setRoundedCorners(appThemeHelper.backgroundColor, appThemeHelper.lightGreyColor)
                    (finder.find(R.id.counter) as DotsVerticalCounter).hideDeleteButton()
                } else {
                    setRoundedCorners(appThemeHelper.blockColor)
                    (finder.find(R.id.counter) as DotsVerticalCounter).showDeleteButton()
                }
                // Throttled tap; the item sheet opens only for items still available to order.
                clickWithThrottle {
                    if (model.item.isAvailableToOrder) {
                        showItemBottomSheetFragment(model.item.id, model.item.count, selectedModifiers = model.modifiers)
                    }
                }
            }
        }
    }

    /**
     * Reuses the cart line layout for cutlery: no count in the title, no modifiers, a fixed zero
     * price, and a counter routed to the cutlery methods. Unlike cart lines, the container gets no
     * click handler.
     */
    private fun createCutleryItemRenderer(): ViewRenderer<CutleryCartItemModel, ViewFinder> {
        return ViewRenderer(
            R.layout.item_cart,
            CutleryCartItemModel::class.java
        ) { model, finder, _ ->

            (finder.find(R.id.text_item_title) as TextView).createCartItemTitle(
                context = requireContext(),
                count = model.count,
                title = res.getString(R.string.cart_cutlery),
                primaryColor = appThemeHelper.primaryColor,
                mainTextColor = appThemeHelper.mainTextColor,
                showCount = false
            )

            // set modifiers text gone
            (finder.find(R.id.text_item_modifiers) as TextView).also {
                it.visibility =  View.GONE
            }

            val priceStrike = finder.find(R.id.text_item_price) as TextView
            val priceRegular = finder.find(R.id.text_item_promo_price) as TextView

            // Cutlery is always shown at a price of 0.0 formatted in the current currency.
            val basePriceString = getPriceString(res, currency, getPrice(0.0))

            priceStrike.visibility = View.GONE
            priceRegular.text = basePriceString

            (finder.find(R.id.counter) as DotsVerticalCounter).apply {
                onAddClick = {
                    viewModel.onAddCutleryClick()
                }

                onDeleteClick = {
                    viewModel.onDeleteCutleryClick()
                }
            }

            (finder.find(R.id.container) as LinearLayout).apply {
                // Same zero-count styling rule as cart lines: outlined with no delete button at
                // zero or below.
                if (model.count <= 0) {
                    setRoundedCorners(appThemeHelper.backgroundColor, appThemeHelper.lightGreyColor)
                    (finder.find(R.id.counter) as DotsVerticalCounter).hideDeleteButton()
                } else {
                    setRoundedCorners(appThemeHelper.blockColor)
                    (finder.find(R.id.counter) as DotsVerticalCounter).showDeleteButton()
                }
            }
        }
    }

    // method to create recommended item
    private fun createRecommendedItemRenderer(): ViewRenderer<ItemModel, ViewFinder> {
        // Binds one recommended item card. Layout depends mainly on whether an image URL exists,
        // then on food types, favorites, promotion labels and availability; tapping the card or
        // the plus button adds or opens the item.
        return ViewRenderer(R.layout.item_recommended_dish_small, ItemModel::class.java) { model, finder, _ ->

            val textColor = if (model.isAvailableToOrder) {
                appThemeHelper.mainTextColor
            } else {
                appThemeHelper.greyTextColor
            }

            val layoutItem = finder.find(R.id.layout_item_data) as ConstraintLayout
            val layoutTopItem = finder.find<View>(R.id.view_background_image)
            val layoutImg = finder.find(R.id.image_container) as FrameLayout
            // With an image the top and bottom parts are rounded separately; without one the image
            // container is hidden and the data block is rounded as a whole card.
            layoutImg.visibility = if (model.imgUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!model.imgUrl.isNullOrEmpty()) {
                layoutTopItem.setRoundedTopCorners(appThemeHelper.blockColor)
                layoutItem.setRoundedBottomCorners(appThemeHelper.blockColor)
            } else {
                layoutItem.setRoundedCorners(appThemeHelper.blockColor)
            }

            // set plus button
            val plusButton = finder.find<View>(R.id.plus_button)
            plusButton.setRoundedCorners(appThemeHelper.blockColor, appThemeHelper.lightGreyColor, 1f, 20)

            val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_plus)
            icon?.setTint(appThemeHelper.mainTextColor)
            (finder.find(R.id.plus_button) as ImageButton).setImageDrawable(icon)
            (finder.find(R.id.plus_button) as ImageButton).setOnClickListener {
                // Press feedback: the button turns accent-colored with the element text tint for
                // 100 ms, then returns to the block color and main tint.
                it.setRoundedCorners(appThemeHelper.accentColor, appThemeHelper.lightGreyColor, 1f, 20)
                (finder.find(R.id.plus_button) as ImageButton).apply {
                    icon?.setTint(appThemeHelper.elementTextColor)
                    setImageDrawable(icon)
                }
                runAfterDelay(100) {
                    it.setRoundedCorners(appThemeHelper.blockColor, appThemeHelper.lightGreyColor, 1f, 20)
                    (finder.find(R.id.plus_button) as ImageButton).apply {
                        icon?.setTint(appThemeHelper.mainTextColor)
                        setImageDrawable(icon)
                    }
                }
                // Items with modifier groups must go through the sheet to choose modifiers; others
                // are added straight away as one unit with no modifiers, flagged as recommended.
                if (model.modifierGroupsIds.isNotEmpty()) {
                    showItemBottomSheetFragment(model.id, model.count, isRecommendedItem = true)
                } else {
                    viewModel.addSelectedItemToCart(model.id, 1, null, true)
                }
            }

            // Name line limit: with an image it is 2, or 1 when food types are shown; without an
            // image it is 3, or 2 when food types are shown and the item is a favorite.
            val itemName = (finder.find(R.id.text_item_name) as TextView).apply {
                text = model.name
                setTextColor(textColor)
                if (!model.imgUrl.isNullOrEmpty()) {
                    maxLines = 2
                    if (model.foodTypes.isNotEmpty()) {
                        maxLines = 1
                    }
                } else {
                    maxLines = 3
                    if (model.foodTypes.isNotEmpty() && viewModel.isItemFavorite(model.id)) {
                        maxLines = 2
                    }
                }
            }

            // item_img
            imageHelper.loadImage(
                target = finder.find(R.id.img_item) as ImageView,
                imageUrl = model.imgUrl,
                context = requireContext(),
                imgBackgroundView = layoutTopItem,
                onError = {
                    layoutImg.visibility = View.GONE
                    layoutItem.setRoundedCorners(appThemeHelper.blockColor)
                }
            )

            (finder.find(R.id.food_types_view) as LinearLayout).apply {
                // Shows at most two chips: the first food type's localized, lowercased name, plus
                // a "+N" chip for the rest.
                visibility = if (model.foodTypes.isNotEmpty()) {
                    View.VISIBLE
                } else View.GONE
                // Rows are recycled, so old chips are removed before new ones are added; otherwise
                // chips would pile up on every bind.
                this.removeAllViews()
                if (model.foodTypes.isNotEmpty()) {
                    val type = getStringResourceByName(requireContext(), res, model.foodTypes.first()).lowercase()
                    val foodTypeView = TextView(requireContext()).apply {
                        textSize = 14f
                        typeface = Typeface.SANS_SERIF
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            marginEnd = 8
                        }
                        this.gravity = Gravity.TOP or Gravity.START
                        this.setPadding(12, -1, 12, 0)
                        this.text = type
                        this.setTextColor(appThemeHelper.mainTextColor)
                        this.setRoundedCorners(appThemeHelper.blockColor, appThemeHelper.lightGreyColor, 1f, 10)
                    }
                    this.addView(foodTypeView)

                    // Example: three food types show the first one's name and a "+2" chip; a
                    // single type shows no extra chip.
                    if (model.foodTypes.size - 1 > 0) {
                        // Если есть другое значение в массиве, добавляем TextView
                        val moreTextView = TextView(requireContext()).apply {
                            textSize = 14f
                            typeface = Typeface.SANS_SERIF
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                marginEnd = 8
                            }
                            this.gravity = Gravity.TOP or Gravity.START
                            this.setPadding(12, -1, 12, 0)
                            this.setTextColor(appThemeHelper.mainTextColor)
                            this.setRoundedCorners(appThemeHelper.blockColor, appThemeHelper.lightGreyColor, 1f, 10)
                            text = "+" + (model.foodTypes.size - 1).toString()
                        }
                        this.addView(moreTextView)
                    }
                }
            }

            val priceStrike = finder.find(R.id.text_item_price) as TextView
            val priceRegular = finder.find(R.id.text_item_promo_price) as TextView
            val priceStrikePlus = finder.find(R.id.text_item_price_plus) as TextView
            val priceRegularPlus = finder.find(R.id.text_item_promo_price_plus) as TextView

            val priceDoubleStrike = getPrice(model.basePriceWithModifiers)
            val pricedoubleRegular = getPrice(model.promoPriceWithModifiers)

            val priceStringStrike = getPriceString(res, currency, priceDoubleStrike)
            val priceStringRegular = getPriceString(res, currency, pricedoubleRegular)

            // The struck base price is shown only when the promo price exists, is above zero and
            // differs from the base. Example: base 12.0 with promo 10.0 shows 10.0 next to a
            // struck 12.0; promo 12.0 shows only 12.0.
            if (model.promoPriceWithModifiers != null && model.promoPriceWithModifiers!! > 0 && model.promoPriceWithModifiers != model.basePriceWithModifiers) {
                priceStrike.visibility = View.VISIBLE
                priceRegular.text = priceStringRegular
                priceStrike.text = priceStringStrike
                priceStrike.paintFlags = priceStrike.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                priceStrikePlus.visibility = View.VISIBLE
                priceRegularPlus.text = priceStringRegular
                priceStrikePlus.text = priceStringStrike
                priceStrikePlus.paintFlags = priceStrike.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                priceStrike.visibility = View.GONE
                // Without a valid promo the base price string fills the regular price view.
                priceRegular.text = priceStringStrike

                priceStrikePlus.visibility = View.GONE
                priceRegularPlus.text = priceStringStrike
            }

            priceRegular.setTextColor(textColor)
            priceStrike.setTextColor(textColor)

            priceRegularPlus.setTextColor(textColor)
            priceStrikePlus.setTextColor(textColor)

            // This renderer always shows the layout_prices_plus group and keeps the inner price
            // group hidden.
            val layoutPrices = finder.find(R.id.layout_prices_inner) as CoordinatorLayout
            layoutPrices.visibility = View.GONE

            val layoutPrices2 = finder.find(R.id.layout_prices_plus) as CoordinatorLayout
            layoutPrices2.visibility = View.VISIBLE

            val textUnit = (finder.find(R.id.text_item_measure) as TextView).apply {
                // The measure text appears only for items that can be ordered.
                visibility = if(model.isAvailableToOrder) View.VISIBLE else View.GONE
                setTextColor(textColor)
            }

            (finder.find(R.id.text_item_count) as TextView).apply {
                // The count badge sits in the text area when there is no image and on the image
                // when there is one; both stay hidden at count zero.
                visibility = if (model.imgUrl.isNullOrEmpty() && model.count > 0) View.VISIBLE else View.GONE
                text = model.count.toString()
                this.setTextColor(appThemeHelper.elementTextColor)
                this.setRoundedCorners(appThemeHelper.accentColor)
            }

            (finder.find(R.id.img_item_count) as TextView).apply {
                visibility = if (!model.imgUrl.isNullOrEmpty() && model.count > 0) View.VISIBLE else View.GONE
                text = model.count.toString()
                this.setTextColor(appThemeHelper.elementTextColor)
                this.setRoundedCorners(appThemeHelper.accentColor)
            }

            // for item description
            (finder.find(R.id.text_item_description) as TextView).apply {
                // Without an image a non-empty description is shown; in every other case the view
                // is made invisible and cleared.
                val descr = model.description
                visibility = if (!descr.isNullOrEmpty() && model.imgUrl.isNullOrEmpty()) {
                    View.VISIBLE
                } else View.INVISIBLE
                text = if (!descr.isNullOrEmpty() && model.imgUrl.isNullOrEmpty()) {
                    model.description
                } else null
                setTextColor(textColor)
            }

            // Decides the final state over the block above: with an image, or with no description,
            // the view is GONE with zero height instead of INVISIBLE.
            val description = (finder.find(R.id.text_item_description) as TextView).apply {
                val descr = model.description
                if (!descr.isNullOrEmpty()) {
                    if (!model.imgUrl.isNullOrEmpty()) {
                        visibility = View.GONE
                        text = null
                        this.height = 0
                    } else {
                        visibility = View.VISIBLE
                        minHeight = 0
                        maxHeight = Int.MAX_VALUE
                        text = model.description
                        // Favorite items without an image allow a four-line description.
                        if (viewModel.isItemFavorite(model.id)) {
                            maxLines = 4
                        }
                    }
                } else {
                    visibility = View.GONE
                    text = null
                    this.height = 0
                }
            }

            // for item label
            (finder.find(R.id.text_promo_img) as TextView).apply {
                // The promo label sits on the image when one exists; otherwise text_promo below
                // shows it in the text area.
                val label = model.promoLabelText
                visibility = if (!label.isNullOrEmpty() && !model.imgUrl.isNullOrEmpty()) {
                    View.VISIBLE
                } else View.GONE
                text = model.promoLabelText
                this.setTextColor(appThemeHelper.elementTextColor)
                this.setRoundedCorners(appThemeHelper.accentColor)
            }

            val promoText = (finder.find(R.id.text_promo) as TextView).apply {
                val label = model.promoLabelText
                visibility = if (!label.isNullOrEmpty() && model.imgUrl.isNullOrEmpty()) {
                    View.VISIBLE
                } else View.GONE
                text = model.promoLabelText
                this.setTextColor(appThemeHelper.elementTextColor)
                this.setRoundedCorners(appThemeHelper.accentColor)
            }

            // for user favorites
            (finder.find(R.id.favoriteImageView) as ImageView).apply {
                // The favorite mark depends only on isItemFavorite, while the second mark below
                // also requires favorites support and no image.
                visibility = if (viewModel.isItemFavorite(model.id)) View.VISIBLE else View.GONE
            }

            (finder.find(R.id.favoritePromoImageView) as ImageView).apply {
                visibility = if (!model.imgUrl.isNullOrEmpty()) {
                    View.GONE
                } else {
                    if (viewModel.isItemFavorite(model.id) && viewModel.isItemFavoritesSupported)
                        View.VISIBLE
                    else View.GONE
                }
            }

            (finder.find(R.id.layout_prices) as CoordinatorLayout).apply {
                visibility = if (model.isAvailableToOrder) View.VISIBLE else View.GONE

                // post defers the work until after layout, so measuredWidth holds the real width
                // of the price area.
                if (model.isAvailableToOrder) {
                    post {
                        // With a positive promo price, first try regular price, struck price and
                        // measure text together in the measured width. If they don't fit, drop the
                        // measure text; if the two prices still don't fit, hide the struck one.
                        if (model.promoPriceWithModifiers != null &&
                            model.promoPriceWithModifiers!! > 0
                        ) {
                            // hide the measure text, and then the struck price, when they don't fit
                            if (!TextHelper().viewsFitsWidth(
                                    sequenceOf(priceRegular,
                                        priceStrike,
                                        textUnit),
                                    sequenceOf(priceStringRegular,
                                        priceStringStrike,
                                        model.measureText ?: ""),
                                    measuredWidth.toFloat(),
                                    48f
                                    )) {
                                val pricesFit = TextHelper().viewsFitsWidth(
                                    sequenceOf(priceRegular,
                                        priceStrike),
                                    sequenceOf(priceStringRegular,
                                        priceStringStrike),
                                    measuredWidth.toFloat(),
                                    48f
                                )
                                textUnit.text = null
                                if (!pricesFit) {
                                    priceStrike.visibility = View.GONE
                                }
                            } else {
                                textUnit.text = model.measureText
                            }
                        } else {
                            // Without a promo price only the base price and measure text are
                            // shown.
                            priceStrike.visibility = View.GONE
                            priceRegular.text = priceStringStrike
                            textUnit.text = model.measureText
                        }

                        // set description maxlines due to promo exists
                        promoText.post {
                            // After the promo label is laid out: if the description sits less than
                            // 10 px from it and the name wraps past two lines, the description is
                            // cut to three lines. A null distance leaves it unchanged.
                            val distance = getDistanceBetweenViews(description, promoText)
                            if (distance != null && distance < 10 && itemName.lineCount > 2) {
                                description.maxLines = 3
                            }
                        }
                    }
                }
            }

            (finder.find(R.id.text_item_not_available) as TextView).apply {
                // Available items return early, so only unavailable ones set the not-available
                // text and grey color.
                visibility = if(!model.isAvailableToOrder) View.VISIBLE else View.GONE
                if (model.isAvailableToOrder) return@apply
                text = res.getString(R.string.item_not_available)
                setTextColor(textColor)
            }

            // open item details on click
            (finder.find(R.id.container) as View).apply {
                clickWithThrottle {
                    // A tap anywhere on the card opens the item sheet as a recommended item with
                    // the card's count.
                    showItemBottomSheetFragment(model.id, model.count, isRecommendedItem = true)
                }
            }
        }
    }

    /**
     * Opens the item details sheet; without a company id it does nothing.
     */
    private fun showItemBottomSheetFragment(itemId : String, count: Int, isRecommendedItem: Boolean = false, selectedModifiers: List<Modifier>? = null) {
        viewModel.companyId?.let {
            ItemBottomFragment.newInstance(
                companyId = it,
                companyAddressId = viewModel.companyAddressId,
                itemId = itemId,
                count = count,
                isRecommendedItem = isRecommendedItem,
                selectedModifiers = selectedModifiers,
                onAddItemClick = { itemCount, modifiers ->
                    viewModel.addSelectedItemToCart(itemId, itemCount, modifiers, isRecommendedItem)
                },
                onFavoriteClick = {
                    viewModel.updateUserFavorites(
                        userFavorites = it
                    )
                }
            ).apply {
                // Shown on the parent fragment manager, the same one used for the other sheets
                // opened from this screen.
                show(this@CartFragment.parentFragmentManager, this.tag)
            }
        }
    }

    /**
     * Enabled from the start; back navigates up the same way as the toolbar back button. It is
     * added in setupListeners and removed in onPause.
     */
    private var onBackPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            findNavController().navigateUp()
        }
    }
}
