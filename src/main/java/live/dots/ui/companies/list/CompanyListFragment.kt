/*
 * Shows the main company list screen: a collapsing app bar with an address toolbar, a horizontal
 * delivery-filters row, an info list (cashback QR card, promotion carousel, city notices) and a
 * vertical list of company cards. On view creation it asks the view model for address, favorites
 * and category filters, wires one RendererRecyclerViewAdapter per list, and then collects the view
 * model's flows. Each ViewState.Data list is split by model type across the three adapters in
 * setData. Search mode is opened from the toolbar's details action and closed through
 * cancelSearch, which the back press and company clicks also use. A shared isNetworkConnected
 * flag, refreshed by updateCompanies, gates most clicks behind a no-internet dialog, and a Timer
 * drives the promotion carousel until onDestroyView cancels and replaces it.
 */
package live.dots.ui.companies.list

import android.animation.Animator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.github.vivchar.rendererrecyclerviewadapter.CompositeViewRenderer
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.idapgroup.keyboardktx.hideKeyboard
import com.idapgroup.keyboardktx.onKeyboardShowChanged
import com.makeramen.roundedimageview.RoundedImageView

import dagger.hilt.android.AndroidEntryPoint

import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import kotlin.math.abs
import kotlin.math.min

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentCompanyListBinding
import live.dots.model.general.NoticeMessage
import live.dots.ui.common.QueryFilter
import live.dots.ui.common.SnapCompositeViewRenderer
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.base.BaseImageDialogFragment
import live.dots.ui.common.createCompaniesRenderer
import live.dots.ui.common.custom.DotsFilter
import live.dots.ui.common.custom.DotsImageView
import live.dots.ui.common.custom.DotsTextView
import live.dots.ui.companies.bottominfo.PromotionBottomFragment
import live.dots.ui.companies.bottominfo.QRCardBottomFragment
import live.dots.ui.companies.bottominfo.filters.FiltersBottomFragment
import live.dots.ui.companies.details.FixedAppBarLayoutBehavior
import live.dots.ui.models.company.CashbackQRModel
import live.dots.ui.models.company.CompanyShortModel
import live.dots.ui.models.company.NoticeModel
import live.dots.ui.models.filters.DeliveryFilterModel
import live.dots.ui.models.filters.FiltersCompositeModel
import live.dots.ui.models.promotion.PromotionModel
import live.dots.ui.models.promotion.PromotionsCompositeModel
import live.dots.ui.profile.auth.AuthBottomFragment
import live.dots.utils.CirclePagerDecoration
import live.dots.utils.convertDoubleToStringWithoutPoint
import live.dots.utils.getAddressFormattedName
import live.dots.utils.getDp
import live.dots.utils.getEmptyAttributeSet
import live.dots.utils.isNetworkConnected
import live.dots.utils.openUrl
import live.dots.utils.extensions.clickWithThrottle
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.extensions.smoothSnapToPosition
import live.dots.utils.helpers.ImageHelper
import live.dots.utils.helpers.KeyboardUtils

/**
 * The first three parameters are callbacks into the host screen. The id and open* parameters
 * describe a company screen to open at once: when companyId is non-null, onViewCreated navigates
 * to company details with all of them and then clears companyId, so the jump happens only once per
 * fragment instance.
 */
