/*
 * Hosts the main company screen. It is a drawer whose menu is a RecyclerView built from view-model
 * state, beside a child container that holds a company list, company details or categories
 * fragment chosen from the arguments. onCreate installs the inner fragment factory before the
 * superclass restores children, registers a local broadcast receiver and picks the child fragment.
 * onViewCreated sizes the drawer, creates the menu adapter and starts collecting view-model flows.
 * Each flow that changes menu data stores it in a field and rebuilds the whole menu. Child
 * fragments call back through lambdas to open the drawer, lock its swipe and show or hide the cart
 * button.
 */
package live.dots.ui.companies.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import com.google.android.material.navigation.NavigationView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentCompanyMainBinding
import live.dots.model.general.NoticeMessage
import live.dots.model.support.SupportInfo
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.base.BaseImageDialogFragment
import live.dots.ui.common.custom.DotsImageView
import live.dots.ui.common.custom.DotsTextView
import live.dots.ui.companies.categories.CategoriesFragment
import live.dots.ui.companies.details.CompanyDetailsFragment
import live.dots.ui.companies.list.CompanyListFragment
import live.dots.ui.models.menu.DrawerMenuItemModel
import live.dots.ui.profile.auth.AuthBottomFragment
import live.dots.utils.getDp
import live.dots.utils.runAfterDelay
import live.dots.utils.toPlayMarket
import live.dots.utils.vibrate
import live.dots.utils.extensions.setRoundedCornerRadius
import live.dots.utils.helpers.ImageHelper
import live.dots.utils.helpers.KeyboardUtils

@AndroidEntryPoint
class MainCompanyFragment : Hilt_MainCompanyFragment(R.layout.fragment_company_main) {

    /**
     * Set in onCreateView; reading binding while this is null throws.
     */
    private var _binding: FragmentCompanyMainBinding? = null
    private val binding get() = _binding!!

    @Inject
    lateinit var analyticManager: AnalyticManager

    @Inject
    lateinit var imageHelper: ImageHelper

    /**
     * Values that chatType is compared against when building the support row and when routing
     * support navigation.
     */
    private val CHATRA = "chatra"
    private val CHAT_BOTS = "chat-bots"

    private val viewModel: MainCompanyViewModel by viewModels()
    /**
     * One instance serves two roles: it is the child fragment manager's factory, and
     * resolveNavigation also calls it directly to build children.
     */
    private val factory = ParentFragmentFactory()

    private lateinit var drawer: DrawerLayout
    private lateinit var navigationView: NavigationView
    /**
     * Created in onViewCreated before setupObserving, which matters because every collector that
     * rebuilds the menu calls adapter.setItems.
     */
    private lateinit var adapter: RendererRecyclerViewAdapter
    /**
     * A no-op until resolveNavigation opens the list fragment, then that fragment's refresh
     * callback; it is called after a login from the drawer and stays a no-op in the mono-company
     * branches.
     */
    private var companyListUpdateCallback: () -> Unit = {}

    //menu item data
    private var unreadNotificationsCount = 0
    /**
     * Each of these fields is written by a flow collector and read by createMenuItemsList on the
     * next rebuild. supportInfo starts with chat unavailable and an empty phone, so no support row
     * shows until real info arrives.
     */
    private var activeOrdersCount = 0
    private var isCashbackAvailable = false
    private var supportInfo = SupportInfo(false, "")
    private var chatType = CHATRA

    /**
     * Combined with the list fragment's own request in showCartButton; both must be true for the
     * button to show.
     */
    private var shouldShowCartButton = false
    /**
     * Stays false until the layout listener first sees the cart button turn visible; informer
     * emissions before that are dropped.
     */
    private var isCartButtonShownAfterFirstOpen = false

