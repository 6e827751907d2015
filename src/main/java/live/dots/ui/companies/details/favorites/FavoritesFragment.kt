/*
 * Lists a company's favorited menu items in a single full-width column and lets the user add them
 * to the cart in three ways: the plus button, a tap that opens an item bottom sheet, or a long
 * press that floats a focused copy of the row until release. Each ViewState.Data emission from the
 * view model is narrowed to favorites, loaded into a rebuilt adapter, and rendered row by row by
 * createItemsRenderer. The three add paths share mutable state: selectedView holds the detached
 * copy shown over a blurred snapshot, while longPressStarted and isItemAnimating block further
 * input. animateAddToCart or animateItemCancel clears those flags once the cart call reports back.
 * Binding must be inflated in onCreateView before onViewCreated wires views, observers and
 * listeners, and isLayoutManagerSet is cleared in onPause and before leaving for the cart so the
 * next data emission rebuilds the list.
 */
package live.dots.ui.companies.details.favorites

import android.annotation.SuppressLint
import android.animation.TimeInterpolator
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.wasabeef.blurry.Blurry
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentFavoritesListBinding
import live.dots.model.company.Company
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.companies.bottominfo.item.ItemBottomFragment
import live.dots.ui.companies.details.FixedAppBarLayoutBehavior
import live.dots.ui.models.company.CategoryListItemModel
import live.dots.ui.models.item.BaseItemModel
import live.dots.ui.models.item.GridItemModel
import live.dots.ui.models.item.ItemModel
import live.dots.utils.emptyAttributeSet
import live.dots.utils.extensions.clickWithThrottle
import live.dots.utils.extensions.setAnimationColor
import live.dots.utils.extensions.setRoundedBottomCorners
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.extensions.setRoundedTopCorners
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.getStringResourceByName
import live.dots.utils.getDistanceBetweenViews
import live.dots.utils.isNetworkConnected
import live.dots.utils.runAfterDelay
import live.dots.utils.helpers.ImageHelper
import live.dots.utils.helpers.KeyboardUtils
import live.dots.utils.helpers.TextHelper

/**
 * Hilt fills the injected analyticManager and imageHelper fields when the fragment attaches, so
 * they can be used from onCreateView onward; the layout id given to the superclass is not what is
 * shown, because onCreateView inflates its own binding.
 */
@AndroidEntryPoint
class FavoritesFragment : Hilt_FavoritesFragment(R.layout.fragment_favorites_list) {


    /**
     * Scoped to this fragment, so it outlives view recreation. The renderer reads company,
     * deliveryTypes and favorite status from it synchronously during every bind.
     */
    private val viewModel: FavoritesViewModel by viewModels()

    @Inject
    lateinit var analyticManager: AnalyticManager

    @Inject
    lateinit var imageHelper: ImageHelper

    /**
     * Set in onCreateView; the binding getter below throws on `!!` if anything reads it before
     * inflation.
     */
    private var _binding: FragmentFavoritesListBinding? = null
    private val binding: FragmentFavoritesListBinding
        get() = _binding!!

    /**
     * Both are assigned only in setData when it rebuilds the list; every later setData call reuses
     * them.
     */
    private lateinit var adapter: RendererRecyclerViewAdapter
    private lateinit var layoutManager: GridLayoutManager
    /**
     * Filled by the currency flow and read by every price format in the renderer and the
     * focused-copy builders, so a row bound before the first currency emission throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currency: Pair<String, String>

    /**
     * True until the first reveal: the first skeleton-to-content switch fades over 500 ms, every
     * later one is instant.
     */
    private var needToAnimateLayout = true
    private var companyId: String? = null
    /**
     * Set only when the cart button navigates away.
     */
    private var isFromCart: Boolean = false
    /**
     * Updated by checkInternetConnecting alongside the cart button's enabled state.
     */
    private var isNetworkConnected = true
    /**
     * An instance field, so it survives view recreation (for example returning from the cart);
     * company info is requested only on the first onViewCreated of this fragment instance.
     */
    private var isFirstLaunch: Boolean = true

    /**
     * Makes the cart button slide up only once per hidden-to-shown transition; the cart layout
     * observer re-arms it when the button is hidden, and the plus-button path clears it when it
     * shows the button itself.
     */
    private var shouldAnimateCartButton = true
    /**
     * Chooses between the plain price layout and the price-with-plus layout in rows and in focused
     * copies.
     */
    private var shouldShowPlusButton: Boolean = false