@AndroidEntryPoint
class CompanyListFragment(
    private val onClick: () -> Unit,
    private val showCartButton: (isVisible: Boolean) -> Unit,
    private val enableDrawerMenuSwipe: (isEnabled: Boolean) -> Unit,
    private var companyId: String? = null,
    private var companyAddressId: String? = null,
    private val companyCategoryId: String? = null,
    private var categoryId: String? = null,
    private var itemId: String? = null,
    private val openInfo: Boolean = false,
    private val openReviews: Boolean = false,
    private val openDeliveryInfo: Boolean = false,
    private val openDeliveryTimeInfo: Boolean = false,
    private var promotionId: String? = null
) : Hilt_CompanyListFragment(R.layout.fragment_company_list), SwipeRefreshLayout.OnRefreshListener {

    private var _binding: FragmentCompanyListBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Holds only CompanyShortModel items for mainRecyclerview; its itemCount is what the empty and
     * unavailable-delivery layouts test.
     */
    private lateinit var adapter: RendererRecyclerViewAdapter
    @Inject
    lateinit var analyticManager: AnalyticManager
    /**
     * Holds only FiltersCompositeModel items; each one renders a nested row of DeliveryFilterModel
     * chips.
     */
    private lateinit var filtersAdapter: RendererRecyclerViewAdapter
    @Inject
    lateinit var imageHelper: ImageHelper
    /**
     * Holds the info block items in the fixed order cashback QR, promotions, city notices, as
     * built by setData.
     */
    private lateinit var infoAdapter: RendererRecyclerViewAdapter
    /**
     * Updated by the keyboard listener in setupListeners; used when the skeleton fade ends to
     * decide whether the cart button may show.
     */
    private var isKeyboardShown = false
    /**
     * A snapshot that only updateCompanies refreshes (on view creation, pull to refresh and the
     * no-internet dialog's repeat button); click handlers read it instead of re-checking the
     * connection.
     */
    private var isNetworkConnected = false

    lateinit var promoList: List<ViewModel>

    private val CHATRA: String = "chatra"
    private val CHAT_BOTS: String = "chat-bots"
    /**
     * Starts as CHATRA until viewModel.chatType emits; resolveSupportNavigation compares it only
     * against CHAT_BOTS, so any other value opens the support screen.
     */
    private var chatType: String = CHATRA

    internal val viewModel: CompanyListViewModel by viewModels()

    /**
     * Makes only the first Data state fade the content in over 500 ms; every later one swaps
     * instantly.
     */
    private var isFirstUpdate = true

    /**
     * Shared by every promotion auto-scroll task. A java.util.Timer cannot schedule again once
     * cancelled, so onDestroyView replaces it after cancelling.
     */
    var timer = Timer()

    /**
     * Built fresh on each read: it starts one full parent width to the right (fromX 1.0 relative
     * to parent) and slides to 0 over 300 ms, speeding up as it goes.
     */
    private val inFromRightAnimation: Animation
        get() {
            val inFromRight: Animation = TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
            )
            inFromRight.duration = 300
            inFromRight.interpolator = AccelerateInterpolator()
            return inFromRight
        }

    /**
     * Enabled from creation. In search mode it behaves like the cancel button, running
     * cancelSearch; otherwise it finishes the host activity. It is added in setupListeners and
     * onResume and removed in onPause.
     */
    private var onBackPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.toolbarCompaniesSearch?.isVisible == true) {
                binding.btnCancel.performClick()
            } else {
                activity?.finish()
            }
        }
    }

    /**
     * Public so other code can replace it; the default just reloads the view model's data after a
     * login.
     */
    var refreshOnLoginCallback: () -> Unit = {
        viewModel.reloadAfterLogin()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragmentCompanyListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.containerLayout.setBackgroundColor(appThemeHelper.getBackgroundColor())

        // Data requests start before the adapters exist; results arrive through the flows
        // collected later in setupObserving.
        viewModel.getUserAddress()
        viewModel.refreshFavoritesSupportedStatus()
        viewModel.refreshFavoriteItems()
        updateCompanies()
        // The callback copies the categoryId passed to this fragment into the view model's query
        // filter once categories are loaded; with a null categoryId the filter is left as is.
        viewModel.getCategoriesFilters {
            categoryId?.let { id ->
                viewModel.queryFilter.categoryId = id
            }
        }

        // Pull to refresh calls onRefresh, which re-checks connectivity and reloads.
        binding.layoutRefresh.setOnRefreshListener(this)
        binding.layoutRefresh.setProgressBackgroundColorSchemeColor(appThemeHelper.getBackgroundColor())
        binding.layoutRefresh.setColorSchemeColors(appThemeHelper.getPrimaryColor())


        binding.mainRecyclerview.layoutManager = LinearLayoutManager(requireContext())
        adapter = RendererRecyclerViewAdapter()
        binding.mainRecyclerview.adapter = adapter

        // A company click opens details only when the last connectivity check succeeded; otherwise
        // the no-internet dialog appears.
        val renderer = createCompaniesRenderer(
            requireActivity(), requireContext(), appThemeHelper, imageHelper, viewModel
        ) { companyId, companyAddressId ->
            if (!isNetworkConnected) {
                showNoInternetDialog()
            } else {
                navigateToCompanyDetailsFragment(companyId, companyAddressId)
            }
        }
        adapter.registerRenderer(renderer)

        // The filters row is not scrolled vertically by itself
        binding.recyclerViewFilters.layoutManager =
            object : LinearLayoutManager(
                this@CompanyListFragment.requireContext()
            ) {
                override fun canScrollVertically(): Boolean = false
            }

        // The filters list shows one composite row whose nested RecyclerView holds the delivery
        // filter chips.
        filtersAdapter = RendererRecyclerViewAdapter()
        binding.recyclerViewFilters.adapter = filtersAdapter

        // Delivery filters
        val deliveryFiltersRenderer =
            createDeliveryFiltersParentRenderer()
                .registerRenderer(
                    createDeliveryFiltersRenderer()
                )

        // The parent renderer draws the row and the main filter button; the child renderer
        // registered on it draws each DeliveryFilterModel chip.
        filtersAdapter.registerRenderer(deliveryFiltersRenderer)

        binding.recyclerViewInfo.layoutManager =
            LinearLayoutManager(
                this@CompanyListFragment.requireContext()
            )

        // infoAdapter gets three renderers, so cashback, promotion and notice models can share one
        // vertical list.
        infoAdapter = RendererRecyclerViewAdapter()
        binding.recyclerViewInfo.adapter = infoAdapter

        // CashbackQR
        infoAdapter.registerRenderer(
            createCashbackQRRenderer()
        )

        // Promotion
        infoAdapter.registerRenderer(
            createPromotionsParentRenderer()
                .registerRenderer(
                    createPromotionsRenderer()
                )
        )
        // City Notice
        infoAdapter.registerRenderer(
            createCityNoticeRenderer()
        )

        // Observing starts first so no emission is missed; setupView and setupToolbar then style
        // the views and attach click actions, and setupListeners registers the back callback.
        setupObserving()
        setupToolbar()
        setupView()
        setupListeners()

        // Deep-link style entry: everything passed to the constructor is forwarded as navigation
        // arguments. Clearing companyId keeps a later onViewCreated of the same instance, such as
        // after coming back from details, from navigating again.
        companyId?.let {
            val bundle = bundleOf(
                ARG_COMPANY_ID to it,
                ARG_COMPANY_ADDRESS_ID to companyAddressId,
                ARG_CATEGORY_ID to companyCategoryId,
                ARG_ITEM_ID to itemId,
                ARG_OPEN_INFO to openInfo,
                ARG_OPEN_REVIEWS to openReviews,
                ARG_OPEN_DELIVERY_INFO to openDeliveryInfo,
                ARG_OPEN_DELIVERY_TIME_INFO to openDeliveryTimeInfo,
                ARG_PROMOTION_ID to promotionId
            )
            findNavController().navigate(
                R.id.companyListFragment_toCompanyDetailsFragment,
                bundle
            )
            companyId = null
        }
    }

    private fun navigateToCompanyDetailsFragment(companyId: String, companyAddressId: String?) {
        // Navigates only while the current destination is mainCompanyFragment, so a click that
        // arrives after navigation has already left that destination does nothing.
        if (findNavController().currentDestination == findNavController().graph[R.id.mainCompanyFragment]) {
            if (binding.toolbarCompaniesSearch.isVisible) {
                // In search mode the search UI is torn down first, the app bar is expanded without
                // animation, and only then does navigation happen in the completion callback.
                cancelSearch {
                    binding.appBar.setExpanded(true, false)
                    val bundle = bundleOf(ARG_COMPANY_ID to companyId)
                    companyAddressId?.let { addressId ->
                        bundle.putString(ARG_COMPANY_ADDRESS_ID, addressId)
                    }
                    // The target depends on the view model's display type: CATEGORIES_LIST (0)
                    // opens company details, any other value, such as CATEGORIES_TILES (1), opens
                    // the company categories screen.
                    if (viewModel.categoriesDisplayType == CATEGORIES_LIST) {
                        findNavController().navigate(R.id.companyListFragment_toCompanyDetailsFragment, bundle)
                    } else {
                        findNavController().navigate(R.id.companyListFragment_toCompanyCategoriesFragment, bundle)
                    }
                }
            } else {
                val bundle = bundleOf(ARG_COMPANY_ID to companyId)
                companyAddressId?.let { addressId ->
                    bundle.putString(ARG_COMPANY_ADDRESS_ID, addressId)
                }
                if (viewModel.categoriesDisplayType == CATEGORIES_LIST) {
                    findNavController().navigate(R.id.companyListFragment_toCompanyDetailsFragment, bundle)
                } else {
                    findNavController().navigate(R.id.companyListFragment_toCompanyCategoriesFragment, bundle)
                }
            }
        }
    }

    private fun setupView() {
        binding.appBar.setBackgroundColor(appThemeHelper.getBackgroundColor())
        // verticalOffset is 0 when fully expanded and -totalScrollRange when fully collapsed; the
        // address toolbar is collapsed only in the fully collapsed case and expanded in every
        // other case.
        binding.appBar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (abs(verticalOffset) == appBarLayout.totalScrollRange) { //  Collapsed
                    binding.addressToolbar.setExpanded(false)
                } else if (verticalOffset == 0) { //  Expanded
                    binding.addressToolbar.setExpanded(true)
                } else { //  Somewhere in between
                    binding.addressToolbar.setExpanded(true)
                }
                //  For Recyclerview filter scroll
                if (!binding.toolbarCompaniesSearch.isVisible) {
                    // Moves the address toolbar down by the distance the app bar has scrolled,
                    // capped at the info block height: with a 400 px info block, an offset of -150
                    // gives 150 and an offset of -600 gives 400. Skipped while searching.
                    binding.addressToolbar.translationY = min(binding.linearLayoutInfo.height.toFloat(), -verticalOffset.toFloat())
                }
            }
        )

        binding.recyclerViewInfo.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.recyclerViewFilters.setBackgroundColor(appThemeHelper.getBackgroundColor())
        // The window only paints statusBarColor when it draws the system bar backgrounds, so the
        // flag is added before the color is set.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = appThemeHelper.getStatusBarBackgroundColor()
        binding.collapsingToolbarLayout.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.mainRecyclerview.setBackgroundColor(appThemeHelper.getBackgroundColor())

        binding.skeletonView.layoutSkeleton.setBackgroundColor(appThemeHelper.getBackgroundColor())

        // The empty search result and unavailable-delivery states both use raw resource
        // animations.
        binding.imgEmptyCompanies.setAnimation(R.raw.search)

        //  Companies Search
        binding.toolbarCompaniesSearch.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.inputCompaniesSearch.setHint(res!!.getString(R.string.search_hint))
        binding.inputCompaniesSearch.setImage(R.drawable.ic_search)
        binding.inputCompaniesSearch.hideDividerView()
        binding.searchDividerView.setBackgroundColor(appThemeHelper.getLightGreyColor())

        //  Search Empty List
        binding.textEmptyCompanies.text = res!!.getString(R.string.search_companies_not_found_title)
        binding.textEmptyCompaniesDescription.text = res!!.getString(R.string.search_companies_not_found_description)

        // The description line is forced visible because this layout is reused for the search
        // empty state.
        if (!binding.textEmptyCompaniesDescription.isVisible) {
            binding.textEmptyCompaniesDescription.isVisible = true
        }

        binding.layoutEmptyCompanies.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.imgUnavailableDelivery.setAnimation(R.raw.unavailable_delivery)
        binding.textUnavailableDelivery.text = res!!.getString(R.string.unavailable_delivery_by_address_title)
        binding.textUnavailableDeliveryDescription.text = res!!.getString(R.string.unavailable_delivery_by_address_description)

        binding.layoutUnavailableDeliveryByAddress.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.btnChangeAddress.setRoundedCorners(appThemeHelper.getAccentColor(), null, 0f, 10)
        binding.btnChangeAddress.text = res!!.getText(R.string.alert_address_unavailable_neg_btn)
        binding.btnChangeAddress.setTextColor(
            ContextCompat.getColor(
                requireContext(), R.color.white
            )
        )
        // Reuses the toolbar's address action assigned in setupToolbar, so this button gets the
        // same connectivity check and map navigation.
        binding.btnChangeAddress.setOnClickListener {
            binding.addressToolbar.onAddressClick?.invoke()
        }
    }

    /**
     * Stops the refresh spinner and re-reads connectivity; it does not request data itself, so
     * onRefresh pairs it with reloadAfterLogin. The cart button follows the result.
     */
    private fun updateCompanies() {
        binding.layoutRefresh.isRefreshing = false
        if (isNetworkConnected(requireContext())) {
            isNetworkConnected = true
        } else {
            isNetworkConnected = false
            showNoInternetDialog()
        }
        showCartButton(isNetworkConnected)
    }

    private fun showNoInternetDialog() {
        // The positive "repeat" button calls updateCompanies again, which shows this dialog once
        // more if the device is still offline.
        BaseDialogFragment(
            requireContext(),
            res!!.getString(R.string.no_internet_title),
            res!!.getString(R.string.no_internet_message),
            res!!.getString(R.string.general_repeat),
            res!!.getString(R.string.general_ok),
            { dialog, _ ->
                updateCompanies()
                dialog.dismiss()
            },
            { dialog, _ ->
                dialog.dismiss()
            }
        ).show()
    }

    private fun setupObserving() {
        // Every collection below uses the view lifecycle scope, so it stops when the view is
        // destroyed and starts again with the next view.
        viewModel.chatType
            .onEach { chatType = it }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.viewState
            .onEach { state ->
                when (state) {
                    is ViewState.Data -> {
                        // The state data is a mixed list of models; setData sorts it into the
                        // three adapters by type.
                        setData(state.data as List<ViewModel>)
                        //  Empty state is shown only while searching
                        if (binding.toolbarCompaniesSearch?.isVisible == true) {
                            binding.layoutEmptyCompanies.isVisible = adapter.itemCount == 0
                        }
                        // After setData, adapter.itemCount counts only company cards, so outside
                        // search mode an empty company list shows the unavailable-delivery layout
                        // even when promotions or filters exist.
                        binding.layoutUnavailableDeliveryByAddress.isVisible =
                            !binding.toolbarCompaniesSearch.isVisible && adapter.itemCount == 0

                        if (isFirstUpdate) {
                            isFirstUpdate = false
                            animateLayoutVisibility(500)
                        } else {
                            animateLayoutVisibility(0)
                        }
                        // The pause suspends this collector, so the next state is not handled
                        // until the progress indicator has been hidden.
                        delay(300)
                        binding.progress.isVisible = false
                    }
                    is ViewState.Error -> {
                        // On error the refresh layout is made visible so the list can be pulled
                        // again, and the error is shown in a dialog.
                        binding.layoutRefresh.isVisible = true
                        binding.progress.isVisible = false
                        showErrorDialog(state.error)
                    }
                    else -> {}
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.address
            .filterNotNull()
            .onEach {
                // Formats the address text from street and house only; null addresses are dropped
                // by filterNotNull.
                val addressName = getAddressFormattedName(
                    res!!, it.street, it.house
                )
                binding.addressToolbar.setAddressText(addressName)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.userState
            .onEach {
                // Unread notifications and active orders are added, so the badge shows when either
                // is non-zero, for example 0 unread with 1 active order.
                val unreadCount = it.unreadNotificationsCount + it.activeOrdersCount
                binding.addressToolbar.updateMenuNotificationIcon(unreadCount > 0)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.shouldShowNoticeMessage
            .onEach {
                showNoticeMessage(it)
                // The value is reset after handling, so a new view collecting this flow later does
                // not show the same notice again; the null that follows is ignored by
                // showNoticeMessage.
                viewModel.shouldShowNoticeMessage.value = null
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The URL is cleared before opening it so it opens once; any exception from startActivity,
        // such as no app able to handle the link, is swallowed.
        viewModel.externalUrl
            .filterNotNull()
            .onEach { url ->
                viewModel.externalUrl.value = null
                try {
                    startActivity(openUrl(Uri.parse(url)))
                } catch (_: Exception) {

                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Each value pairs a destination id with an optional argument Bundle; it is cleared first
        // so the navigation is not repeated for a new view.
        viewModel.destinationFlow
            .filterNotNull()
            .onEach {
                viewModel.destinationFlow.value = null
                it.second?.let { args ->
                    findNavController().navigate(it.first, args)
                } ?: findNavController().navigate(it.first)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun setupListeners() {
        binding.btnCancel.setOnClickListener {
            cancelSearch {
                binding.appBar.setExpanded(true, false)
            }
        }

        // Every text change runs a SearchTextUpdate in the view lifecycle scope. The empty layout
        // check right after it reads the list currently shown; the viewState collector checks
        // again once new data arrives.
        binding.inputCompaniesSearch.setAddTextChangedListener {
            viewLifecycleOwner.lifecycleScope.launch {
                SearchTextUpdate(this@CompanyListFragment, it).run()
            }

            binding.layoutEmptyCompanies.isVisible = adapter.itemCount == 0 && it.isNotEmpty()
        }

        // Only non-empty submitted queries are sent to analytics.
        binding.inputCompaniesSearch.setDoAfterTextEntered {
            if (it.isNotEmpty()) {
                analyticManager.logEvent(
                    AnalyticEvent.SubmitCompaniesSearchQuery,
                    bundleOf("query" to it)
                )
            }
        }

        // Registered with the activity as lifecycle owner; onResume and onPause also remove and
        // re-add this callback.
        activity?.onBackPressedDispatcher?.addCallback(requireActivity(), onBackPressCallback)

        // The cart button is hidden while the keyboard is open and shown again when it closes.
        activity?.onKeyboardShowChanged { isShown, _ ->
            isKeyboardShown = isShown
            showCartButton(!isShown)
        }

        (binding.appBar.layoutParams as CoordinatorLayout.LayoutParams).behavior =
            FixedAppBarLayoutBehavior(requireContext(), getEmptyAttributeSet())
    }

    /**
     * Reverses every change that onDetailsClick in setupToolbar made: keyboard and focus, search
     * text, toolbar visibility, nested scrolling, drawer swipe and pull to refresh, and clears the
     * view model's search text.
     */
    private fun cancelSearch(
        completion: (() -> Unit)? = null
    ) {
        binding.inputCompaniesSearch.hideKeyboard()
        binding.inputCompaniesSearch.clearFocus()
        binding.inputCompaniesSearch.setText(null)
        binding.toolbarCompaniesSearch.isVisible = false
        binding.mainRecyclerview.isNestedScrollingEnabled = true
        viewModel.searchText.value = null
        binding.layoutEmptyCompanies.isVisible = false
        binding.mainRecyclerview.isVisible = true
        enableDrawerMenuSwipe(true)
        binding.layoutRefresh.isEnabled = true

        // The completion runs while the search UI is already hidden but before the
        // unavailable-delivery layout is updated from the current company count.
        completion?.invoke()
        binding.layoutUnavailableDeliveryByAddress.isVisible = adapter.itemCount == 0
    }

    /**
     * The parameter is used as the animation duration. The content fades in while the skeleton
     * fades out, and only when the skeleton animation ends is the cart button shown, if online and
     * the keyboard is closed; with a duration of 0 the end listener still fires.
     */
    private fun animateLayoutVisibility(delay: Long) {
        binding.layoutRefresh.animate().alpha(1f).setDuration(delay).start()
        binding.skeletonView.layoutSkeleton.animate().alpha(0f).setDuration(delay).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                showCartButton(isNetworkConnected && !isKeyboardShown)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        }).start()
    }

    /**
     * PagerSnapHelper makes the nested carousel snap one promotion at a time. The lambda hands the
     * nested RecyclerView to startPromoAutoScroll, and CirclePagerDecoration draws the page
     * indicators with the active and inactive colors.
     */
    private fun createPromotionsParentRenderer(): CompositeViewRenderer<PromotionsCompositeModel, ViewFinder> =
        SnapCompositeViewRenderer(
            R.layout.item_composite_city, R.id.recycler_view, PromotionsCompositeModel::class.java,
            PagerSnapHelper(),
            { recyclerView: RecyclerView ->
                startPromoAutoScroll(
                    recyclerView
                )
            },
            listOf(
                CirclePagerDecoration(
                    isToShowAllItems = false,
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.carousel_active_indicator
                    ),
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.carousel_inactive_indicator
                    )
                )
            ))

    private fun createPromotionsRenderer(): ViewRenderer<PromotionModel, ViewFinder> =
        ViewRenderer(R.layout.item_promotion_carousel, PromotionModel::class.java) { item, finder, _ ->
                val imgPromotion = finder.find<ImageView>(R.id.img_promotion)
                val textPromo = finder.find<DotsTextView>(R.id.img_text_promo)

                textPromo.setElementText(item.title)
                imageHelper.loadPromotionImage(imgPromotion, item.image, textPromo)

                // Promotions with a null or empty id ignore clicks; the check comes after the
                // connectivity check, so offline users still see the no-internet dialog.
                imgPromotion.setOnClickListener {
                    if (!isNetworkConnected) {
                        showNoInternetDialog()
                    } else {
                        if (item.id.isNullOrEmpty()) {
                            return@setOnClickListener
                        }
                        analyticManager.logEvent(AnalyticEvent.OnCityPromotionSliderClick)
                        // The bottom sheet's action prefers the promotion's link; only without a
                        // link does it open the promotion's company, and with neither it does
                        // nothing.
                        val fragment = PromotionBottomFragment(item) {
                            if (!item.linkDataUrl.isNullOrEmpty()) {
                                viewModel.handleLink(item.linkDataUrl)
                            } else {
                                val companyId = item.companyId
                                if (!companyId.isNullOrEmpty()) {
                                    navigateToCompanyDetailsFragment(companyId, null)
                                }
                            }
                        }

                        fragment.show(parentFragmentManager, fragment.tag)
                    }
                }
            }

    /**
     * Binds the cashback card for both login states: the logged-in side shows a QR code, balance
     * and name, and the logged-out side shows a prompt with a login button.
     */
    private fun createCashbackQRRenderer(): ViewRenderer<CashbackQRModel, ViewFinder> =
        ViewRenderer(R.layout.item_cashback_qr, CashbackQRModel::class.java) { item, finder, _ ->

            val cardImage = finder.find<RoundedImageView>(R.id.imgCard)
            // With no background image the card image is hidden and the visible panel gets an
            // accent-colored rounded background; otherwise the image is downloaded and set when it
            // arrives.
            when (item.background) {
                null -> {
                    cardImage.isVisible = false
                    if (item.isLoggedIn) {
                        //  Logged In
                        finder.find<ConstraintLayout>(R.id.qrView).setRoundedCorners(
                            appThemeHelper.getAccentColor(), null, 0f, 16
                        )
                    } else {
                        //  Not logged in
                        finder.find<ConstraintLayout>(R.id.notLoggedInView).setRoundedCorners(
                            appThemeHelper.getAccentColor(), null, 0f, 16
                        )
                    }
                } else -> {
                    item.background?.let {
                        imageHelper.downloadImage(requireContext(), it) { image ->
                            if (image != null) {
                                try {
                                    // The download finishes asynchronously, so a
                                    // NullPointerException while setting the drawable is caught
                                    // and ignored.
                                    cardImage.setImageDrawable(image)
                                } catch (ignore: NullPointerException) {}
                            }
                        }
                    }
                }
            }

            if (item.isLoggedIn) {

                finder.find<ConstraintLayout>(R.id.notLoggedInView).isGone = true
                val qrView = finder.find<ConstraintLayout>(R.id.qrView)
                qrView.isVisible = true

                item.qrContent?.let { qrCont ->
                    val qrCodeBitmap = generateQRCode(qrCont, 500, 500)
                    finder.find<RoundedImageView>(R.id.qrCodeImageView).setImageBitmap(qrCodeBitmap)
                    qrView.clickWithThrottle {
                        // The model's background is replaced with the theme's modal image before
                        // it is passed to the QR bottom sheet, so the model keeps that image
                        // afterwards.
                        item.background = appThemeHelper.getQrModalBGImage()
                        val fragment = QRCardBottomFragment(item) {
                            findNavController().navigate(R.id.mainCompanyFragment_toCashbackHistoryFragment)
                        }
                        fragment.show(parentFragmentManager, fragment.tag)
                    }
                }

                with (finder.find<DotsTextView>(R.id.cashbackBalance)) {
                    // A null rewards value is shown as 0.
                    setElementText(
                        convertDoubleToStringWithoutPoint(item.rewards ?: 0.0)
                    )
                    setTextColor(appThemeHelper.getQrTextColor())
                }
                with (finder.find<DotsTextView>(R.id.textCashback)) {
                    setElementText(res!!.getString(R.string.cashback_available_balance))
                    setTextColor(appThemeHelper.getQrTextColor())
                }
                with (finder.find<DotsTextView>(R.id.textDisplayName)) {
                    item.displayName?.let { displayName ->
                        setElementText(displayName)
                    }
                    setTextColor(appThemeHelper.getQrTextColor())
                }

            } else {

                finder.find<ConstraintLayout>(R.id.qrView).isGone = true
                finder.find<ConstraintLayout>(R.id.notLoggedInView).isVisible = true

                with (finder.find<DotsTextView>(R.id.text_not_logged_in)) {
                    setElementText(res!!.getString(R.string.cashback_not_auth_description))
                    setTextColor(appThemeHelper.getQrTextColor())
                }

                with (finder.find<MaterialButton>(R.id.loginButton)) {
                    text = res!!.getString(R.string.not_auth_btn)
                    setTextColor(appThemeHelper.getElementTextColor())
                    clickWithThrottle {
                        // The first callback handles a support request with an optional phone
                        // number; the second runs after a successful login, shows a confirmation
                        // dialog and reloads the data.
                        val fragment = AuthBottomFragment(
                            { supportPhone -> resolveSupportNavigation(supportPhone) },
                            {
                                BaseImageDialogFragment(
                                    requireContext(),
                                    R.drawable.ic_successful_login,
                                    res!!.getString(R.string.auth_number_confirmed),
                                    res!!.getString(R.string.auth_successful_login)
                                ).show()
                                viewModel.reloadAfterLogin()
                            }
                        )

                        fragment.show(parentFragmentManager, fragment.tag)
                    }
                }

            }
        }

    /**
     * Without a phone number, CHAT_BOTS opens the messengers screen and any other chat type opens
     * the support screen. With a number, ACTION_DIAL opens the dialer with the tel: URI filled in;
     * it does not place the call.
     */
    private fun resolveSupportNavigation(supportPhone: String?) {
        if (supportPhone.isNullOrEmpty()) {
            if (chatType == CHAT_BOTS) {
                findNavController().navigate(R.id.mainCompanyFragment_toMessengersFragment)
            } else {
                findNavController().navigate(R.id.mainCompanyFragment_toSupportFragment)
            }
        } else {
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data =  Uri.parse("tel:$supportPhone")
            }
            startActivity(intent)
        }
    }

    /**
     * Encodes the text into a width-by-height BitMatrix and copies it pixel by pixel: set bits
     * become black and the rest white, so a 500 by 500 code makes 250,000 setPixel calls. RGB_565
     * is enough because no transparency is needed; any exception yields null.
     */
    private fun generateQRCode(text: String, width: Int, height: Int): Bitmap? {
        return try {
            val bitMatrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, width, height)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun createCityNoticeRenderer(): ViewRenderer<NoticeModel, ViewFinder> =
        ViewRenderer(R.layout.item_customer_notice, NoticeModel::class.java) { item, finder, _ ->
            val textNotice = finder.find<DotsTextView>(R.id.text_customer_notice)
            val customerNoticeView =
                finder.find<ConstraintLayout>(R.id.customer_notice_view)
            // The notice text comes straight from the model's NoticeMessage.
            textNotice.text = item.noticeMessage.message
            customerNoticeView.setRoundedCorners(
                appThemeHelper.colorWith(appThemeHelper.getPrimaryColor(), true)
            )

            // The layout params are replaced with fresh MATCH_PARENT by WRAP_CONTENT ones and then
            // given margins of 12 dp top and bottom and 16 dp left and right, converted by getDp.
            customerNoticeView.layoutParams =
                ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)

            val params = customerNoticeView.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = getDp(12)
            params.bottomMargin = getDp(12)
            params.leftMargin = getDp(16)
            params.rightMargin = getDp(16)
            customerNoticeView.layoutParams = params

            // The info icon passes the whole NoticeMessage to the view model's showCityMessage.
            finder.find<DotsImageView>(R.id.customer_notice_info_icon).setOnClickListener {
                viewModel.showCityMessage(item.noticeMessage)
            }
        }

    private fun createDeliveryFiltersParentRenderer() =
        CompositeViewRenderer<FiltersCompositeModel, ViewFinder>(
            R.layout.item_filters_companies_list, R.id.recycler_view,
            FiltersCompositeModel::class.java
        ) { _, finder, _ ->
            val mainFilter = finder.find<DotsFilter>(R.id.filter_categories)
            mainFilter?.run {
                // The main filter button's look follows whether the view model's query filter
                // counts as enabled.
                setMainFilter(viewModel.queryFilter.isMainFilterEnabled())
                setOnClickListener {
                    if (!isNetworkConnected) {
                        showNoInternetDialog()
                    } else {
                        // The bottom sheet gets a new QueryFilter built from the current three
                        // fields; the view model's filter is replaced only when the sheet reports
                        // a choice through handleFiltersClicked.
                        val queryFilter = QueryFilter(
                            viewModel.queryFilter.companyFilters,
                            viewModel.queryFilter.categoryId,
                            viewModel.queryFilter.deliveryFilter
                        )
                        val fragment = FiltersBottomFragment(
                            queryFilter, { handleFiltersClicked(it) }, viewModel.categoriesFilters, viewModel.companies)
                        // Search focus is cleared and the keyboard closed before the sheet opens.
                        binding.inputCompaniesSearch.clearFocus()
                        KeyboardUtils.forceCloseKeyboard(binding.inputCompaniesSearch)
                        fragment.show(parentFragmentManager, fragment.tag)
                        analyticManager.logEvent(AnalyticEvent.OnMainFilterClick)
                    }
                }
            }

            // A selectedFilterIndex of -1 means no chip is selected; any other index smoothly
            // scrolls the nested chip row to that position.
            if (viewModel.selectedFilterIndex != -1) {
                finder.find<RecyclerView>(R.id.recycler_view)?.smoothSnapToPosition(
                    requireContext(),
                    viewModel.selectedFilterIndex
                )
            }
        }

    private fun createDeliveryFiltersRenderer(): ViewRenderer<DeliveryFilterModel, ViewFinder> =
        ViewRenderer(R.layout.item_filter, DeliveryFilterModel::class.java) { item, finder, _ ->
            val filter = finder.find<DotsFilter>(R.id.filter)

            filter?.run {
                setText(item.title)
                // The chip's look comes only from the model, so a selection change shows after the
                // view model emits new data and the row is rebound.
                if (item.isSelected) setSelectedFilter() else setUnselectedFilter()
                setOnClickListener {
                    if (!isNetworkConnected) {
                        showNoInternetDialog()
                    } else {
                        // The progress indicator shown here stays until the next Data state hides
                        // it after its 300 ms delay.
                        binding.progress.isVisible = true
                        viewModel.onDeliveryFilterClicked(item.id)
                    }
                }
            }
        }

    /**
     * Replaces the whole query filter and asks the view model to fetch companies for it.
     */
    private fun handleFiltersClicked(queryFilter: QueryFilter) {
        viewModel.queryFilter = queryFilter
        viewModel.getCompaniesByFilters()
    }

    /**
     * All three toolbar actions check the last known connectivity and show the no-internet dialog
     * when offline.
     */
    private fun setupToolbar() {
        binding.appBar.setExpanded(true, false)
        binding.addressToolbar.setDetailsImage(R.drawable.ic_search)
        binding.addressToolbar.onAddressClick = {
            if (isNetworkConnected) {
                analyticManager.logEvent(AnalyticEvent.ViewLocationWithLastSavedAddress)
                findNavController().navigate(
                    R.id.mainCompanyFragment_toMapFragment,
                    bundleOf("arg_is_from_companies_list" to true)
                )
            } else {
                showNoInternetDialog()
            }
        }
        binding.addressToolbar.onBackClick = {
            if (isNetworkConnected) {
                onClick()
            } else {
                showNoInternetDialog()
            }
        }
        binding.addressToolbar.onDetailsClick = {
            if (isNetworkConnected) {
                // Entering search collapses the app bar, slides the search bar in from the right,
                // and turns off nested scrolling, drawer swipe and pull to refresh; cancelSearch
                // undoes each of these.
                binding.appBar.setExpanded(false, false)
                binding.inputCompaniesSearch.showSearch()
                binding.mainRecyclerview.isNestedScrollingEnabled = false
                binding.toolbarCompaniesSearch.isVisible = true
                binding.toolbarCompaniesSearch.startAnimation(inFromRightAnimation)

                enableDrawerMenuSwipe(false)
                binding.inputCompaniesSearch.requestFocusAndShowKeyboard()
                binding.layoutRefresh.isEnabled = false
                analyticManager.logEvent(AnalyticEvent.SearchByCompanies)
            } else {
                showNoInternetDialog()
            }
        }
    }

    /**
     * Splits one mixed list by model type. The info list always orders cashback, promotions,
     * notices, whatever the input order: [Notice, Company, CashbackQR] gives info [CashbackQR,
     * Notice] and companies [Company]. Models of any other type are dropped. Each adapter is fully
     * rebound.
     */
    private fun setData(data: List<ViewModel>) {
        val cashbackQR: List<CashbackQRModel> = data.filterIsInstance<CashbackQRModel>()
        val promotions: List<PromotionsCompositeModel> = data.filterIsInstance<PromotionsCompositeModel>()
        val cityNotices: List<NoticeModel> = data.filterIsInstance<NoticeModel>()

        val infoList = ArrayList<ViewModel>()
        infoList.addAll(cashbackQR)
        infoList.addAll(promotions)
        infoList.addAll(cityNotices)

        infoAdapter.setItems(infoList)
        infoAdapter.notifyDataSetChanged()

        val companyList: List<CompanyShortModel> = data.filterIsInstance<CompanyShortModel>()

        adapter.setItems(companyList)
        adapter.notifyDataSetChanged()

        val deliveryFiltersList: List<FiltersCompositeModel> =
            data.filterIsInstance<FiltersCompositeModel>()

        filtersAdapter.setItems(deliveryFiltersList)
        filtersAdapter.notifyDataSetChanged()
    }

    /**
     * Schedules a task on the shared timer that first runs after 5 s and then every 5 s. Each call
     * adds another task with its own position counter.
     */
    private fun startPromoAutoScroll(recyclerView: RecyclerView) {
        timer.schedule(object : TimerTask() {
            private var position = 0

            // Moves the promotion slider to the next item, wrapping around at the end
            override fun run() {
                // With an empty adapter the task returns without moving its position, and it keeps
                // running on the next tick.
                val itemCount = recyclerView.adapter?.itemCount ?: 0
                if (itemCount == 0) return
                // Starting at 0 with 3 promotions, the positions go 1, 2, 0, 1 and so on.
                position = (position + 1) % itemCount
                scrollPromoSlider(position, recyclerView)
            }
        }, 5000, 5000)
    }

    /**
     * Re-checks connectivity, then reloads data through the same path used after login.
     */
    override fun onRefresh() {
        updateCompanies()
        viewModel.reloadAfterLogin()
    }

    override fun onResume() {
        super.onResume()
        // Data is reloaded every time the fragment resumes.
        viewModel.reloadAfterLogin()
        // Removing before adding keeps the callback from being registered twice and makes it the
        // most recently added one, which the dispatcher asks first.
        onBackPressCallback.remove()
        activity?.onBackPressedDispatcher?.addCallback(requireActivity(), onBackPressCallback)
    }

    override fun onPause() {
        super.onPause()
        // While paused, back presses go to other handlers, and the keyboard is closed.
        onBackPressCallback.remove()
        view?.let { KeyboardUtils.forceCloseKeyboard(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling drops every scheduled carousel task; a new Timer is created so the next
        // view's carousel can schedule again.
        timer.cancel()
        timer = Timer()
    }

    /**
     * Shows a dialog only when the pair's flag is true; a null title or message is shown as an
     * empty string, and the dialog has a single close button.
     */
    private fun showNoticeMessage(showMessage: Pair<Boolean, NoticeMessage>?) {
        showMessage?.let {
            if (showMessage.first) {
                BaseDialogFragment(
                    requireContext(),
                    showMessage.second.title ?: "",
                    showMessage.second.message ?: "",
                    res!!.getString(R.string.general_close), null,
                    { dialog, _ -> dialog.dismiss() },
                    null
                ).show()
            }
        }
    }

    /**
     * Called from the timer thread: it does nothing once the fragment is no longer added, since
     * requireActivity would throw, and it posts the scroll to the UI thread.
     */
    internal fun scrollPromoSlider(position: Int, recyclerView: RecyclerView) {
        if (isAdded) {
            requireActivity().runOnUiThread {
                recyclerView.smoothScrollToPosition(position)
            }
        }
    }

    companion object {
        /**
         * Argument keys shared with the navigation targets; CATEGORIES_LIST and CATEGORIES_TILES
         * are the values compared against the view model's categoriesDisplayType.
         */
        const val ARG_COMPANY_ID = "arg_company_id"
        const val ARG_COMPANY_ADDRESS_ID = "arg_company_address_id"
        const val ARG_CATEGORY_ID = "arg_category_id"
        const val ARG_ITEM_ID = "arg_item_id"
        const val ARG_OPEN_INFO = "arg_open_info"
        const val ARG_OPEN_REVIEWS = "arg_open_reviews"
        const val ARG_OPEN_DELIVERY_INFO = "arg_open_delivery_info"
        const val ARG_OPEN_DELIVERY_TIME_INFO = "arg_open_delivery_time_info"
        const val ARG_OPEN_FROM_CATEGORIES = "arg_open_from_categories"
        const val ARG_PROMOTION_ID = "arg_promotion_id"
        const val CATEGORIES_LIST = 0
        const val CATEGORIES_TILES = 1
    }
}
