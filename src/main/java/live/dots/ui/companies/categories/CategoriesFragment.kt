/*
 * Runs the categories screen for one company: a header list (name, promotions carousel, notice,
 * info chips) sits above a two-column grid of categories, with a search toolbar, a cart button and
 * a collapsing app bar. Data comes from the CategoriesViewModel flows collected in setObserving.
 * Data states go to setData, which splits one mixed model list between the header adapter and a
 * grid adapter that it builds lazily. Each navigation out of the screen clears isLayoutManagerSet,
 * so the grid is rebuilt when the view returns. A non-null onClick switches on mono-company mode,
 * which checks connectivity, routes back taps to that callback and toggles drawer swiping around
 * search.
 */
package live.dots.ui.companies.categories

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.github.vivchar.rendererrecyclerviewadapter.CompositeViewRenderer
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import com.google.android.material.appbar.AppBarLayout
import com.idapgroup.keyboardktx.hideKeyboard
import dagger.hilt.android.AndroidEntryPoint
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlin.math.min
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentCategoriesBinding
import live.dots.model.company.Company
import live.dots.model.general.NoticeMessage
import live.dots.ui.common.SnapCompositeViewRenderer
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.base.BaseFragment
import live.dots.ui.common.custom.DotsImageView
import live.dots.ui.common.custom.DotsMediaPopupButton
import live.dots.ui.common.custom.DotsTextView
import live.dots.ui.companies.bottominfo.DetailsBottomFragment
import live.dots.ui.companies.bottominfo.InfoBottomFragment
import live.dots.ui.companies.bottominfo.PromotionBottomFragment
import live.dots.ui.companies.bottominfo.rating.RatingBottomFragment
import live.dots.ui.companies.details.FixedAppBarLayoutBehavior
import live.dots.ui.companies.details.media_popup.MediaPopupFragment
import live.dots.ui.models.company.CategoryTitleModel
import live.dots.ui.models.company.CompanyCategoryModel
import live.dots.ui.models.company.CompanyNameModel
import live.dots.ui.models.company.InfoCompositeModel
import live.dots.ui.models.company.InfoModel
import live.dots.ui.models.company.NoticeModel
import live.dots.ui.models.item.ItemModel
import live.dots.ui.models.promotion.PromotionModel
import live.dots.ui.models.promotion.PromotionsCompositeModel
import live.dots.utils.CirclePagerDecoration
import live.dots.utils.extensions.setAnimationColor
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.getAddressFormattedName
import live.dots.utils.getEmptyAttributeSet
import live.dots.utils.helpers.ImageHelper
import live.dots.utils.helpers.KeyboardUtils
import live.dots.utils.isNetworkConnected
import live.dots.utils.openUrl

/**
 * The constructor callbacks choose the mode: a non-null onClick makes isMonoCompany true, and
 * enableDrawerMenuSwipe is called with false when search opens and with true when cancelSearch
 * finishes, but only in that mode.
 */