    /**
     * Enabled from creation; registered in setupListeners with the activity as lifecycle owner and
     * removed in onPause, so back presses pop this destination only while it is active.
     */
    private val backPressCallback: OnBackPressedCallback = object :
        OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            findNavController().navigateUp()
        }
    }

    /**
     * A getter, so every read builds a new animation with fresh state; it scales the view from 1x
     * to 1.2x about its center after a 400 ms offset, over 300 ms with a bounce.
     */
    private val zoomInAnimation: Animation get() {
        val zoomIn: Animation = ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        zoomIn.duration = 300
        zoomIn.startOffset = 400
        zoomIn.interpolator = BounceInterpolator()
        return zoomIn
    }

    /**
     * Reverse of zoomInAnimation (1.2x back to 1x about the center), also rebuilt on each read,
     * starting after 700 ms and running 300 ms.
     */
    private val zoomOutAnimation: Animation get() = ScaleAnimation(
        1.2f,
        1f,
        1.2f,
        1f,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    ).apply {
        duration = 300
        startOffset = 700
        interpolator = BounceInterpolator()
    }

    /**
     * A detached inflation of item_dish used as the floating focused copy over the blur. It is
     * reassigned on every row bind and on every tap, so it always refers to the latest inflation.
     */
    private lateinit var selectedView: View  // Normal item
    /**
     * Focused copy used when a bottom-sheet add succeeds for a GridItemModel; passed to
     * setupFocusedGridItem and then added to the blur container.
     */
    private lateinit var selectedGridView: View  // Grid item
    /**
     * True from the moment continueHardTouch floats the copy until an add or cancel animation
     * ends; while set, clicks and long clicks are ignored and touch moves are consumed.
     */
    private var longPressStarted = false
    /**
     * Set when the plus-button add starts and cleared by the add or cancel end actions, so
     * repeated plus taps cannot stack copies.
     */
    private var isItemAnimating = false
    private var company: Company? = null
    /**
     * False forces setData to create a new adapter and layout manager; cleared in onPause and
     * before navigating to the cart.
     */
    private var isLayoutManagerSet = false
    /**
     * Time the cart layout collector suspends after starting the slide-up before it marks the
     * button as animated.
     */
    private val CART_BUTTON_ANIMATION_DURATION = 800L

    /**
     * Vertical translation far below any screen, used to slide the focused copy out of view.
     */
    private val ITEM_SLIDE_OUT_HEIGHT = 10000f

    /**
     * Refreshes the cart button state first so the shouldShowCartLayout flow holds a current value
     * when setObserving collects it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewModel.updateShouldShowCartButtonState()
        _binding = FragmentFavoritesListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs after onViewCreated has attached the observers, so this second refresh is collected by
     * the live shouldShowCartLayout observer.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        viewModel.updateShouldShowCartButtonState()
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * Steps run in this order because setObserving and setupListeners depend on the themed views
     * from setupView, and all three need the binding from onCreateView.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read on every view creation, but only used for the first company info request below.
        companyId = arguments?.getString("arg_company_id")
        if (isFirstLaunch) {
            isFirstLaunch = false
            viewModel.getCompanyInfo(companyId)
        }
        // Favorite support and cart info are refreshed on every view creation, unlike company
        // info.
        viewModel.refreshFavoritesSupportedStatus()
        viewModel.getCartInfo()
        setupView()
        setObserving()
        setupListeners()
    }

    /**
     * Connected: reloads company info, passing null rather than companyId, and enables the cart
     * button. Offline: opens the no-internet dialog and disables the button.
     */
    private fun checkInternetConnecting() {
        if (requireContext().isNetworkConnected()) {
            isNetworkConnected = true
            viewModel.getCompanyInfo(null)
            binding.button.setButtonEnabled(true)
        } else {
            isNetworkConnected = false
            showNoInternetDialog()
            binding.button.setButtonEnabled(false)
        }
    }

    /**
     * Repeat re-runs checkInternetConnecting, which reopens this dialog while still offline, so
     * the user can keep retrying; OK only dismisses.
     */
    private fun showNoInternetDialog() {
        BaseDialogFragment(
            cxt = requireContext(),
            title = res.getString(R.string.no_internet_title),
            message = res.getString(R.string.no_internet_message),
            positiveButtonTitle = res.getString(R.string.general_repeat),
            negativeButtonTitle = res.getString(R.string.general_ok),
            onPositiveButtonClick = { dialogInterface, _ ->
                checkInternetConnecting()
                dialogInterface.dismiss()
            },
            onNegativeButtonClick = { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
        ).show()
    }

    /**
     * The company name may still be empty here; the appBarIsExpanded observer sets it again once
     * the flow emits.
     */
    private fun setupView() = binding.run {
        layoutData.appBarDetails.setBackgroundColor(appThemeHelper.blockColor)
        layoutData.addressToolbar.setCompanyNameVisible(true, viewModel.company?.name ?: "")
        layoutData.recyclerview.setBackgroundColor(appThemeHelper.backgroundColor)
        layoutSkeleton.skeleton.setBackgroundColor(appThemeHelper.backgroundColor)
        layoutData.addressToolbar.setIsBtnDetailsVisible(false)

        // Placeholder text for the empty state; the data observer replaces the title when no
        // favorites remain.
        layoutData.imgEmptyProducts.setAnimation(R.raw.orders)
        layoutData.textEmptyProducts.text = res.getString(R.string.search_companies_not_found_title)
        layoutData.textEmptyProductsDescription.text = res.getString(R.string.search_products_not_found_description)
        layoutData.textEmptyProductsDescription.isVisible = false
        layoutData.layoutEmptyProducts.setBackgroundColor(appThemeHelper.backgroundColor)
        button.setButtonTitle(res.getString(R.string.cart_toolbar_title))
        // Android draws statusBarColor only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the
        // flag is added first.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = appThemeHelper.statusBarBackgroundColor
    }

    private fun setupListeners() = binding.run {

        layoutData.addressToolbar.setBackImage(R.drawable.ic_back)
        layoutData.addressToolbar.setOnBackClick {
            findNavController().navigateUp()
        }

        // Clears isLayoutManagerSet before navigating so that, on return, setData builds a new
        // adapter for the recreated RecyclerView.
        button.setOnClick() {
            isFromCart = true
            isLayoutManagerSet = false
            findNavController().navigate(R.id.favoritesFragment_toCartFragment)
        }

        // Swaps the app bar's CoordinatorLayout behavior for FixedAppBarLayoutBehavior, built with
        // an empty attribute set.
        val appBarLayout = layoutData.appBarDetails.layoutParams as CoordinatorLayout.LayoutParams
        appBarLayout.behavior = FixedAppBarLayoutBehavior(requireContext(), emptyAttributeSet)

        // Owned by the activity's lifecycle rather than the view's, which is why onPause removes
        // it explicitly.
        activity?.onBackPressedDispatcher?.addCallback(requireActivity(), backPressCallback)

        // Hides the cart button while the soft keyboard is visible and restores it when the
        // keyboard closes, but only while the view model says the cart layout should be shown;
        // otherwise the button is left alone.
        KeyboardUtils.addKeyboardToggleListener(requireActivity(), object :
            KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                if (button == null) return
                with(button) {
                    if (viewModel.shouldShowCartLayout.value == true) {
                        animate().alpha(if (isVisible) 0f else 1f)
                        visibility =
                            if (isVisible) View.GONE else View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Every collector runs in the view lifecycle scope, so all are cancelled when the view is
     * destroyed and restarted by the next onViewCreated.
     */
    private fun setObserving() {
        viewModel.viewState.onEach {
            when (it) {
                is ViewState.Data -> {
                    // setData renders the filtered rows; the same favorite filter is then repeated
                    // to decide whether the empty state is needed.
                    setData(it.data)
                    val list = mutableListOf<ViewModel>()
                    // Keeps only the items inside CategoryListItemModel entries whose id the view
                    // model marks as favorite. Example: two categories with 3 and 2 items, one
                    // favorite in each, give a list of 2, so the empty state is not shown.
                    it.data.filterIsInstance<CategoryListItemModel>().map {
                        list += it.items.filter { item -> viewModel.isItemFavorite(item.id) }
                    }
                    // With no favorites, shows the themed empty animation and title, clears the
                    // description and hides the cart button.
                    if (list.isNullOrEmpty())  {
                        binding.layoutData.layoutEmptyProducts.isVisible = true
                        binding.layoutData.imgEmptyProducts.setAnimation(R.raw.orders)
                        binding.layoutData.imgEmptyProducts.setAnimationColor(appThemeHelper.animationColor)
                        binding.layoutData.imgEmptyProducts.playAnimation()
                        binding.layoutData.textEmptyProducts.text = res.getString(R.string.oops_empty_title)
                        binding.layoutData.textEmptyProductsDescription.text = null
                        binding.button.isVisible = false
                    }
                }
                is ViewState.Error -> {
                    animateLayoutVisibility()
                    showErrorDialog(it.error)
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Pushed to the button through runOnUiThread before setInformerAndProgress is called.
        viewModel.informer.onEach { informer ->
            requireActivity().runOnUiThread {
                binding.button.setInformerAndProgress(informer)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // On true, plays the slide-up once and suspends this collector for
        // CART_BUTTON_ANIMATION_DURATION, so later emissions wait until the flag is cleared; on
        // false, hides the button and re-arms the animation.
        viewModel.shouldShowCartLayout.onEach {
            if (it == true) {
                if (shouldAnimateCartButton) {
                    val slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom)
                    binding.button.startAnimation(slideUp)
                    delay(CART_BUTTON_ANIMATION_DURATION)
                    shouldAnimateCartButton = false
                }
                binding.button.isVisible = true
            } else {
                binding.button.isVisible = false
                shouldAnimateCartButton = true
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Cached for the renderer, which formats prices synchronously during bind.
        viewModel.currency.onEach {
            currency = it
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Null pairs are skipped. A first value of exactly 0.0 selects the single-price overload:
        // (0.0, 12.5) calls setPrices(12.5), while (10.0, 12.5) passes both values.
        viewModel.prices.onEach { pair ->
            pair ?: return@onEach
            if (pair.first == 0.0) {
                binding.button.setPrices(pair.second)
            } else {
                binding.button.setPrices(pair.first, pair.second)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // The emitted value is ignored; every emission re-sets the company name without animation,
        // which fills it in once the company has loaded.
        viewModel.appBarIsExpanded.onEach {
            binding.layoutData.addressToolbar.setCompanyNameVisible(true, viewModel.company?.name ?: "", animated = false)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Cross-fades skeleton out and content in. Only the first call takes 500 ms; later calls jump
     * at once.
     */
    private fun animateLayoutVisibility() {
        if (needToAnimateLayout) {
            binding.layoutData.layout.animate().alpha(1f).setDuration(500).start()
            binding.layoutSkeleton.skeleton.animate().alpha(0f).setDuration(500).start()
            needToAnimateLayout = false
        } else {
            binding.layoutData.layout.animate().alpha(1f).setDuration(0).start()
            binding.layoutSkeleton.skeleton.animate().alpha(0f).setDuration(0).start()
        }
    }

    /**
     * A new adapter and layout manager are built when the flag is clear or the RecyclerView has
     * lost its adapter, for example after the view was recreated.
     */
    private fun setData(data: List<ViewModel>) {
        if (!isLayoutManagerSet || binding.layoutData.recyclerview.adapter == null) {
            adapter = RendererRecyclerViewAdapter()
            binding.layoutData.recyclerview.adapter = adapter
            layoutManager = GridLayoutManager(requireContext(), 2)
            // Every position spans both of the 2 columns, so the grid lays out one full-width item
            // per row.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = 2
            }
            binding.layoutData.recyclerview.layoutManager = layoutManager
            // Only ItemModel has a registered renderer.
            adapter.registerRenderer(createItemsRenderer())
            isLayoutManagerSet = true
        }

        val list = mutableListOf<ViewModel>()
        // Same favorite filter as the data observer; map is used only for its side effect of
        // appending to list.
        data.filterIsInstance<CategoryListItemModel>().map {
            list += it.items.filter { item -> viewModel.isItemFavorite(item.id) }
        }

        // Full rebind: every visible row re-runs the renderer, which also reinflates selectedView.
        adapter.setItems(list)
        adapter.notifyDataSetChanged()
        company = viewModel.company

        animateLayoutVisibility()
    }

    /**
     * Binds one ItemModel to item_dish: styling, prices, badges, favorite icons, food type chips
     * and labels, plus the plus-button, tap, long-press and touch handlers that start the three
     * add-to-cart paths.
     */
    private fun createItemsRenderer() =
        ViewRenderer<ItemModel, ViewFinder>(
            R.layout.item_dish,
            ItemModel::class.java,
        ) { model, finder, _ ->
            val mainTextColor = if (model.isAvailableToOrder) appThemeHelper.mainTextColor else appThemeHelper.greyTextColor
            val layoutBottomInfo = finder.find<LinearLayout>(R.id.layout_bottom_info)
            val viewBackgroundImage: View = finder.find(R.id.img_background_view)
            // With an image, the image area and the info block are rounded separately (top and
            // bottom); without one, the image area is hidden and the info block is rounded on all
            // corners.
            if (!model.imgUrl.isNullOrEmpty()) {
                finder.find<CoordinatorLayout>(R.id.img_view).isVisible = true
                viewBackgroundImage.setRoundedTopCorners(appThemeHelper.blockColor)
                layoutBottomInfo.setRoundedBottomCorners(appThemeHelper.blockColor)
            } else {
                finder.find<CoordinatorLayout>(R.id.img_view).isVisible = false
                layoutBottomInfo.setRoundedCorners(appThemeHelper.blockColor)
            }
            val layoutContainerItem = finder.find<ConstraintLayout>(R.id.layout_container_item)
            // Plus button drawn as a bordered, rounded block with the plus icon tinted to the main
            // text color.
            finder.find<View>(R.id.plus_button).setRoundedCorners(appThemeHelper.blockColor, appThemeHelper.lightGreyColor, strokeWidth = 1f, cornerRadius = 20)
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_plus).also { it?.setTint(appThemeHelper.mainTextColor) }
            finder.find<ImageButton>(R.id.plus_button).setImageDrawable(drawable)

            finder.find<ImageButton>(R.id.plus_button).setOnClickListener {
                // Ignored while a long-press copy is floating or a previous plus-button add is
                // still animating.
                if (longPressStarted) { return@setOnClickListener }
                if (isItemAnimating) { return@setOnClickListener }

                analyticManager.logEvent(AnalyticEvent.TapProductPlusButton)

                // Adding is allowed only when the company status equals 1; any other value shows
                // the inactive-company alert instead.
                if (viewModel.company?.status == 1) {

                    // Flashes the button in the accent color with an element-colored icon, then
                    // restores the normal look after 100 ms.
                    it.setRoundedCorners(appThemeHelper.accentColor, appThemeHelper.lightGreyColor, strokeWidth = 1f, cornerRadius = 20)
                    finder.find<ImageButton>(R.id.plus_button).also { imageButton ->
                        imageButton.setImageDrawable(drawable?.apply { this.setTint(appThemeHelper.elementTextColor) })
                    }
                    runAfterDelay(100) {
                        it.setRoundedCorners(appThemeHelper.blockColor, appThemeHelper.lightGreyColor, strokeWidth = 1f, cornerRadius = 20)
                        finder.find<ImageButton>(R.id.plus_button).also { imageButton ->
                            imageButton.setImageDrawable(drawable?.apply { this.setTint(appThemeHelper.mainTextColor) })
                        }
                    }
                    // No delivery types gives the out-of-zone alert, whose action triggers the
                    // toolbar's address click; unorderable items do nothing; items with modifier
                    // groups open the bottom sheet instead of adding directly.
                    if (viewModel.deliveryTypes.isEmpty()) {
                        viewModel.showOutOfZoneAlert(requireContext(), res) {
                            binding.layoutData.addressToolbar.onAddressClick?.invoke()
                        }
                        return@setOnClickListener
                    } else if (!model.isAvailableToOrder) return@setOnClickListener
                    else if (model.modifierGroupsIds.isNotEmpty()) {
                        // The sheet's success path reuses selectedView's layout params, so the
                        // copy is sized to the row before the sheet opens.
                        selectedView = LayoutInflater.from(context).inflate(R.layout.item_dish, null)
                        selectedView.layoutParams = LinearLayout.LayoutParams(binding.layoutData.recyclerview.width - 28, layoutContainerItem.height)
                        showItemBottomSheetFragment(model, model.id, model.count)
                        return@setOnClickListener
                    }

                    // Example: a RecyclerView 1080 px wide and a row 300 px tall give a copy of
                    // 1052 by 340 px, because setupFocusedItem keeps the passed height when not
                    // from the bottom sheet.
                    selectedView = LayoutInflater.from(context).inflate(R.layout.item_dish, null)
                    selectedView.layoutParams = LinearLayout.LayoutParams(binding.layoutData.recyclerview.width - 28, layoutContainerItem.height + 40)
                    // setupFocusedItem increments model.count, so the copy shows the count after
                    // this add; the failure callback below sets the count back to 0.
                    setupFocusedItem(selectedView, model, selectedView.layoutParams, 16f, it.y, false)
                    // Blurs a capture of the whole parent layout (radius 25, sampling 2) into
                    // blurImageView, which is then shown behind the copy.
                    Blurry.with(context).radius(25).sampling(2).capture(binding.parentLayout).into(binding.blurImageView)
                    binding.blurImageView.visibility = View.VISIBLE
                    binding.blurBackgroundView.addView(selectedView)
                    // Centers the copy vertically inside the blur container, using the plus
                    // button's height for the offset: with y 0, height 1920 and a 120 px button,
                    // the target is 960 − 60 = 900.
                    selectedView.animate().translationY(binding.blurBackgroundView.y + binding.blurBackgroundView.height / 2 - it.height / 2)
                    val textViewCount = selectedView.findViewById<TextView>(R.id.text_item_count)
                    // Two pulses of the copy's count badge, both started on the same view.
                    textViewCount.startAnimation(zoomInAnimation)
                    textViewCount.startAnimation(zoomOutAnimation)

                    // Animating item
                    isItemAnimating = true

                    // Animating cart button
                    if (!binding.button.isVisible) {
                        // The button is shown here at once; clearing shouldAnimateCartButton keeps
                        // the cart layout observer from playing the slide-up a second time.
                        val slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom)
                        binding.button.startAnimation(slideUp)
                        shouldAnimateCartButton = false
                        binding.button.isVisible = true
                    }

                    // Add item to cart. A row bound meanwhile replaces selectedView, so a failure
                    // fades this copy.
                    val addedView = selectedView
                    // The add request starts 500 ms after the copy starts moving.
                    runAfterDelay(500) {
                        // Success reads selectedView when the callback runs, and animateAddToCart
                        // slides out the last view in the blur container; failure resets the row's
                        // count to 0 and fades the captured copy.
                        viewModel.addSelectedItemToCart(model.id, 1, null, requireContext(), res, {
                            animateAddToCart(selectedView)
                        }, {
                            model.count = 0
                            animateItemCancel(addedView)
                        })
                    }
                } else viewModel.showInactiveCompanyAlert(requireContext(), res)
            }

            // Initializing UI and listeners
            finder.find<TextView>(R.id.text_item_name).let {
                it.text = model.name
                it.setTextColor(mainTextColor)
            }

            // Passes the background view so ImageHelper can work on the image area together with
            // the picture.
            imageHelper.loadImage(finder.find(R.id.img_item), model.imgUrl, requireContext(), viewBackgroundImage)

            // Initializing prices
            val textItemPromoPrice = finder.find<TextView>(R.id.text_item_promo_price)
            val textItemPrice = finder.find<TextView>(R.id.text_item_price)
            val textItemPromoPricePlus = finder.find<TextView>(R.id.text_item_promo_price_plus)
            val textItemPricePlus = finder.find<TextView>(R.id.text_item_price_plus)
            // Both amounts are converted with getPrice and then formatted with the cached
            // currency.
            val price = model.basePriceWithModifiers.getPrice()
            val promoPrice = model.promoPriceWithModifiers.getPrice()
            val priceString = res.getPriceString(currency, price)
            val promoPriceString = res.getPriceString(currency, promoPrice)


            // A promo is shown only if it is present, not negative, and its converted value
            // differs from the base price. Example: base 10 and promo 8 show "8" with a
            // struck-through "10"; a null promo, or one equal to base, shows only the base price.
            if (model.promoPriceWithModifiers != null && model.promoPriceWithModifiers!! >= 0 && price != promoPrice) {
                textItemPrice.isVisible = true
                textItemPromoPrice.text = promoPriceString
                textItemPrice.text = priceString
                textItemPrice.paintFlags = textItemPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                textItemPricePlus.isVisible = true
                textItemPromoPricePlus.text = promoPriceString
                textItemPricePlus.text = priceString
                textItemPricePlus.paintFlags = textItemPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                textItemPrice.isVisible = false
                textItemPromoPrice.text = priceString
                textItemPricePlus.isVisible = false
                textItemPromoPricePlus.text = priceString
            }

            textItemPromoPrice.setTextColor(mainTextColor)
            textItemPrice.setTextColor(mainTextColor)
            textItemPromoPricePlus.setTextColor(mainTextColor)
            textItemPricePlus.setTextColor(mainTextColor)


            // With the plus-button layout enabled, orderable items show the price-with-plus layout
            // and unorderable ones the plain layout; otherwise every row uses the plain layout.
            if (shouldShowPlusButton) {
                finder.find<CoordinatorLayout>(R.id.layout_prices_inner).isVisible = !model.isAvailableToOrder
                finder.find<CoordinatorLayout>(R.id.layout_prices_plus).isVisible = model.isAvailableToOrder
            } else {
                finder.find<CoordinatorLayout>(R.id.layout_prices_inner).isVisible = true
                finder.find<CoordinatorLayout>(R.id.layout_prices_plus).isVisible = false
            }

            finder.find<TextView>(R.id.text_item_measure).let {
                // Measure text is hidden for unorderable items.
                it.isVisible = model.isAvailableToOrder
                it.text = model.measureText
                it.setTextColor(mainTextColor)
            }

            // All three count badges get their text and colors here; which badges are visible is
            // decided further down, per layout variant.
            finder.find<TextView>(R.id.text_item_count).let {
                it.text = model.count.toString()
                it.setTextColor(appThemeHelper.elementTextColor)
                it.setRoundedCorners(appThemeHelper.accentColor)
            }

            finder.find<TextView>(R.id.img_item_count).let {
                // The image badge appears only for items with an image and a count above 0.
                it.isVisible = model.imgUrl.isNullOrEmpty().not() && model.count > 0
                it.text = model.count.toString()
                it.setTextColor(appThemeHelper.elementTextColor)
                it.setRoundedCorners(appThemeHelper.accentColor)
            }

            finder.find<TextView>(R.id.text_item_in_promo_count).let {
                it.text = model.count.toString()
                it.setTextColor(appThemeHelper.elementTextColor)
                it.setRoundedCorners(appThemeHelper.accentColor)
            }
            // Initializing favorites images
            val favoritePromoImageView = finder.find<ImageView>(R.id.favoritePromoImageView)
            val favoriteTitleImageView = finder.find<ImageView>(R.id.favoriteTitleImageView)
            val favoriteImageView = finder.find<ImageView>(R.id.favoriteImageView)
            val textViewCount = finder.find<TextView>(R.id.text_item_count)
            val textViewCountPromo = finder.find<TextView>(R.id.text_item_in_promo_count)
            // One badge and one favorite icon per layout variant: rows with an image show only the
            // image favorite icon; imageless rows with a promo label show the promo count and
            // promo favorite icon; other rows show the title count and title favorite icon. Every
            // favorite icon also needs favorites support.
            if (!model.imgUrl.isNullOrEmpty()) {
                favoriteTitleImageView.isVisible = false
                favoritePromoImageView.isVisible = false
                textViewCountPromo.isVisible = false
                textViewCount.isVisible = false
                favoriteImageView.isVisible =
                    viewModel.isItemFavorite(model.id) && viewModel.isItemFavoritesSupported
            } else if (!model.promoLabelText.isNullOrEmpty()) {
                textViewCount.isVisible = false
                textViewCountPromo.isVisible = model.count > 0
                favoritePromoImageView.isVisible =
                    viewModel.isItemFavorite(model.id) && viewModel.isItemFavoritesSupported
                favoriteTitleImageView.isVisible = false
            } else {
                textViewCount.isVisible = model.count > 0
                textViewCountPromo.isVisible = false
                favoritePromoImageView.isVisible = false
                favoriteTitleImageView.isVisible =
                    viewModel.isItemFavorite(model.id) && viewModel.isItemFavoritesSupported
            }

            // Initializing food types
            val layoutFoodTypes = finder.find<LinearLayout>(R.id.food_types_view)
            // Chips are cleared before being added, because a recycled row still holds the chips
            // of its previous item.
            layoutFoodTypes.isVisible = model.foodTypes.isNotEmpty()
            layoutFoodTypes.removeAllViews()

            model.foodTypes.forEach { foodType ->
                val foodTypeView = TextView(requireContext()).apply {
                    textSize = 14f
                    typeface = Typeface.SANS_SERIF
                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Margin and padding values are raw pixels, since LayoutParams and setPadding
                    // take pixels.
                    params.marginEnd = 8
                    setLayoutParams(params)
                    gravity = Gravity.TOP or Gravity.START
                    setPadding(12, -1, 12, 0)
                    // Each food type key is resolved to a string resource by name and lowercased
                    // for the chip.
                    text = requireContext().getStringResourceByName(res, foodType).lowercase()
                    setTextColor(appThemeHelper.mainTextColor)
                    setRoundedCorners(appThemeHelper.blockColor, appThemeHelper.lightGreyColor, 1f, 10)
                }
                layoutFoodTypes.addView(foodTypeView)
            }

            finder.find<TextView>(R.id.text_item_description).let {
                // The description appears only on imageless rows that have one.
                it.isVisible = !model.description.isNullOrEmpty() && model.imgUrl.isNullOrEmpty()
                it.text = model.description
                it.setTextColor(mainTextColor)
            }

            // The inline promo-and-count block exists only for imageless rows.
            finder.find<ConstraintLayout>(R.id.promo_with_count_view).isVisible = model.imgUrl.isNullOrEmpty()

            // The promo label sits on the image when there is one, and inline otherwise; at most
            // one of these two label views is visible.
            finder.find<TextView>(R.id.text_promo_img).let {
                it.isVisible = !model.promoLabelText.isNullOrEmpty() && !model.imgUrl.isNullOrEmpty()
                it.text = model.promoLabelText
                it.setTextColor(appThemeHelper.elementTextColor)
                it.setRoundedCorners(appThemeHelper.accentColor)
            }

            finder.find<TextView>(R.id.text_promo_item).let {
                it.isVisible = !model.promoLabelText.isNullOrEmpty() && model.imgUrl.isNullOrEmpty()
                it.text = model.promoLabelText
                it.setTextColor(appThemeHelper.elementTextColor)
                it.setRoundedCorners(appThemeHelper.accentColor)
            }

            // Kept in a variable because continueHardTouch shakes it on a long press of an
            // unorderable item.
            val textItemNotAvailable = finder.find<TextView>(R.id.text_item_not_available).also {
                it.text = res.getString(R.string.item_not_available)
                it.isVisible = !model.isAvailableToOrder
                it.setTextColor(mainTextColor)
            }

            // Any interaction that reaches the out-of-zone alert or the long-press logic hides
            // this tutorial bulb and saves it as shown.
            val tutorialBulb = finder.find<RelativeLayout>(R.id.tutorial)
            // Each bind replaces selectedView with a fresh copy sized from this row: RecyclerView
            // width minus 28 px wide, row container height tall.
            selectedView = LayoutInflater.from(context).inflate(R.layout.item_dish, null)
            selectedView.layoutParams = LinearLayout.LayoutParams(binding.layoutData.recyclerview.width - 28, layoutContainerItem.height)

            // Throttled tap: ignored during a long press; otherwise takes a fresh copy, then
            // either shows the inactive-company or out-of-zone alert, or sizes the copy and opens
            // the bottom sheet.
            layoutContainerItem.clickWithThrottle {
                if (longPressStarted) return@clickWithThrottle

                selectedView = LayoutInflater.from(context).inflate(R.layout.item_dish, null)


                if (viewModel.company?.status == 1) {
                    if (viewModel.deliveryTypes.isEmpty()) {
                        viewModel.showOutOfZoneAlert(requireContext(), res) {
                            binding.layoutData.addressToolbar.onAddressClick?.invoke()
                        }
                        tutorialBulb.visibility = View.INVISIBLE
                        viewModel.saveTutorialShown(true)
                    } else {
                        selectedView.layoutParams = LinearLayout.LayoutParams(binding.layoutData.recyclerview.width - 28, layoutContainerItem.height)
                        showItemBottomSheetFragment(model, model.id, model.count)
                    }
                } else viewModel.showInactiveCompanyAlert(requireContext(), res)

            }

            // Always returns true, which consumes the long click so no click fires on release; the
            // real work runs only for an active company with delivery types.
            layoutContainerItem.setOnLongClickListener {
                if (longPressStarted) return@setOnLongClickListener true

                if (viewModel.company?.status == 1) {
                    if (viewModel.deliveryTypes.isEmpty()) {
                        viewModel.showOutOfZoneAlert(requireContext(), res) {
                            binding.layoutData.addressToolbar.onAddressClick?.invoke()
                        }
                        tutorialBulb.visibility = View.INVISIBLE
                        viewModel.saveTutorialShown(true)
                    } else {
                        continueHardTouch(model, tutorialBulb, this@FavoritesFragment, textItemNotAvailable, it)
                    }
                } else viewModel.showInactiveCompanyAlert(requireContext(), res)

                return@setOnLongClickListener true
            }

            // While a long press is active, the first UP or CANCEL adds one unit to the cart:
            // success slides the copy out, failure fades it. Both return false so the view's own
            // touch handling still runs.
            layoutContainerItem.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        if (longPressStarted) {
                            viewModel.addSelectedItemToCart(model.id, 1, null, requireContext(), res, {
                                animateAddToCart(selectedView)
                            }, {
                                animateItemCancel(selectedView)
                            })
                            return@setOnTouchListener false
                        } else return@setOnTouchListener false
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        if (longPressStarted) {
                            viewModel.addSelectedItemToCart(model.id, 1, null, requireContext(), res, {
                                animateAddToCart(selectedView)
                            }, {
                                animateItemCancel(selectedView)
                            })
                            return@setOnTouchListener false
                        } else return@setOnTouchListener false
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // Consuming moves during a long press keeps the event stream on this row
                        // until it is released.
                        if (longPressStarted) return@setOnTouchListener true
                    }
                }
                return@setOnTouchListener false
            }
        }

    /**
     * Long-press path: unorderable items shake the not-available label, items with modifiers open
     * the sheet, and anything else floats selectedView at the row's position over the blur and
     * sets longPressStarted so the touch listener's release adds it. recyclerFragment is this
     * fragment.
     */
    private fun continueHardTouch(model: ItemModel, tutorialBulb: RelativeLayout, recyclerFragment: FavoritesFragment, textItemNotAvailable: TextView, layoutContainerItem: View) {
        if (!model.isAvailableToOrder) {
            tutorialBulb.visibility = View.INVISIBLE
            recyclerFragment.viewModel.saveTutorialShown(true)
            // Returns the Unit from startAnimation, ending the method after the shake starts.
            return textItemNotAvailable.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
        }

        if (model.modifierGroupsIds.isNotEmpty()) {
            tutorialBulb.visibility = View.INVISIBLE
            viewModel.saveTutorialShown(true)
            showItemBottomSheetFragment(model, model.id, model.count)
            return
        }

        // The copy takes the row's height exactly, since isFromBottomSheet defaults to false.
        setupFocusedItem(selectedView, model, layoutContainerItem.layoutParams, layoutContainerItem.x, layoutContainerItem.y)
        Blurry.with(context).radius(25).sampling(2).capture(binding.parentLayout).into(binding.blurImageView)
        binding.blurImageView.visibility = View.VISIBLE
        binding.blurBackgroundView.addView(selectedView)
        // View.animate() returns the same ViewPropertyAnimator, so the X and Y targets run
        // together. Example: container at 0 with size 1080 by 1920 and a row of 1052 by 300 gives
        // translationX 540 − 526 = 14 and translationY 960 − 150 = 810.
        selectedView.animate().translationX(binding.blurBackgroundView.x + binding.blurBackgroundView.width / 2 - layoutContainerItem.width / 2)
        selectedView.animate().translationY(binding.blurBackgroundView.y + binding.blurBackgroundView.height / 2 - layoutContainerItem.height / 2)
        val textViewCount = selectedView.findViewById<TextView>(R.id.text_item_count)
        textViewCount.startAnimation(zoomInAnimation)
        textViewCount.startAnimation(zoomOutAnimation)
        // Set last, once the copy is in place, so only a release after full setup triggers the
        // add.
        longPressStarted = true
        tutorialBulb.visibility = View.INVISIBLE
        viewModel.saveTutorialShown(true)
        analyticManager.logEvent(AnalyticEvent.TapProductHardTouch)
    }

    /**
     * Fills a detached copy for a GridItemModel. When isBlurView is true it uses the card layout,
     * half the RecyclerView width, centered and with fitted prices; when false it uses the row
     * layout, 28 px narrower than the RecyclerView and 36 px taller than the given params. Both
     * branches increment model.count first.
     */
    private fun setupFocusedGridItem(view: View, model: GridItemModel, layoutParams: ViewGroup.LayoutParams, x: Float, y: Float, isBlurView: Boolean) {
        if (isBlurView) {
            view.layoutParams = LinearLayout.LayoutParams(binding.layoutData.recyclerview.width / 2, layoutParams.height).also { it.gravity = Gravity.CENTER }
            view.x = x
            view.y = y
            // Mutates the shared model, so the new count also appears when the list row is next
            // bound. Example: count 2 makes every badge show 3.
            model.count++

            val mainTextColor = if (model.isAvailableToOrder) appThemeHelper.mainTextColor else appThemeHelper.greyTextColor
            val layoutBottomInfo = view.findViewById<ConstraintLayout>(R.id.layout_item_data)
            val viewBackgroundImage: View = view.findViewById(R.id.view_background_image)
            view.findViewById<FrameLayout>(R.id.image_container).isVisible = !model.imgUrl.isNullOrEmpty()

            if (!model.imgUrl.isNullOrEmpty()) {
                viewBackgroundImage.setRoundedTopCorners(appThemeHelper.blockColor)
                layoutBottomInfo.setRoundedBottomCorners(appThemeHelper.blockColor)
            } else {
                layoutBottomInfo.setRoundedCorners(appThemeHelper.blockColor)
            }

            view.findViewById<View>(R.id.plus_button)
                .setRoundedCorners(
                    appThemeHelper.blockColor,
                    appThemeHelper.lightGreyColor,
                    strokeWidth = 1f,
                    cornerRadius = 20
                )

            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_plus).also {
                it?.setTint(appThemeHelper.mainTextColor)
            }

            view.findViewById<ImageButton>(R.id.plus_button).setImageDrawable(drawable)

            val textItemName = view.findViewById<TextView>(R.id.text_item_name).also {
                it.text = model.name
                it.setTextColor(mainTextColor)

                // Line budget for the name: 2 lines with an image, 3 without, each one fewer when
                // food type chips take space.
                if (!model.imgUrl.isNullOrEmpty()) {
                    it.maxLines = 2
                    if (model.foodTypes.isNotEmpty()) it.maxLines = 1
                } else {
                    it.maxLines = 3
                    if (model.foodTypes.isNotEmpty()) it.maxLines = 2
                }
            }

            // If loading fails, the image container is hidden and the info block is re-rounded on
            // all corners.
            imageHelper.loadImage(
                view.findViewById(R.id.img_item),
                model.imgUrl,
                requireContext(),
                viewBackgroundImage,
                onError = {
                    view.findViewById<FrameLayout>(R.id.image_container).visibility = View.GONE
                    layoutBottomInfo.setRoundedCorners(appThemeHelper.blockColor)
                })

            // Initializing food types
            val layoutFoodTypes = view.findViewById<LinearLayout>(R.id.food_types_view)
            layoutFoodTypes.visibility = if (model.foodTypes.isNotEmpty()) View.VISIBLE else View.GONE

            // Only the first food type gets a chip, followed by a "+N" chip for the rest. Example:
            // three food types give one chip and "+2".
            if (model.foodTypes.isNotEmpty()) {
                layoutFoodTypes.removeAllViews()
                val foodType = requireContext().getStringResourceByName(res, model.foodTypes.first()).lowercase()

                val foodTypeView = TextView(requireContext()).apply {
                    textSize = 14f
                    typeface = Typeface.SANS_SERIF
                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.marginEnd = 8
                    setLayoutParams(params)
                    gravity = Gravity.TOP or Gravity.START
                    setPadding(12, -1, 12, 0)
                    text = foodType
                    setTextColor(appThemeHelper.mainTextColor)
                    setRoundedCorners(appThemeHelper.blockColor, appThemeHelper.lightGreyColor, 1f, 10)
                }
                layoutFoodTypes.addView(foodTypeView)

                if (model.foodTypes.size - 1 > 0) {
                    val foodTypeCount = TextView(requireContext()).apply {
                        textSize = 14f
                        typeface = Typeface.SANS_SERIF
                        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        params.marginEnd = 8
                        setLayoutParams(params)
                        gravity = Gravity.TOP or Gravity.START
                        setPadding(12, -1, 12, 0)
                        setTextColor(appThemeHelper.mainTextColor)
                        setRoundedCorners(appThemeHelper.blockColor, appThemeHelper.lightGreyColor, 1f, 10)
                    }
                    foodTypeCount.text = "+" + (model.foodTypes.size - 1 ).toString()
                    layoutFoodTypes.addView(foodTypeCount)
                }
            }

            // Initializing prices
            val textItemPromoPrice = view.findViewById<TextView>(R.id.text_item_promo_price)
            val textItemPrice = view.findViewById<TextView>(R.id.text_item_price)
            val textItemPromoPricePlus = view.findViewById<TextView>(R.id.text_item_promo_price_plus)
            val textItemPricePlus = view.findViewById<TextView>(R.id.text_item_price_plus)
            val price = model.basePriceWithModifiers.getPrice()
            val promoPrice = model.promoPriceWithModifiers.getPrice()
            val priceString = res.getPriceString(currency, price)
            val promoPriceString = res.getPriceString(currency, promoPrice)


            // In focused copies a promo counts only when it is present and strictly above 0.
            if (model.promoPriceWithModifiers != null && model.promoPriceWithModifiers!! > 0) {
                textItemPrice.isVisible = true
                textItemPromoPrice.text = promoPriceString
                textItemPrice.text = priceString
                textItemPrice.paintFlags = textItemPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                textItemPricePlus.isVisible = true
                textItemPromoPricePlus.text = promoPriceString
                textItemPricePlus.text = priceString
                textItemPricePlus.paintFlags = textItemPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                textItemPrice.isVisible = false
                textItemPromoPrice.text = priceString
                textItemPricePlus.isVisible = false
                textItemPromoPricePlus.text = priceString
            }

            textItemPromoPrice.setTextColor(mainTextColor)
            textItemPrice.setTextColor(mainTextColor)
            textItemPromoPricePlus.setTextColor(mainTextColor)
            textItemPricePlus.setTextColor(mainTextColor)

            // Unlike the list rows, copies use the plus layout for every item whenever the flag is
            // set, regardless of availability.
            if (shouldShowPlusButton) {
                view.findViewById<CoordinatorLayout>(R.id.layout_prices_inner).isVisible = false
                view.findViewById<CoordinatorLayout>(R.id.layout_prices_plus).isVisible = true
            } else {
                view.findViewById<CoordinatorLayout>(R.id.layout_prices_inner).isVisible = true
                view.findViewById<CoordinatorLayout>(R.id.layout_prices_plus).isVisible = false
            }
            val textItemMeasure = view.findViewById<TextView>(R.id.text_item_measure).also {
                it.isVisible = model.isAvailableToOrder
                it.setTextColor(mainTextColor)
            }

            view.findViewById<TextView>(R.id.text_item_count).let {
                it.isVisible = model.imgUrl.isNullOrEmpty() && model.count > 0
                it.text = model.count.toString()
                it.setTextColor(appThemeHelper.elementTextColor)
                it.setRoundedCorners(appThemeHelper.accentColor)
            }

            view.findViewById<TextView>(R.id.img_item_count).let {
                it.isVisible = model.imgUrl.isNullOrEmpty().not() && model.count > 0
                it.text = model.count.toString()
                it.setTextColor(appThemeHelper.elementTextColor)
                it.setRoundedCorners(appThemeHelper.accentColor)
            }

            // Initializing description
            val textItemDescription = view.findViewById<TextView>(R.id.text_item_description).also {
                it.setTextColor(mainTextColor)

                if (!model.description.isNullOrEmpty() && model.imgUrl.isNullOrEmpty()) {
                    it.isVisible = true
                    it.text = model.description
                } else {
                    it.isVisible = false
                    it.text = null
                }
            }

            view.findViewById<TextView>(R.id.text_promo_img).let {
                it.isVisible = !model.promoLabelText.isNullOrEmpty() && !model.imgUrl.isNullOrEmpty()
                it.text = model.promoLabelText
                it.setTextColor(appThemeHelper.elementTextColor)
                it.setRoundedCorners(appThemeHelper.accentColor)
            }

            val textPromo = view.findViewById<TextView>(R.id.text_promo).also {
                it.isVisible = !model.promoLabelText.isNullOrEmpty() && model.imgUrl.isNullOrEmpty()
                it.text = model.promoLabelText
                it.setTextColor(appThemeHelper.elementTextColor)
                it.setRoundedCorners(appThemeHelper.accentColor)
            }

            val layoutPrices = view.findViewById<CoordinatorLayout>(R.id.layout_prices)
            // INVISIBLE rather than GONE, so the price row keeps its space while the not-available
            // text shows.
            layoutPrices.visibility = if (model.isAvailableToOrder) View.VISIBLE else View.INVISIBLE

            val textItemNotAvailable = view.findViewById<TextView>(R.id.text_item_not_available).also {
                it.isVisible = !model.isAvailableToOrder
            }

            if (model.isAvailableToOrder) {
                // Posted so that measuredWidth is valid after layout. If promo, base price and
                // measure do not fit with 48 px padding, the measure text is dropped; if promo and
                // base still do not fit with 40 px padding, the struck base price is hidden.
                layoutPrices.post {
                    if (model.promoPriceWithModifiers != null && model.promoPriceWithModifiers!! > 0) {
                        // check if price fits layout
                        val promoAndPriceFits = TextHelper().viewsFitsWidth(
                            sequenceOf(textItemPromoPrice, textItemPrice, textItemMeasure),
                            sequenceOf(promoPriceString, priceString, model.measureText?:""),
                            layoutPrices.measuredWidth.toFloat(),
                            paddings = 48f
                        )
                        if (!promoAndPriceFits) {
                            // check if price fits layout
                            val pricesFits = TextHelper().viewsFitsWidth(
                                sequenceOf(textItemPromoPrice, textItemPrice),
                                sequenceOf(promoPriceString, priceString),
                                layoutPrices.measuredWidth.toFloat(),
                                paddings = 40f
                            )
                            textItemMeasure.text = null // hide measure text
                            if (!pricesFits) {
                                textItemPrice.visibility = View.GONE
                            }
                        } else {
                            textItemMeasure.text = model.measureText
                        }
                    } else {
                        textItemPrice.visibility = View.GONE
                        textItemPromoPrice.text = priceString
                        textItemMeasure.text = model.measureText
                    }

                    // Posted again after textPromo is laid out: when the description sits less
                    // than 10 px from the promo label and the name wraps past 2 lines, the
                    // description is capped at 3 lines. A null distance skips this.
                    textPromo.post {
                        val distance = getDistanceBetweenViews(textItemDescription, textPromo)
                        if (distance != null && distance < 10) {
                            if (textItemName.lineCount > 2) textItemDescription.maxLines = 3
                        }
                    }
                }
            } else {
                textItemNotAvailable.text = res.getString(R.string.item_not_available)
                textItemNotAvailable.setTextColor(mainTextColor)
            }

            // Needed because the layout params and contents of the copy changed.
            view.requestLayout()
            view.invalidate()
        } else {
            Log.d("vvv", view.tag.toString())
            // Row layout: for example a 300 px height becomes 336 px.
            view.layoutParams = LinearLayout.LayoutParams(binding.layoutData.recyclerview.width - 28, layoutParams.height + 36)
            view.x = x
            view.y = y
            model.count++

            val mainTextColor = if (model.isAvailableToOrder) appThemeHelper.mainTextColor else appThemeHelper.greyTextColor
            val layoutBottomInfo = view.findViewById<LinearLayout>(R.id.layout_bottom_info)
            val viewBackgroundImage: View = view.findViewById(R.id.img_background_view)
            if (!model.imgUrl.isNullOrEmpty()) {
                viewBackgroundImage.setRoundedTopCorners(appThemeHelper.blockColor)
                layoutBottomInfo.setRoundedBottomCorners(appThemeHelper.blockColor)
            } else {
                layoutBottomInfo.setRoundedCorners(appThemeHelper.blockColor)
            }
            view.findViewById<View>(R.id.plus_button).setRoundedCorners(appThemeHelper.blockColor, appThemeHelper.lightGreyColor, strokeWidth = 1f, cornerRadius = 20)
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_plus).also { it?.setTint(appThemeHelper.mainTextColor) }
            view.findViewById<ImageButton>(R.id.plus_button).setImageDrawable(drawable)
            view.findViewById<TextView>(R.id.text_item_name).let {
                it.text = model.name
                it.setTextColor(mainTextColor)
            }

            imageHelper.loadImage(view.findViewById(R.id.img_item), model.imgUrl, requireContext(), viewBackgroundImage)
            // Initializing prices
            val textItemPromoPrice = view.findViewById<TextView>(R.id.text_item_promo_price)
            val textItemPrice = view.findViewById<TextView>(R.id.text_item_price)
            val textItemPromoPricePlus = view.findViewById<TextView>(R.id.text_item_promo_price_plus)
            val textItemPricePlus = view.findViewById<TextView>(R.id.text_item_price_plus)
            val price = model.basePriceWithModifiers.getPrice()
            val promoPrice = model.promoPriceWithModifiers.getPrice()
            val priceString = res.getPriceString(currency, price)
            val promoPriceString = res.getPriceString(currency, promoPrice)


            if (model.promoPriceWithModifiers != null && model.promoPriceWithModifiers!! > 0) {
                textItemPrice.isVisible = true
                textItemPromoPrice.text = promoPriceString
                textItemPrice.text = priceString
                textItemPrice.paintFlags = textItemPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                textItemPricePlus.isVisible = true
                textItemPromoPricePlus.text = promoPriceString
                textItemPricePlus.text = priceString
                textItemPricePlus.paintFlags = textItemPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                textItemPrice.isVisible = false
                textItemPromoPrice.text = priceString
                textItemPricePlus.isVisible = false
                textItemPromoPricePlus.text = priceString
            }

            textItemPromoPrice.setTextColor(mainTextColor)
            textItemPrice.setTextColor(mainTextColor)
            textItemPromoPricePlus.setTextColor(mainTextColor)
            textItemPricePlus.setTextColor(mainTextColor)

            if (shouldShowPlusButton) {
                view.findViewById<CoordinatorLayout>(R.id.layout_prices_inner).isVisible = false
                view.findViewById<CoordinatorLayout>(R.id.layout_prices_plus).isVisible = true
            } else {
                view.findViewById<CoordinatorLayout>(R.id.layout_prices_inner).isVisible = true
                view.findViewById<CoordinatorLayout>(R.id.layout_prices_plus).isVisible = false
            }
            view.findViewById<TextView>(R.id.text_item_measure).let {
                it.isVisible = model.isAvailableToOrder
                it.text = model.measureText
                it.setTextColor(mainTextColor)
            }
            view.findViewById<TextView>(R.id.text_item_count).let {
                it.isVisible = model.imgUrl.isNullOrEmpty() && model.count > 0
                it.text = model.count.toString()
                it.setTextColor(appThemeHelper.elementTextColor)
                it.setRoundedCorners(appThemeHelper.accentColor)
            }

            view.findViewById<TextView>(R.id.img_item_count).let {
                it.isVisible = model.imgUrl.isNullOrEmpty().not() && model.count > 0
                it.text = model.count.toString()
                it.setTextColor(appThemeHelper.elementTextColor)
                it.setRoundedCorners(appThemeHelper.accentColor)
            }

            view.findViewById<TextView>(R.id.text_item_in_promo_count).let {
                it.text = model.count.toString()
                it.setTextColor(appThemeHelper.elementTextColor)
                it.setRoundedCorners(appThemeHelper.accentColor)
            }
            // Initializing count badges
            view.findViewById<TextView>(R.id.text_item_count).let {
                if (!model.imgUrl.isNullOrEmpty()) {
                    view.findViewById<TextView>(R.id.text_item_in_promo_count).isVisible = false
                    it.isVisible = false
                } else if (!model.promoLabelText.isNullOrEmpty()) {
                    it.isVisible = false
                    view.findViewById<TextView>(R.id.text_item_in_promo_count).isVisible = model.count > 0
                } else {
                    it.isVisible = model.count > 0
                    view.findViewById<TextView>(R.id.text_item_in_promo_count).isVisible = false
                }
            }
            // Initializing food types
            val layoutFoodTypes = view.findViewById<LinearLayout>(R.id.food_types_view)
            layoutFoodTypes.isVisible = model.foodTypes.isNotEmpty()
            layoutFoodTypes.removeAllViews()

            model.foodTypes.forEach { foodType ->
                val foodTypeView = TextView(requireContext()).apply {
                    textSize = 14f
                    typeface = Typeface.SANS_SERIF
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.marginEnd = 8
                    setLayoutParams(params)
                    gravity = Gravity.TOP or Gravity.START
                    setPadding(12, -1, 12, 0)
                    text = requireContext().getStringResourceByName(res, foodType).lowercase()
                    setTextColor(appThemeHelper.mainTextColor)
                    setRoundedCorners(appThemeHelper.blockColor, appThemeHelper.lightGreyColor, 1f, 10)
                }
                layoutFoodTypes.addView(foodTypeView)
            }
            // Initializing description
            view.findViewById<TextView>(R.id.text_item_description).let {
                it.isVisible = !model.description.isNullOrEmpty() && model.imgUrl.isNullOrEmpty()
                it.text = model.description
                it.setTextColor(mainTextColor)
            }

            view.findViewById<ConstraintLayout>(R.id.promo_with_count_view).isVisible = model.imgUrl.isNullOrEmpty()
            view.findViewById<TextView>(R.id.text_promo_img).let {
                it.isVisible = !model.promoLabelText.isNullOrEmpty() && !model.imgUrl.isNullOrEmpty()
                it.text = model.promoLabelText
                it.setTextColor(appThemeHelper.elementTextColor)
                it.setRoundedCorners(appThemeHelper.accentColor)
            }

            view.findViewById<TextView>(R.id.text_promo_item).let {
                it.isVisible = !model.promoLabelText.isNullOrEmpty() && model.imgUrl.isNullOrEmpty()
                it.text = model.promoLabelText
                it.setTextColor(appThemeHelper.elementTextColor)
                it.setRoundedCorners(appThemeHelper.accentColor)
            }
            view.findViewById<TextView>(R.id.text_item_not_available).let {
                it.text = res.getString(R.string.item_not_available)
                it.isVisible = !model.isAvailableToOrder
                it.setTextColor(mainTextColor)
            }
            view.requestLayout()
            view.invalidate()
        }
    }

    /**
     * Fills a detached item_dish copy from an ItemModel at (x, y), 28 px narrower than the
     * RecyclerView. The height grows by 36 px only for bottom-sheet adds: a 300 px row becomes 336
     * px from the sheet and stays 300 px otherwise.
     */
    private fun setupFocusedItem(view: View, model: ItemModel, layoutParams: ViewGroup.LayoutParams, x: Float, y: Float, isFromBottomSheet: Boolean = false) {
        view.layoutParams =
            LinearLayout.LayoutParams(binding.layoutData.recyclerview.width - 28, layoutParams.height + if (isFromBottomSheet) 36 else 0)
        view.x = x
        view.y = y
        // Increments the shared model before the cart request completes, so the copy shows the
        // count that includes the unit being added.
        model.count++

        val mainTextColor =
            if (model.isAvailableToOrder) appThemeHelper.mainTextColor else appThemeHelper.greyTextColor
        val layoutBottomInfo = view.findViewById<LinearLayout>(R.id.layout_bottom_info)
        val viewBackgroundImage: View = view.findViewById(R.id.img_background_view)
        if (!model.imgUrl.isNullOrEmpty()) {
            viewBackgroundImage.setRoundedTopCorners(appThemeHelper.blockColor)
            layoutBottomInfo.setRoundedBottomCorners(appThemeHelper.blockColor)
        } else {
            layoutBottomInfo.setRoundedCorners(appThemeHelper.blockColor)
        }
        view.findViewById<View>(R.id.plus_button).setRoundedCorners(
            appThemeHelper.blockColor, appThemeHelper.lightGreyColor, strokeWidth = 1f, cornerRadius = 20
        )
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_plus).also {
            it?.setTint(appThemeHelper.mainTextColor)
        }
        view.findViewById<ImageButton>(R.id.plus_button).setImageDrawable(drawable)
        view.findViewById<TextView>(R.id.text_item_name).let {
            it.text = model.name
            it.setTextColor(mainTextColor)
        }
        imageHelper.loadImage(
            view.findViewById(R.id.img_item), model.imgUrl, requireContext(), viewBackgroundImage
        )
        // Initializing prices
        val textItemPromoPrice = view.findViewById<TextView>(R.id.text_item_promo_price)
        val textItemPrice = view.findViewById<TextView>(R.id.text_item_price)
        val textItemPromoPricePlus = view.findViewById<TextView>(R.id.text_item_promo_price_plus)
        val textItemPricePlus = view.findViewById<TextView>(R.id.text_item_price_plus)

        // Only the plus-layout prices are tinted here; the plain-layout price views are tinted
        // after their text is set.
        textItemPromoPricePlus.setTextColor(mainTextColor)
        textItemPricePlus.setTextColor(mainTextColor)


        if (shouldShowPlusButton) {
            view.findViewById<CoordinatorLayout>(R.id.layout_prices_inner).isVisible = false
            view.findViewById<CoordinatorLayout>(R.id.layout_prices_plus).isVisible = true
        } else {
            view.findViewById<CoordinatorLayout>(R.id.layout_prices_inner).isVisible = true
            view.findViewById<CoordinatorLayout>(R.id.layout_prices_plus).isVisible = false
        }

        val price = model.basePriceWithModifiers.getPrice()
        val promoPrice = model.promoPriceWithModifiers.getPrice()
        val priceString = res.getPriceString(currency, price)
        val promoPriceString = res.getPriceString(currency, promoPrice)


        if (model.promoPriceWithModifiers != null && model.promoPriceWithModifiers!! > 0) {
            textItemPrice.isVisible = true
            textItemPromoPrice.text = promoPriceString
            textItemPrice.text = priceString
            textItemPrice.paintFlags = textItemPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            textItemPricePlus.isVisible = true
            textItemPromoPricePlus.text = promoPriceString
            textItemPricePlus.text = priceString
            textItemPricePlus.paintFlags = textItemPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            textItemPrice.isVisible = false
            textItemPromoPrice.text = priceString
            textItemPricePlus.isVisible = false
            textItemPromoPricePlus.text = priceString
        }

        textItemPromoPrice.setTextColor(mainTextColor)
        textItemPrice.setTextColor(mainTextColor)

        view.findViewById<TextView>(R.id.text_item_measure).let {
            it.isVisible = model.isAvailableToOrder
            it.text = model.measureText
            it.setTextColor(mainTextColor)
        }
        // Text and colors only; visibility comes from the per-variant block below.
        view.findViewById<TextView>(R.id.text_item_count).let {
            it.text = model.count.toString()
            it.setTextColor(appThemeHelper.elementTextColor)
            it.setRoundedCorners(appThemeHelper.accentColor)
        }

        view.findViewById<TextView>(R.id.img_item_count).let {
            it.isVisible = model.imgUrl.isNullOrEmpty().not() && model.count > 0
            it.text = model.count.toString()
            it.setTextColor(appThemeHelper.elementTextColor)
            it.setRoundedCorners(appThemeHelper.accentColor)
        }

        view.findViewById<TextView>(R.id.text_item_in_promo_count).let {
            it.text = model.count.toString()
            it.setTextColor(appThemeHelper.elementTextColor)
            it.setRoundedCorners(appThemeHelper.accentColor)
        }

        // Final badge visibility: image rows hide both text badges, promo rows show the promo
        // count when the count is above 0, and other rows show the plain count under the same
        // rule.
        view.findViewById<TextView>(R.id.text_item_count).let {
            if (!model.imgUrl.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.text_item_in_promo_count).isVisible = false
                it.isVisible = false
            } else if (!model.promoLabelText.isNullOrEmpty()) {
                it.isVisible = false
                view.findViewById<TextView>(R.id.text_item_in_promo_count).isVisible = model.count > 0
            } else {
                it.isVisible = model.count > 0
                view.findViewById<TextView>(R.id.text_item_in_promo_count).isVisible = false
            }
        }

        // Initializing food types
        val layoutFoodTypes = view.findViewById<LinearLayout>(R.id.food_types_view)
        // Cleared first because a reused copy may already hold chips from an earlier item.
        layoutFoodTypes.visibility = if (model.foodTypes.isNotEmpty()) View.VISIBLE else View.GONE
        layoutFoodTypes.removeAllViews()

        model.foodTypes.forEach { foodType ->
            val foodTypeView = TextView(requireContext()).apply {
                textSize = 14f
                typeface = Typeface.SANS_SERIF
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.marginEnd = 8
                setLayoutParams(params)
                gravity = Gravity.TOP or Gravity.START
                setPadding(12, -1, 12, 0)
                text = requireContext().getStringResourceByName(res, foodType).lowercase()
                setTextColor(appThemeHelper.mainTextColor)
                setRoundedCorners(appThemeHelper.blockColor, appThemeHelper.lightGreyColor, 1f, 10)
            }
            layoutFoodTypes.addView(foodTypeView)
        }

        view.findViewById<ConstraintLayout>(R.id.promo_with_count_view).visibility = if (model.imgUrl.isNullOrEmpty()) View.VISIBLE else View.GONE

        // Initializing description
        view.findViewById<TextView>(R.id.text_item_description).let {
            it.isVisible = !model.description.isNullOrEmpty() && model.imgUrl.isNullOrEmpty()
            it.text = model.description
            it.setTextColor(mainTextColor)
        }
        view.findViewById<TextView>(R.id.text_promo_img).let {
            it.isVisible = !model.promoLabelText.isNullOrEmpty() && !model.imgUrl.isNullOrEmpty()
            it.text = model.promoLabelText
            it.setTextColor(appThemeHelper.elementTextColor)
            it.setRoundedCorners(appThemeHelper.accentColor)
        }

        view.findViewById<TextView>(R.id.text_promo_item).let {
            it.isVisible = !model.promoLabelText.isNullOrEmpty() && model.imgUrl.isNullOrEmpty()
            it.text = model.promoLabelText
            it.setTextColor(appThemeHelper.elementTextColor)
            it.setRoundedCorners(appThemeHelper.accentColor)
        }
        view.findViewById<TextView>(R.id.text_item_not_available).let {
            it.text = res.getString(R.string.item_not_available)
            it.isVisible = !model.isAvailableToOrder
            it.setTextColor(mainTextColor)
        }
        view.requestLayout()
        view.invalidate()
    }

    /**
     * Works on the last child of blurBackgroundView, the copy added most recently. It slides that
     * view down by ITEM_SLIDE_OUT_HEIGHT over duration after delay, then clears both input flags,
     * hides the blur, removes the copy and fades the overlay out. The cart button pulses in every
     * case.
     */
    private fun animateAddToCart(v: View, duration: Long = 500, delay: Long = 0) {
        val topIcon = binding.blurBackgroundView.children.last()
        if (topIcon == null) {
            try {
                binding.blurOverlayView.animate().alpha(0.0f)
            } catch (_: Exception) {
                if (binding.blurOverlayView != null) binding.blurOverlayView.alpha = 0.0f
            }
        } else {
            // If scheduling the slide throws, the same cleanup runs at once, without the overlay
            // fade.
            try {
                requireActivity().runOnUiThread {
                    topIcon.animate().translationY(ITEM_SLIDE_OUT_HEIGHT).setDuration(duration)
                        .setStartDelay(delay)
                        .withEndAction {
                            isItemAnimating = false
                            longPressStarted = false
                            if (binding.blurImageView != null)
                                binding.blurImageView.visibility = View.INVISIBLE
                            if (binding.blurBackgroundView != null)
                                binding.blurBackgroundView.removeView(topIcon)
                            try {
                                binding.blurOverlayView.animate().alpha(0.0f)
                            } catch (_: Exception) {
                                if (binding.blurOverlayView != null) binding.blurOverlayView.alpha =
                                    0.0f
                            }
                        }.start()
                }
            } catch (_: Exception) {
                isItemAnimating = false
                longPressStarted = false
                if (binding.blurImageView != null)
                    binding.blurImageView.visibility = View.INVISIBLE
                if (binding.blurBackgroundView != null)
                    binding.blurBackgroundView.removeView(topIcon)
            }
        }
        animateCartButton()
    }

    /**
     * Failure path: fades the given copy out, then clears the input flags, hides the blur,
     * restores the copy's alpha to 1, removes it from the container and fades the overlay.
     */
    private fun animateItemCancel(v: View) {
        v.animate().alpha(0.0f).withEndAction {
            longPressStarted = false
            isItemAnimating = false
            binding.blurImageView.visibility = View.INVISIBLE
            v.alpha = 1.0f
            binding.blurBackgroundView.removeView(v)
            binding.blurOverlayView.animate().alpha(0.0f)
        }
    }

    /**
     * The animator starts on the next frame without an explicit start(): it scales the cart button
     * to 1.03 linearly, then back to 1.0 in the end action.
     */
    private fun animateCartButton() {
        with(binding.button) {

            animate()
                .scaleX(1.03f)
                .scaleY(1.03f)
                .setInterpolator(LinearInterpolator() as TimeInterpolator?)
                .withEndAction {
                    binding.button.animate().setInterpolator(LinearInterpolator() as TimeInterpolator?).scaleX(1.0f)
                        .scaleY(1.0f)
                }
        }
    }

    /**
     * Opens the item sheet for one item. On add, the out-of-zone check runs again; otherwise the
     * overlay dims to 0.3 and the chosen count and modifier groups are sent to the cart. Success
     * centers a focused copy (ItemModel or GridItemModel) in the blur container and slides it out
     * over 1200 ms after a 500 ms delay.
     */
    private fun showItemBottomSheetFragment(model: BaseItemModel, id: String, count: Int) {
        with(
            ItemBottomFragment.newInstance(
                companyId = viewModel.companyId,
                companyAddressId = viewModel.companyAddressId,
                itemId = id,
                count = count,
                onAddItemClick = { count, modifierGroupsIds ->
                    if (viewModel.deliveryTypes.isEmpty()) {
                        viewModel.showOutOfZoneAlert(requireContext(), res) { binding.layoutData.addressToolbar.onAddressClick?.invoke() }
                    } else {
                        // Animating overlay
                        binding.blurOverlayView.animate().alpha(0.3f)

                        // The trailing empty lambda is the failure callback, so a failed add from
                        // the sheet places no copy.
                        viewModel.addSelectedItemToCart(id, count, modifierGroupsIds, requireContext(), res, {
                        if (model is ItemModel) {

                            // The X target centers a copy 28 px narrower than the RecyclerView;
                            // the Y target uses the copy's height before setupFocusedItem adds 36
                            // px. Example: container 1080 by 1920, RecyclerView 1080 wide and a
                            // 300 px copy give x 14 and y 810.
                            setupFocusedItem(selectedView, model, selectedView.layoutParams,
                                binding.blurBackgroundView.x + binding.blurBackgroundView.width / 2 - (binding.layoutData.recyclerview.width - 28) / 2, binding.blurBackgroundView.y + binding.blurBackgroundView.height / 2 - selectedView.layoutParams.height / 2, true)
                            binding.blurBackgroundView.addView(selectedView)
                            animateAddToCart(selectedView, 1200, 500)
                        } else if (model is GridItemModel) {
                            setupFocusedGridItem(selectedGridView, model, selectedGridView.layoutParams,
                                binding.blurBackgroundView.x + binding.blurBackgroundView.width / 2 - (binding.layoutData.recyclerview.width - 28) / 2, binding.blurBackgroundView.y + binding.blurBackgroundView.height / 2 - selectedGridView.layoutParams.height / 2, false)
                            binding.blurBackgroundView.addView(selectedGridView)
                            animateAddToCart(selectedGridView, 1200, 500)
                        }
                        }) {}
                    }
                }, onFavoriteClick = {
                    viewModel.updateUserFavorites(it)
                }
            )
        ) {
            // Shown on the parent fragment manager, so the sheet is not a child of this fragment.
            show(this@FavoritesFragment.parentFragmentManager, tag)
        }
    }

    /**
     * Forces the next setData to rebuild the adapter, and detaches the back callback so this
     * screen stops handling back presses while paused.
     */
    override fun onPause() {
        super.onPause()
        isLayoutManagerSet = false
        backPressCallback.remove()
    }

}