    /**
     * Maps two local broadcast actions to view-model refreshes. It is registered in onCreate and
     * unregistered in onDestroy, so it spans the whole fragment lifecycle, not only the view's.
     */
    private val receiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "refresh-user-orders" -> {
                    viewModel.saveCityAfterLanguageHasChanged()
                }
                "refresh-notifications" -> {
                    viewModel.updateUserState()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Asks for the cart button state before inflation; the answer comes back through
        // shouldShowCartLayout once setupObserving collects it.
        viewModel.updateShouldShowCartButtonState()
        _binding = FragmentCompanyMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must come before super.onCreate, because the superclass restores child fragments
        // through this factory. Restored list or details fragments are then built with this
        // fragment's lambdas instead of by reflection.
        childFragmentManager.fragmentFactory = factory
        super.onCreate(savedInstanceState)

        // Created disabled. Once enabled, a back press first disables it, so forwarding to the
        // activity's onBackPressed does not land here again.
        activity?.onBackPressedDispatcher?.addCallback(
            this, object : OnBackPressedCallback(false) {
                override fun handleOnBackPressed() {
                    isEnabled = false
                    activity?.onBackPressed()
                }
            }
        )
        // Runs only when the flag is explicitly true; a missing arguments bundle or key counts as
        // false.
        if (arguments?.getBoolean(IS_USER_CITY_UPDATED, false) == true) {
            viewModel.updateUserCity()
        }

        val isMonoCompanyInCity = arguments?.getBoolean(IS_MONOCOMPANY) ?: false
        // The companyId and companyAddressId arguments go into these two values and are passed on
        // under their argument names.
        val selectedItemImageUrl = arguments?.getString("companyId")
        val selectedOutletImageUrl = arguments?.getString("companyAddressId")
        val companyCategoryId = arguments?.getString("companyCategoryId")
        val cityCategoryId = arguments?.getString("categoryId")
        val selectedPromotionId = arguments?.getString("promotionId")
        val selectedItemId = arguments?.getString("itemId")
        // getBoolean already yields false for a missing key, so the elvis only covers a null
        // arguments bundle.
        val openInfo = arguments?.getBoolean("openInfo") ?: false
        val openReviews = arguments?.getBoolean("openReviews") ?: false
        val openDeliveryPriceInfo = arguments?.getBoolean("openDeliveryPriceInfo") ?: false
        val openDeliveryTimeInfo = arguments?.getBoolean("openDeliveryTimeInfo") ?: false

        // Runs on every onCreate, including recreation, so any restored child is replaced by a
        // freshly built one.
        resolveNavigation(
            isMonoCompanyInCity = isMonoCompanyInCity,
            companyId = selectedItemImageUrl,
            companyAddressId = selectedOutletImageUrl,
            companyCategoryId = companyCategoryId,
            cityCategoryId = cityCategoryId,
            itemId = selectedItemId,
            openInfo = openInfo,
            openReviews = openReviews,
            openDeliveryInfo = openDeliveryPriceInfo,
            openDeliveryTimeInfo = openDeliveryTimeInfo,
            promotionId = selectedPromotionId
        )
        // With no context the receiver is not registered; onDestroy guards the unregister the same
        // way.
        context?.let {
            val intentFilter = IntentFilter().apply {
                addAction("refresh-user-orders")
                addAction("refresh-notifications")
            }
            LocalBroadcastManager.getInstance(it).registerReceiver(receiver, intentFilter)
        }
        // The outcome arrives through shouldShowUpdateAppPopup, which triggers the update dialog.
        viewModel.checkUpdateApp(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.fragmentContainer.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.cartButton.setButtonTitle(res.getString(R.string.cart_toolbar_title))
        // Both are looked up before setupObserving, because its collectors and the factory lambdas
        // use them.
        drawer = view.findViewById(R.id.drawer_layout)
        navigationView = view.findViewById(R.id.nav_view)

        // The drawer takes three quarters of the display width; for example, 1080 pixels gives
        // 810.
        val wm = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width = wm.defaultDisplay.width
        val navigationViewWidth = (width * 0.75).toInt()
        navigationView.layoutParams.width = navigationViewWidth
        navigationView.requestLayout()

        binding.menuRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = RendererRecyclerViewAdapter()
        binding.menuRecyclerView.adapter = adapter
        adapter.registerRenderer(createMenuItemRenderer())

        // Collectors start before the state requests below, so the results of those requests reach
        // them.
        setupObserving()
        setupListeners()
        viewModel.updateUserState()
        viewModel.getShouldOpenMenuAfterLogin()
        viewModel.getAuthState()

        //workaround to force keyboard hide if it isn't already hidden
        KeyboardUtils.forceCloseKeyboard(view)
    }

    override fun onPause() {
        super.onPause()
        // Closing without animation means the drawer is already shut when the user comes back.
        drawer.closeDrawer(GravityCompat.START, false)
    }

    private fun setupListeners() {
        binding.cartButton.setOnClick {
            requireContext().vibrate()
            // Every cart button tap gives haptic feedback before navigating.
            findNavController().navigate(R.id.mainCompanyFragment_toCartFragment)
        }
    }

    private fun setupObserving() {
        //navigation
        viewModel.shouldOpenMenu.onEach {
            // After a 500 ms delay the drawer opens only for true. The flag is then cleared and
            // re-read, so it opens once per login. The re-read false passes through here again but
            // does nothing.
            runAfterDelay(500) {
                if (it == true) drawer.openDrawer(GravityCompat.START, true)
                viewModel.setShouldOpenMenuAfterLogin(false)
                viewModel.getShouldOpenMenuAfterLogin()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)


        //menu profile, orders counts
        viewModel.chatType.onEach {
            // The chat type decides which support row createMenuItemsList adds, so the menu is
            // rebuilt.
            chatType = it
            setupDrawerNavigationView()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The logo URL sets the header image height, which calculateMenuPaddings subtracts on the
        // next menu rebuild.
        viewModel.horizontalLogo.onEach { setupLogo(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The counts become the badges on the active orders and notifications rows.
        viewModel.userState.onEach {
            unreadNotificationsCount = it.unreadNotificationsCount
            activeOrdersCount = it.activeOrdersCount
            setupDrawerNavigationView()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.supportInfo.onEach {
            // Null emissions are ignored, so the previous support info stays in place.
            if (it != null) {
                supportInfo = it
                setupDrawerNavigationView()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)  //support info

        //Общее уведомление
        viewModel.shouldShowNoticeMessage.onEach {
            // showNoticeMessage ignores null. Clearing the value afterwards stops the same notice
            // from reappearing when the flow is collected again.
            showNoticeMessage(it)
            viewModel.shouldShowNoticeMessage.value = null
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.shouldShowCartLayout.onEach {
            // Null means not known yet. A real value is stored, and getCartInfo then feeds the
            // prices and informer flows.
            if (it != null) {
                shouldShowCartButton = it
                viewModel.getCartInfo()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        //cart prices
        viewModel.prices.onEach {
            if (it != null) {
                // The two parts of the pair are passed through to the cart button unchanged.
                binding.cartButton.setPrices(it.first, it.second)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)            //cart button

        // The informer is applied only after the button has been visible once; before that the
        // layout listener applies the latest value itself.
        viewModel.informer.onEach { model ->
            requireActivity().runOnUiThread {
                if (isCartButtonShownAfterFirstOpen) {
                    binding.cartButton.setInformerAndProgress(model)
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.isCashbackAvailable().onEach {
            // Rebuilds the menu, so a changed cashback state shows up at once.
            if (it != null) {
                // Null emissions leave the last known cashback state and the current menu
                // unchanged.
                isCashbackAvailable = it
                setupDrawerNavigationView()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        //обновление приложения
        viewModel.shouldShowUpdateAppPopup.onEach {
            // Only an explicit true shows the popup; false and null do nothing.
            if (it == true) showUpdateAppPopup()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The tag holds the last seen visibility. The listener acts only on changes: going from
        // GONE to VISIBLE applies the current informer and sets the first-open flag, while going
        // from VISIBLE to GONE only updates the tag.
        binding.cartButton.tag = binding.cartButton.visibility
        binding.cartButton.viewTreeObserver.addOnGlobalLayoutListener {
            val currentVisibility = binding.cartButton.visibility

            if (binding.cartButton.tag != currentVisibility) {
                binding.cartButton.tag = currentVisibility
                if (currentVisibility == View.VISIBLE) {
                    requireActivity().runOnUiThread {
                        binding.cartButton.setInformerAndProgress(viewModel.informer.value)
                        isCartButtonShownAfterFirstOpen = true
                    }
                } //else do nothing
            }
        }
    }

    private fun showUpdateAppPopup() {
        // The positive button dismisses the dialog and starts the toPlayMarket intent; the
        // negative button only dismisses it.
        BaseDialogFragment(
            cxt = requireContext(),
            title = res.getString(R.string.soft_update_title),
            message = res.getString(R.string.soft_update_description),
            positiveButtonTitle = res.getString(R.string.btn_update_text),
            negativeButtonTitle = res.getString(R.string.soft_update_postpone_btn),
            onPositiveButtonClick = { dialog, _ ->
                dialog.dismiss()
                startActivity(toPlayMarket())
            },
            onNegativeButtonClick = { dialog, _ -> dialog.dismiss() }
        ).show()
    }

    /**
     * Показывает попап с оповещением
     */
    private fun showNoticeMessage(showMessage: Pair<Boolean, NoticeMessage>?) {
        // Nothing is shown for a null pair or a false flag; a null title or message becomes an
        // empty string.
        if (showMessage?.first == true) {
            with(showMessage.second) {
                BaseDialogFragment(cxt = requireContext(),
                    title = title.orEmpty(),
                    message = message.orEmpty(),
                    positiveButtonTitle = res.getString(R.string.general_close),
                    negativeButtonTitle = null,
                    onPositiveButtonClick = { dialog, _ ->
                        dialog.dismiss()
                    }, onNegativeButtonClick = null).show()
            }
        }
    }

    /**
     * Picks one of three children. A mono-company city with tile display gets categories with no
     * ids. A mono-company city with any other display type gets details with category, item, flags
     * and promotion, which drops the company, outlet and city-category ids. Every other case gets
     * the list with all values.
     */
    private fun resolveNavigation(
        isMonoCompanyInCity: Boolean,
        companyId: String?,
        companyAddressId: String?,
        companyCategoryId: String?,
        cityCategoryId: String?,
        itemId: String?,
        openInfo: Boolean = false,
        openReviews: Boolean = false,
        openDeliveryInfo: Boolean = false,
        openDeliveryTimeInfo: Boolean = false,
        promotionId: String? = null,
    ) {
        // Any categoriesDisplayType other than CATEGORIES_TILES, CATEGORIES_LIST included, leads
        // to the details fragment.
        if (isMonoCompanyInCity)
            if (viewModel.categoriesDisplayType == CATEGORIES_TILES) {
                openFragment { factory.categoriesFragment() }

            } else {
                openFragment {
                    factory.detailFragment(
                        companyCategoryId, itemId, openInfo,
                        openReviews, openDeliveryInfo, openDeliveryTimeInfo, promotionId
                    )
                }
            } else {
            val listFragment = factory.listFragment(
                companyId = companyId,
                companyAddressId = companyAddressId,
                companyCategoryId = companyCategoryId,
                cityCategoryId = cityCategoryId,
                itemId = itemId,
                openInfo = openInfo,
                openReviews = openReviews,
                openDeliveryInfo = openDeliveryInfo,
                openDeliveryTimeInfo = openDeliveryTimeInfo,
                promotionId = promotionId
            )
            // The callback is taken from the instance being committed, so a login refreshes the
            // fragment actually shown.
            companyListUpdateCallback = listFragment.refreshOnLoginCallback
            openFragment { listFragment }
        }
    }

    /**
     * Replaces, so the container keeps one fragment, also the one restored with a recreated activity.
     */
    private fun openFragment(factory: () -> Fragment) {
        // commit only schedules the transaction, so the child is not attached yet when this
        // returns.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, factory.invoke())
            .commit()
    }

    private fun setupDrawerNavigationView() {
        // The whole drawer setup reruns on every data change. The item count feeds the padding
        // calculation before the adapter receives the items.
        navigationView.setupWithNavController(findNavController())
        navigationView.setBackgroundColor(appThemeHelper.primaryColor)
        val menuItems = createMenuItemsList()
        calculateMenuPaddings(menuItems.size)
        adapter.setItems(menuItems)
        // Rebinding every row is what applies a changed itemPadding to rows that are already on
        // screen.
        adapter.notifyDataSetChanged()
    }

    private fun setupLogo(logoUrl: String?) {
        // A null or empty URL collapses the image to height 0, which also removes it from the
        // space that calculateMenuPaddings subtracts.
        if (!logoUrl.isNullOrEmpty()) {
            // The height is set before loading starts, so it does not depend on when the image
            // arrives.
            binding.menuImage.layoutParams.height = dpToPx(110)
            imageHelper.loadLogoImage(binding.menuImage, logoUrl, onSuccess = {
                if (it != null) {
                    try {
                        binding.menuImage.setImageDrawable(it)
                    } catch (e: NullPointerException) {
                    }
                }
            })
        } else {
            binding.menuImage.layoutParams.height = 0
        }
    }

    //в зависимости от кол-ва пунктов меню задает паддинги
    private fun calculateMenuPaddings(itemsMenuCount: Int) {
        // Inflates a throwaway menu row only to measure it. measure(0, 0) passes UNSPECIFIED in
        // both directions, giving the row's natural height.
        val inflater = LayoutInflater.from(requireContext())
        val menuItemInflater: View =
            inflater.inflate(R.layout.item_menu, binding.root as ViewGroup, false)
        val menuItemContainer =
            menuItemInflater.findViewById<LinearLayout>(R.id.item_menu_container)

        menuItemContainer.measure(0, 0)
        menuItemContainer?.apply {

            val wm = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val height = wm.defaultDisplay.height
            // Worked example: a screen height of 1920 with 8 rows of 120 and image plus spaces of
            // 360 leaves 600. That gives 600 / 8 / 2 = 37 per side, so itemPadding becomes 11 dp in
            // pixels + 37.
            val heightRemains =
                height - (measuredHeight * itemsMenuCount +
                        binding.menuImage.layoutParams.height + binding.spaceAboveImage.layoutParams.height + binding.spaceUnderImage.layoutParams.height)
            // Without spare height the image and the space under it are hidden, and itemPadding
            // keeps its previous value.
            binding.menuImage.isVisible = heightRemains > 0
            binding.spaceUnderImage.isVisible = heightRemains > 0
            if (heightRemains > 0) {
                //Отделяем половину высоты оставшегося места
                val paddingVertical = heightRemains / itemsMenuCount / 2

                itemPadding = getDp(menuItemPaddingTop) + paddingVertical
            }
        }
    }

    /**
     * The initial padding is 11 in dp units, and the recomputed value adds 11 dp to a pixel
     * share.
     */
    private var itemPadding = getDp(11) //длина верзнего и нижнего паддинга для пункта меню
    /**
     * The dp base that the recomputed itemPadding starts from before the pixel share is added.
     */
    private val menuItemPaddingTop = 11

    private fun createMenuItemsList(): List<DrawerMenuItemModel> {
        // A zero count becomes an empty badge, which the renderer hides.
        val badgeActiveOrdersCount = if (activeOrdersCount == 0) "" else activeOrdersCount.toString()
        val badgeUnreadNotificationsCount =
            if (unreadNotificationsCount == 0) "" else unreadNotificationsCount.toString()


        // Each model holds a navigation action id, a title string resource, an icon and badge
        // text.
        val profile = DrawerMenuItemModel(
            R.id.mainCompanyFragment_toProfileFragment,
            R.string.menu_profile,
            R.drawable.ic_account_menu,
            ""

        )
        val address = DrawerMenuItemModel(
            R.id.mainCompanyFragment_toAddressListFragment,
            R.string.menu_addresses,
            R.drawable.ic_location_menu,
            ""
        )

        val cashback = DrawerMenuItemModel(
            R.id.mainCompanyFragment_toCashbackHistoryFragment,
            R.string.menu_cashback,
            R.drawable.ic_cashback_menu,
            ""
        )

        val activeOrders = DrawerMenuItemModel(
            R.id.mainCompanyFragment_toActiveOrdersFragment,
            R.string.menu_orders,
            R.drawable.ic_bag_menu,
            badgeActiveOrdersCount
        )
        val orders = DrawerMenuItemModel(
            R.id.mainCompanyFragment_toOrdersHistoryFragment,
            R.string.menu_archived_orders,
            R.drawable.ic_time_menu,
            ""
        )
        val notifications = DrawerMenuItemModel(
            R.id.mainCompanyFragment_toNotificationsFragment,
            R.string.menu_notifications,
            R.drawable.ic_notifications_menu,
            badgeUnreadNotificationsCount
        )
        // Two rows share the support title and icon but navigate to different destinations: the
        // support screen and the messengers screen.
        val supportSupport = DrawerMenuItemModel(
            R.id.mainCompanyFragment_toSupportFragment,
            R.string.menu_support,
            R.drawable.ic_support_menu,
            ""
        )
        val supportMessenger = DrawerMenuItemModel(
            R.id.mainCompanyFragment_toMessengersFragment,
            R.string.menu_support,
            R.drawable.ic_support_menu,
            ""
        )
        val settings = DrawerMenuItemModel(
            R.id.mainCompanyFragment_toSettingsFragment,
            R.string.menu_settings,
            R.drawable.ic_settings_menu,
            ""
        )
        val about = DrawerMenuItemModel(
            R.id.mainCompanyFragment_toAboutFragment,
            R.string.menu_about, R.drawable.ic_info_menu,
            ""
        )
        // The list holds seven fixed rows plus up to two optional ones. Cashback appears only when
        // available. The support row depends on three things: CHAT_BOTS with chat gives the
        // messenger row; any other chat type with chat gives the support row; no chat with a
        // non-empty phone gives the support row in both cases; a null or empty phone gives no
        // support row.
        return mutableListOf<DrawerMenuItemModel>().apply {
            add(profile)
            add(address)
            if (isCashbackAvailable) add(cashback)
            add(activeOrders)
            add(orders)
            add(notifications)
            if (chatType == CHAT_BOTS) {
                if (supportInfo.isChatAvailable) {
                    add(supportMessenger)
                } else {
                    supportInfo.supportPhone?.apply {
                        if (isNotEmpty()) add(supportSupport)
                    }
                }
            } else {
                if (supportInfo.isChatAvailable) {
                    add(supportSupport)
                } else {
                    supportInfo.supportPhone?.apply {
                        if (isNotEmpty()) add(supportSupport)
                    }
                }
            }
            add(settings)
            add(about)
        }
    }

    private fun createMenuItemRenderer() =
        ViewRenderer<DrawerMenuItemModel, ViewFinder>(
            R.layout.item_menu, DrawerMenuItemModel::class.java
        ) { model, finder, _ ->
            with(finder) {
                // Rows are bound from the model and the theme; the title is resolved from its
                // string resource at bind time.
                find<DotsImageView>(R.id.img_menu).setElementImage(model.image)
                find<DotsTextView>(R.id.text_title).setElementText(res.getString(model.name))
                val badge = find<TextView>(R.id.text_badge)
                with(badge) {
                    // An empty badge string hides the badge view.
                    isVisible = model.badge.isNotEmpty()
                    text = model.badge
                    setTextColor(appThemeHelper.elementTextColor)
                    setRoundedCornerRadius(appThemeHelper.accentColor)
                }
                val menuItemContainer = find<LinearLayout>(R.id.item_menu_container)
                with(menuItemContainer) {
                    // itemPadding is read at bind time, which is why setupDrawerNavigationView
                    // recomputes it before setItems.
                    setPadding(0, itemPadding, 0, itemPadding)
                    setOnClickListener {
                        if (model.navigationId == R.id.mainCompanyFragment_toProfileFragment) {
                            // An unauthenticated tap on the profile closes the drawer and shows
                            // the auth sheet instead. A successful login shows a confirmation
                            // dialog and refreshes the company list and the drawer.
                            if (viewModel.isAuth) {
                                findNavController().navigate(model.navigationId)
                            } else {
                                drawer.closeDrawers()
                                AuthBottomFragment(
                                    openSupportCallBack = { supportPhone ->
                                        resolveSupportNavigation(supportPhone)
                                    },
                                    authorizationCallBack = {
                                        BaseImageDialogFragment(
                                            requireContext(),
                                            R.drawable.ic_successful_login,
                                            res.getString(R.string.auth_number_confirmed),
                                            res.getString(R.string.auth_successful_login)
                                        ).show()
                                        companyListUpdateCallback()
                                        viewModel.updateUserState()
                                    }
                                ).apply {
                                    // tag inside apply is the sheet's own tag property. The sheet
                                    // is shown from this fragment's parent manager.
                                    show(this@MainCompanyFragment.parentFragmentManager, tag)
                                }
                            }
                        } else {
                            findNavController().navigate(model.navigationId)
                        }
                    }
                }
            }
        }

    private fun resolveSupportNavigation(supportPhone: String?) {
        // A non-empty phone opens the dialer with the number filled in. Otherwise the chat type
        // picks between the messengers screen and the support screen.
        if (!supportPhone.isNullOrEmpty()) {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$supportPhone")
            startActivity(intent)
        } else if (chatType == CHAT_BOTS) {
            findNavController().navigate(R.id.mainCompanyFragment_toMessengersFragment)
        } else {
            findNavController().navigate(R.id.mainCompanyFragment_toSupportFragment)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.let {
            // Mirrors the registration in onCreate.
            LocalBroadcastManager.getInstance(it).unregisterReceiver(receiver)
        }
    }

    /**
     * An inner class, so the lambdas it passes to children can reach this fragment's binding,
     * drawer and view model. Restored list and details fragments are rebuilt with default, empty
     * arguments, and any other class falls through to the default instantiation.
     */
    inner class ParentFragmentFactory : FragmentFactory() {
        override fun instantiate(classLoader: ClassLoader, className: String) =
            when (loadFragmentClass(classLoader, className)) {
                CompanyListFragment::class.java -> listFragment()
                CompanyDetailsFragment::class.java -> detailFragment()
                else -> super.instantiate(classLoader, className)
            }

        /**
         * The cart button lambda requires both the child's request and shouldShowCartButton. The
         * drawer lambda unlocks swiping for true and locks the drawer closed for false.
         */
        fun listFragment(
            companyId: String? = null, companyAddressId: String? = null,
            companyCategoryId: String? = null, cityCategoryId: String? = null, itemId: String? = null,
            openInfo: Boolean = false,
            openReviews: Boolean = false,
            openDeliveryInfo: Boolean = false,
            openDeliveryTimeInfo: Boolean = false,
            promotionId: String? = null,
        ) = CompanyListFragment(
            onClick = { onMenuClick() },
            showCartButton = {
                binding.cartButton.isVisible = it && shouldShowCartButton
            },
            enableDrawerMenuSwipe = { drawer.setDrawerLockMode(if (it) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED) },
            companyId = companyId,
            companyAddressId = companyAddressId,
            companyCategoryId = companyCategoryId,
            categoryId = cityCategoryId,
            itemId = itemId,
            openInfo = openInfo,
            openReviews = openReviews,
            openDeliveryInfo = openDeliveryInfo,
            openDeliveryTimeInfo = openDeliveryTimeInfo,
            promotionId = promotionId
        )

        /**
         * Only the mono-company subset of arguments is passed, under the mono-prefixed parameter
         * names.
         */
        fun detailFragment(
            companyCategoryId: String? = null, itemId: String? = null,
            openInfo: Boolean = false, openReviews: Boolean = false,
            openDeliveryInfo: Boolean = false,
            openDeliveryTimeInfo: Boolean = false,
            promotionId: String? = null,
        ) = CompanyDetailsFragment(
            onClick = { onMenuClick() },
            enableDrawerMenuSwipe = { drawer.setDrawerLockMode(if (it) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED) },
            monoCategoryId = companyCategoryId,
            monoItemId = itemId,
            monoOpenInfo = openInfo,
            monoOpenReviews = openReviews,
            monoOpenDeliveryInfo = openDeliveryInfo,
            monoOpenDeliveryTimeInfo = openDeliveryTimeInfo,
            monoPromotionId = promotionId
        )

        /**
         * Receives only the menu and drawer-lock callbacks, no ids.
         */
        fun categoriesFragment() = CategoriesFragment(
            onClick = { onMenuClick() },
            enableDrawerMenuSwipe = { drawer.setDrawerLockMode(if (it) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED) }
        )

        /**
         * Logs the tap and refreshes the auth state before opening the drawer, so a profile tap in
         * the drawer checks fresh isAuth.
         */
        private fun onMenuClick() {
            //send analytic
            analyticManager.logEvent(AnalyticEvent.TapMainButton)
            //check auth state
            viewModel.getAuthState()
            drawer.openDrawer(GravityCompat.START, true)
        }
    }

    /**
     * Scales by density and leaves rounding to roundToInt. At density 2.0, 110 dp gives 220; at
     * density 2.75 it gives 303.
     */
    private fun Float.dpToPx() = (this * requireActivity().resources.displayMetrics.density)

    /**
     * Used for the 110 dp logo height.
     */
    private fun dpToPx(dp: Int): Int {
        return dp.toFloat().dpToPx().roundToInt()
    }

    companion object {
        /**
         * Argument keys read in onCreate, and the display-type values compared against
         * categoriesDisplayType.
         */
        const val IS_MONOCOMPANY = "is_monocompany"
        const val IS_USER_CITY_UPDATED = "is_user_city_updated"
        const val CATEGORIES_LIST = 0
        const val CATEGORIES_TILES = 1
    }

}