@AndroidEntryPoint
class CategoriesFragment(private val onClick: (() -> Unit)? = null, private val enableDrawerMenuSwipe: ((Boolean) -> Unit)? = null) :
    Hilt_CategoriesFragment(R.layout.fragment_categories) {
    private var _binding: FragmentCategoriesBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding; every view access below goes
     * through this getter.
     */
    private val binding get() = _binding!!
    @Inject
    lateinit var analyticManager: AnalyticManager
    @Inject
    lateinit var imageHelper: ImageHelper
    /**
     * Header rows (company name, promotions, notice, info chips); its renderers are registered in
     * onViewCreated before any data arrives.
     */
    private lateinit var infoAdapter: RendererRecyclerViewAdapter
    /**
     * Category grid adapter; it is created only inside setData, so listeners that can fire earlier
     * check ::adapter.isInitialized first.
     */
    private lateinit var adapter: RendererRecyclerViewAdapter
    private var layoutManager: GridLayoutManager? = null
    /**
     * While false, the next setData call builds a fresh grid adapter and layout manager; every
     * navigation away from this screen sets it back to false.
     */
    private var isLayoutManagerSet = false
    /**
     * Holds the latest currency pair emitted by viewModel.currency.
     */
    private var currency: Pair<String, String>? = null
    private var companyId: String? = null
    internal val viewModel: CategoriesViewModel by viewModels()
    /**
     * True until the first reveal: the first call to animateLayoutVisibility fades over 500 ms and
     * later calls switch instantly.
     */
    private var needToAnimateLayout = true
    /**
     * Lets the slide-in play once per appearance of the cart button; it is set back to true
     * whenever the view model hides the cart.
     */
    private var shouldAnimateCartButton = true
    /**
     * Milliseconds the cart collector suspends after starting the slide-in before it clears
     * shouldAnimateCartButton.
     */
    private val CART_BUTTON_ANIMATION_DURATION = 800L
    private var company: Company? = null
    /**
     * Fixed at construction, so the mode cannot change for the life of this instance.
     */
    private val isMonoCompany = onClick != null
    /**
     * Set to true before each navigation to the cart, the map or the company map.
     */
    private var isFromCart = false
    /**
     * Fields survive while the fragment sits on the back stack, so in multi-company mode the
     * company info is requested only on the first onViewCreated, not again when the view is
     * recreated.
     */
    private var isFirstLaunch = true
    /**
     * Runs the promo auto-scroll task. Each call to startPromoAutoScroll replaces it with a fresh
     * timer holding one repeating task.
     */
    var timer = Timer()
    /**
     * Kept index-aligned with viewModel.mediaNotifications; each slot stays null until its image
     * download finishes.
     */
    private var mediaNotificationImages: MutableList<Drawable?> = ArrayList()

    //min shift offset height in pixels to show small version of toolbar
    private val LARGE_APP_BAR_OFFSET = 500
    /**
     * Used once a data state carries no promotions carousel, so the shorter header collapses at a
     * smaller scroll distance.
     */
    private val SMALL_APP_BAR_OFFSET = 200
    /**
     * Example with 500: an offset of -400 counts as expanded (-400 >= -500) and -600 as collapsed;
     * after switching to 200, -300 already counts as collapsed. Nothing shown here sets it back to
     * 500.
     */
    private var APP_BAR_OFFSET = LARGE_APP_BAR_OFFSET

    /**
     * The cart-button state is refreshed before inflation, so the shouldShowCartLayout value is
     * already current when setObserving subscribes.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel.updateShouldShowCartButtonState()
        _binding = FragmentCategoriesBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Refreshed again on restore, ahead of the superclass restoring view state.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        viewModel.updateShouldShowCartButtonState()
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * The order matters: header renderers must be registered before setObserving can deliver data,
     * and the company request is made before the listeners are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.layoutData.recyclerViewInfo.layoutManager = LinearLayoutManager(requireContext())
        infoAdapter = RendererRecyclerViewAdapter()
        binding.layoutData.recyclerViewInfo.adapter = infoAdapter
        // Each composite parent renderer gets its child renderer registered, so a
        // PromotionsCompositeModel or InfoCompositeModel shows its own inner list.
        infoAdapter.registerRenderer(createCompanyNameRenderer())
        infoAdapter.registerRenderer(createPromotionsParentRenderer().registerRenderer(createPromotionsRenderer()))
        infoAdapter.registerRenderer(createCustomerNoticeRenderer())
        infoAdapter.registerRenderer(createInfoParentRenderer().registerRenderer(createInfoCompanyRenderer()))

        // In mono mode this argument is not used for loading, because checkInternetConnecting
        // requests company info with a null id.
        companyId = arguments?.getString("arg_company_id")
        // Mono mode checks connectivity on every view creation; the other mode loads company info
        // only on the first one.
        if (isMonoCompany) {
            checkInternetConnecting()
        } else if (isFirstLaunch) {
            isFirstLaunch = false
            viewModel.getCompanyInfo(companyId)
        }
        // Address and cart data are requested on every view creation in both modes.
        viewModel.getUserAddress()
        viewModel.getCartInfo()

        // setupView applies theme colors and the app bar listener, setObserving starts the
        // collectors, and setupListeners wires the clicks, the back callback and the keyboard
        // listener.
        setupView()
        setObserving()
        setupListeners()
    }

    /**
     * The repeat action runs checkInternetConnecting again, which reloads company info when online
     * or shows this dialog again when still offline.
     */
    private fun showNoInternetDialog() {
        BaseDialogFragment(
            requireContext(),
            res.getString(R.string.no_internet_title),
            res.getString(R.string.no_internet_message),
            res.getString(R.string.general_repeat),
            res.getString(R.string.general_ok),
            { dialog, _ ->
                checkInternetConnecting()
                // The dialog is dismissed after the check, so a failed retry briefly stacks a new
                // dialog on top of this one.
                dialog.dismiss()
            },
            { dialog, _ ->
                dialog.dismiss()
            }).show()
    }

    @SuppressLint("RestrictedApi")
    private fun setupView() {
        // Theme colors come from appThemeHelper, and each themed surface (app bar, lists,
        // skeleton, search toolbar, empty state) is painted with them here.
        binding.layoutData.appBarDetails.setBackgroundColor(appThemeHelper.getBackgroundColor())
        // verticalOffset is 0 when fully expanded and grows more negative as the bar collapses;
        // the collapsing title is shown for any negative offset.
        binding.layoutData.appBarDetails.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            binding.layoutData.collapsingToolbarLayout.isTitleEnabled = verticalOffset < 0
            // Skipped while search is open, because opening search collapses the bar without
            // animation and the address toolbar should not move then.
            if (binding.layoutData.toolbarCategoriesSearch.isVisible.not()) {
                // The address toolbar follows the scroll but stops at the info block's height; for
                // example, with a height of 300 and an offset of -450 it moves down 300.
                binding.layoutData.addressToolbar.translationY =
                    min(binding.layoutData.linearLayoutInfo.height.toFloat(), -verticalOffset.toFloat())
                // Feeds the collector that shows the company name in the toolbar once the bar is
                // collapsed.
                viewModel.appBarIsExpanded.value = verticalOffset >= -APP_BAR_OFFSET
            }
        })
        binding.layoutData.recyclerViewInfo.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.layoutData.recyclerview.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.layoutSkeleton.skeleton.setBackgroundColor(appThemeHelper.getBackgroundColor())
        // The details button is the entry point to category search (see setOnDetailsClick).
        binding.layoutData.addressToolbar.setIsBtnDetailsVisible(true)

        // The empty state starts as the search-not-found variant; setData swaps in the orders
        // animation and empty title when the company has no categories.
        binding.layoutData.imgEmptyProducts.setAnimation(R.raw.search)
        binding.layoutData.toolbarCategoriesSearch.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.layoutData.inputCategoriesSearch.setHint(res.getString(R.string.search_categories_hint))
        binding.layoutData.inputCategoriesSearch.setImage(R.drawable.ic_search)
        binding.layoutData.inputCategoriesSearch.hideDividerView()
        binding.layoutData.searchDividerView.setBackgroundColor(appThemeHelper.getLightGreyColor())
        binding.layoutData.textEmptyProducts.text = res.getString(R.string.search_companies_not_found_title)
        binding.layoutData.textEmptyProductsDescription.text = res.getString(R.string.search_categories_not_found_description)
        binding.layoutData.textEmptyProductsDescription.isVisible = true
        binding.layoutData.layoutEmptyProducts.setBackgroundColor(appThemeHelper.getBackgroundColor())
        // The cart button title is set once; its prices and informer are updated later by the
        // collectors.
        binding.button.setButtonTitle(res.getString(R.string.cart_toolbar_title))

        // Draw the status bar background in the theme color
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = appThemeHelper.getStatusBarBackgroundColor()
    }

    /**
     * Wires the toolbar actions, the search input, the cart button, the back handling and the
     * keyboard visibility to the cart button.
     */
    private fun setupListeners() {
        // In mono mode the back action reads the connectivity flag at each tap.
        if (isMonoCompany) {
            binding.layoutData.addressToolbar.setOnBackClick {
                // onClick is non-null here because isMonoCompany is derived from it.
                if (isNetworkConnected) onClick!!.invoke() else showNoInternetDialog()
            }
        } else {
            // Only multi-company mode sets the back icon and uses plain up-navigation.
            binding.layoutData.addressToolbar.setBackImage(R.drawable.ic_back)
            binding.layoutData.addressToolbar.setOnBackClick { findNavController().navigateUp() }
        }
        // Search opens only with a network connection and a non-empty grid; with an empty or
        // unbuilt grid the tap does nothing.
        binding.layoutData.addressToolbar.setOnDetailsClick {
            if (isNetworkConnected) {
                if (::adapter.isInitialized && adapter.itemCount != 0) {
                    // The bar collapses without animation, and nested scrolling is turned off so
                    // scrolling the grid cannot drag the app bar while the search toolbar covers
                    // it.
                    binding.layoutData.appBarDetails.setExpanded(false, false)
                    binding.layoutData.inputCategoriesSearch.showSearch()
                    binding.layoutData.recyclerview.isNestedScrollingEnabled = false
                    binding.layoutData.toolbarCategoriesSearch.isVisible = true
                    binding.layoutData.toolbarCategoriesSearch.startAnimation(inFromRightAnimation())
                    // Focus and keyboard are requested after the slide-in starts, so typing can
                    // begin at once.
                    binding.layoutData.inputCategoriesSearch.requestFocusAndShowKeyboard()
                    if (isMonoCompany)
                        enableDrawerMenuSwipe?.invoke(false)
                    analyticManager.logEvent(AnalyticEvent.SearchByItems)
                }
            } else showNoInternetDialog()
        }
        binding.layoutData.btnCancel.setOnClickListener {
            cancelSearch()
        }
        // Each keystroke pushes the query into viewModel.searchText; the empty-results view shows
        // only for a non-empty query while the grid has no items.
        binding.layoutData.inputCategoriesSearch.setAddTextChangedListener {
            viewLifecycleOwner.lifecycleScope.launch { viewModel.searchText.value = it }
            if (::adapter.isInitialized) binding.layoutData.layoutEmptyProducts.isVisible =
                adapter.itemCount == 0 && it.isNotEmpty()
        }
        binding.layoutData.inputCategoriesSearch.setDoAfterTextEntered { query ->
            if (query.isNotEmpty()) analyticManager.logEvent(AnalyticEvent.SubmitCategoriesSearchQuery, bundleOf("query" to query))
        }
        // Clearing isLayoutManagerSet before leaving makes setData rebuild the grid when this view
        // is recreated; the cart destination id depends on the mode.
        binding.button.setOnClick {
            isFromCart = true
            isLayoutManagerSet = false
            when (isMonoCompany) {
                true -> findNavController().navigate(R.id.mainCompanyFragment_toCartFragment)
                false -> findNavController().navigate(R.id.companyCategoriesFragment_toCartFragment)
            }
        }
        // The map is opened with arg_is_from_companies_list set to true; only mono mode requires a
        // connection first.
        binding.layoutData.addressToolbar.onAddressClick = {
            analyticManager.logEvent(AnalyticEvent.ViewLocationWithLastSavedAddress)
            val isFromCompaniesListBundle = bundleOf("arg_is_from_companies_list" to true)
            if (isMonoCompany) {
                // Offline taps show the no-internet dialog and leave the flags unchanged.
                if (isNetworkConnected) {
                    isFromCart = true
                    isLayoutManagerSet = false
                    findNavController().navigate(R.id.mainCompanyFragment_toMapFragment, isFromCompaniesListBundle)
                } else showNoInternetDialog()
            } else {
                // In multi-company mode the navigation uses the companyDetailsFragment action
                // without a connectivity check.
                isFromCart = true
                isLayoutManagerSet = false
                findNavController().navigate(R.id.companyDetailsFragment_toMapFragment, isFromCompaniesListBundle)
            }
        }
        (binding.layoutData.appBarDetails.layoutParams as CoordinatorLayout.LayoutParams).behavior =
            FixedAppBarLayoutBehavior(requireContext(), getEmptyAttributeSet())

        // Registered with the view's lifecycle owner, so the callback lives only as long as this
        // view.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressCallback)
        // Hide cart button while the soft keyboard is shown
        KeyboardUtils.addKeyboardToggleListener(requireActivity(), object : KeyboardUtils.SoftKeyboardToggleListener {
            // Runs on every keyboard show or hide for the activity.
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                if (binding.button == null) return
                // The cart button is toggled only when the view model says the cart should be
                // visible, so a hidden cart is not revealed by closing the keyboard.
                if (viewModel.shouldShowCartLayout.value == true) {
                    binding.button.animate().alpha(if (isVisible) 0F else 1F)
                    binding.button.isVisible = !isVisible
                }
            }
        })
    }

    /**
     * Enabled from creation; with search open, back goes through btnCancel so it follows the same
     * cancelSearch path as the cancel button.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.layoutData.toolbarCategoriesSearch == null) return
            if (binding.layoutData.toolbarCategoriesSearch.isVisible) {
                binding.layoutData.btnCancel.performClick()
            } else {
                // With search closed, back goes up the navigation graph in both modes.
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Clears the query in the view model first so the full list returns, then resets the input,
     * keyboard, toolbar, app bar and empty state.
     */
    private fun cancelSearch(completion: (() -> Unit)? = null) {
        viewModel.searchText.value = null
        binding.layoutData.inputCategoriesSearch.setText(null)
        binding.layoutData.inputCategoriesSearch.hideKeyboard()
        binding.layoutData.inputCategoriesSearch.clearFocus()
        binding.layoutData.toolbarCategoriesSearch.isVisible = false
        binding.layoutData.appBarDetails.setExpanded(true, false)
        binding.layoutData.recyclerview.isNestedScrollingEnabled = true
        binding.layoutData.layoutEmptyProducts.isVisible = false
        binding.layoutData.recyclerview.isVisible = true
        // completion runs after the layout is restored but before drawer swiping is re-enabled;
        // the navigation helpers use it to navigate only once search is closed.
        completion?.invoke()
        if (isMonoCompany)
            enableDrawerMenuSwipe?.invoke(true)
    }

    /**
     * Every collector is launched in viewLifecycleOwner.lifecycleScope, so all of them stop when
     * the view is destroyed and start again in the next onViewCreated.
     */
    private fun setObserving() {
        viewModel.mediaNotifications
            .onEach { mediaNotifications ->
                mediaNotificationImages.clear()
                // The list is pre-filled with nulls so each asynchronous download can write its
                // own index; the index check drops a result if a newer emission has shortened the
                // list meanwhile.
                repeat(mediaNotifications.size) {
                    mediaNotificationImages.add(null)
                }
                // Downloads run in parallel and can finish in any order, which is why results are
                // stored by index rather than appended.
                mediaNotifications.forEachIndexed { index, notification ->
                    imageHelper.downloadImage(requireContext(), notification.image) { drawableImage ->
                        if (index < mediaNotificationImages.size) mediaNotificationImages[index] = drawableImage
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Only Data and Error states are handled; any other ViewState leaves the screen unchanged.
        viewModel.viewState
            .onEach {
                when (it) {
                    is ViewState.Data -> {
                        // setData runs before the checks below, so the grid adapter exists by the
                        // time adapter.itemCount is read.
                        setData(it.data)
                        // Once a data state has no promotions, the smaller collapse threshold is
                        // kept for this fragment instance.
                        if (it.data.filterIsInstance<PromotionsCompositeModel>().isEmpty())
                            APP_BAR_OFFSET = SMALL_APP_BAR_OFFSET
                        // While searching, an empty filtered grid shows the not-found view.
                        if (binding.layoutData.toolbarCategoriesSearch.isVisible) {
                            binding.layoutData.layoutEmptyProducts.isVisible = adapter.itemCount == 0
                        }
                    }
                    is ViewState.Error -> {
                        // The skeleton is faded out even on error so the dialog sits over the real
                        // layout.
                        animateLayoutVisibility()
                        showErrorDialog(it.error)
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.address
            .onEach { address ->
                val addressText = getAddressFormattedName(res, address?.street, address?.house)
                binding.layoutData.addressToolbar.setAddressText(addressText)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // delay suspends this collector, so a new cart-state emission is handled only after the
        // slide-in delay; the animation plays only on the first visible state after a hidden one.
        viewModel.shouldShowCartLayout
            .onEach {
                if (it == true) {
                    if (shouldAnimateCartButton) {
                        binding.button.startAnimation(
                            AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom)
                        )
                        delay(CART_BUTTON_ANIMATION_DURATION)
                        shouldAnimateCartButton = false
                    }
                    binding.button.isVisible = true
                } else {
                    binding.button.isVisible = false
                    shouldAnimateCartButton = true
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.currency
            .onEach {
                currency = it
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // A null price pair leaves the button's current prices unchanged.
        viewModel.prices
            .onEach {
                it?.let {
                    binding.button.setPrices(it.first, it.second)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.shouldShowNoticeMessage
            .onEach {
                showNoticeMessage(it)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.userState
            .onEach {
                // Notification badges exist only in mono mode; the other mode ignores user state.
                if (!isMonoCompany) return@onEach
                // For example, 2 unread notifications plus 1 active order gives 3, which shows the
                // menu badge; 0 plus 0 hides it.
                val totalNotifications = it.unreadNotificationsCount + it.activeOrdersCount
                val shouldShowMenuNotificationIcon = isMonoCompany && totalNotifications > 0
                binding.layoutData.addressToolbar.updateMenuNotificationIcon(shouldShowMenuNotificationIcon)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Driven by the app bar offset listener through viewModel.appBarIsExpanded; the name falls
        // back to empty text while no company is loaded.
        viewModel.appBarIsExpanded
            .onEach { isExpanded ->
                //show company name in the toolbar when the app bar is collapsed
                binding.layoutData.addressToolbar.setCompanyNameVisible(!isExpanded, viewModel.company?.name ?: "")
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.informer.onEach {
            // The informer update is posted to the main thread before it touches the button.
            requireActivity().runOnUiThread {
                binding.button.setInformerAndProgress(it)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // A null URL is ignored; any exception from parsing or starting the activity is swallowed
        // so collection continues.
        viewModel.externalUrl
            .onEach {
                if (it != null) {
                    try {
                        val url = Uri.parse(it)
                        startActivity(openUrl(url))
                    } catch (e: Exception) {
                        return@onEach
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Each value pairs a destination id with optional arguments; null values are ignored.
        viewModel.destinationFlow
            .onEach {
                it?.let {
                    if (it.second != null)
                        findNavController().navigate(it.first, it.second!!)
                    else
                        findNavController().navigate(it.first)
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Reveals the data layout over the skeleton; the fade lasts 500 ms only on the first call, and
     * later calls switch with a duration of 0.
     */
    private fun animateLayoutVisibility() {
        if (needToAnimateLayout) {
            binding.layoutData.layout.animate().alpha(1F).setDuration(500).start()
            binding.layoutSkeleton.skeleton.animate().alpha(0F).setDuration(500).start()
            needToAnimateLayout = false
        } else {
            binding.layoutData.layout.animate().alpha(1F).setDuration(0).start()
            binding.layoutSkeleton.skeleton.animate().alpha(0F).setDuration(0).start()
        }
    }

    /**
     * A dialog is shown only for a non-null pair whose flag is true; missing title or message text
     * shows as empty.
     */
    private fun showNoticeMessage(showMessage: Pair<Boolean, NoticeMessage>?) {
        if (showMessage != null && showMessage.first) {
            val message = showMessage.second
            BaseDialogFragment(
                requireContext(),
                message.title ?: "",
                message.message ?: "",
                res.getString(R.string.general_close),
                null,
                { dialog, _ ->
                    dialog.dismiss()
                },
                null
            ).show()
        }
    }

    /**
     * Adjust list of items
     *
     * @param newData list of items [ViewModel]
     * */
    private fun setData(newData: List<ViewModel>) {
        // Header rows are rebuilt in a fixed order: name, info chips, notice, then promotions,
        // whatever order the view model emits them in.
        val companyNameItem = newData.filterIsInstance<CompanyNameModel>()
        val infoItems = newData.filterIsInstance<InfoCompositeModel>()
        val noticeItem = newData.filterIsInstance<NoticeModel>()
        val promos = newData.filterIsInstance<PromotionsCompositeModel>()
        val newInfoData = companyNameItem + infoItems + noticeItem + promos
        // A full notifyDataSetChanged redraws every header row, including re-binding the
        // promotions carousel, which restarts its auto-scroll timer.
        infoAdapter.setItems(newInfoData)
        infoAdapter.notifyDataSetChanged()

        //adjust layout manager
        if (isLayoutManagerSet.not() || binding.layoutData.recyclerview.adapter == null) {
            // A new adapter and two-column GridLayoutManager are built and attached only when the
            // flag is clear or the recycler view has lost its adapter.
            adapter = RendererRecyclerViewAdapter()
            binding.layoutData.recyclerview.adapter = adapter
            layoutManager = GridLayoutManager(requireContext(), 2)
            layoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // CategoryTitleModel and ItemModel rows span both columns and every other row
                    // takes one; for example, a title followed by three categories lays out as one
                    // full row, then two, then one.
                    return if (adapter.getItem<ViewModel>(position) is CategoryTitleModel || adapter.getItem<ViewModel>(position) is ItemModel) 2 else 1
                }
            }
            binding.layoutData.recyclerview.layoutManager = layoutManager
            adapter.registerRenderer(createSmallItemRenderer())
            isLayoutManagerSet = true
        }
        // Only CompanyCategoryModel entries go into the grid; all other model types in the list
        // are ignored for it.
        val newListData = newData.filterIsInstance<CompanyCategoryModel>()

        adapter.setItems(newListData)
        adapter.notifyDataSetChanged()
        // Snapshots the view model's company for onInfoClick, which returns early while this is
        // null.
        company = viewModel.company

        // After this call needToAnimateLayout is false, so the empty-state check below runs on
        // every data update.
        animateLayoutVisibility()
        // skeleton hided
        if (!needToAnimateLayout) {
            // With no categories at all, the empty view switches to the orders animation with the
            // generic empty title and no description.
            val data = newData.filterIsInstance<CompanyCategoryModel>()

            if (data.isNullOrEmpty()) {
                binding.layoutData.layoutEmptyProducts.isVisible = true
                binding.layoutData.imgEmptyProducts.setAnimation(R.raw.orders)
                binding.layoutData.imgEmptyProducts.setAnimationColor(appThemeHelper.getAnimationColor())
                binding.layoutData.imgEmptyProducts.playAnimation()
                binding.layoutData.textEmptyProducts.text = res.getString(R.string.empty_title)
                binding.layoutData.textEmptyProductsDescription.text = null
            } else
                binding.layoutData.layoutEmptyProducts.isVisible = false
        } else
            binding.layoutData.layoutEmptyProducts.isVisible = false
    }

    /**
     * Stores the result in isNetworkConnected, which the mono-mode click handlers read later, then
     * loads company info or disables the cart button.
     */
    private fun checkInternetConnecting() {
        //checks Internet connection
        if (requireContext().isNetworkConnected()) {
            isNetworkConnected = true
            // A null id is passed, unlike the multi-company path, which passes the arg_company_id
            // value.
            viewModel.getCompanyInfo(null)
            binding.button.setButtonEnabled(true)
        } else {
            isNetworkConnected = false
            showNoInternetDialog()
            binding.button.setButtonEnabled(false)
        }
    }

    /**
     * Binds the header row with name, optional address, favorite toggle and media popup button;
     * the row reads view-model state each time it is bound.
     */
    private fun createCompanyNameRenderer(): ViewRenderer<CompanyNameModel, ViewFinder> {
        return ViewRenderer(R.layout.item_company_name, CompanyNameModel::class.java) { model, finder, _ ->
            /** Company name **/
            finder.setText(R.id.text_company_name, model.companyName)

            /** Company address **/
            val addressText = finder.find<DotsTextView>(R.id.text_company_address)
            // A null or empty address hides its text view instead of leaving a blank line.
            addressText.isVisible = model.address.isNullOrEmpty().not()
            addressText.text = model.address

            // The favorite button is hidden when favorites are unsupported; otherwise a local
            // function draws the filled or outlined heart from viewModel.isCompanyFavorite.
            if (viewModel.isCompanyFavoritesSupported) {
                fun renderLikeState() {
                    var drawable: Drawable? = null
                    if (viewModel.isCompanyFavorite) {
                        drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_heart_filled)
                        drawable?.setTint(appThemeHelper.getAccentColor())
                    } else {
                        drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_heart_outlined)
                        drawable?.setTint(appThemeHelper.getLightGreyColor())
                    }
                    finder.find<ImageButton>(R.id.favorite_button).setImageDrawable(drawable)
                }
                renderLikeState()

                finder.find<ImageButton>(R.id.favorite_button).setOnClickListener {
                    // The view model runs the callback after handling the tap, so the icon is
                    // redrawn from the updated favorite state.
                    viewModel.companyFavoriteDidTap { renderLikeState() }
                }

            } else finder.find<ImageButton>(R.id.favorite_button).isVisible = false

            /** Media popup button **/
            val mediaPopupCount = finder.find<TextView>(R.id.mediaPopupCount)
            // Unseen count example: notification ids a, b and c with only b seen gives 2, so the
            // badge shows "2"; with all seen it is hidden.
            val seenMediaNotifications = viewModel.seenMediaNotificationIds
            val mediaNotifications = viewModel.mediaNotifications.value.map { it.id }
            val unseenMediaNotifications = mediaNotifications.count { !seenMediaNotifications.contains(it) }
            mediaPopupCount.isVisible = unseenMediaNotifications > 0
            mediaPopupCount.text = unseenMediaNotifications.toString()
            mediaPopupCount.setTextColor(appThemeHelper.getElementTextColor())
            mediaPopupCount.setRoundedCorners(appThemeHelper.getAccentColor())

            val mediaPopupButton = finder.find<DotsMediaPopupButton>(R.id.mediaPopupButton)
            // True when there are no media notifications; it is passed as the border's enabled
            // flag, and the popup click handler is attached only when it is false.
            val mediaNotificationEnabled = viewModel.mediaNotifications.value.isEmpty()
            model.logo?.let { mediaPopupButton.setupButton(logoImage = it) }
            mediaPopupButton.setBorder(highlighted = false, enabled = mediaNotificationEnabled)

            if (!mediaNotificationEnabled) mediaPopupButton.setOnClick {
                // The popup gets only the images already downloaded, since filterNotNull drops
                // slots still waiting, so its image list can be shorter than its notification
                // list.
                val mediaPopup = MediaPopupFragment(
                    mediaNotifications = viewModel.mediaNotifications.value,
                    seenMediaNotificationIds = viewModel.seenMediaNotificationIds,
                    mediaNotificationImages = mediaNotificationImages.filterNotNull(),
                    onCancelClick = { /* do nothing */ },
                    onButtonClick = { link ->
                        if (link.isNotEmpty()) {
                            // Empty links are ignored; others are logged and passed to
                            // viewModel.handleLink.
                            analyticManager.logEvent(AnalyticEvent.TapMediaNotificationLink)
                            viewModel.handleLink(link)
                        }
                    },
                    onCompleted = { seenNotificationIds ->
                        val notifications = viewModel.mediaNotifications.value
                        val notificationsIds = notifications.map { it.id }
                        val unseenMediaNotifications = notificationsIds.count { !seenNotificationIds.contains(it) }

                        finder.find<TextView>(R.id.mediaPopupCount).apply {
                            isVisible = unseenMediaNotifications > 0
                            text = unseenMediaNotifications.toString()
                        }
                        mediaPopupButton.setBorder(highlighted = false, enabled = mediaNotificationEnabled)

                        viewModel.saveSeenMediaNotificationIds(seenNotificationIds)

                        analyticManager.logEvent(AnalyticEvent.CompanyMediaNotificationViewed)
                    }
                )
                // The popup is shown on the parent fragment manager, then the avatar tap is
                // logged.
                mediaPopup.show(parentFragmentManager, mediaPopup.tag)
                analyticManager.logEvent(AnalyticEvent.TapCompanyAvatar)
            }
        }
    }

    /**
     * Shows the notice text on a lightly tinted rounded background; the info icon asks the view
     * model to show the full notice dialog.
     */
    private fun createCustomerNoticeRenderer(): ViewRenderer<NoticeModel, ViewFinder> {
        return ViewRenderer(R.layout.item_customer_notice, NoticeModel::class.java) { model, finder, _ ->
            val textView = finder.find<DotsTextView>(R.id.text_customer_notice)
            val constraintLayoutContainer = finder.find<ConstraintLayout>(R.id.customer_notice_view)

            textView.text = model.noticeMessage.message
            val backgroundColor = ColorUtils.setAlphaComponent(appThemeHelper.getPrimaryColor(), 26) // 0.10 * 255 = 26
            constraintLayoutContainer.setRoundedCorners(backgroundColor)

            finder.find<DotsImageView>(R.id.customer_notice_info_icon).setOnClickListener {
                viewModel.showNoticeMessage(model.noticeMessage)
            }
        }
    }

    /**
     * Promotion pages snap one at a time with circle indicators; each bind of the carousel
     * restarts the auto-scroll for its inner RecyclerView.
     */
    private fun createPromotionsParentRenderer(): CompositeViewRenderer<PromotionsCompositeModel, ViewFinder> {
        val activeColor = ContextCompat.getColor(requireContext(), R.color.carousel_active_indicator)
        val inactiveColor = ContextCompat.getColor(requireContext(), R.color.carousel_inactive_indicator)

        return SnapCompositeViewRenderer(
            viewTypeLayoutRes = R.layout.item_composite,
            rvRes = R.id.recycler_view,
            clazz = PromotionsCompositeModel::class.java,
            snapHelper = PagerSnapHelper(),
            onViewBinded = {
                startPromoAutoScroll(it)
            },
            decorations = listOf(CirclePagerDecoration(activeColor = activeColor, inactiveColor = inactiveColor))
        )
    }

    /**
     * A tap opens the promotion sheet; its action opens linkDataUrl when present, otherwise goes
     * to the company with companyId, and otherwise does nothing.
     */
    private fun createPromotionsRenderer(): ViewRenderer<PromotionModel, ViewFinder> {
        return ViewRenderer(R.layout.item_promotion_carousel, PromotionModel::class.java) { model, finder, _ ->
            val imgPromotion = finder.find<ImageView>(R.id.img_promotion)
            val dotsTextView = finder.find<DotsTextView>(R.id.img_text_promo)

            dotsTextView.setElementText(model.title)
            imageHelper.loadPromotionImage(imgPromotion, model.image, dotsTextView)
            imgPromotion.setOnClickListener {
                analyticManager.logEvent(AnalyticEvent.OnCompanyPromotionSliderClick)
                PromotionBottomFragment(model) {
                    if (!model.linkDataUrl.isNullOrEmpty()) viewModel.handleLink(model.linkDataUrl)
                    else if (!model.companyId.isNullOrEmpty()) navigateToCompanyDetailsFragment(model.companyId)
                }.show(parentFragmentManager, null)
            }
        }
    }


    /**
     * A plain composite whose inner list holds the InfoModel chips registered in onViewCreated.
     */
    private fun createInfoParentRenderer(): CompositeViewRenderer<InfoCompositeModel, ViewFinder> {
        return CompositeViewRenderer(R.layout.item_filters, R.id.recycler_view, InfoCompositeModel::class.java)
    }

    /**
     * Each chip shows its drawable tinted with the main text color on a rounded block, and its id
     * is routed to onInfoClick.
     */
    private fun createInfoCompanyRenderer(): ViewRenderer<InfoModel, ViewFinder> {
        return ViewRenderer(R.layout.item_company_information, InfoModel::class.java) { model, finder, _ ->
            val image = ContextCompat.getDrawable(requireContext(), model.drawable)!!
            image.setTint(appThemeHelper.getMainTextColor())
            val textView = finder.find<TextView>(R.id.text_company_info)

            textView.text = model.title
            textView.setTextColor(appThemeHelper.getMainTextColor())
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(image, null, null, null)
            textView.setRoundedCorners(appThemeHelper.getBlockColor(), appThemeHelper.getStrokeColor(), radius = 25)
            textView.setOnClickListener {
                onInfoClick(model.id)
            }
        }
    }

    /**
     * On Info button click
     *
     * @param id - info item's id
     * */
    private fun onInfoClick(id: Int) {
        // Ids 3 and 4 open delivery time and delivery price details, 8 opens the company map, 2
        // opens rating and 6 opens info; any other id, or a missing company, does nothing.
        val company = company ?: return
        when (id) {
            3 -> {
                analyticManager.logEvent(AnalyticEvent.OnDeliveryTimeTabClick)
                val delivery = company.deliveryTime
                val details = DetailsBottomFragment(
                    delivery?.title ?: "",
                    delivery?.description ?: ""
                )
                details.show(parentFragmentManager, details.tag)
            }
            4 -> {
                analyticManager.logEvent(AnalyticEvent.OnDeliveryPriceTabClick)
                val delivery = company.delivery
                val details = DetailsBottomFragment(
                    delivery?.title ?: "",
                    delivery?.description ?: ""
                )
                details.show(parentFragmentManager, details.tag)
            }
            8 -> {
                analyticManager.logEvent(AnalyticEvent.OnAddressesTabClick)
                navigateToCompanyMapFragment(company.id, null)
            }

            2 -> {
                analyticManager.logEvent(AnalyticEvent.OnRatingTabClick)

                val rating = RatingBottomFragment(company)
                rating.show(parentFragmentManager, rating.tag)
            }

            6 -> {
                analyticManager.logEvent(AnalyticEvent.OnInfoTabClick)
                // The info sheet's address action opens the company map with that address id.
                val info = InfoBottomFragment.newInstance(company, viewModel.dateFormatType, viewModel.timezone) {
                    analyticManager.logEvent(AnalyticEvent.OnAddressOnInfoTabClick)
                    navigateToCompanyMapFragment(company.id, it)
                }
                info.show(parentFragmentManager, info.tag)
            }
        }
    }

    /**
     * Clears isLayoutManagerSet, like the other exits, so the grid is rebuilt on return; addressId
     * is null when opened from the addresses chip.
     */
    private fun navigateToCompanyMapFragment(companyId: String?, addressId: String?) {
        isFromCart = true
        isLayoutManagerSet = false

        //Setup args
        val args = Bundle().apply {
            // Both arguments may be null and are stored as given.
            putString("arg_company_id", companyId)
            putString("arg_address_id", addressId)
        }

        //Navigate to fragment
        findNavController().navigate(R.id.companyCategoriesFragment_toCompanyMapFragment, args)
    }

    /**
     * Navigates only while the current destination is companyCategoriesFragment, so a tap that
     * arrives after the screen has already moved on does nothing; the method throws if the graph
     * has no such node.
     */
    private fun navigateToCompanyDetailsFragment(companyId: String, categoryId: String) {
        val navController = findNavController()

        val current = navController.currentDestination
        val target = navController.graph.findNode(R.id.companyCategoriesFragment)
        if (target != null) {
            if (current == target) {
                if (binding.layoutData.toolbarCategoriesSearch.isVisible) {
                    // With search open, search is closed first and the navigation runs from
                    // cancelSearch's completion.
                    cancelSearch {
                        binding.layoutData.appBarDetails.setExpanded(true, false)
                        val categoryBundle = bundleOf(
                            "arg_company_id" to companyId,
                            "arg_category_id" to categoryId,
                            "arg_open_from_categories" to true
                        )
                        findNavController().navigate(R.id.companyCategoriesFragment_toCompanyDetailsFragment, categoryBundle)
                    }
                } else {
                    val categoryBundle = bundleOf(
                        "arg_company_id" to companyId,
                        "arg_category_id" to categoryId,
                        "arg_open_from_categories" to true
                    )
                    findNavController().navigate(R.id.companyCategoriesFragment_toCompanyDetailsFragment, categoryBundle)
                }
            }
        } else {
            throw IllegalArgumentException("No destination for ${R.id.companyCategoriesFragment} was found in ${navController.graph}")
        }
    }

    /**
     * Same flow as the overload above but without a category id, so only the company and the
     * from-categories flag are passed.
     */
    private fun navigateToCompanyDetailsFragment(companyId: String) {

        val navController = findNavController()
        val current = navController.currentDestination
        val target = navController.graph.findNode(R.id.companyCategoriesFragment)
        if (target != null) {
            if (current == target) {
                if (binding.layoutData.toolbarCategoriesSearch.isVisible) {
                    cancelSearch {
                        binding.layoutData.appBarDetails.setExpanded(true, false)
                        val categoryBundle = bundleOf(
                            "arg_company_id" to companyId,
                            "arg_open_from_categories" to true
                        )
                        findNavController().navigate(R.id.companyCategoriesFragment_toCompanyDetailsFragment, categoryBundle)
                    }
                } else {
                    val categoryBundle = bundleOf(
                        "arg_company_id" to companyId,
                        "arg_open_from_categories" to true
                    )
                    findNavController().navigate(R.id.companyCategoriesFragment_toCompanyDetailsFragment, categoryBundle)
                }
            }
        } else {
            throw IllegalArgumentException("No destination for ${R.id.companyCategoriesFragment} was found in ${navController.graph}")
        }
    }

    /**
     * A category with an image shows the small name plus the image; without one it shows only the
     * large name at 15% opacity behind the card.
     */
    private fun createSmallItemRenderer(): ViewRenderer<CompanyCategoryModel, ViewFinder> {
        return ViewRenderer(R.layout.item_company_category, CompanyCategoryModel::class.java) { model, finder, _ ->
            val secondaryTextColor = appThemeHelper.getElementTextColor()
            val primaryColor = appThemeHelper.getPrimaryColor()

            finder.find<ConstraintLayout>(R.id.view_background).setRoundedCorners(appThemeHelper.getBlockColor())

            val smallItemName = finder.find<TextView>(R.id.item_name)
            val largeItemName = finder.find<TextView>(R.id.item_large_name)

            if (model.image.isNullOrEmpty().not()) {
                largeItemName.isVisible = false
                smallItemName.isVisible = true
            } else {
                largeItemName.isVisible = true
                smallItemName.isVisible = false
                largeItemName.alpha = 0.15F
            }

            smallItemName.text = model.name
            smallItemName.setTextColor(secondaryTextColor)

            largeItemName.text = model.name
            largeItemName.setTextColor(primaryColor)

            val imgItem = finder.find<ImageView>(R.id.img_item)
            // If the image load fails, the image is hidden and the small name stays visible.
            imgItem.isVisible = !model.image.isNullOrEmpty()
            imageHelper.loadImage(imgItem, model.image, requireContext(), onError = {
                imgItem.isVisible = false
            })

            finder.setOnClickListener {
                // The company id from the arguments wins; otherwise the loaded company's id is
                // used, and a tap with neither is ignored.
                navigateToCompanyDetailsFragment(companyId ?: company?.id ?: return@setOnClickListener, model.id!!)
            }
        }
    }

    /**
     * Cancels the previous timer and schedules one repeating task, first after 5000 ms and then
     * every 5000 ms, on the timer's own thread.
     */
    private fun startPromoAutoScroll(recyclerView: RecyclerView) {
        // Move the promo slider to the next item periodically
        timer.cancel()
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // The task quietly skips a tick when the list has no linear layout manager or
                // adapter, or has no items.
                val promoLayoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val itemCount = recyclerView.adapter?.itemCount ?: return
                if (itemCount == 0) return
                // Wraps to the start: with 3 promotions and item 2 first visible, (2 + 1) % 3
                // gives 0.
                val nextPosition = (promoLayoutManager.findFirstVisibleItemPosition() + 1) % itemCount
                scrollPromoSlider(nextPosition, recyclerView)
            }
        }, 5000, 5000)

    }

    /**
     * Stops the auto-scroll before the view goes away, since the task holds the carousel's
     * RecyclerView.
     */
    override fun onDestroyView() {
        timer.cancel()
        super.onDestroyView()
    }

    /**
     * Called from the timer thread; the isAdded check skips work once the fragment is detached,
     * and the scroll is posted to the main thread.
     */
    fun scrollPromoSlider(position: Int, recyclerView: RecyclerView) {
        if (isAdded) {
            requireActivity().runOnUiThread {
                recyclerView.smoothScrollToPosition(position)
            }
        }
    }

    /**
     * Slides the search toolbar in from one parent width to the right over 300 ms, accelerating as
     * it goes.
     */
    private fun inFromRightAnimation(): Animation {
        val inFromRight = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 1.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f
        )
        inFromRight.duration = 300
        inFromRight.interpolator = AccelerateInterpolator()
        return inFromRight
    }

    /**
     * Starts as true, so handlers proceed until checkInternetConnecting records a real result,
     * which happens only in mono mode or from the dialog's repeat action.
     */
    private var isNetworkConnected = true
}
